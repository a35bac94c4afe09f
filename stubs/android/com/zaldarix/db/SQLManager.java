// Stand-in for the customer-service SDK's SQLManager (not in the first commit): holds the chat database open for IMSQLManager.
package com.zaldarix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLManager {
	private static final String DB_NAME = "zaldarix_chat.db";
	private static final int VERSION = 1;
	private DataBaseHelper helper;
	private SQLiteDatabase db;

	protected SQLManager(Context context) {
		helper = new DataBaseHelper(context.getApplicationContext(), DB_NAME, null, VERSION);
	}

	protected SQLiteDatabase openSqlDB() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
		return db;
	}

	protected void release() {
		helper.close();
		db = null;
	}
}
