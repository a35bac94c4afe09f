/*
 * Shows two paged lists of users, those the user follows and those following the user, switched by
 * two tabs. dataType holds the selected tab and decides which request postData sends and which
 * reply dataSuccess accepts. createView computes sizes, builds the list and selects the first tab,
 * which loads page one. onRefresh and onMore set pageIndex before each request. Tapping a row
 * opens that user's page when the row carries a uid.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.FriendsAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: MyLikeActivity
 * @Description: 我的关注、被关注
 * 
 */
@EActivity(R.layout.page_like)
public class MyLikeActivity extends ModelActivity implements AdapterView.OnItemClickListener,
		DataCallback, PullDownView.OnPullDownListener {

	/**
	 * 1关注，2被关注
	 */
	private int dataType;
	/** 关注 **/
	@ViewById
	TextView tvLike;
	/** 被关注 **/
	@ViewById
	TextView tvLikeMe;

	/** 页码 **/
	private int pageIndex = 1;
	/** 按钮上下间距 **/
	private int paddingWidth;
	@ViewById
	PullDownView lvMain;
	/** 数据列表 **/
	private List<Client.FocusListModel> dataList;
	/** 适配器 **/
	@Bean
	FriendsAdapter adapter;
	
	@ViewById
	TextView txtHeadline;
	@ViewById
	TextView btnInfo;
	
	@ViewById
	RelativeLayout btnModelBack;
	/** 图片加载 **/
	private DisplayImageOptions options, options2;

	/**
	 * Created in createView before any tap can reach onItemClick.
	 */
	private GoPage page;
	/** 获取屏幕宽度工具类 **/
	private GetWindowSize getWindowSize;
	private int imageWidth;

	@AfterViews
	void createView() {
		txtHeadline.setText("我的关注");
		// This vertical padding is reapplied to both tabs each time one is selected.
		paddingWidth = getResources().getDimensionPixelOffset(
				R.dimen.nSize5);
		initList();
		AllUtil allUtil = new AllUtil();
		options = allUtil.getOptionWithCircle(MyLikeActivity.this);
		options2 = allUtil.getOptionNoCircle();
		page = new GoPage();
		getWindowSize = new GetWindowSize(MyLikeActivity.this);
		// Fits three tiles per row after six nSize10 margins, e.g. (1080 - 6 × 30) / 3 = 300 px.
		imageWidth = (getWindowSize.getWindowWidth() - getResources()
				.getDimensionPixelOffset(R.dimen.nSize10) * 6) / 3;
		// Selecting the first tab sets dataType to 1 and loads its first page.
		tvLike();
	}

	private void initList() {
		int nSize10 = getResources().getDimensionPixelOffset(R.dimen.nSize10);
		dataList = new ArrayList<Client.FocusListModel>();
		adapter.updata(dataList, options, options2, imageWidth);
		lvMain.setAdapter(adapter);
		lvMain.getListView().setDivider(getResources().getDrawable(R.color.dilogGray));
		lvMain.getListView().setSelector(R.color.full_transparent);
		lvMain.getListView().setVerticalScrollBarEnabled(false);
		lvMain.setPadding(0, 0, 0, nSize10);
		lvMain.setOnItemClickListener(MyLikeActivity.this);
		lvMain.setOnPullDownListener(MyLikeActivity.this);
		lvMain.setHideFooter();
	}

	private void postData() {

		// Only dataType 1 or 2 sends a request; each uses its own request code and reply tag.
		if (dataType == 1) {
			Client.PbReqFossaMyFocus.Builder b = Client.PbReqFossaMyFocus.newBuilder();
			b.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			b.setPage(pageIndex);
			Api.getInstance(this).getPageData(1601, b.build().toByteArray(),
					MyLikeActivity.this, "focus", true);
		}
		if (dataType == 2) {
			Client.PbReqFossaMyFans.Builder b = Client.PbReqFossaMyFans.newBuilder();
			b.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			b.setPage(pageIndex);
			Api.getInstance(this).getPageData(1611, b.build().toByteArray(),
					MyLikeActivity.this, "befocus", true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run one ahead of dataList, so position 1 reads index 0; rows without a uid do
		// nothing.
		if (dataList.get(position - 1).hasUid()) {
			page.goFriendZoneActivity(MyLikeActivity.this, dataList.get(position - 1).getUid());

		}
	}

	@Override
	public void dataSuccess(byte[] bytes, String type) {
		try {
			lvMain.RefreshComplete();
			lvMain.notifyDidMore();
			// The reply is used only if its tag still matches the selected tab, so a late reply
			// from the other tab is ignored.
			if (type.equals("focus") && dataType == 1) {
				Client.PbResFossaMyFocus model = Client.PbResFossaMyFocus.parseFrom(bytes);
				List<Client.FocusListModel> temp = model.getFocusListList();
				if (!AllUtil.matchList(temp)) {
					if (pageIndex == 1) {
						ShowSuperActivityToast(MyLikeActivity.this,
								"还没关注别人，亲~", 0, SuperToast.Background.GRAY);
					} else {
						ShowSuperActivityToast(MyLikeActivity.this,
								"没有更多数据了", 0, SuperToast.Background.GRAY);
					}
				}
				// Pages hold 20 rows; fewer, e.g. 12, hides the load-more footer.
				if (temp != null && temp.size() < 20) {
					lvMain.setHideFooter();
				} else {
					lvMain.setShowFooter();
				}
				// Page one replaces the list, so switching tabs or refreshing shows only the new
				// rows.
				if (pageIndex == 1) {
					dataList.clear();
				}
				dataList.addAll(temp);
				adapter.updata(dataList, options, options2, imageWidth);
				// After a first page the list scrolls to the top, but only when it holds rows.
				if (pageIndex == 1) {
					if (AllUtil.matchList(dataList)) {
						lvMain.getListView().setSelection(0);
					}
				}
			}
			// The followers tab follows the same flow with its own empty-list message.
			if (type.equals("befocus") && dataType == 2) {
				Client.PbResFossaMyFans model = Client.PbResFossaMyFans.parseFrom(bytes);
				List<Client.FocusListModel> temp = model.getFansListList();
				if (!AllUtil.matchList(temp)) {
					if (pageIndex == 1) {
						ShowSuperActivityToast(MyLikeActivity.this,
								"亲，还没人关注您~", 0, SuperToast.Background.GRAY);
					} else {
						ShowSuperActivityToast(MyLikeActivity.this,
								"没有更多数据了", 0, SuperToast.Background.GRAY);
					}
				}
				if (temp != null && temp.size() < 20) {
					lvMain.setHideFooter();
				} else {
					lvMain.setShowFooter();
				}
				if (pageIndex == 1) {
					dataList.clear();
				}
				dataList.addAll(temp);
				adapter.updata(dataList, options, options2, imageWidth);
				if (pageIndex == 1) {
					if (AllUtil.matchList(dataList)) {
						lvMain.getListView().setSelection(0);
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dataFailed(byte[] bytes, String type) {
		lvMain.RefreshComplete();
		lvMain.notifyDidMore();
		// Lowers pageIndex for any failed reply, undoing onMore's step; page 1 stays.
		if (pageIndex > 1) {
			pageIndex--;
		}
		if (bytes == null) {
			return;
		}
		/** token 过期 **/
		try {
			Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(bytes);
			Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
			// On this server code the saved session data are blanked and the screen closes.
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
		pageIndex = 1;
		postData();
	}

	@Override
	public void onMore() {
		// Advances the page for the tab currently held in dataType.
		pageIndex++;
		postData();
	}

	@Click
	void tvLike() {
		// Setting dataType before onRefresh makes postData and dataSuccess use the following list.
		dataType = 1;
		tvLike.setTextColor(getResources().getColor(R.color.white));
		tvLikeMe.setTextColor(getResources().getColor(R.color.txt_black));
		tvLike.setBackgroundResource(R.drawable.bg_tap_left_pink);
		tvLikeMe.setBackgroundResource(R.drawable.bg_pink_add);
		// Padding is set again after the backgrounds change, since a new background drawable can
		// replace a view's padding.
		tvLikeMe.setPadding(0, paddingWidth, 0, paddingWidth);
		tvLike.setPadding(0, paddingWidth, 0, paddingWidth);
		onRefresh();
	}

	@Click
	void tvLikeMe() {
		// Selecting followers swaps the tab styles and reloads from page one.
		dataType = 2;
		tvLike.setTextColor(getResources().getColor(R.color.txt_black));
		tvLikeMe.setTextColor(getResources().getColor(R.color.white));
		tvLike.setBackgroundResource(R.drawable.bg_pink_minus);
		tvLikeMe.setBackgroundResource(R.drawable.bg_tap_right_pink);
		tvLikeMe.setPadding(0, paddingWidth, 0, paddingWidth);
		tvLike.setPadding(0, paddingWidth, 0, paddingWidth);
		onRefresh();
	}
}
