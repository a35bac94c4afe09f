/*
 * Feeds message-class models to recycled MyNewMsgItem rows with the shared image options.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.MyNewMsgItem;
import com.cyrorio.secondtime.itemview.MyNewMsgItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the message classes with their unread counts.
 */
@EBean
public class MyNewMsgAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.PbMessageClassMode> list;
	/**
	 * Set only in updata; every row reads the same options.
	 */
	DisplayImageOptions options;

	public void updata(List<Client.PbMessageClassMode> list, DisplayImageOptions options) {
		this.list = list;
		this.options = options;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list means no data yet and is shown as an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyNewMsgItem itemView;
		if (convertView == null) {
			itemView = MyNewMsgItem_.build(context);
		} else {
			// The cast holds because the adapter has one row type and only ever returns
			// MyNewMsgItem views.
			itemView = (MyNewMsgItem) convertView;
		}
		// Each call binds the model at this position, for new and recycled rows alike.
		itemView.bind(list.get(position), options);
		return itemView;
	}
}
