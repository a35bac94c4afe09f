/*
 * Base for table classes: OpenDB puts a writable database from DataBaseUtil into db for subclasses
 * to use, and Close closes it if one was opened.
 */
package com.cyrorio.secondtime.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表操作基类：打开和关闭 DataBaseUtil 的数据库
 */
public class DbBase {
	private DataBaseUtil helper;
	protected SQLiteDatabase db;

	public DbBase(Context context) {
		helper = new DataBaseUtil(context);
	}

	protected void OpenDB() {
		db = helper.getWritableDatabase();
	}

	protected void Close() {
		if (db != null) {
			db.close();
		}
	}
}
