/*
 * Shows an auction screen with a self-rotating banner pager, a list of auction categories that
 * expand into sub-categories, a city selector and a morning/night toggle. On view creation it
 * sends two protobuf requests through Api: code 1202 for page data and 1701 for banners.
 * dataSuccess routes each reply by its tag, "data" or "banner", either to build the list models or
 * to build the banner pages. A background thread advances currentPage every four seconds and posts
 * to handler, which moves the pager on the UI thread while isRunning is set. Tapping a
 * sub-category opens the auction list once the user is logged in, using the expanded category, the
 * sub-category, areaId and hallTurnId.
 */
package com.cyrorio.secondtime.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.AuctionAbilityAdapter;
import com.cyrorio.secondtime.adapter.HomeBannerAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.AuctionAbilityModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetAreaUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.Infoutil;
import com.cyrorio.secondtime.util.ZoomOutPageTransformer;
import com.cyrorio.secondtime.view.MarqueeText;
import com.cyrorio.secondtime.view.NoScrollListView;
import com.cyrorio.secondtime.view.addresspicker.AddressPicker;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * auction
 *
 */
@EFragment(R.layout.fragment_auction)
public class AuctionFragment extends BaseFragment implements DataCallback, ViewPager.OnPageChangeListener, View.OnClickListener, AuctionAbilityAdapter.SelectAuctionListener, AddressPicker.OnAddressPickListener {

	/**
	 * Injected list adapter; each updata call hands it dataList and this fragment as the selection
	 * listener.
	 */
	@Bean
	AuctionAbilityAdapter adapter;

	@ViewById
	NoScrollListView lvMain;
	private DisplayImageOptions options;
	/**
	 * Image options without circular cropping, used for the banner images.
	 */
	private DisplayImageOptions options2;

	@ViewById
	ViewPager vpMain;

	@ViewById
	LinearLayout llDot;
	/**
	 * One ImageView per banner; each view's tag holds its index so onClick can find the banner
	 * again.
	 */
	private List<ImageView> bannerImageList;

	private List<String> imageList;
	private HomeBannerAdapter bannerAdapter;

	@ViewById
	LinearLayout llTrun;

	@ViewById
	RelativeLayout relativeLayout;

	@ViewById
	ImageView imgLoading;
	@AnimationRes
	Animation rotate;
	@ViewById
	TextView tvLocation, tvMorning, tvNight, tvJoin;
	@ViewById
	TextView tvRule;
	
	@ViewById
	MarqueeText tvWarming;

	private GetWindowSize getWindowSize;

	private GoPage page;

	/**
	 * Sub-category tapped last, kept so its selected flag can be cleared when another one is
	 * picked.
	 */
	private AuctionAbilityModel childModel;

	private Infoutil infoutil;

	private AddressPicker addressPicker;

	/**
	 * The area-loading thread writes this and the UI thread reads it, hence volatile; the picker
	 * is built only once it holds entries.
	 */
	private volatile ArrayList<AddressPicker.Province> provinceList;

	/** 当前选择器id */
	private int areaId;

	/** 场次信息 */
	private Client.PbResPostAuctionGetInfo dataModel;

	/**
	 * Banner rotation thread started by initBanner and interrupted in onDestroy.
	 */
	private Thread thread;

	private List<Client.PbBanner> bannerList;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so the pager is changed
	 * there and the rotation thread only sends empty messages.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A message can still be queued after onDestroy, so the page move is skipped once
			// isRunning is false.
			if (isRunning == true) {
				vpMain.setCurrentItem(currentPage);
			}
		};
	};

	/**
	 * Governs both the rotation loop and the handler; onDestroy clears it.
	 */
	private volatile boolean isRunning = true;

	/**
	 * Banner index advanced by the rotation thread and overwritten by onPageSelected on manual
	 * swipes.
	 */
	private int currentPage;

	private List<AuctionAbilityModel> dataList;

	/**
	 * If a current city id above zero is stored, it is shown and used as areaId; otherwise areaId
	 * stays 0. After that it starts the area load, sets up the list and sends both requests.
	 */
	@AfterViews
	void createView() {
		tvWarming.startMarquee(2);
		page = new GoPage();
		infoutil = new Infoutil(getActivity());
		if (infoutil.getCurrentCityId() > 0) {
			// 初始化为当前地址
			tvLocation.setText(AllUtil.getSelfValue(infoutil.getCity()));
			areaId = infoutil.getCurrentCityId();
		}
		AllUtil allUtil = new AllUtil();
		options = allUtil.getOptionWithCircle(getActivity());
		options2 = allUtil.getOptionNoCircle();
		getWindowSize = new GetWindowSize(getActivity());

		provinceList = new ArrayList<AddressPicker.Province>();

		getAreaData();

		initListView();

		postData(1);
		postData(2);

		// The toggle row and list stay hidden until a "data" reply calls setShow(true).
		setShow(false);
	}

	private void initListView() {
		lvMain.setAdapter(adapter);
		lvMain.setDivider(getResources().getDrawable(R.color.dilogGray));
		lvMain.setDivider(getResources().getDrawable(R.color.full_transparent));
		// A transparent 10-unit divider gives the effect of a gap between the category rows.
		lvMain.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.nSize10));
		lvMain.setSelector(R.color.full_transparent);
	}

	/**
	 * Sends nothing when AppContext has no client info builder. The tag passed to getPageData,
	 * "data" or "banner", is the value dataSuccess and dataFailed compare type against.
	 */
	private void postData(int type) {
		if (AppContext.getInstance().getClientBuilder() != null) {
			switch (type) {
			case 1:
				// 应用数据
				Client.PbReqPostAuctionGetInfo.Builder builder = Client.PbReqPostAuctionGetInfo.newBuilder();
				builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
				Api.getInstance(getActivity()).getPageData(1202, builder.build().toByteArray(), this, "data", true);
				break;
			case 2:

				// 获取banner
				Client.PbReqHomeGetBannerInfo.Builder builder4 = Client.PbReqHomeGetBannerInfo.newBuilder();
				builder4.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
				builder4.setType(1);
				Api.getInstance(getActivity()).getPageData(1701, builder4.build().toByteArray(), this, "banner", true);
				break;
			}

		}

	}

	/**
	 * Sizes the pager to the full window width at a 72:24 ratio, so a 1080-pixel-wide window gives
	 * a banner 1080 * 24 / 72 = 360 pixels high.
	 */
	private void initBanner() {
		// 重设比例
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) vpMain.getLayoutParams();
		// 重置可视长度
		params.width = getWindowSize.getWindowWidth();
		// 比例 （宽度的（ 提供图片高度/宽度）=高度）
		params.height = params.width * 24 / 72;
		// 设置dot下边距
		llDot.setPadding(0, 0, 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize10));

		vpMain.setLayoutParams(params);
		// Pages and dots are built only when bannerList has entries; otherwise bannerAdapter keeps
		// its earlier value.
		if (AllUtil.matchList(bannerList)) {
			bannerImageList = new ArrayList<ImageView>();
			for (int i = 0; i < bannerList.size(); i++) {
				Client.PbBanner banner = bannerList.get(i);
				final ImageView image = new ImageView(getActivity());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// pos
				image.setTag("" + i);
				// onClick reads the index back from the tag.
				image.setOnClickListener(this);
				AllUtil.getImageloader(getActivity()).displayImage(AllUtil.getImageUrl(banner.getImage().getBigUrl()), image, options2);
				bannerImageList.add(image);
			}

			// Marks the first dot as current, matching the pager's initial page.
			initDot(0);

			bannerAdapter = new HomeBannerAdapter(bannerImageList);
		}
		vpMain.setAdapter(bannerAdapter);
		vpMain.setPageTransformer(true, new ZoomOutPageTransformer());

		vpMain.setOnPageChangeListener(this);
		// 创建线程
		thread = new Thread() {
			@Override
			public void run() {
				super.run();
				while (isRunning) {
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Wraps to 0 after the last banner, so with three banners the pages go 0, 1,
					// 2, 0.
					if (currentPage == bannerList.size() - 1) {
						currentPage = 0;
					} else {
						currentPage++;
					}
					handler.sendEmptyMessage(0);
				}
			}
		};

		thread.start();

	}

	/**
	 * 初始化点
	 * 
	 * @param position
	 */
	private void initDot(int position) {
		// Rebuilds every dot, white at position and gray elsewhere, each one nSize5 square with a
		// 15-pixel left margin.
		llDot.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			ImageView image = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize10), getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize10));
			params.setMargins(15, 0, 0, 0);
			params.width = getResources().getDimensionPixelOffset(R.dimen.nSize5);
			params.height = getResources().getDimensionPixelOffset(R.dimen.nSize5);
			image.setLayoutParams(params);
			if (i == position) {
				image.setImageResource(R.mipmap.dot_white);
			} else {
				image.setImageResource(R.mipmap.dot_gray);
			}
			llDot.addView(image);
		}
	}

	/**
	 * A linear interpolator keeps the spin speed constant. dismissProgress uses INVISIBLE, so the
	 * overlay keeps its layout space.
	 */
	void showProgress() {
		relativeLayout.setVisibility(View.VISIBLE);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		imgLoading.startAnimation(rotate);
	}

	void dismissProgress() {
		relativeLayout.setVisibility(View.INVISIBLE);
		imgLoading.clearAnimation();
	}

	/**
	 * Both replies arrive here, and type picks the parser. A parse failure is only logged, so the
	 * screen keeps its previous state.
	 */
	@Override
	public void dataSuccess(byte[] bytes, String type) {
		try {
			if (type.equals("banner")) {
				// banner
				Client.PbResHomeGetBannerInfo model = Client.PbResHomeGetBannerInfo.parseFrom(bytes);
				bannerList = model.getBannerListList();

				initBanner();
				isRunning = true;
			}

			if (type.equals("data")) {

				// 数据
				dataModel = Client.PbResPostAuctionGetInfo.parseFrom(bytes);

				// Marquee text built around the day count from the reply.
				tvWarming.setText("已有" + dataModel.getDayCount() + "人发布竞拍，心动不如行动，你还等什么？");

				// The list object is reused and cleared, so a repeated reply replaces the
				// categories instead of appending to them.
				if (!AllUtil.isObjectNotNull(dataList)) {
					dataList = new ArrayList<AuctionAbilityModel>();
				}
				dataList.clear();
				// Builds one parent per category with its sub-categories as children. A reply with
				// 2 categories of 3 sub-categories each gives 2 parents, each holding a 3-element
				// child list.
				for (int i = 0; i < dataModel.getTodayInfoCount(); i++) {
					AuctionAbilityModel father = new AuctionAbilityModel();
					father.setCateId(dataModel.getTodayInfo(i).getCateId());
					father.setTitle(dataModel.getTodayInfo(i).getTitle());

					List<AuctionAbilityModel> childlist = new ArrayList<>();
					for (int j = 0; j < dataModel.getTodayInfo(i).getCateSonCount(); j++) {
						AuctionAbilityModel child = new AuctionAbilityModel();
						child.setCateId(dataModel.getTodayInfo(i).getCateSon(j).getId());
						child.setTitle(dataModel.getTodayInfo(i).getCateSon(j).getTitle());
						childlist.add(child);
					}
					father.setChildList(childlist);
					dataList.add(father);
				}
				adapter.updata(dataList, this);

				// The second set of categories is built the same way but not shown; it is only
				// stored.
				List<AuctionAbilityModel> tommorrowData = new ArrayList<>();
				for (int i = 0; i < dataModel.getTomorrowInfoCount(); i++) {
					AuctionAbilityModel father = new AuctionAbilityModel();
					father.setCateId(dataModel.getTomorrowInfo(i).getCateId());
					father.setTitle(dataModel.getTomorrowInfo(i).getTitle());

					List<AuctionAbilityModel> childlist = new ArrayList<>();
					for (int j = 0; j < dataModel.getTomorrowInfo(i).getCateSonCount(); j++) {
						AuctionAbilityModel child = new AuctionAbilityModel();
						child.setCateId(dataModel.getTomorrowInfo(i).getCateSon(j).getId());
						child.setTitle(dataModel.getTomorrowInfo(i).getCateSon(j).getTitle());
						childlist.add(child);
					}
					father.setChildList(childlist);
					tommorrowData.add(father);
				}

				// 将查询数据以json形式存储
				Gson gson = new Gson();
				String json = gson.toJson(dataList);

				gson = new Gson();
				json = gson.toJson(tommorrowData);
				// Stores the second category structure as JSON through Infoutil.saveHall.
				infoutil.saveHall(gson.toJson(tommorrowData));
				setShow(true);
			}

		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataFailed(byte[] bytes, String type) {
		// Only a failed "data" reply hides the list; a failed banner reply changes nothing.
		if (type.equals("data")) {
			setShow(false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps auto-rotation continuing from the page the user swiped to, and redraws the dots.
		currentPage = position;
		initDot(position);
	}

	@Click
	void tvJoin() {

		// An empty account string means not logged in, so login opens first. Only getIDCard() == 1
		// allows adding an auction; any other value shows a gray toast saying identity
		// verification has not passed.
		if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
			startActivity(page.goLogin(getActivity()));
		} else {
			if (AppContext.getInstance().getInfoutil().getIDCard() == 1) {
				page.goAddAuctionActivity(getActivity());
			} else {
				ShowSuperActivityToast("未通过身份认证，亲~", 0, SuperToast.Background.GRAY);
			}

		}
	}

	/**
	 * Parses area.json off the UI thread. When the result is not a usable list it starts another
	 * thread and tries again, with no limit. The picker is not built before this finishes.
	 */
	private void getAreaData() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// 获取地址数据
				GetAreaUtil getAreaUtil = new GetAreaUtil();
				String result = getAreaUtil.getFromAssets(getActivity(), "area.json");
				Gson gson = new Gson();
				provinceList = gson.fromJson(result, new TypeToken<List<AddressPicker.Province>>() {
				}.getType());
				if (!AllUtil.matchList(provinceList)) {
					getAreaData();
				}
			}
		}.start();
	}

	@Click
	void tvLocation() {
		// After its first build the same picker is reused and toggled. A tap before the area data
		// has loaded does nothing.
		if (AllUtil.isObjectNotNull(addressPicker)) {
			if (addressPicker.isShowing()) {
				addressPicker.dismiss();
			} else {
				addressPicker.show();
			}
		} else {
			if (!AllUtil.matchList(provinceList)) {
				return;
			}
			addressPicker = new AddressPicker(getActivity(), "请选择城市", provinceList);
			// Starts on the stored province, city and district; with the county column hidden,
			// only province and city are picked.
			addressPicker.setSelectedItem(AppContext.getInstance().getInfoutil().getProvince(), AppContext.getInstance().getInfoutil().getCity(), AppContext.getInstance().getInfoutil().getDistrict());
			addressPicker.setHideCounty(true);
			addressPicker.setOnAddressPickListener(this);
			addressPicker.show();
		}
	}

	@Click
	void tvMorning() {

		// hallTurnId is 0 for morning and 1 for night. It changes only once page data has arrived,
		// though the button styles switch either way.
		if (AllUtil.isObjectNotNull(dataModel)) {
			hallTurnId = 0;
		}

		tvMorning.setTextColor(getResources().getColor(R.color.white));
		tvNight.setTextColor(getResources().getColor(R.color.txt_black));
		tvMorning.setBackgroundResource(R.drawable.bg_square_pink);
		tvNight.setBackgroundResource(R.drawable.bg_white);

	}

	@Click
	void tvNight() {

		if (AllUtil.isObjectNotNull(dataModel)) {
			hallTurnId = 1;
		}

		tvMorning.setTextColor(getResources().getColor(R.color.txt_black));
		tvNight.setTextColor(getResources().getColor(R.color.white));
		tvMorning.setBackgroundResource(R.drawable.bg_white);
		tvNight.setBackgroundResource(R.drawable.bg_square_pink);

	}

	/**
	 * isRunning is cleared before the interrupt, so the loop sees false as soon as its sleep is
	 * cut short.
	 */
	@Override
	public void onDestroy() {
		// 停止线程销毁
		isRunning = false;
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
			thread = null;
		}
		super.onDestroy();
	}

	@Override
	public void selectAuction(int position, AuctionAbilityModel model) {
		// 进入场次列表

		if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
			startActivity(page.goLogin(getActivity()));
		} else {
			// Only one sub-category carries the selected flag: the previous one is unmarked before
			// the new one is marked.
			if (childModel != null) {
				childModel.setSelect(false);
			}
			childModel = model;
			childModel.setSelect(true);
			adapter.updata(dataList, this);

			// Relies on selectHall having set selectAuctionModel, whose category id is passed as
			// the parent id.
			page.goAuctionListActivity(getActivity(), selectAuctionModel.getCateId(), model.getCateId(), areaId, hallTurnId, model.getTitle());
		}
	}

	/**
	 * 0 for morning, 1 for night; starts at 0.
	 */
	private int hallTurnId;
	/**
	 * Parent category last toggled by selectHall.
	 */
	private AuctionAbilityModel selectAuctionModel;
	private final int GO_SELECT_AREA = 100;

	/**
	 * Tapping the tracked category flips it between open and closed. Tapping a different one
	 * closes the old one and opens the new one.
	 */
	@Override
	public void selectHall(int position, AuctionAbilityModel model) {
		if (selectAuctionModel != null) {
			if (selectAuctionModel.getCateId() == model.getCateId()) {
				if (selectAuctionModel.isOpen()) {
					selectAuctionModel.setOpen(false);
				} else {
					selectAuctionModel.setOpen(true);
				}
			} else {
				selectAuctionModel.setOpen(false);
				selectAuctionModel = model;
				selectAuctionModel.setOpen(true);
			}
		} else {
			selectAuctionModel = model;
			selectAuctionModel.setOpen(true);
		}
		adapter.updata(dataList, this);
	}

	@Override
	public void onAddressPicked(String province, String city, String county) {
		// 赋值
		tvLocation.setText(AllUtil.getSelfValue(city));
	}

	/**
	 * Takes the city at the picked indices and parses its id string as areaId. It is saved as the
	 * current city so createView restores it next time; for example, indices (2, 0) select the
	 * first city of the third province.
	 */
	@Override
	public void onAddressPicker(int proinceIndex, int cityIndex, int countyIndex) {
		// 选中id
		areaId = Integer.valueOf(((AddressPicker.City) provinceList.get(proinceIndex).getNext().get(cityIndex)).getId());
		AppContext.getInstance().getInfoutil().saveCurrentCityId(areaId);
	}

	@Override
	public void onClick(View v) {
		// The tag set in initBanner gives the banner index. A thing id of 1 opens its web address
		// in GroupWeb with the remark as title; any other id does nothing.
		int position = Integer.parseInt((String) v.getTag());
		Client.PbBanner banner = bannerList.get(position);
		switch (banner.getThingId()) {
		case 1:// web
			Bundle bundle = new Bundle();
			bundle.putString("url", banner.getWebUrl());// 网页地址
			bundle.putString("title", banner.getRemark());// 标题
			Intent intent = new Intent(getActivity(), GroupWeb.class);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Click
	void tvRule() {
		// web
		Bundle bundle = new Bundle();
		// Opens the auction rules page in GroupWeb, using a fixed address and title.
		bundle.putString("url", "http://www.app.example/index.php?s=/Home/Index/getTxtWeb/type/3");// 网页地址
		bundle.putString("title", "竞拍规则");// 标题
		Intent intent = new Intent(getActivity(), GroupWeb.class);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * GONE removes both views from the layout entirely instead of just hiding them.
	 */
	public void setShow(boolean flag) {
		if (flag) {
			llTrun.setVisibility(View.VISIBLE);
			lvMain.setVisibility(View.VISIBLE);
		} else {
			llTrun.setVisibility(View.GONE);
			lvMain.setVisibility(View.GONE);
		}
	}

}
