/*
 * Feeds Client.FocusListModel entries to recycled FriendsItem rows, passing both option sets and
 * the image width on every bind.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.FriendsItem;
import com.cyrorio.secondtime.itemview.FriendsItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows users: options for the head, options2 and imageWidth for the picture row.
 */
@EBean
public class FriendsAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.FocusListModel> list;
	DisplayImageOptions options;
	DisplayImageOptions options2;
	/**
	 * Stays 0 until updata sets it.
	 */
	int imageWidth;

	/**
	 * Replaces all four values at once and notifies, so the visible rows are redrawn with the new
	 * settings.
	 */
	public void updata(List<Client.FocusListModel> list, DisplayImageOptions options,
			DisplayImageOptions options2, int imageWidth) {
		this.list = list;
		this.options = options;
		this.options2 = options2;
		this.imageWidth = imageWidth;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returning zero while the list is null keeps getView from running without data.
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
		FriendsItem itemView;
		if (convertView == null) {
			itemView = FriendsItem_.build(context);
		} else {
			itemView = (FriendsItem) convertView;
		}
		// The order is model, options, options2, imageWidth; both option sets have the same type,
		// so swapping them would still compile.
		itemView.bind(list.get(position), options, options2, imageWidth);
		return itemView;
	}
}
