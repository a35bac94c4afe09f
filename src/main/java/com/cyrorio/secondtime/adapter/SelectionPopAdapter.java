/*
 * Fills a popup list with plain strings, one item_selection row each. The constructor takes the
 * first list and gets a layout inflater from the context; update swaps the list and asks the view
 * to redraw. getView follows the view-holder pattern, so the tvShow lookup runs only once per
 * inflated row.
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

/**
 * Lists the strings of a filter popup in item_selection rows; update swaps the list.
 */
public class SelectionPopAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public SelectionPopAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void update(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty popup rather than failing.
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
			// Passing null as the parent means the layout_ attributes on the root of
			// item_selection are ignored.
			convertView = inflater.inflate(R.layout.item_selection, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvShow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(list.get(position));
		return convertView;
	}

	private final class ViewHolder {
		public TextView tvName;
	}
}
