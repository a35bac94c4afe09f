/*
 * Feeds a list of AuctionAbilityModel to recycled HallChildAbilityItem cells; updata swaps the
 * list and refreshes.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrorio.secondtime.itemview.HallChildAbilityItem;
import com.cyrorio.secondtime.itemview.HallChildAbilityItem_;
import com.cyrorio.secondtime.model.AuctionAbilityModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the child abilities of an auction hall in a grid.
 */
@EBean
public class HallChildAbilityAdapter extends BaseAdapter {
	@RootContext
	Context context;
	/**
	 * Null until updata; getCount then reports zero.
	 */
	List<AuctionAbilityModel> list;

	/**
	 * Keeps the given list itself, so later edits to it show only after the next updata.
	 */
	public void updata(List<AuctionAbilityModel> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HallChildAbilityItem itemView;
		if (convertView == null) {
			// Built through the generated subclass from the injected context when nothing can be
			// recycled.
			itemView = HallChildAbilityItem_.build(context);
		} else {
			itemView = (HallChildAbilityItem) convertView;
		}
		// The second bind argument is always null here.
		itemView.bind(list.get(position), null);
		return itemView;
	}
}
