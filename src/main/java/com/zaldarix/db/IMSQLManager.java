/*
 * Stores chat messages as rows of DataBaseHelper.DB_TABLE and reads them back, through a lazily
 * created singleton whose openSqlDB() supplies the database. Every operation is a static method
 * that takes a Context. Writes map an IMMessage and its Upload onto columns, storing the booleans
 * is_read and is_com as 0 for true and 1 for false, and reads map rows back with the same
 * encoding. Rows are found by the server message_id or by the mark column, which holds the
 * message's value and acts as a tag. Backward paging keeps the local id of the last row returned
 * in a static field. release() clears that field and the singleton together.
 */
package com.zaldarix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;
import com.zaldarix.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据库
 */
public class IMSQLManager extends SQLManager {
    private static final String TAG = "KF5_DATABASE";
    /**
     * Shared by all the static methods; it is created on first use and set back to null by
     * release().
     */
    private static IMSQLManager instance;
    /**
     * Local row id of the oldest row in the most recent page, kept as a string; null means the
     * next page starts from the newest row.
     */
    private static String lastId = null;

    private IMSQLManager(Context context) {
        super(context);
    }

    /**
     * Built on the first call with that call's Context; later Contexts are ignored until release()
     * clears the instance.
     */
    private static IMSQLManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMSQLManager(context);
        }
        return instance;
    }

    /**
     * 插入一条消息
     *
     * @param context
     * @param dbMessage
     */
    public static void insertMessage(Context context, IMMessage dbMessage) {
        // A null message is ignored and nothing is written.
        if (dbMessage == null) {
            return;
        }
        L.i(TAG, "插入消息");
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("chat_id", dbMessage.getChatId());
            contentValues.put("message_type", dbMessage.getType());
            // A read message is stored as 0 and an unread one as 1; convertToStorage reads 0 back
            // as true.
            contentValues.put("is_read", dbMessage.isRead() ? 0 : 1);
            contentValues.put("message", dbMessage.getMessage());
            contentValues.put("server_time", dbMessage.getCreated());
            contentValues.put("message_id", dbMessage.getId());
            contentValues.put("is_com", dbMessage.isCom() ? 0 : 1);
            // mark holds the message's value, the tag that the update and delete methods taking a
            // tag match against.
            contentValues.put("mark", dbMessage.getValue());
            contentValues.put("state", dbMessage.getStatus());
            // The file columns are written only when the upload id is positive and an Upload
            // object is attached; otherwise this insert leaves them out.
            if (dbMessage.getUploadId() > 0) {
                Upload upload = dbMessage.getUpload();
                if (upload != null) {
                    contentValues.put("file_type", upload.getType());
                    contentValues.put("url", upload.getUrl());
                    contentValues.put("local_path", upload.getLocalPath());
                }
            }
            // Any exception, including a failure to open, is caught and ignored, so the caller
            // gets no sign of a failed write.
            getInstance(context).openSqlDB().insert(DataBaseHelper.DB_TABLE, null, contentValues);
        } catch (Exception e) {

        } finally {
            contentValues.clear();
        }
    }


    /**
     * 分页加载数据
     *
     * @param context
     * @return
     */
    public static List<IMMessage> getPageMessages(Context context) {
        Cursor cursor = null;
        // A page holds at most 18 rows, newest local id first. With lastId null the newest rows
        // are read, e.g. ids 100 down to 83, and convertToStorage then sets lastId to "83".
        if (lastId == null) {
            cursor = getInstance(context).openSqlDB().query(DataBaseHelper.DB_TABLE, null, null, null, null, null,
                    "id" + " DESC", "18");
        } else {
            // Later pages take only rows strictly below lastId, so the example's next page is ids
            // 82 down to 65. An empty page leaves lastId as it is, so further calls past the
            // oldest row keep returning an empty list.
            cursor = getInstance(context).openSqlDB().query(DataBaseHelper.DB_TABLE, null, "id" + "<" + lastId, null,
                    null, null, "id" + " DESC", "18");
        }
        return convertToStorage(cursor);
    }

    /**
     * 修改消息的发送状态
     *
     * @param context
     * @param tag
     * @param sendStatu
     */
    public static void updateMessageSendStatu(Context context, String tag, int sendStatu) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("state", sendStatu);
            // Sets state on every row whose mark equals tag; an unknown tag matches no row, and
            // errors are ignored.
            getInstance(context).openSqlDB().update(DataBaseHelper.DB_TABLE, contentValues, "mark = ?",
                    new String[]{tag});
        } catch (Exception e) {

        } finally {
            if (contentValues != null) {
                contentValues.clear();
            }
        }
    }

    /**
     * 根据唯一标识修改数据
     *
     * @param context
     * @param tag
     * @param token
     */
    public static void updateUploadTokenByTag(Context context, String tag, String token) {
        ContentValues values = new ContentValues();
        try {
            values.put("message", token);
            // The token replaces the message text of every row that carries this tag.
            getInstance(context).openSqlDB().update(DataBaseHelper.DB_TABLE, values, "mark = ?", new String[]{tag});
        } catch (Exception e) {
        } finally {
            if (values != null) {
                values.clear();
            }
        }
    }


    /**
     * 修改已读状态
     *
     * @param context
     * @param id
     */
    public static void updateMsgReadStatus(Context context, String id, boolean isread) {
        L.i(TAG, "修改阅读状态");
        try {
            ContentValues values = new ContentValues();
            // Uses the same encoding as insertMessage: true is stored as 0.
            values.put("is_read", isread ? 0 : 1);
            getInstance(context).openSqlDB().update(DataBaseHelper.DB_TABLE, values, "message_id = ?",
                    new String[]{id});
        } catch (Exception e) {
        }
    }

    /**
     * 根据消息id删除数据
     *
     * @param context
     * @param id
     */
    public static void deleteMessageByMsgId(Context context, String id) {
        L.i(TAG, "删除数据");
        try {
            // Removes every row with this server message id, so duplicates are all removed.
            getInstance(context).openSqlDB().delete(DataBaseHelper.DB_TABLE, "message_id" + " = ?",
                    new String[]{id});
        } catch (Exception e) {
        }
    }

    /**
     * 根据标识和时间删除数据
     *
     * @param context
     * @param time
     */
    public static void deleteDateByTypeAndCreated(Context context, String type, long time) {
        L.i(TAG, "删除数据");
        try {
            // A row is removed only when both conditions hold; time is bound as its decimal text,
            // e.g. 1500 becomes "1500", and compared with server_time.
            getInstance(context).openSqlDB().delete(
                    DataBaseHelper.DB_TABLE,
                    "mark" + " = ?" + " and " + "server_time" + " = ?",
                    new String[]{type, time + ""});
        } catch (Exception e) {

        }

    }

    /**
     * 根据消息类型删除数据
     *
     * @param context
     */
    public static void deleteMessageByMsgType(Context context) {
        L.i(TAG, "删除某个消息类型数据");
        try {
            // Removes every row whose file_type is "amr", the file type that convertToStorage
            // shows as voice.
            getInstance(context).openSqlDB().delete(DataBaseHelper.DB_TABLE, "file_type" + " = ?",
                    new String[]{"amr"});
        } catch (Exception e) {
        }
    }

    /**
     * 根据唯一标识删除数据
     *
     * @param context
     */
    public static void deleteMessageByTag(Context context, String tag) {
        L.i(TAG, "删除某个消息类型");
        try {
            getInstance(context).openSqlDB().delete(DataBaseHelper.DB_TABLE, "mark" + " = ?",
                    new String[]{tag});
        } catch (Exception e) {
        }

    }

    /**
     * 删除发送失败的消息
     *
     * @param context
     * @param tag
     */
    public static void deleteMessageByMarkAndContent(Context context, String content, String tag) {
        L.i(TAG, "删除发送失败的消息");
        try {
            // Both mark and the message text must match, so a row with the same tag but other text
            // is kept.
            getInstance(context).openSqlDB().delete(DataBaseHelper.DB_TABLE,
                    "mark" + " = ?" + " and " + "message" + " = ?",
                    new String[]{tag, content});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据唯标识更新状态
     *
     * @param context
     * @param iMMessage
     */
    public static void updateMessageByTag(Context context, String tag, IMMessage iMMessage) {
        L.e(TAG, "通过标示更新状态");
        ContentValues contentValues = new ContentValues();
        try {
            // Rewrites the mapped columns of every row matching tag, mark included, so a message
            // whose value differs from tag moves those rows to the new tag.
            contentValues.put("chat_id", iMMessage.getChatId());
            contentValues.put("message_type", iMMessage.getType());
            contentValues.put("is_read", iMMessage.isRead() ? 0 : 1);
            // Only "chat.msg" messages replace the stored text; other types keep it, such as a
            // token written by updateUploadTokenByTag.
            if (TextUtils.equals("chat.msg", iMMessage.getType())) {
                contentValues.put("message", iMMessage.getMessage());
            }
            contentValues.put("server_time", iMMessage.getCreated());
            contentValues.put("message_id", iMMessage.getId());
            contentValues.put("is_com", iMMessage.isCom() ? 0 : 1);
            contentValues.put("state", iMMessage.getStatus());
            contentValues.put("mark", iMMessage.getValue());
            // Unlike insertMessage, this does not write local_path, so a stored local path is left
            // as it is.
            if (iMMessage.getUploadId() > 0) {
                Upload upload = iMMessage.getUpload();
                if (upload != null) {
                    contentValues.put("file_type", upload.getType());
                    contentValues.put("url", upload.getUrl());
                }
            }
            getInstance(context).openSqlDB().update(DataBaseHelper.DB_TABLE, contentValues, "mark = ?",
                    new String[]{tag});
        } catch (Exception e) {
            return;
        } finally {
            contentValues.clear();
        }
    }

    /**
     * 查询消息是否查看
     *
     * @param context
     * @param msgId
     * @return
     */
    public static String getMsgReadStatus(Context context, String msgId) {
        Cursor cursor = null;
        // Returned when no row has this message id.
        String status = "0";
        String sql = "select * from " + DataBaseHelper.DB_TABLE + " where message_id= ?";
        cursor = getInstance(context).openSqlDB().rawQuery(sql, new String[]{String.valueOf(msgId)});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            // Returns the raw is_read text, "0" for read and "1" for unread, not a boolean.
            status = cursor.getString(cursor.getColumnIndex("is_read"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return status;
    }


    /**
     * 消息转换
     *
     * @param cursor
     * @return
     */
    private static List<IMMessage> convertToStorage(Cursor cursor) {
        L.i(TAG, "查询数据");
        List<IMMessage> results = new ArrayList<IMMessage>();
        // The cursor is closed on every path, including this early return for an empty result.
        int count = cursor.getCount();
        if (count == 0 || !cursor.moveToFirst()) {
            cursor.close();
            return results;
        }
        try {
            for (int i = 0; i < count; i++) {
                IMMessage message = new IMMessage();
                // The local row id drives paging, while the message's own id comes from
                // message_id.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                message.setId(cursor.getInt(cursor.getColumnIndexOrThrow("message_id")));
                // Rows come newest first, so the final row of the page holds the smallest id and
                // becomes the bound for the next page.
                if (i == count - 1) {
                    lastId = id + "";
                }
                message.setChatId(cursor.getInt(cursor.getColumnIndexOrThrow("chat_id")));
                message.setCreated(cursor.getLong(cursor.getColumnIndexOrThrow("server_time")));
                message.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
                message.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 0 ? true : false);
                message.setCom(cursor.getInt(cursor.getColumnIndexOrThrow("is_com")) == 0 ? true : false);
                message.setValue(cursor.getString(cursor.getColumnIndexOrThrow("mark")));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("message_type"));
                message.setType(type);
                if(TextUtils.equals("chat.upload",type)){
                    // Upload states are reduced to two values: 0 stays 0 and any other value, e.g.
                    // 2, becomes -1. Other types keep the stored state.
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                    if(status!=0){
                        message.setStatus(-1);
                    }else{
                        message.setStatus(0);
                    }
                }else{
                    message.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                }
                if (TextUtils.equals("chat.upload", type)) {
                    Upload upload = new Upload();
                    String fileType = cursor.getString(cursor.getColumnIndexOrThrow("file_type"));
                    upload.setType(fileType);
                    upload.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                    upload.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("local_path")));
                    message.setUpload(upload);
                    // An upload whose file_type is "amr" is shown as voice; any other file type is
                    // shown as an image.
                    if(TextUtils.equals("amr", fileType)){
                        message.setMessageType(com.zaldarix.model.MessageType.VOICE);
                    }else{
                        message.setMessageType(com.zaldarix.model.MessageType.IMAGE);
                    }
                } else if (TextUtils.equals("date", type)) {
                    message.setMessageType(com.zaldarix.model.MessageType.DATE);
                } else if (TextUtils.equals("chat.system", type)) {
                    message.setMessageType(com.zaldarix.model.MessageType.SYSTEM);
                } else {
                    // Any type not handled above, "chat.msg" included, is shown as text.
                    message.setMessageType(com.zaldarix.model.MessageType.TEXT);
                }
                results.add(message);
                cursor.moveToNext();
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }
        // If a column lookup throws partway through, the rows converted before it are still
        // returned.
        return results;
    }


    /**
     * 获取最后一条聊天消息时间
     *
     * @param context
     * @return
     */
    public static long getLastMessageTime(Context context) {
        // Reads server_time from the row with the highest local id, i.e. the last one inserted,
        // not the largest server_time. The result is 0 when the table is empty or the query fails.
        long result = 0;
        Cursor cursor = null;
        try {
            String sql = "select * from " + DataBaseHelper.DB_TABLE
                    + " order by " + "id" + " DESC limit 1";
            cursor = getInstance(context).openSqlDB().rawQuery(sql, null);
            if (cursor == null) {
                return 0;
            }
            int count = cursor.getCount();
            if (count == 0 || !cursor.moveToFirst()) {
                return result;
            }
            result = cursor.getLong(cursor.getColumnIndexOrThrow("server_time"));
        } catch (Exception e) {
            result = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据message_id查询是否存在
     *
     * @param context
     * @param message_id
     * @return
     */
    public static boolean isContainThisMessage(Context context, int message_id) {
        boolean result = false;
        Cursor cursor = null;
        String sql = "select * from " + DataBaseHelper.DB_TABLE
                + " where " + "message_id" + "=" + message_id;
        try {
            cursor = getInstance(context).openSqlDB().rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                // True as soon as one row has this message id.
                if (count != 0 && cursor.moveToFirst()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * 获取最后一条聊天消息ID
     *
     * @param context
     * @return
     */
    public static int getLastMessageId(Context context) {
        int result = 0;
        Cursor cursor = null;
        try {
            // Orders by message_id rather than local id, so this returns the largest server id
            // stored; it is 0 when the table is empty or an error occurs.
            String sql = "select * from " + DataBaseHelper.DB_TABLE
                    + " order by " + "message_id" + " DESC limit 1";
            cursor = getInstance(context).openSqlDB().rawQuery(sql, null);
            if (cursor == null) {
                return 0;
            }
            int count = cursor.getCount();
            if (count == 0 || !cursor.moveToFirst()) {
                return result;
            }
            result = cursor.getInt(cursor.getColumnIndexOrThrow("message_id"));
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    @Override
    protected void release() {
        // Clearing the singleton and lastId means the next static call builds a fresh instance,
        // and its paging starts again from the newest row.
        super.release();
        instance = null;
        lastId = null;
    }

    public static void reset(Context context) {
        // If no instance exists yet, one is created here only to be released.
        getInstance(context).release();
    }

}
