/*
 * Lists a user's images as EditUserInfoImageItem rows. updata stores the images, the width, the
 * display options and a delete callback, then refreshes the list. Each row is bound with its
 * image, the total count, its own position and the listener.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.EditUserInfoImageItem;
import com.cyrorio.secondtime.itemview.EditUserInfoImageItem_;
import com.cyrorio.secondtime.model.ImageModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class EditUserInfoImageAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<ImageModel> list;
	DisplayImageOptions options;
	EditUserInfoImageListener listener;
	/**
	 * Width passed to every row. It is set only through updata.
	 */
	private int width_image;

	public void updata(List<ImageModel> list, int width_image,
			DisplayImageOptions options, EditUserInfoImageListener listener) {
		this.width_image = width_image;
		this.options = options;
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
		EditUserInfoImageItem createActivityItem;
		if (convertView == null) {
			createActivityItem = EditUserInfoImageItem_.build(context);
		} else {
			createActivityItem = (EditUserInfoImageItem) convertView;
		}
		// The list size is passed along with the position, which lets a row tell where it sits.
		// For example, position 2 with size 3 is the last entry.
		createActivityItem.bind(list.get(position), list.size(), position,
				options, width_image, listener);
		return createActivityItem;
	}

	/**
	 * Handed to every row on bind, together with that row's position.
	 */
	public interface EditUserInfoImageListener {
		public void deleteImage(int position);
	}
}
