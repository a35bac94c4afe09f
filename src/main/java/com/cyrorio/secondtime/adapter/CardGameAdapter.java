/*
 * Feeds the card models to recycled CardGameItem cells, giving each the width and image options
 * last set by updata.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.CardGameItem;
import com.cyrorio.secondtime.itemview.CardGameItem_;
import com.cyrorio.secondtime.model.CardGameModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the cards of the card game, each width pixels square.
 */
@EBean
public class CardGameAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<CardGameModel> list;
	DisplayImageOptions options;
	/**
	 * Zero until updata first runs; every bind reads the latest value.
	 */
	int width;

	public void updata(List<CardGameModel> list, DisplayImageOptions options, int width) {
		this.list = list;
		this.options = options;
		this.width = width;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list yet there are no cells, so getView is never reached with a null list.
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
		CardGameItem itemView;
		// A null convertView means there is no cell to recycle, so a new one is built from the
		// injected context.
		if (convertView == null) {
			itemView = CardGameItem_.build(context);
		} else {
			itemView = (CardGameItem) convertView;
		}
		// The argument order here is model, width, options, unlike the join-avatar adapter, which
		// passes options before width.
		itemView.bind(list.get(position), width, options);
		return itemView;
	}
}
