/*
 * Feeds activity entries into a list, each row being a CircleActivityItem built by the generated
 * CircleActivityItem_ factory. Callers pass the data, two image display options, a width and an
 * optional listener to updata, which refreshes the list. getView then forwards those values to the
 * row's bind.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.CircleActivityItem;
import com.cyrorio.secondtime.itemview.CircleActivityItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CircleActivityAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.EListModel> list;
	DisplayImageOptions options, options2;
	int width;
	/**
	 * Optional. When it is null, rows are bound without it and without their position.
	 */
	private MyCreateAcivityAdapter.HandleActivityListener listener;

	public void updata(List<Client.EListModel> list, DisplayImageOptions options, DisplayImageOptions options2,
			int width, MyCreateAcivityAdapter.HandleActivityListener listener) {
		this.list = list;
		this.width = width;
		this.options2 = options2;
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
		CircleActivityItem createActivityItem;
		// Recycled rows are cast straight back to CircleActivityItem, so the list this adapter
		// backs must only hand back views that this adapter built.
		if (convertView == null) {
			createActivityItem = CircleActivityItem_.build(context);
		} else {
			createActivityItem = (CircleActivityItem) convertView;
		}
		if (listener == null) {
			createActivityItem.bind(list.get(position), options, options2, width);
		} else {
			createActivityItem.bind(list.get(position), position, options, options2, width, listener);
		}
		return createActivityItem;
	}

}
