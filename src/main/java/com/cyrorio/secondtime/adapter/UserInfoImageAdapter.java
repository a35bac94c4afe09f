/*
 * Adapts a list of ImageModel images to UserInfoImageItem cells. updata sets the images, the cell
 * size in pixels and the image options, then refreshes the view. Unlike the other row adapters,
 * getView binds the whole list with its size and the position, so a cell can reach every image and
 * not only its own.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.UserInfoImageItem;
import com.cyrorio.secondtime.itemview.UserInfoImageItem_;
import com.cyrorio.secondtime.model.ImageModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the space images, each width_image pixels square; a tap opens them all big.
 */
@EBean
public class UserInfoImageAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<ImageModel> list;
	/**
	 * Side length in pixels passed to each cell; it stays 0 until updata sets it.
	 */
	int width_image;
	DisplayImageOptions options;

	public void updata(List<ImageModel> list, int width_image, DisplayImageOptions options) {
		this.list = list;
		this.width_image = width_image;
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
		UserInfoImageItem itemView;
		if (convertView == null) {
			itemView = UserInfoImageItem_.build(context);
		} else {
			itemView = (UserInfoImageItem) convertView;
		}
		itemView.bind(list, list.size(), position, options, width_image);
		return itemView;
	}
}
