package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrorio.secondtime.itemview.AuctionAbilityItem;
import com.cyrorio.secondtime.itemview.AuctionAbilityItem_;
import com.cyrorio.secondtime.model.AuctionAbilityModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the auction halls; an open hall lists its child abilities. Taps go back through
 * SelectAuctionListener, which HallAbilityAdapter uses too.
 */
@EBean
public class AuctionAbilityAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<AuctionAbilityModel> list;
	SelectAuctionListener listener;

	public void updata(List<AuctionAbilityModel> list, SelectAuctionListener listener) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuctionAbilityItem itemView;
		if (convertView == null) {
			itemView = AuctionAbilityItem_.build(context);
		} else {
			itemView = (AuctionAbilityItem) convertView;
		}
		itemView.bind(list.get(position), listener, position);
		return itemView;
	}

	/**
	 * selectHall reports a tap on a hall, selectAuction a tap on one of its child abilities; the
	 * position is the hall's.
	 */
	public interface SelectAuctionListener {
		public void selectHall(int position, AuctionAbilityModel model);

		public void selectAuction(int position, AuctionAbilityModel model);
	}
}
