/*
 * Adapts a list of strings to recycled AItem rows for a list view; updata swaps in a new list and
 * refreshes.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrorio.secondtime.itemview.AItem;
import com.cyrorio.secondtime.itemview.AItem_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the strings of the list, one AItem row each.
 */
@EBean
public class AAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<String> list;

	/**
	 * Keeps the caller's list itself, not a copy; later edits to it show only after another
	 * notify.
	 */
	public void updata(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null until updata runs, so the view shows no rows and never asks getView for one.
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
		AItem itemView;
		if (convertView == null) {
			// Only one row type is used, so any recycled view is an AItem to rebind.
			itemView = AItem_.build(context);
		} else {
			itemView = (AItem) convertView;
		}
		itemView.bind(list.get(position), null, position);
		return itemView;
	}
}
