/*
 * Feeds a list of AuctionAbilityModel to recycled AuctionChildAbilityItem rows; updata swaps the
 * list and refreshes.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrorio.secondtime.itemview.AuctionChildAbilityItem;
import com.cyrorio.secondtime.itemview.AuctionChildAbilityItem_;
import com.cyrorio.secondtime.model.AuctionAbilityModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the child abilities of an open auction hall.
 */
@EBean
public class AuctionChildAbilityAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<AuctionAbilityModel> list;

	/**
	 * Takes the caller's list by reference; edits to it need another updata or notify before they
	 * show.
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
		// Position doubles as id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuctionChildAbilityItem itemView;
		if (convertView == null) {
			itemView = AuctionChildAbilityItem_.build(context);
		} else {
			itemView = (AuctionChildAbilityItem) convertView;
		}
		// Every bind gets the model at this position, with null as the second argument.
		itemView.bind(list.get(position), null);
		return itemView;
	}
}
