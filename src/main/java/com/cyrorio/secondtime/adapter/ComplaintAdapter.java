/*
 * Feeds complaint models to recycled ComplaintItem rows, each bound with the shared image options.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.ComplaintItem;
import com.cyrorio.secondtime.itemview.ComplaintItem_;
import com.cyrorio.secondtime.model.ComplaintModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the lines of a complaint.
 */
@EBean
public class ComplaintAdapter extends BaseAdapter {
	@RootContext
	Context context;
	/**
	 * Held by reference from updata; the adapter itself never changes it.
	 */
	List<ComplaintModel> list;
	DisplayImageOptions options;

	public void updata(List<ComplaintModel> list, DisplayImageOptions options) {
		this.list = list;
		this.options = options;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null is treated as empty, so the adapter can be set on a list view before data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComplaintItem itemView;
		if (convertView == null) {
			itemView = ComplaintItem_.build(context);
		} else {
			itemView = (ComplaintItem) convertView;
		}
		// Each call binds the model at this position, for new and recycled rows alike.
		itemView.bind(list.get(position), options);
		return itemView;
	}
}
