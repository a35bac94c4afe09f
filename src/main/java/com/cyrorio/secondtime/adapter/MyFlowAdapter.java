/*
 * Feeds Client.PbGeneralJournalModel entries to recycled MyFlowItem rows; updata swaps the list
 * and refreshes.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrorio.secondtime.itemview.MyFlowItem;
import com.cyrorio.secondtime.itemview.MyFlowItem_;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Shows the bill entries.
 */
@EBean
public class MyFlowAdapter extends BaseAdapter {
	@RootContext
	Context context;
	/**
	 * The caller's list, held by reference and replaced only in updata.
	 */
	List<Client.PbGeneralJournalModel> list;

	public void updata(List<Client.PbGeneralJournalModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero rows until a list is set, so getView never meets a null list.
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
		MyFlowItem itemView;
		if (convertView == null) {
			// New rows come from the generated builder; recycled ones are reused, since all rows
			// share one type.
			itemView = MyFlowItem_.build(context);
		} else {
			itemView = (MyFlowItem) convertView;
		}
		// Null fills the second bind argument on every row.
		itemView.bind(list.get(position), null);
		return itemView;
	}
}
