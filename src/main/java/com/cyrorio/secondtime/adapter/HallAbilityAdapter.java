/*
 * Feeds AuctionAbilityModel halls to recycled HallAbilityItem rows, passing each row its position
 * and the listener set in updata.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrorio.secondtime.itemview.HallAbilityItem;
import com.cyrorio.secondtime.itemview.HallAbilityItem_;
import com.cyrorio.secondtime.model.AuctionAbilityModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the auction halls, each with a grid of its child abilities. Taps go back through
 * AuctionAbilityAdapter.SelectAuctionListener.
 */
@EBean
public class HallAbilityAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<AuctionAbilityModel> list;
	/**
	 * One listener for all rows, replaced only by updata.
	 */
	AuctionAbilityAdapter.SelectAuctionListener listener;

	/**
	 * Sets the list and listener together and notifies, so the rows on screen are rebound with
	 * both.
	 */
	public void updata(List<AuctionAbilityModel> list,
			AuctionAbilityAdapter.SelectAuctionListener listener) {
		this.list = list;
		this.listener = listener;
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
		// The id equals the position, matching the position passed to bind.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HallAbilityItem itemView;
		if (convertView == null) {
			itemView = HallAbilityItem_.build(context);
		} else {
			itemView = (HallAbilityItem) convertView;
		}
		// Passing the position on every bind keeps it current when a row is recycled for another
		// hall.
		itemView.bind(list.get(position), listener, position);
		return itemView;
	}
}
