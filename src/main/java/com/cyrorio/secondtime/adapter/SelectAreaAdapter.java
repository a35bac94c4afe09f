/*
 * Lists AreaModel entries by name using the item_area layout. Unlike the other inflater-based
 * adapters here, the list can be swapped through update, which refreshes the view. Rows are
 * recycled through a ViewHolder that caches the tvArea TextView in the view's tag.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.AreaModel;

import java.util.List;

public class SelectAreaAdapter extends BaseAdapter {
	
	/**
	 * May be null, whether from the constructor or from update, which gives zero rows.
	 */
	private List<AreaModel> list;
	private LayoutInflater inflater;
	public SelectAreaAdapter(Context context, List<AreaModel> list){
        this.list = list;  
        inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	
	public void update(List<AreaModel> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView textName = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_area, null);
			textName = (TextView) convertView.findViewById(R.id.tvArea);
			
			// The holder keeps the TextView so that recycled rows skip findViewById.
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tvName = textName;
			convertView.setTag(viewHolder);
			
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			textName = viewHolder.tvName;
			
		}
		
		AreaModel modal = list.get(position);
		// Only getName is shown; nothing else in the model is read here.
		textName.setText(modal.getName());
	
		return convertView;
	}

	private final class ViewHolder {

		public TextView tvName;
	}
}
