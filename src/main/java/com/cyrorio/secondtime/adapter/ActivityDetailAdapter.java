/*
 * Feeds an event's comment list to recycled ActivityDetailItem rows, passing the image options and
 * list size on every bind.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.ActivityDetailItem;
import com.cyrorio.secondtime.itemview.ActivityDetailItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the comments of an event. Each row gets the list size too, for its floor number.
 */
@EBean
public class ActivityDetailAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.CommentList> list;
	/**
	 * Shared by all rows and set together with the list in updata.
	 */
	DisplayImageOptions options;

	public void updata(List<Client.CommentList> list, DisplayImageOptions options) {
		this.list = list;
		this.options = options;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero while no list has been given, so nothing is drawn before updata.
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
		ActivityDetailItem itemView;
		if (convertView == null) {
			// New rows are built from the injected context; otherwise the recycled view is reused,
			// since all rows share one type.
			itemView = ActivityDetailItem_.build(context);
		} else {
			itemView = (ActivityDetailItem) convertView;
		}
		// With 12 comments, the row at position 0 gets (comment, 12, 0, options).
		itemView.bind(list.get(position), list.size(), position, options);
		return itemView;
	}
}
