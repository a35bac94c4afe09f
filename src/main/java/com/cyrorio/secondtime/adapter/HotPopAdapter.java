/*
 * Shows a fixed list of strings, one per row, reusing the item_pop_age layout and its tv_value
 * TextView. Rows are recycled through a ViewHolder kept in each view's tag. No setter exists, so
 * the list given to the constructor stays in place.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

import java.util.List;

public class HotPopAdapter extends BaseAdapter {
	/**
	 * A null list yields zero rows rather than failing in getCount.
	 */
	private List<String> list;
	private LayoutInflater inflater;

	public HotPopAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		TextView textName = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pop_age, null);
			textName = (TextView) convertView.findViewById(R.id.tv_value);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvName = textName;
			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			textName = viewHolder.tvName;

		}
		// Each string becomes the row text unchanged, so an empty string gives a blank row.
		String modal = list.get(position);
		textName.setText(modal);
		return convertView;
	}

	private final class ViewHolder {
		public TextView tvName;
	}
}
