/*
 * Feeds a service's comment list to recycled PostDetailItem rows, passing the list size and
 * position with every bind.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.PostDetailItem;
import com.cyrorio.secondtime.itemview.PostDetailItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the comments of a service. Each row gets the list size too, for its floor number.
 */
@EBean
public class PostDetailAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.CommentList> list;
	/**
	 * Shared image settings for all rows, set together with the list in updata.
	 */
	DisplayImageOptions options;

	/**
	 * Stores both and notifies, so a grown list also updates the size passed to the rows already
	 * on screen.
	 */
	public void updata(List<Client.CommentList> list, DisplayImageOptions options) {
		this.list = list;
		this.options = options;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		PostDetailItem itemView;
		if (convertView == null) {
			itemView = PostDetailItem_.build(context);
		} else {
			itemView = (PostDetailItem) convertView;
		}
		// With 8 comments, position 3 binds (comment, 8, 3, options); the size is read fresh on
		// each call.
		itemView.bind(list.get(position), list.size(), position, options);
		return itemView;
	}
}
