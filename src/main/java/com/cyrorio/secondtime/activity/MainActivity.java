/*
 * Runs the app's main screen: four tab pages in a pager that cannot be swiped, a bottom bar whose
 * taps switch pages, and a pop-up for adding posts. At start-up it sends a balance request and a
 * version-check request. Replies come back through dataSuccess and dataFailed, which route them by
 * the type tag given with each request. Other parts of the app reach it through broadcasts that
 * toggle a red tip. Re-tapping a tab fires the static refreshListener that the tab handlers put in
 * place, and a second back press within two seconds leaves the app.
 */
package com.cyrorio.secondtime.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.HomePagerAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.fragment.ActivityFragment;
import com.cyrorio.secondtime.fragment.CircleFragment;
import com.cyrorio.secondtime.fragment.HomeFragment;
import com.cyrorio.secondtime.fragment.TopicFragment;
import com.cyrorio.secondtime.model.AreaModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.AppManager;
import com.cyrorio.secondtime.service.PollingService;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetAreaUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.PollingUtils;
import com.cyrorio.secondtime.util.SuperToastUtil;
import com.cyrorio.secondtime.util.UpdateManager;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.NoScrollViewPager;
import com.cyrorio.secondtime.view.PopAddPost;
import com.cyrorio.secondtime.view.SingleDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Update confirmation from both the optional-update BaseDialog and the forced-update SingleDialog
 * ends in onOkClick; ClosePopListener only resets the plus icon.
 */
@EActivity(R.layout.page_main)
public class MainActivity extends FragmentActivity implements DataCallback,
		BaseDialog.BaseListener,
		SingleDialog.SingleActionListener, PopAddPost.ClosePopListener {
	@ViewById
	NoScrollViewPager vpMain;
	@ViewById
	ImageView ivMain, ivCircle, ivFriend, ivMine, ivAdd;
	@ViewById
	TextView tvMain, tvCircle, tvFriend, tvMine, tvRedTip;
	@ViewById
	RelativeLayout llMain, llFriend, llMine, llAdd;
	@ViewById
	LinearLayout llCircle, llBottom;
	@ViewById
	View dot_friend, dot_mine;
	@ViewById
	View line;
	/**
	 * Held as CircleFragment so that tab switches and publish results can call initSelectionData,
	 * getNewTopic and getNewActivity on it.
	 */
	private CircleFragment frg_circle;
	private Fragment frg_home, frg_frieds, frg_mime;
	/**
	 * Each tab handler writes this before comparing it with the pager's current item, so it tracks
	 * the last tapped tab.
	 */
	private int current_page = 0;
	ArrayList<Fragment> pageList;
	HomePagerAdapter adapter;
	private GoPage page;
	/**
	 * Starts at 0, so the first back press always shows the hint, because the current time minus 0
	 * exceeds 2000.
	 */
	private long exitTime;
	private BaseDialog updateDialog;
	/**
	 * Stays empty until a checknew reply with load type 1 or 2 sets it; onOkClick only builds an
	 * UpdateManager when matchString accepts it.
	 */
	private String apk_url = "";
	private SingleDialog singleDialog;
	// 得到屏幕宽和高
	private GetWindowSize getWindowSize;
	// 弹出框中图片的宽度
	private int width_image;
	// 广播接受者
	private MsgReceiver msgReceiver;
	private PopAddPost pop;
	private int popHeight;

	@AfterViews
	void createView() {
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cyrorio.secondtime.communication.RECEIVER");
		registerReceiver(msgReceiver, intentFilter);

		getWindowSize = new GetWindowSize(this);
		// Three images with eight nSize10 gaps share the screen width; with a width of 1080 px and
		// nSize10 at 20 px, (1080 - 160) / 3 = 306 px.
		width_image = (getWindowSize.getWindowWidth() - getResources()
				.getDimensionPixelOffset(R.dimen.nSize10) * 8) / 3;
		popHeight = getWindowSize.getWindowHeight()
				- getResources().getDimensionPixelOffset(R.dimen.nSize45);
		// The order of adding fixes indices 0 to 3, which llMain, llCircle, llFriend, llMine and
		// item() all rely on.
		pageList = new ArrayList<>();
		page = new GoPage();
		frg_circle = page.getCircle(this);
		pageList.add(page.getHome(this));
		pageList.add(frg_circle);
		pageList.add(page.getFriends(this));
		frg_mime = page.getMine(this);
		pageList.add(frg_mime);
		adapter = new HomePagerAdapter(getSupportFragmentManager(), pageList);
		vpMain.setAdapter(adapter);
		// With four pages, a limit of 4 covers every other page, so each fragment stays alive once
		// it is created.
		vpMain.setOffscreenPageLimit(4);
		vpMain.setNoScroll(true);
		// While the pager is still at item 0, this call takes the same-tab branch: it installs
		// HomeFragment's listener and fires it if one is set, without calling item(0).
		llMain();

		// 根据保存的城市和省份匹配地区数据
		getAreaData(AppContext.getInstance().getInfoutil().getCity(),
				AppContext.getInstance().getInfoutil().getProvince());

		// 获取余额
		postData(2);
		// 查看版本更新
		postData(1);

		// 默认隐藏小红点儿
		dot_friend.setVisibility(View.GONE);
		dot_mine.setVisibility(View.GONE);
	}

	private void postData(int index) {
		// Every request carries the shared base client info, so nothing is sent while no client
		// builder exists.
		if (AppContext.getInstance().getClientBuilder() != null) {
			switch (index) {
			case 1:
				// 版本数据
				Client.PbReqFossaGetVersionInfo.Builder builder = Client.PbReqFossaGetVersionInfo
						.newBuilder();
				builder.setBaseClientInfo(AppContext.getInstance()
						.getClientBuilder());
				// The tag "checknew" comes back as the type argument of the callbacks and is how
				// dataSuccess picks this reply.
				Api.getInstance(this).getPageData(1614,
						builder.build().toByteArray(), this, "checknew", false);
				break;
			case 2:
				// 余额数据
				Client.PbReqFossaGetUserMoneyInfo.Builder builder2 = Client.PbReqFossaGetUserMoneyInfo
						.newBuilder();
				builder2.setBaseClientInfo(AppContext.getInstance()
						.getClientBuilder());
				Api.getInstance(this).getPageData(
						1619,
						builder2.build().toByteArray(), this, "user", false);
				break;
			case 3:
				// 获取消息状态
				Client.PbReqMessageGetMsgStatus.Builder builder3 = Client.PbReqMessageGetMsgStatus
						.newBuilder();
				builder3.setBaseClientInfo(AppContext.getInstance()
						.getClientBuilder());
				Api.getInstance(this).getPageData(
						1801,
						builder3.build().toByteArray(), this, "getMsgStatus",
						false);
				break;
			}
		}
	}

	@Click
	void llMain() {
		// isObjectNotNull is used as a presence test here: a true result goes straight to
		// pop.isShowing(). Any tab tap closes an open add popup and resets the plus icon.
		if (AllUtil.isObjectNotNull(pop)) {
			if (pop.isShowing()) {
				pop.dismiss();
				ivAdd.setImageResource(R.mipmap.logo_add_unselected);
			}
		}
		current_page = 0;
		// Re-tapping the selected tab makes HomeFragment's static listener the shared one and
		// fires it; tapping from another tab just switches pages.
		if (current_page == vpMain.getCurrentItem()) {
			setDoubleClickOnRefreshListener(HomeFragment.refreshListener);
			if (null != refreshListener) {
				refreshListener.doubleClickOnRefresh();
			}
		} else {
			setCurrentPage(0);
		}
	}

	@Click
	void llCircle() {
		if (AllUtil.isObjectNotNull(pop)) {
			if (pop.isShowing()) {
				pop.dismiss();
				ivAdd.setImageResource(R.mipmap.logo_add_unselected);
			}
		}
		current_page = 1;
		if (current_page == vpMain.getCurrentItem()) {
			// The topic list refreshes first. The activity list is only tried when a topic
			// listener exists, and refreshListener is left holding the activity listener or null.
			setDoubleClickOnRefreshListener(TopicFragment.refreshListener);
			if (null != refreshListener) {
				refreshListener.doubleClickOnRefresh();
				setDoubleClickOnRefreshListener(ActivityFragment.refreshListener);
				if (null != refreshListener) {
					refreshListener.doubleClickOnRefresh();
				}
			}
		} else {
			// Selection data is reset before the switch, so each entry to this tab starts from a
			// fresh selection.
			frg_circle.initSelectionData();
			setCurrentPage(1);
		}
	}

	@Click
	void llAdd() {
		// An empty saved account means nobody is logged in, so the login screen opens instead of
		// the pop-up.
		if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
			// 若未登录
			startActivity(page.goLogin(this));
		} else {
			// The pop-up is built once on the first logged-in tap and then reused; until then pop
			// is null, which is why the tab handlers check it before calling isShowing.
			if (!AllUtil.isObjectNotNull(pop)) {
				pop = new PopAddPost(MainActivity.this, width_image, popHeight,
						this);
			}
			if (pop.isShowing()) {
				pop.dismiss();
				ivAdd.setImageResource(R.mipmap.logo_add_unselected);
			} else {
				int[] location = new int[2];
				llBottom.getLocationOnScreen(location);
				pop.setAnimationStyle(R.style.Animations_GrowFromBottom);
				// Anchored under the bottom bar with zero offset; the plus icon shows selected for
				// as long as the pop-up is open.
				pop.showAsDropDown(llBottom, 0, 0);
				ivAdd.setImageResource(R.mipmap.logo_add_selected);
			}
		}

	}

	@Click
	void llFriend() {
		if (AllUtil.isObjectNotNull(pop)) {
			boolean isshow = pop.isShowing();
			AllUtil.printMsg("ddd" + isshow);
			if (isshow) {
				pop.dismiss();
				ivAdd.setImageResource(R.mipmap.logo_add_unselected);
			}
		}
		current_page = 2;
		// Unlike Home and Circle, re-tapping Friend or Mine does nothing.
		if (current_page != vpMain.getCurrentItem()) {
			setCurrentPage(2);
		}
	}

	@Click
	void llMine() {
		if (AllUtil.isObjectNotNull(pop)) {
			if (pop.isShowing()) {
				pop.dismiss();
				ivAdd.setImageResource(R.mipmap.logo_add_unselected);
			}
		}
		current_page = 3;
		if (current_page != vpMain.getCurrentItem()) {
			setCurrentPage(3);
		}
	}

	/**
	 * The pager moves only when AllUtil.matchList accepts pageList; item() then restyles the bar
	 * to match.
	 */
	private void setCurrentPage(int page) {
		if (AllUtil.matchList(pageList)) {
			vpMain.setCurrentItem(page);
			item(page);
		}
	}

	/**
	 * Each case marks one tab with its selected icon and the fd5c58 colour and sets the other
	 * three to unselected and black; positions outside 0 to 3 change nothing.
	 */
	public void item(int position) {
		switch (position) {
		case 0:
			ivMain.setImageResource(R.mipmap.logo_home_selected);
			ivCircle.setImageResource(R.mipmap.logo_circle_unselected);
			ivFriend.setImageResource(R.mipmap.logo_friend_unselected);
			ivMine.setImageResource(R.mipmap.logo_mine_unselected);
			tvMain.setTextColor(getResources().getColor(R.color.fd5c58));
			tvCircle.setTextColor(getResources().getColor(R.color.black));
			tvFriend.setTextColor(getResources().getColor(R.color.black));
			tvMine.setTextColor(getResources().getColor(R.color.black));
			break;

		case 1:
			ivMain.setImageResource(R.mipmap.logo_home_unselected);
			ivCircle.setImageResource(R.mipmap.logo_circle_selected);
			ivFriend.setImageResource(R.mipmap.logo_friend_unselected);
			ivMine.setImageResource(R.mipmap.logo_mine_unselected);
			tvMain.setTextColor(getResources().getColor(R.color.black));
			tvCircle.setTextColor(getResources().getColor(R.color.fd5c58));
			tvFriend.setTextColor(getResources().getColor(R.color.black));
			tvMine.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			ivMain.setImageResource(R.mipmap.logo_home_unselected);
			ivCircle.setImageResource(R.mipmap.logo_circle_unselected);
			ivFriend.setImageResource(R.mipmap.logo_friend_selected);
			ivMine.setImageResource(R.mipmap.logo_mine_unselected);
			tvMain.setTextColor(getResources().getColor(R.color.black));
			tvCircle.setTextColor(getResources().getColor(R.color.black));
			tvFriend.setTextColor(getResources().getColor(R.color.fd5c58));
			tvMine.setTextColor(getResources().getColor(R.color.black));
			break;

		case 3:
			ivMain.setImageResource(R.mipmap.logo_home_unselected);
			ivCircle.setImageResource(R.mipmap.logo_circle_unselected);
			ivFriend.setImageResource(R.mipmap.logo_friend_unselected);
			ivMine.setImageResource(R.mipmap.logo_mine_selected);
			tvMain.setTextColor(getResources().getColor(R.color.black));
			tvCircle.setTextColor(getResources().getColor(R.color.black));
			tvFriend.setTextColor(getResources().getColor(R.color.black));
			tvMine.setTextColor(getResources().getColor(R.color.fd5c58));
			break;
		}
	}

	@Override
	protected void onResume() {
		// The polling service is started with the argument 60 on every resume and stopped only in
		// onDestroy.
		PollingUtils.startPollingService(this, 60, PollingService.class,
				"com.cyrorio.sencondtime.service.PollingService");

		// Reset on each resume so the plus icon shows unselected when the user comes back to this
		// screen.
		ivAdd.setImageResource(R.mipmap.logo_add_unselected);
		super.onResume();
	}

	@Override
	public void dataSuccess(byte[] bytes, String type) {
		try {
			// 查看新版本
			if (type.equals("checknew")) {
				Client.PbResFossaGetVersionInfo model = Client.PbResFossaGetVersionInfo
						.parseFrom(bytes);
				/** 用户选择不更新 **/
				if (model.getLoadType() == 1) {
					apk_url = model.getDownloadUrl();
					if (updateDialog == null) {
						updateDialog = new BaseDialog(MainActivity.this,
								MainActivity.this, "发现新版本,功能更完善。");
						updateDialog.setCancelable(false);
					}
					updateDialog.show();
				}
				/** 强制更新 **/
				if (model.getLoadType() == 2) {
					apk_url = model.getDownloadUrl();
					if (singleDialog == null)
						singleDialog = new SingleDialog(
								MainActivity.this,
								"发现新版本，功能更完善。\n\n" + "马上下载更新", "确定");
					// The SingleDialog action arrives in actionListener, which forwards it to
					// onOkClick.
					singleDialog.setListener(this);
					singleDialog.show();
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataFailed(byte[] bytes, String type) {
		try {
			if (type.equals("user")) {
				Client.PbResDefault defaultdata = Client.PbResDefault
						.parseFrom(bytes);
				Client.PbBaseServerInfo failedInfo = defaultdata
						.getBaseServerInfo();
				// Server code 1018 clears five saved login fields and broadcasts a logout action;
				// other failure codes are ignored.
				if (failedInfo.getCode() == 1018) {
					AppContext.getInstance().getInfoutil().saveSessionId("");
					AppContext.getInstance().getInfoutil().saveToken("");
					AppContext.getInstance().getInfoutil().saveAccount("");
					AppContext.getInstance().getInfoutil().saveTID("");
					AppContext.getInstance().getInfoutil().saveNick("");
					// 广播退出登录的通知
					Intent i = new Intent();
					i.setAction("com.cyrorio.secondtime.user.LOGOUT");
					sendBroadcast(i);
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOkClick(int actionTag) {
		// 确认更新
		try {
			// A malformed URL is only logged, and no download starts.
			if (AllUtil.matchString(apk_url)) {
				UpdateManager manager = new UpdateManager(MainActivity.this,
						new URL(apk_url));
				manager.checkUpdateInfo();
			}
		} catch (MalformedURLException e) {
			AllUtil.printMsg("下载失败 ");
			e.printStackTrace();
		}
	}

	@Override
	public void onCancelClick(int actionTag) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: with exitTime at 0, a press at t=10000 shows the toast and stores 10000; a
		// press at 11500 gives a difference of 1500, which is not above 2000, so the activity
		// finishes.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					SuperToastUtil.ShowSuperToastNormal(MainActivity.this,
							"再按一下退出程序");
					exitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			break;
		}
		return false;
	}

	@OnActivityResult(100)
	void addTopicBack(int resultCode, Intent data) {
		// 发布话題的回调
		if (resultCode == 100) {
			frg_circle.getNewTopic();
		}
	}

	@OnActivityResult(200)
	void addActivityBack(int resultCode, Intent data) {
		// 发布活动的回调
		if (resultCode == 200) {
			frg_circle.getNewActivity();
		}
	}

	/**
	 * 根据城市和省份名称匹配并保存城市信息
	 */
	public void getAreaData(final String cityName, final String provinceName) {
		try {
			// Both names must pass matchString; the asset is read and parsed on a new thread.
			if (AllUtil.matchString(cityName) && AllUtil.matchString(provinceName)) {
				new Thread() {
					@Override
					public void run() {
						super.run();
						GetAreaUtil getAreaUtil = new GetAreaUtil();
						String result = getAreaUtil.getFromAssets(
								MainActivity.this, "area.json");
						Gson gson = new Gson();
						List<AreaModel> provinceList = gson.fromJson(result,
								new TypeToken<List<AreaModel>>() {
								}.getType());
						for (int i = 0; i < provinceList.size(); i++) {
							AreaModel province = provinceList.get(i);
							// Matching goes by containment, so a saved province such as "广东省"
							// matches an entry named "广东". The break leaves only the city loop, so
							// later provinces are still checked.
							if (provinceName.contains(province.getName())) {
								for (int j = 0; j < province.getNext().size(); j++) {
									AreaModel city = province.getNext().get(j);
									if (cityName.contains(city.getName())) {
										AppContext
												.getInstance()
												.getInfoutil()
												.saveCity(city.getName());
										AppContext
												.getInstance()
												.getInfoutil()
												.saveCurrentCityId(city.getId());
										break;
									}
								}
							}
						}

					}
				}.start();
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void actionListener(String flag) {
		// The forced-update dialog takes the same path as the optional dialog's OK button; flag
		// and actionTag are ignored.
		onOkClick(0);
	}

	/**
	 * Static, so it holds whichever fragment listener was assigned last. It is replaced on every
	 * re-tap of Home or Circle.
	 */
	private static OnDoubleClickRefreshListener refreshListener;

	/**
	 * 双击刷新
	 */
	public interface OnDoubleClickRefreshListener {
		void doubleClickOnRefresh();
	}

	public static void setDoubleClickOnRefreshListener(
			OnDoubleClickRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * 关闭pop时将底部加号图标恢复正常
	 */
	@Override
	public void closePop(int flag) {
		// Called when the pop-up closes by itself; flag is ignored.
		ivAdd.setImageResource(R.mipmap.logo_add_unselected);
	}

	// 广播接收者
	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0 and hides the tip; values other than 0 and 1 leave it as
			// it is.
			int status = intent.getIntExtra("status", 0);
			if (1 == status) {
				tvRedTip.setVisibility(View.VISIBLE);
			} else if (0 == status) {
				tvRedTip.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Teardown stops polling, unregisters the receiver, stops ShareSDK and calls AppExit, then
		// kills this process, so destroying this activity ends the whole app.
		super.onDestroy();
		PollingUtils.stopPollingService(this, PollingService.class,
				"com.cyrorio.sencondtime.service.PollingService");
		unregisterReceiver(msgReceiver);
		ShareSDK.stopSDK(this);
		AppManager.getAppManager().AppExit(this);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
