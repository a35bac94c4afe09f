/*
 * Shows a pull-down comment list. After the annotation framework injects the list view and the
 * comment adapter bean, createView binds them together. It also registers this activity as the
 * item-click and pull-down listener and hides the load-more footer. The data, refresh, load-more
 * and item-click callbacks have empty bodies.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.CommentAdapter;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.view.PullDownView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/***
 * 
 * 全部(用户)评论列表
 * 
 *
 */
@EActivity(R.layout.page_list)
public class AllCommentListActivity extends ModelActivity implements
		DataCallback, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
	/**
	 * Runs only after lvMain and adapter have been injected, so initListView can use both fields
	 * without null checks.
	 */
	@AfterViews
	void createView() {
		initListView();
	}

	private void initListView() {
		lvMain.setAdapter(adapter);
		// The divider is drawn from a colour resource, which gives a thin coloured line between
		// rows.
		lvMain.getListView().setDivider(
				getResources().getDrawable(R.color.dilogGray));

		// A transparent selector means a pressed row shows no highlight.
		lvMain.getListView().setSelector(R.color.full_transparent);
		lvMain.getListView().setVerticalScrollBarEnabled(false);
		lvMain.setOnItemClickListener(this);
		lvMain.setOnPullDownListener(this);
		lvMain.setHideFooter();// 隐藏加载更多
	}

	@Bean
	CommentAdapter adapter;
	
	@ViewById
	PullDownView lvMain;

	@Override
	public void dataSuccess(byte[] data, String dataType) {

	}

	@Override
	public void dataFailed(byte[] data, String dataType) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

	}
}
