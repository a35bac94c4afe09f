/*
 * Shows comment entries using one of two row views, CommentToMeItem or CommentToHeItem, chosen by
 * a single type value passed to updata for the whole list. getItemViewType returns that same field
 * for every position, so all rows share one layout until updata is called with another type.
 * Recycled views are cast to the class that the current type selects.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.CommentToHeItem;
import com.cyrorio.secondtime.itemview.CommentToHeItem_;
import com.cyrorio.secondtime.itemview.CommentToMeItem;
import com.cyrorio.secondtime.itemview.CommentToMeItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CommentAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.PbFossaCommentModel> list;
	/**
	 * Type 1 selects CommentToMeItem rows and type 2 selects CommentToHeItem rows. The list view
	 * expects the value to stay below getViewTypeCount, so from 0 to 2.
	 */
	int type;
	DisplayImageOptions options, options2;

	public void updata(List<Client.PbFossaCommentModel> list,
			DisplayImageOptions options, DisplayImageOptions options2, int type) {
		this.list = list;
		this.type = type;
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
		// This reassigns the field its own value, since getItemViewType ignores position. For
		// example, with type 2 every row goes down the CommentToHeItem branch.
		type = getItemViewType(position);
		if (type == 1) {
			CommentToMeItem createActivityItem;
			if (convertView == null) {
				mainItem = createActivityItem = CommentToMeItem_.build(context);
			} else {
				mainItem = createActivityItem = (CommentToMeItem) convertView;
			}
			createActivityItem.bind(list.get(position), options, options2);
		} else if (type == 2) {
			CommentToHeItem createActivityItem;
			if (convertView == null) {
				createActivityItem = CommentToHeItem_.build(context);
			} else {
				createActivityItem = (CommentToHeItem) convertView;
			}
			createActivityItem.bind(list.get(position), options, options2);
			mainItem = createActivityItem;
		}
		return mainItem;
	}

}
