/*
 * Backs a list of age-range choices. Each row inflates item_pop_age and shows the text that
 * AllUtil.getSelfValue derives from the condition's age range. The list is fixed at construction,
 * and rows reuse recycled views through a ViewHolder kept in the view's tag.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.List;

public class AgePopAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports zero rows and no row is drawn.
	 */
	private List<Client.PbAgeCondition> list;
	private LayoutInflater inflater;

	public AgePopAdapter(Context context, List<Client.PbAgeCondition> list) {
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
		// A new view is inflated only when the list has none to recycle. Its TextView is cached in
		// the tag, so reusing the view later skips findViewById.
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
		Client.PbAgeCondition modal = list.get(position);
		textName.setText(AllUtil.getSelfValue(modal.getAgeRange()));
		return convertView;
	}

	private final class ViewHolder {
		public TextView tvName;
	}
}
