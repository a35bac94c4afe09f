/*
 * Feeds topic rows to a list view: AndroidAnnotations injects the context, updata stores the list,
 * the listener, two image display options and a fresh GetWindowSize, then refreshes, and getView
 * reuses or builds a TopicItem and passes all of them to its bind. Until updata is called the list
 * is null and no rows are drawn.
 */
package com.cyrorio.secondtime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.itemview.TopicItem;
import com.cyrorio.secondtime.itemview.TopicItem_;
import com.cyrorio.secondtime.model.TopicModel;
import com.cyrorio.secondtime.util.GetWindowSize;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TopicAdapter extends BaseAdapter{
	@RootContext
	Context context;
	List<TopicModel> list;
	private GetWindowSize getWindowSize;
	DisplayImageOptions options;
	DisplayImageOptions options2;
	private TopicListener listener;
	public void updata(List<TopicModel> list,TopicListener listener,DisplayImageOptions options,DisplayImageOptions options2){
		this.list = list;
		this.options = options;
		this.options2 = options2;
		this.listener = listener;
		getWindowSize = new GetWindowSize(context);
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
		TopicItem topicItem;
		if(convertView == null){
			topicItem = TopicItem_.build(context);
		}else{
			// Every view this adapter returns is a TopicItem, so a recycled view can be cast back.
			topicItem = (TopicItem) convertView;
		}		
		topicItem.bind(list.get(position),position,listener,options,options2,getWindowSize);
		return topicItem;
	}
	/**
	 * Row actions come back with the row position and an id; TopicItem receives the listener
	 * through bind.
	 */
	public interface TopicListener{
		public void like(int position,int id);
		public void share(int position,int id);
		public void comment(int position,int id);
	}

}
