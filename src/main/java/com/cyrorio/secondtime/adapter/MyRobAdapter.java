/*
 * Lists auction detail entries as MyRobItem rows. updata stores the entries, one display option
 * and an optional listener, then refreshes the list. The listener type is
 * MyYueAdapter.MyYueListListener, whose deleteMyYue takes a position and a type.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.MyRobItem;
import com.cyrorio.secondtime.itemview.MyRobItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyRobAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.PbAuctionDetailModel> list;
	DisplayImageOptions options;
	/**
	 * Null unless updata was given one. It decides which bind overload getView uses.
	 */
	MyYueAdapter.MyYueListListener listener;

	public void updata(List<Client.PbAuctionDetailModel> list,
			DisplayImageOptions options, MyYueAdapter.MyYueListListener listener) {
		this.list = list;
		this.options = options;
		this.listener = listener;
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
		MyRobItem createActivityItem;
		if (convertView == null) {
			createActivityItem = MyRobItem_.build(context);
		} else {
			createActivityItem = (MyRobItem) convertView;
		}
		// Without a listener, the row is bound through the overload that takes only the entry, the
		// options and the position. Otherwise the listener goes in just before the position.
		if (listener == null) {
			createActivityItem.bind(list.get(position), options, position);
		} else {
			createActivityItem.bind(list.get(position), options, listener,
					position);
		}
		return createActivityItem;
	}

}
