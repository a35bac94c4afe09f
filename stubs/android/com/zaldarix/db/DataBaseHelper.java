// Stand-in for the customer-service SDK's DataBaseHelper (not in the first commit): opens the chat database and creates the message table that IMSQLManager reads and writes.
package com.zaldarix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	public static final String DB_TABLE = "im_message";

	private static final String DB_CREATE = "create table " + DB_TABLE + " ("
			+ "id integer primary key autoincrement, "
			+ "chat_id integer, "
			+ "message_type text, "
			+ "is_read integer, "
			+ "message text, "
			+ "server_time integer, "
			+ "message_id integer, "
			+ "is_com integer, "
			+ "mark text, "
			+ "state integer, "
			+ "file_type text, "
			+ "url text, "
			+ "local_path text)";

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
