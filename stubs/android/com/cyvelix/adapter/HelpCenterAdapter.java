// Stand-in for the customer-service SDK's HelpCenterAdapter (not in the first commit): lists help-center rows by their title.
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.model.HelpCenterItem;

import java.util.List;

public class HelpCenterAdapter extends BaseAdapter {
	private List<HelpCenterItem> list;
	private Context context;

	public HelpCenterAdapter(List<HelpCenterItem> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HelpCenterItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getValue());
		return convertView;
	}
}
