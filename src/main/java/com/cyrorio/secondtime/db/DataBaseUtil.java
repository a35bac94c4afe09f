/*
 * Defines the app's on-device SQLite database: the helper opens the "timemaster" database at
 * version 1 and, when the database file is first created, builds the TB_SEARCH_HISTORY table with
 * a single CREATE TABLE statement.
 */
package com.cyrorio.secondtime.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrorio.secondtime.util.AllUtil;

/**
 * 数据库操作助手类
 */
public class DataBaseUtil extends SQLiteOpenHelper {

	private final static int DB_VERSION = 1;
	private final static String DB_NAME = "timemaster";

	public DataBaseUtil(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

		AllUtil.printMsg("DBHelper---DatabaseHelper成功");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		AllUtil.printMsg("DBHelper---onOpen成功");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CreateSearchHistory(db);
	}

	/**
	 * Every column is text, and only Id and KeyWord are NOT NULL. No primary key or uniqueness is
	 * declared, so rows with the same Id are accepted.
	 */
	private void CreateSearchHistory(SQLiteDatabase db) {
		StringBuilder str = new StringBuilder();
		str.append("CREATE TABLE  [TB_SEARCH_HISTORY] (");
		str.append("[Id]  NVARCHAR(50) NOT NULL, ");
		str.append("[KeyWord]  NVARCHAR(50) NOT NULL, ");
		str.append("[Sex]  NVARCHAR(50), ");
		str.append("[Age]  NVARCHAR(50), ");
		str.append("[Distance]  NVARCHAR(50), ");
		str.append("[Time]  NVARCHAR(50), ");
		str.append("[Condition]  NVARCHAR(50)); ");
		db.execSQL(str.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so an existing database keeps its old schema when DB_VERSION is raised.
		AllUtil.printMsg("onUpgrade");
	}

}
