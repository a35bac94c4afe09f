/*
 * Keeps DBMessage rows in one table of its own database file through a DataBaseHelper. A caller
 * must open it with openDatabase(), which creates the table from DB_CREATE when sqlite_master does
 * not list it. Queries, inserts and deletes all go through the db field, which openDatabase sets
 * and close() clears. Reads turn rows into DBMessage objects, matching the stored type text
 * against names such as "TEXT" and reading is_com 1 as true. getLastMessages pages backward five
 * rows at a time and stores the smallest id seen in lastId. The full-table queries save and
 * restore lastId so that they leave this paging position unchanged.
 */
package com.zaldarix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.zaldarix.model.DBMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores DBMessage rows in the "cyvelix_" table of kf5chatsdk.db. The table is created on open when
 * it is absent.
 */
public class KF5DBHelper {

    private static final String DATABAE_NAME = "kf5chatsdk.db";
    private static final int VERSION = 1;                        // 版本
    /**
     * Static but set in each constructor, so all instances share the value assigned most recently.
     */
    private static String DB_TABLE;                        // 数据表名
    private static final String KEY_ID = "id";                        // 自增ID主键
    private static final String MESSAGE_TYPE = "message_type";
    private static final String CONTENT = "message";
    private static final String NAME = "user_name";
    private static final String PATH = "file_path";
    private static final String IS_COM = "is_com";
    private static final String IS_READ = "is_read";
    private static final String LOCAL_PATH = "local_path";
    private static final String URL = "url";
    /**
     * Table schema: an autoincrement id, then message_type, message, user_name and is_com, all
     * required, and an optional file_path.
     */
    private String DB_CREATE;
    private DataBaseHelper openHelper;
    private SQLiteDatabase db;
    private Context context;
    /**
     * Smallest id from the last page returned by getLastMessages; it stays null until the first
     * page is read.
     */
    private String lastId = null;

    /**
     * 构造函数
     *
     * @param con
     */
    public KF5DBHelper(Context con) {
        context = con;
        DB_TABLE = "cyvelix_";
        DB_CREATE = ("create table " + DB_TABLE
                + " (id integer primary key autoincrement, " + "message_type text not null, "
                + "message text not null, " + "user_name text not null, "
                + "is_com integer not null, "
                + "file_path text null" + ");");
    }

    /**
     * 打开数据库
     *
     * @return void
     */
    public void openDatabase() throws SQLiteException {
        // If the database cannot be opened for writing, it is opened readable instead.
        openHelper = new DataBaseHelper(context, DATABAE_NAME, null, VERSION);
        try {
            db = openHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = openHelper.getReadableDatabase();
        }
        // The table is created here rather than in the helper, so calling openDatabase again after
        // dropTable creates it anew.
        boolean tableIsExist = tabbleIsExist(openHelper, DB_TABLE);
        if (!tableIsExist) {
            db.execSQL(DB_CREATE);
        }
    }

    /**
     * 关闭数据库
     *
     * @return void
     */
    public void close() {
        try {
            // The helper is closed before db is cleared, and openDatabase must run again before
            // any further call.
            if (openHelper != null) {
                openHelper.close();
            }
            if (db != null) {
                db.close();
                db = null;
            }
        } catch (Exception ex) {
        }

    }

    /**
     * 查询全部数据
     *
     * @return List<DBMessage>
     */
    public List<DBMessage> queryAllData() {
        Cursor cursor = db.query(DB_TABLE, new String[]{KEY_ID, MESSAGE_TYPE, NAME, CONTENT,
                PATH, MESSAGE_TYPE, IS_COM}, null, null, null, null, null);
        // convertToStorage moves lastId to the last row it reads, so the value is saved first and
        // restored afterwards to keep getLastMessages' position.
        String pageId = lastId;
        List<DBMessage> results = convertToStorage(cursor);
        lastId = pageId;
        return results;
    }

    /**
     * 根据ID倒序查询全部数据
     *
     * @return List<DBMessage>
     */
    public List<DBMessage> queryAllDataOrderByID() {
        // 根据ID进行降序排序
        Cursor cursor = db.query(DB_TABLE, new String[]{KEY_ID, MESSAGE_TYPE, NAME, CONTENT, PATH,
                MESSAGE_TYPE, IS_COM}, null, null, null, null, KEY_ID + " DESC");
        // Saves and restores lastId for the same reason as queryAllData.
        String pageId = lastId;
        List<DBMessage> results = convertToStorage(cursor);
        lastId = pageId;
        return results;
    }

    /**
     * 获取消息
     *
     * @return
     */
    public List<DBMessage> getLastMessages() {
        Cursor cursor = null;
        if (lastId == null) {
            // A page holds at most five rows, newest first, e.g. ids 20 to 16 on the first call.
            // lastId then becomes "16", so the next call returns ids 15 to 11.
            cursor = db.query(DB_TABLE, new String[]{KEY_ID, MESSAGE_TYPE, NAME, CONTENT, PATH, MESSAGE_TYPE, IS_COM},
                    null, null, null, null, KEY_ID + " DESC", "5");
        } else {
            cursor = db.query(DB_TABLE, new String[]{KEY_ID, MESSAGE_TYPE, NAME, CONTENT, PATH, MESSAGE_TYPE, IS_COM},
                    KEY_ID + "<" + lastId, null, null, null, KEY_ID + " DESC", "5");
        }
        return convertToStorage(cursor);

    }

    /**
     * 通过ID查询一个对象
     *
     * @return DBMessage
     */
    public DBMessage queryOneData(String id) {
        // getMessage returns null when no row has this id.
        Cursor cursor = db.query(DB_TABLE, new String[]{KEY_ID, MESSAGE_TYPE, NAME, CONTENT, PATH, MESSAGE_TYPE, IS_COM},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        return getMessage(cursor);
    }

    /**
     * 删除整张表
     */
    public void dropTable() {
        // The table is dropped only if it exists, so a second call does nothing until openDatabase
        // creates the table again.
        boolean tableIsExist = tabbleIsExist(openHelper, DB_TABLE);
        String dropTable = "DROP TABLE " + DB_TABLE;
        if (tableIsExist) {
            db.execSQL(dropTable);
        }
    }

    /**
     * 插入一条数据
     *
     * @param dbMessage
     * @return long
     */
    public long insert(DBMessage dbMessage) {
        ContentValues newValues = new ContentValues();
        // When the id is null, SQLite assigns the next autoincrement value. When it is set, that
        // value is used as given, and a duplicate makes insert return -1.
        newValues.put(KEY_ID, dbMessage.getId());
        // The type is stored as its string form. The read methods recognise only "GIF", "FILE",
        // "IMAGE", "MAP", "TEXT" and "VOICE".
        newValues.put(MESSAGE_TYPE, dbMessage.getMessageType() + "");
        newValues.put(NAME, dbMessage.getName());
        newValues.put(CONTENT, dbMessage.getContent());
        newValues.put(PATH, dbMessage.getFilePath());
        // The boolean is stored as 1 or 0, and the read methods map it back with == 1.
        newValues.put(IS_COM, dbMessage.isComMeg());
        return db.insert(DB_TABLE, null, newValues);
    }

    /**
     * 转换为对象
     *
     * @param cursor
     * @return List<DBMessage>
     */
    private List<DBMessage> convertToStorage(Cursor cursor) {
        List<DBMessage> results = new ArrayList<DBMessage>();
        int count = cursor.getCount();
        if (count == 0 || !cursor.moveToFirst()) {
            cursor.close();
            return results;
        }
        for (int i = 0; i < count; i++) {
            DBMessage dbMessage = new DBMessage();
            String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
            dbMessage.setId(id);
            // In getLastMessages the rows arrive newest first, so the last row carries the
            // smallest id and becomes the bound for the next page.
            if (i == count - 1) {
                lastId = id;
            }
            dbMessage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
            dbMessage.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            dbMessage.setFilePath(cursor.getString(cursor.getColumnIndex(PATH)));
            dbMessage.setComMeg(cursor.getInt(cursor.getColumnIndex(IS_COM)) == 1 ? true : false);

            String messageType = cursor.getString(cursor.getColumnIndex(MESSAGE_TYPE));
            // A type outside the six handled here leaves the DBMessage's message type unset.
            if (TextUtils.equals("GIF", messageType)) {
                dbMessage.setMessageType(com.zaldarix.model.MessageType.GIF);
            } else if (TextUtils.equals("FILE", messageType)) {
                dbMessage.setMessageType(com.zaldarix.model.MessageType.FILE);
            } else if (TextUtils.equals("IMAGE", messageType)) {
                dbMessage.setMessageType(com.zaldarix.model.MessageType.IMAGE);
            } else if (TextUtils.equals("MAP", messageType)) {
                dbMessage.setMessageType(com.zaldarix.model.MessageType.MAP);
            } else if (TextUtils.equals("TEXT", messageType)) {
                dbMessage.setMessageType(com.zaldarix.model.MessageType.TEXT);
            } else if (TextUtils.equals("VOICE", messageType)) {
                dbMessage.setMessageType(com.zaldarix.model.MessageType.VOICE);
            }
            results.add(dbMessage);
            cursor.moveToNext();
        }
        cursor.close();
        return results;
    }

    /**
     * 获取DBMessage对象
     *
     * @param cursor
     * @return DBMessage
     */
    private DBMessage getMessage(Cursor cursor) {
        int count = cursor.getCount();
        DBMessage dBMessage = new DBMessage();
        // 如果数据为0，那么直接返回
        if (count == 0 || !cursor.moveToFirst()) {
            cursor.close();
            // A missing row yields null rather than an empty object.
            return null;
        }
        dBMessage.setId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
        dBMessage.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
        dBMessage.setName(cursor.getString(cursor.getColumnIndex(NAME)));
        dBMessage.setFilePath(cursor.getString(cursor.getColumnIndex(PATH)));
        dBMessage.setComMeg(cursor.getInt(cursor.getColumnIndex(IS_COM)) == 1 ? true : false);
        String messageType = cursor.getString(cursor.getColumnIndex(MESSAGE_TYPE));
        if (TextUtils.equals("FILE", messageType)) {
            dBMessage.setMessageType(com.zaldarix.model.MessageType.FILE);
        } else if (TextUtils.equals("GIF", messageType)) {
            dBMessage.setMessageType(com.zaldarix.model.MessageType.GIF);
        } else if (TextUtils.equals("IMAGE", messageType)) {
            dBMessage.setMessageType(com.zaldarix.model.MessageType.IMAGE);
        } else if (TextUtils.equals("MAP", messageType)) {
            dBMessage.setMessageType(com.zaldarix.model.MessageType.MAP);
        } else if (TextUtils.equals("TEXT", messageType)) {
            dBMessage.setMessageType(com.zaldarix.model.MessageType.TEXT);
        } else if (TextUtils.equals("VOICE", messageType)) {
            dBMessage.setMessageType(com.zaldarix.model.MessageType.VOICE);
        }

        cursor.close();
        return dBMessage;
    }

    /**
     * 删除一条信息
     *
     * @param id
     * @return long
     */
    public long deleteOneData(String id) {
        // 删除id所在行的数据
        return db.delete(DB_TABLE, KEY_ID + "=?", new String[]{String.valueOf(id)});
    }


    /**
     * 删除第一条数据
     */
    public void deleteFirstData() {
        // Removes the single row with the smallest id; on an empty table nothing is deleted.
        String sql = "delete from " + DB_TABLE + " where " + KEY_ID + " in (select " + KEY_ID
                + " from " + DB_TABLE + " order by " + KEY_ID + " limit 1);";
        db.execSQL(sql);
    }

    /**
     * 判断某张表是否存在
     *
     * @param tableName 表名
     * @return boolean
     */
    public static boolean tabbleIsExist(DataBaseHelper databaseHelper, String tableName) {
        boolean result = false;
        // A null name counts as absent, and the database is not opened.
        if (tableName == null) {
            return false;
        }
        try {
            SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
            Cursor cursor = null;
            // sqlite_master lists each table by name. The name is trimmed and bound, and any error
            // leaves the result false.
            String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.getCount() > 0) {
                result = true;
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return result;
    }

}
