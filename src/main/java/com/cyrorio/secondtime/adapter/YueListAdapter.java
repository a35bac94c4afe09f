/*
 * Adapts a list of Client.PListModel entries to YueItem rows. updata takes the entries, two sets
 * of image options and an image width, and refreshes the view; getView reuses or builds a row and
 * binds the entry at that position with all three. A null list gives zero rows.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.YueItem;
import com.cyrorio.secondtime.itemview.YueItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the services of the home list.
 */
@EBean
public class YueListAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.PListModel> list;
	DisplayImageOptions options;
	/**
	 * Handed to every row together with options on each bind; both stay null until updata runs.
	 */
	DisplayImageOptions options2;
	int imageWidth;

	public void updata(List<Client.PListModel> list, DisplayImageOptions options,
			DisplayImageOptions options2, int imageWidth) {
		this.list = list;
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
		YueItem itemView;
		if (convertView == null) {
			itemView = YueItem_.build(context);
		} else {
			itemView = (YueItem) convertView;
		}
		itemView.bind(list.get(position), options, options2, imageWidth);
		return itemView;
	}
}
