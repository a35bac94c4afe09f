/*
 * Lists RobOrderModel entries as either RobOrderItem or RobBeOrderItem rows, chosen by one type
 * value passed to updata. getItemViewType returns that field for every position, so all rows share
 * a layout, and recycled views are cast to the class of the current type. Both row classes take
 * the same bind arguments, including a YueOrderAdapter.YueOrderListener.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.RobBeOrderItem;
import com.cyrorio.secondtime.itemview.RobBeOrderItem_;
import com.cyrorio.secondtime.itemview.RobOrderItem;
import com.cyrorio.secondtime.itemview.RobOrderItem_;
import com.cyrorio.secondtime.model.RobOrderModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RobOrderAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<RobOrderModel> list;
	DisplayImageOptions options;
	YueOrderAdapter.YueOrderListener listener;
	/**
	 * 0 selects RobOrderItem and 1 selects RobBeOrderItem. The value must stay below
	 * getViewTypeCount, which is 3.
	 */
	int type;

	public void updata(List<RobOrderModel> list, DisplayImageOptions options,
			YueOrderAdapter.YueOrderListener listener, int type) {
		this.list = list;
		this.listener = listener;
		this.type = type;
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
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout mainItem = null;
		// Position is ignored here, so the field is reassigned its own value. With type 1, for
		// example, every row is a RobBeOrderItem.
		type = getItemViewType(position);
		if (type == 0) {
			RobOrderItem createActivityItem;
			if (convertView == null) {
				mainItem = createActivityItem = RobOrderItem_.build(context);
			} else {
				mainItem = createActivityItem = (RobOrderItem) convertView;
			}
			createActivityItem
					.bind(list.get(position), position, options, listener);
		} else if (type == 1) {
			RobBeOrderItem createActivityItem;
			if (convertView == null) {
				mainItem = createActivityItem = RobBeOrderItem_.build(context);
			} else {
				mainItem = createActivityItem = (RobBeOrderItem) convertView;
			}
			createActivityItem
					.bind(list.get(position), position, options, listener);
		}
		return mainItem;
	}

}
