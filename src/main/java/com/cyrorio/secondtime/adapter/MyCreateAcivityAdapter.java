/*
 * Shows created activities as MyCreateActivityItem rows. Each row pairs an ActivityModel with the
 * EListModel at the same index. updata swaps in both lists, a HandleActivityListener, two display
 * options and a width, then refreshes the list. HandleActivityListener also serves as the callback
 * type for CircleActivityAdapter and SearchYueAdapter.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.MyCreateActivityItem;
import com.cyrorio.secondtime.itemview.MyCreateActivityItem_;
import com.cyrorio.secondtime.model.ActivityModel;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyCreateAcivityAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<ActivityModel> list;
	/**
	 * Read at the same index as list but never counted, so it must hold at least as many entries
	 * as list. For example, with a list of 4 and a dataList of 3, drawing row 3 throws.
	 */
	List<Client.EListModel> dataList;
	DisplayImageOptions options, options2;
	int width;
	HandleActivityListener listener;

	public void updata(List<ActivityModel> list, List<Client.EListModel> dataList,
			HandleActivityListener listener, DisplayImageOptions options,
			DisplayImageOptions options2, int width) {
		this.list = list;
		this.dataList = dataList;
		this.listener = listener;
		this.width = width;
		this.options2 = options2;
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
		MyCreateActivityItem createActivityItem;
		if (convertView == null) {
			createActivityItem = MyCreateActivityItem_.build(context);
		} else {
			createActivityItem = (MyCreateActivityItem) convertView;
		}
		createActivityItem.bind(list.get(position), dataList.get(position),
				position, options, options2, width, listener);
		return createActivityItem;
	}

	/**
	 * refreshActivity carries a type plus a row position, while shareActivity carries only the
	 * position.
	 */
	public interface HandleActivityListener {
		public void refreshActivity(int type, int position);

		public void shareActivity(int position);
	}
}
