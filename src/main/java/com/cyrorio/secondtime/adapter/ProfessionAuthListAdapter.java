/*
 * Adapts a list of Client.JobListModel entries to ProAuthListItem rows. updata stores the list and
 * image options and tells the list view to redraw; getView then reuses or builds a row and binds
 * the entry at its position with those options. Before the first updata the list is null and
 * getCount reports zero rows.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.ProAuthListItem;
import com.cyrorio.secondtime.itemview.ProAuthListItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the submitted profession auths.
 */
@EBean
public class ProfessionAuthListAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.JobListModel> list;
	DisplayImageOptions options;

	public void updata(List<Client.JobListModel> list, DisplayImageOptions options) {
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
		ProAuthListItem itemView;
		if (convertView == null) {
			itemView = ProAuthListItem_.build(context);
		} else {
			// The cast relies on the recycled view being a row this adapter built.
			itemView = (ProAuthListItem) convertView;
		}
		itemView.bind(list.get(position), options);
		return itemView;
	}
}
