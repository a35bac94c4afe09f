/*
 * Feeds the avatars of an event's joiners to recycled ActivityJoinItem cells, passing each one the
 * same options and width.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.ActivityJoinItem;
import com.cyrorio.secondtime.itemview.ActivityJoinItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the heads of the people who joined an event, each width pixels square.
 */
@EBean
public class ActivityJoinHeadAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.EventJoinAvatar> list;
	DisplayImageOptions options;
	/**
	 * Stays 0 until updata sets it.
	 */
	int width;

	/**
	 * All three values are replaced together and the view is told to redraw, so a new width
	 * reaches the cells already on screen.
	 */
	public void updata(List<Client.EventJoinAvatar> list, DisplayImageOptions options, int width) {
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
		ActivityJoinItem itemView;
		if (convertView == null) {
			itemView = ActivityJoinItem_.build(context);
		} else {
			itemView = (ActivityJoinItem) convertView;
		}
		// Each bind passes the current width, so recycled cells pick up a changed size.
		itemView.bind(list.get(position), options, width);
		return itemView;
	}
}
