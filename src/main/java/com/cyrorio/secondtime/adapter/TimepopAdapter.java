/*
 * Fills a list view with plain strings, one row each: getView inflates item_timepop on first use,
 * keeps its tv_value text view in a ViewHolder stored as the row's tag, and on recycled rows
 * fetches the holder instead of searching the layout again before writing the string at that
 * position.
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

public class TimepopAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public TimepopAdapter(Context context, List<String> list) {
		super();
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for one.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_timepop, null);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_value);
			holder = new ViewHolder();
			holder.tvName = tvName;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TextView tvName = holder.tvName;
		String name = list.get(position);
		tvName.setText(name);

		return convertView;
	}

	private final class ViewHolder {
		public TextView tvName;
	}

}
