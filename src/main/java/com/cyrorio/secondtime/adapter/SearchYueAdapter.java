/*
 * Shows search results as SearchYueItem rows scaled by imageWidth. updata stores the results, two
 * display options, the width and an optional HandleActivityListener from MyCreateAcivityAdapter,
 * then refreshes the list. getView binds each row through one of two overloads, depending on
 * whether that listener is set.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.SearchYueItem;
import com.cyrorio.secondtime.itemview.SearchYueItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SearchYueAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.PListModel> list;
	DisplayImageOptions options, options2;
	/**
	 * Image width passed unchanged to every row.
	 */
	int imageWidth;
	/**
	 * When null, getView uses the bind overload without a listener.
	 */
	private MyCreateAcivityAdapter.HandleActivityListener listener;

	public void updata(List<Client.PListModel> list, DisplayImageOptions options,
			DisplayImageOptions options2, int imageWidth,
			MyCreateAcivityAdapter.HandleActivityListener listener) {
		this.list = list;
		this.listener = listener;
		this.options = options;
		this.options2 = options2;
		this.imageWidth = imageWidth;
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
		SearchYueItem itemView;
		// Recycled views are cast straight to SearchYueItem, so the list this adapter backs must
		// only recycle rows that this adapter built.
		if (convertView == null) {
			itemView = SearchYueItem_.build(context);
		} else {
			itemView = (SearchYueItem) convertView;
		}
		if (listener == null) {
			itemView.bind(list.get(position), options, options2, imageWidth,
					position);
		} else {
			itemView.bind(list.get(position), options, options2, imageWidth,
					position, listener);
		}
		return itemView;
	}

	public interface MyYueListListener {
		public void deleteMyYue(int position, int type);
	}
}
