/*
 * Shows order rows in one of two layouts: updata stores the list, image options, listener and a
 * type, and every row then reports that same type. getView builds or reuses a YueOrderItem for
 * type 0 or a BeYueOrderItem for type 1 and binds the row's model, position, options and listener
 * to it.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.BeYueOrderItem;
import com.cyrorio.secondtime.itemview.BeYueOrderItem_;
import com.cyrorio.secondtime.itemview.YueOrderItem;
import com.cyrorio.secondtime.itemview.YueOrderItem_;
import com.cyrorio.secondtime.model.YueOrderModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class YueOrderAdapter extends BaseAdapter{
	List<YueOrderModel> list;
	@RootContext
    Context context;
	YueOrderListener listener;
	DisplayImageOptions options;
	int type;
	public void updata(List<YueOrderModel> list,DisplayImageOptions options,YueOrderListener listener,int type){
		this.list = list;
		this.listener = listener;
		this.options = options;
		this.type = type;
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
	public int getViewTypeCount() {
		// The list view keeps recycled views per type, so the type passed to updata must lie in 0
		// to 2.
		return 3;
	}
	@Override
	public int getItemViewType(int position) {
		return type;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads back the type set by updata; no row differs from another.
		type = getItemViewType(position);
		RelativeLayout yueItem = null;
		if(type == 0){
			if(convertView == null){
				yueItem = (RelativeLayout) YueOrderItem_.build(context);
			}else{
				// Recycled views come from the same type bucket, so this is already a
				// YueOrderItem.
				yueItem = (RelativeLayout) convertView;
			}	
			((YueOrderItem)yueItem).bind(list.get(position),position,options,listener);
		}else if(type ==1 ){
			if(convertView == null){
				yueItem = (RelativeLayout) BeYueOrderItem_.build(context);
			}else{
				yueItem = (RelativeLayout) convertView;
			}	
			((BeYueOrderItem)yueItem).bind(list.get(position),position,options,listener);
		}
		return yueItem;
	}
	public interface YueOrderListener{
		/**
		 * Called with an action code, the order id and the row position.
		 */
		public void YueAction(int action,int orderId,int position);
	}

}
