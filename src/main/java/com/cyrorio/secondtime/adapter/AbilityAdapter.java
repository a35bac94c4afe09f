/*
 * Turns a list of AbilityModel into recycled SelectionItem rows, refreshed whenever updata hands
 * in a new list.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrorio.secondtime.itemview.SelectionItem;
import com.cyrorio.secondtime.itemview.SelectionItem_;
import com.cyrorio.secondtime.model.AbilityModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the ability names, one SelectionItem row each.
 */
@EBean
public class AbilityAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<AbilityModel> list;

	/**
	 * Stores the reference and notifies, so the attached view re-reads getCount and rebuilds its
	 * visible rows.
	 */
	public void updata(List<AbilityModel> list) {
		this.list = list;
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
		// Ids are just positions, so they shift when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectionItem itemView;
		if (convertView == null) {
			itemView = SelectionItem_.build(context);
		} else {
			itemView = (SelectionItem) convertView;
		}
		// Binding on every call, for new and recycled rows alike, is what puts this position's
		// model into the row.
		itemView.bind(list.get(position), null);
		return itemView;
	}
}
