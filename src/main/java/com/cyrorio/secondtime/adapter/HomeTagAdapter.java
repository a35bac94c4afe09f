/*
 * Feeds HomeTagModel entries to recycled HomeTagItem rows; updata swaps the list and refreshes.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrorio.secondtime.itemview.HomeTagItem;
import com.cyrorio.secondtime.itemview.HomeTagItem_;
import com.cyrorio.secondtime.model.HomeTagModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the service tags of the home screen.
 */
@EBean
public class HomeTagAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<HomeTagModel> list;

	/**
	 * Stores the reference and notifies, so the view re-reads the count and rebinds the visible
	 * rows.
	 */
	public void updata(List<HomeTagModel> list) {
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
		// Ids are positions and change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeTagItem itemView;
		if (convertView == null) {
			itemView = HomeTagItem_.build(context);
		} else {
			itemView = (HomeTagItem) convertView;
		}
		// Unlike most adapters here, bind takes only the model, with no options, listener or
		// position.
		itemView.bind(list.get(position));
		return itemView;
	}
}
