/*
 * Reads and writes the search history table created by DataBaseUtil, using the db handle and the
 * OpenDB and Close calls inherited from DbBase. Each public method opens the database, runs one
 * query or statement and closes it again, so callers do no setup and hold no connection between
 * calls.
 */
package com.cyrorio.secondtime.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyrorio.secondtime.model.SearchLogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索日志表
 */
public class DbSearchHistory extends DbBase {

	Context context;

	public DbSearchHistory(Context context) {
		super(context);
		this.context = context;
	}

	// 获取全部搜索记录（最新的在前）
	public List<SearchLogModel> getALLHistory() {
		OpenDB();

		Cursor cursor = db.rawQuery("select * from TB_SEARCH_HISTORY ; ", null);
		List<SearchLogModel> dataList = new ArrayList<SearchLogModel>();

		// An empty table skips the loop and returns an empty list.
		if (cursor.getCount() > 0) {
			// 如果有数据就遍历
			for (; cursor.moveToNext();) {
				SearchLogModel history = new SearchLogModel();
				history.setId(cursor.getString(cursor.getColumnIndex("Id")));
				history.setKeyWord(cursor.getString(cursor.getColumnIndex("KeyWord")));
				// Inserting at index 0 reverses the order the rows come back in. The query has no
				// ORDER BY, so that order is whatever SQLite returns.
				dataList.add(0, history);
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		Close();

		return dataList;
	}

	// 添加一条搜索记录
	public void addAddress(SearchLogModel messageModel) {
		OpenDB();

		ContentValues values = new ContentValues();
		values.put("Id", messageModel.getId());
		values.put("KeyWord", messageModel.getKeyWord());

		// Only Id and KeyWord are written; the other columns stay null.
		db.insert("TB_SEARCH_HISTORY", null, values);

		Close();
	}

	// 删除一条记录
	public int deleteOneMsg(String strId) {
		OpenDB();

		String where = "Id = ?";
		String[] whereValue = { strId };
		// Returns the number of rows removed: zero when none match, and possibly more than one
		// because Id is not unique.
		int ret = db.delete("TB_SEARCH_HISTORY", where, whereValue);

		Close();

		return ret;
	}

	// 清空表
	public void clearTable() {
		OpenDB();

		String sqlString = "delete from TB_SEARCH_HISTORY";
		db.execSQL(sqlString);

		Close();
	}

}
