/*
 * Lists collected entries as MyCollectionItem rows. updata replaces the data, a CancleCollected
 * callback, two display options and a width, then refreshes the list. getView binds each row with
 * its entry, the options, its position, the width and the callback.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.MyCollectionItem;
import com.cyrorio.secondtime.itemview.MyCollectionItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MyCollectionAdapter extends BaseAdapter {
	@RootContext
	Context context;
	List<Client.PListModel> list;
	DisplayImageOptions options, options2;
	int width;
	/**
	 * Always handed to rows, even when null, because getView has no branch that leaves it out.
	 */
	private CancleCollected listener;

	public void updata(List<Client.PListModel> list, CancleCollected listener,
			DisplayImageOptions options, DisplayImageOptions options2, int width) {
		this.list = list;
		this.options = options;
		this.options2 = options2;
		this.width = width;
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
		MyCollectionItem myCollectionItem;
		// New rows come from the generated MyCollectionItem_ factory. Recycled rows are reused
		// after a cast.
		if (convertView == null) {
			myCollectionItem = MyCollectionItem_.build(context);
		} else {
			myCollectionItem = (MyCollectionItem) convertView;
		}
		myCollectionItem.bind(list.get(position), options, options2, position,
				width, listener);
		return myCollectionItem;
	}

	/**
	 * Callback taking a type and a row position. Rows receive it on bind.
	 */
	public interface CancleCollected {
		public void UnCollected(int type, int position);
	}
}
