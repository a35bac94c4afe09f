/*
 * Shows the user's collected posts as a paged pull-down list and lets the user remove entries.
 * createView sets up image options, tile width and the list, then requests page one. onRefresh and
 * onMore change pageIndex and call postData, and each reply arrives in dataSuccess or dataFailed
 * tagged "data" or "uncollect". actionId and action_Position are shared state: an item tap or the
 * adapter's UnCollected callback fills them, and the later uncollect reply or the detail page's
 * result removes the row at action_Position.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyCollectionAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * @ClassName: MyCollectedActivity
 * @Description: 我的收藏
 * 
 */
@EActivity(R.layout.page_list)
public class MyCollectedActivity extends ModelActivity implements
		BaseDialog.BaseListener, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, DataCallback,MyCollectionAdapter.CancleCollected {
	/** 数据 **/
	private List<Client.PListModel> datalist;
	/** 数据适配器 **/
	@Bean
	MyCollectionAdapter adapter;
	/** 第几页 **/
	private int pageIndex = 1;
	@ViewById
	PullDownView lvMain;
	@ViewById
	ImageView imgLoading;
	@ViewById
	RelativeLayout relativeLayout;
	@ViewById
	RelativeLayout rlContent;
	@AnimationRes
	Animation rotate;

	/** 传递作品ID **/
	private int actionId;
	/** 传递下标位置 **/
	private int action_Position;
	/** 对话框 **/
	private BaseDialog baseDialog;
	/** 获取屏幕大小 **/
	private GetWindowSize getWindowSize;
	/**
	 * Created lazily in goDetail the first time a post is opened.
	 */
	private GoPage page;
	/** 图片宽 **/
	private int imageWidth;
	/** 图片加载属性 **/
	private DisplayImageOptions options, options2;

	@AfterViews
	void createView() {
		setTitle("我的收藏");
		AllUtil allUtil = new AllUtil();
		options = allUtil.getOptionNoCircle();
		options2 = allUtil.getOptionWithCircle(MyCollectedActivity.this);
		getWindowSize = new GetWindowSize(MyCollectedActivity.this);
		// Fits three tiles per row after six nSize10 margins; e.g. a 1080 px window with nSize10 =
		// 30 px gives (1080 - 180) / 3 = 300 px.
		imageWidth = (getWindowSize.getWindowWidth() - getResources()
				.getDimensionPixelOffset(R.dimen.nSize10) * 6) / 3;
		initList();
		postData(1);
		// The empty text is replaced in UnCollected before each show.
		baseDialog = new BaseDialog(MyCollectedActivity.this, this, "");
	}

	private void initList() {
		rlContent.setBackgroundColor(getResources().getColor(R.color.dilogGray));
		datalist = new ArrayList<Client.PListModel>();
		// The adapter gets the same list object that later replies append to or remove from, and
		// each change is pushed again through updata.
		adapter.updata(datalist, MyCollectedActivity.this, options, options2, imageWidth);
		lvMain.setAdapter(adapter);
		lvMain.getListView().setDivider(
				getResources().getDrawable(R.color.dilogGray));
		lvMain.getListView().setSelector(R.color.full_transparent);
		lvMain.getListView().setVerticalScrollBarEnabled(false);
		lvMain.setOnItemClickListener(this);
		lvMain.setOnPullDownListener(MyCollectedActivity.this);
		// The footer stays hidden until a reply holds a full page of 20 items.
		lvMain.setHideFooter();
	}

	/**
	 * 发起请求
	 * 
	 * @param flag
	 *            1：收藏列表，2：取消收藏
	 */
	void postData(int flag) {
		// Without client info no request is built, so nothing loads and no callback fires.
		if (AppContext.getInstance().getClientBuilder() == null) {
			return;
		}
		switch (flag) {
		case 1:
			Client.PbReqFossaMyCollectPostList.Builder b = Client.PbReqFossaMyCollectPostList
					.newBuilder();
			b.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			b.setPage(pageIndex);
			// The tag "data" selects the list branch in dataSuccess and dataFailed.
			Api.getInstance(MyCollectedActivity.this).getPageData(1608, b.build()
					.toByteArray(), MyCollectedActivity.this, "data", true);
			break;
		case 2:
			Client.PbReqPostDelCollect.Builder b1 = Client.PbReqPostDelCollect.newBuilder();
			b1.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			b1.setPostId(actionId);
			// Uses the actionId set by UnCollected; the "uncollect" reply then removes the row at
			// action_Position.
			Api.getInstance(MyCollectedActivity.this).getPageData(1106, b1.build()
					.toByteArray(), MyCollectedActivity.this, "uncollect", false);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Positions run one ahead of datalist, so position 1 maps to index 0; the index is
			// kept for goDetailBack.
			actionId = datalist.get(position-1).getPostId();
			action_Position = position - 1;
			goDetail(actionId);
	}

	/**
	 * 进入详情页
	 * 
	 * @param id
	 *            ： 作品ID
	 */
	private void goDetail(int id) {
		/** 进入作品详情页面 **/
		if (!AllUtil.isObjectNotNull(page)) {
			page = new GoPage();
		}
		// Request code 500 routes the detail page's result to goDetailBack.
		page.goPostDetailActivity(actionId, 0, this, 500);
		
	}
	/** 显示加载动画 **/
	void showProgress() {
		relativeLayout.setVisibility(View.VISIBLE);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		imgLoading.startAnimation(rotate);
	}

	/** 隐藏加载 **/
	void dismissProgress() {
		relativeLayout.setVisibility(View.INVISIBLE);
		imgLoading.clearAnimation();
	}

	@Override
	public void dataSuccess(byte[] bytes, String type) {
		try {
			if (type.equals("data")) {
				// Both the refresh and load-more indicators are closed, since either gesture may
				// have started this request.
				lvMain.RefreshComplete();
				lvMain.notifyDidMore();
				Client.PbResFossaMyCollectPostList model = Client.PbResFossaMyCollectPostList
						.parseFrom(bytes);
				List<Client.PListModel> temp = model.getCollectPostListList();
				// An empty first page also clears whatever is still listed; an empty later page
				// only shows a toast.
				if (!AllUtil.matchList(temp)) {// 空数据提示
					if (pageIndex == 1) {
						ShowSuperActivityToast(MyCollectedActivity.this,
								"暂无您的收藏记录，亲~", 0, SuperToast.Background.GRAY);
						datalist.clear();
					} else {
						ShowSuperActivityToast(MyCollectedActivity.this,
								"没有更多数据了", 0, SuperToast.Background.GRAY);
					}
				}
				// Pages hold 20 items: a shorter reply, e.g. 13 items, marks the end and hides the
				// load-more footer, while exactly 20 shows it.
				if (temp != null && temp.size() < 20) {
					lvMain.setHideFooter();
				} else {
					lvMain.setShowFooter();
				}
				datalist.addAll(temp);
				adapter.updata(datalist, MyCollectedActivity.this, options, options2,
						imageWidth);
					}
			// Removes the row chosen in UnCollected once the server confirms.
			if(type.equals("uncollect")){
				datalist.remove(action_Position);
				adapter.updata(datalist, MyCollectedActivity.this, options, options2, imageWidth);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataFailed(byte[] bytes, String type) {
		// Rolls back the step made by onMore so the same page is requested again; e.g. onMore
		// moves 2 to 3 and the failure puts it back to 2.
		if ("data".equals(type)) {
			lvMain.RefreshComplete();
			lvMain.notifyDidMore();
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
		if (bytes == null) {
			return;
		}
		/** token 过期 **/
		try {
			Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(bytes);
			Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
			// On this server code the stored session, token, account, TID and nick are blanked and
			// the screen closes.
			if (failedInfo.getCode() == 1018) {
				AppContext.getInstance().getInfoutil().saveSessionId("");
				AppContext.getInstance().getInfoutil().saveToken("");
				AppContext.getInstance().getInfoutil().saveAccount("");
				AppContext.getInstance().getInfoutil().saveTID("");
				AppContext.getInstance().getInfoutil().saveNick("");
				finish();

			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		// The list is emptied here because dataSuccess appends each reply rather than replacing
		// the list.
		datalist.clear();
		pageIndex = 1;
		postData(1);
	}

	@Override
	public void onMore() {
		pageIndex++;
		postData(1);
	}

	@OnActivityResult(500)
	void goDetailBack(int resultCode, Intent intent) {
		// The detail page reports result code 500 with a collect flag; false means the post is no
		// longer collected, so the row opened in onItemClick is dropped.
		if (resultCode == 500 && intent != null) {
			boolean collect = intent.getBooleanExtra("collect", false);
			if (!collect) {
				datalist.remove(action_Position);
				adapter.updata(datalist, MyCollectedActivity.this, options, options2, imageWidth);
			}
		}
	}

	@Override
	public void UnCollected(int position,int id) {
		actionId = id;
		action_Position = position;
		// The position is kept so the confirm step and the reply handler act on the same row.
		baseDialog.setContentText("确定取消收藏：我能·"+datalist.get(action_Position).getFunctionName());
		baseDialog.show();
	}

	@Override
	public void onOkClick(int actionTag) {
		// Confirming sends the uncollect request; cancelling does nothing and the row stays.
		postData(2);
		
	}

	@Override
	public void onCancelClick(int actionTag) {
		
	}
}
