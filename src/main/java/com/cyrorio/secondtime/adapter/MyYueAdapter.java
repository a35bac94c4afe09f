/*
 * Lists PListModel entries as MyYueItem rows scaled by imageWidth. updata stores the data, two
 * display options, the width and an optional NewMyYueListListener, then refreshes the list. Two
 * listener interfaces are declared here: MyYueListListener, used by MyRobAdapter and
 * MyTopicAdapter, and NewMyYueListListener, which this adapter passes to its own rows.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.MyYueItem;
import com.cyrorio.secondtime.itemview.MyYueItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyYueAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.PListModel> list;
	DisplayImageOptions options, options2;
	/**
	 * Width forwarded unchanged to every row.
	 */
	int imageWidth;
	private NewMyYueListListener listener;

	public void updata(List<Client.PListModel> list, DisplayImageOptions options,
			DisplayImageOptions options2, int imageWidth,
			NewMyYueListListener listener) {
		this.list = list;
		this.listener = listener;
		this.options = options;
		this.options2 = options2;
		this.imageWidth = imageWidth;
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
		MyYueItem itemView;
		if (convertView == null) {
			itemView = MyYueItem_.build(context);
		} else {
			itemView = (MyYueItem) convertView;
		}
		// Rows get the callback only when one was supplied. Otherwise the shorter bind overload is
		// used.
		if (listener == null) {
			itemView.bind(list.get(position), options, options2, imageWidth,
					position);
		} else {
			itemView.bind(list.get(position), options, options2, imageWidth,
					position, listener);
		}
		return itemView;
	}

	public interface MyYueListListener {
		public void deleteMyYue(int position, int type);
	}

	/**
	 * deleteMyYue takes only a position, while refreshMyYue and editMyYue also carry a type.
	 */
	public interface NewMyYueListListener {
		public void deleteMyYue(int position);

		public void refreshMyYue(int position, int type);

		public void editMyYue(int position, int type);
	}
}
