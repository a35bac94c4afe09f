/*
 * Lists TopicModel entries as MyTopicItem rows. updata stores the topics, an optional
 * MyYueListListener and two display options, builds a new GetWindowSize from the root context,
 * then refreshes the list. getView passes that same GetWindowSize object to every row.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.MyTopicItem;
import com.cyrorio.secondtime.itemview.MyTopicItem_;
import com.cyrorio.secondtime.model.TopicModel;
import com.cyrorio.secondtime.util.GetWindowSize;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyTopicAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<TopicModel> list;
	DisplayImageOptions options, options2;
	/**
	 * Created only in updata. That call also sets list, and getCount stays zero while list is
	 * null, so rows are only drawn after this has been built.
	 */
	private GetWindowSize getWindowSize;
	private MyYueAdapter.MyYueListListener listener;

	public void updata(List<TopicModel> list, MyYueAdapter.MyYueListListener listener,
			DisplayImageOptions options, DisplayImageOptions options2) {
		this.list = list;
		this.options = options;
		this.options2 = options2;
		this.listener = listener;
		getWindowSize = new GetWindowSize(context);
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
		MyTopicItem createActivityItem;
		if (convertView == null) {
			createActivityItem = MyTopicItem_.build(context);
		} else {
			createActivityItem = (MyTopicItem) convertView;
		}
		// A null listener selects the bind overload without it. The other overload takes the
		// listener right after the position.
		if (listener == null) {
			createActivityItem.bind(list.get(position), position, options,
					options2, getWindowSize);
		} else {
			createActivityItem.bind(list.get(position), position, listener,
					options, options2, getWindowSize);
		}
		return createActivityItem;
	}

}
