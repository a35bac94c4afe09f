/*
 * Adapts a list of VisitorModel entries to ViistorHeadtem cells. updata stores the visitors, the
 * image options and a width in pixels, then refreshes the view; getView reuses a recycled cell or
 * builds one and binds the visitor at that position with the options and width. A null list gives
 * zero cells.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.ViistorHeadtem;
import com.cyrorio.secondtime.itemview.ViistorHeadtem_;
import com.cyrorio.secondtime.model.VisitorModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the heads of the visitors, each width pixels square.
 */
@EBean
public class VisitorHeadAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<VisitorModel> list;
	DisplayImageOptions options;
	/**
	 * Passed unchanged to every cell on each bind; 0 until the first updata.
	 */
	int width;

	public void updata(List<VisitorModel> list, DisplayImageOptions options, int width) {
		this.list = list;
		this.options = options;
		this.width = width;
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
		ViistorHeadtem itemView;
		if (convertView == null) {
			itemView = ViistorHeadtem_.build(context);
		} else {
			itemView = (ViistorHeadtem) convertView;
		}
		itemView.bind(list.get(position), options, width);
		return itemView;
	}
}
