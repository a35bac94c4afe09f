/*
 * Shows a paged list of activities fetched from the server as protobuf messages, with three tabs:
 * one filters by area, one sorts by popularity, and one sorts or filters by time. Each tab choice
 * sets areaId, sortType or the picked date and time. onRefresh then resets pageIndex to 1 and
 * postData sends a new request, while onMore asks for the next page. Replies arrive in dataSuccess
 * or dataFailed, which update dataList and the adapter. On start, the first request is made once a
 * background thread has parsed the bundled area list and found the stored province and city in it,
 * signalling through handler.
 */
package com.cyrorio.secondtime.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.activity.MainActivity;
import com.cyrorio.secondtime.adapter.CircleActivityAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.timeview.TimePickerDialog;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetAreaUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.Infoutil;
import com.cyrorio.secondtime.view.HotPopWindow;
import com.cyrorio.secondtime.view.MyDateDialog;
import com.cyrorio.secondtime.view.MyTimeDialog;
import com.cyrorio.secondtime.view.PullDownView;
import com.cyrorio.secondtime.view.TimePopWindow;
import com.cyrorio.secondtime.view.addresspicker.AddressPicker;
import com.cyrorio.secondtime.view.addresspicker.DateTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * 活动
 */
@EFragment(R.layout.fragment_activity)
public class ActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback,
		AddressPicker.OnAddressPickListener, TimePopWindow.TimeSelectListener, TimePickerDialog.OnSelectListener,
		HotPopWindow.HotSelectListener, PullDownView.OnPullDownListener,
		DateTimePicker.OnYearMonthDayPickListener {
	@ViewById PullDownView lvMain;
	@ViewById ImageView imgLoading;
	@ViewById RelativeLayout relativeLayout;
	@ViewById TextView tvDistance;
	@ViewById TextView tvHot;
	@ViewById TextView tvTime;
	@Bean CircleActivityAdapter adapter;

	private List<Client.EListModel> dataList;
	/**
	 * Written by the loader thread and read on the UI thread, hence volatile.
	 */
	private volatile ArrayList<AddressPicker.Province> provinceList;

	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private DisplayImageOptions options2; // DisplayImageOptions是用于设置图片显示的类
	private AllUtil allUtil;

	private Infoutil infoutil;
	private String strProvince;
	private String strCity;
	private String strArea;

	private GetWindowSize getWindowSize;
	private int imageWidth;
	private int areaPopWidth;
	/**
	 * One-based page number sent with each request. It is reset to 1 on refresh, raised by onMore
	 * and lowered again if that request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Bound to the thread that creates the fragment. The area loader thread sends a message here,
	 * so the first page request is made on that thread rather than on the loader.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			postData(true);
		}
	};

	@AfterViews void createView() {
		// Static hook the main activity can call on a double tap: it scrolls to the top when there
		// are rows, then reloads from page 1.
		refreshListener = new MainActivity.OnDoubleClickRefreshListener() {
			@Override
			public void doubleClickOnRefresh() {
				if (AllUtil.matchList(dataList))
					lvMain.getListView().setSelection(0);
				onRefresh();
			}
		};
		// 初始化location
		infoutil = new Infoutil(getActivity());
		strProvince = infoutil.getProvince();
		strCity = infoutil.getCity();

		// Stays empty until the loader thread replaces it, so the area tab shows nothing before
		// loading finishes.
		provinceList = new ArrayList<AddressPicker.Province>();
		// 本地获取
		getAreaData();

		allUtil = new AllUtil();
		options = allUtil.getOptionNoCircle();

		options2 = allUtil.getOptionWithCircle(getActivity());
		getWindowSize = new GetWindowSize(getActivity());
		// Three images per row, with six gaps of nSize10. For example, a 1080px screen with 30px
		// gaps gives (1080 - 180) / 3 = 300px.
		imageWidth = (getWindowSize.getWindowWidth()
				- getResources().getDimensionPixelOffset(R.dimen.nSize10) * 6) / 3;
		// Screen width minus two margins. The sort pop-ups are created with a third of this.
		areaPopWidth = getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2;
		initList();
	}

	/**
	 * Parses area.json off the UI thread. It then looks for a province whose name is contained in
	 * the stored province and, inside it, a city whose name is contained in the stored city. A
	 * match sends the handler message that starts the first load.
	 */
	private void getAreaData() {
		new Thread() {
			@Override
			public void run() {
				super.run();

				GetAreaUtil areaUtil = new GetAreaUtil();
				String result = areaUtil.getFromAssets(getActivity(), "area.json");
				provinceList = new Gson().fromJson(result, new TypeToken<List<AddressPicker.Province>>() {
				}.getType());

				//地区文件重新获取
				if (!AllUtil.matchList(provinceList)) {
					getAreaData();
				}

				for (int i = 0; i < provinceList.size(); i++) {
					AddressPicker.Province proinceStr = provinceList.get(i);
					if (strProvince.contains(proinceStr.getName())) {
						for (int j = 0; j < proinceStr.getNext().size(); j++) {
							AddressPicker.City cityStr = proinceStr.getNext().get(j);
							if (strCity.contains(cityStr.getName())) {
								handler.sendEmptyMessage(0);
								break;
							}
						}
					}
				}
			}
		}.start();

	}

	/**
	 * Builds the list request from the shared client info, the current page, the optional area
	 * filter and the sort choice. Nothing is sent while no client info exists.
	 */
	void postData(boolean loading) {
		if (AppContext.getInstance().getClientBuilder() != null) {
			Client.PbReqEventGetList.Builder builder = Client.PbReqEventGetList.newBuilder();
			builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			builder.setPage(pageIndex);
			if (AllUtil.isObjectNotNull(areaId)) {
				builder.setAreasId(areaId);
			}
			// sortType 0, its starting value, adds no sort. Values 1 to 3 sort descending by
			// joins, comments and end time; 4 sends the picked date and time as the end time.
			switch (sortType) {
				case 1:
					builder.setSortField(Client.PbSignEventField.SORT_EVENT_JOIN);
					builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
					break;
				case 2:
					builder.setSortField(Client.PbSignEventField.SORT_EVENT_COMMENT);
					builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
					break;
				case 3:
					builder.setSortField(Client.PbSignEventField.SORT_EVENT_END_TIME);
					builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
					break;
				case 4:
					builder.setEndTime(strDate + " " + strTime);
					builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
					break;
			}

			// The "data" tag routes the reply to the matching branch in dataSuccess.
			Api.getInstance(getActivity()).getPageData(1302, builder.build().toByteArray(), this, "data", loading);
		}
	}

	private void initList() {
		dataList = new ArrayList<Client.EListModel>();
		lvMain.setAdapter(adapter);
		lvMain.getListView().setSelector(getActivity().getResources().getDrawable(R.color.full_transparent));
		lvMain.getListView().setDivider(getResources().getDrawable(R.color.dilogGray));
		lvMain.setOnItemClickListener(this);
		lvMain.setHideFooter();
		lvMain.setOnPullDownListener(this);
	}

	/**
	 * Each of the three tab handlers highlights its own label, hides the other tabs' pop-ups and
	 * toggles its own, creating it on first use.
	 */
	@Click void tvDistance() {
		tvDistance.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
		tvHot.setTextColor(getActivity().getResources().getColor(R.color.gray_light));
		tvTime.setTextColor(getActivity().getResources().getColor(R.color.gray_light));
		//隐藏其他
		if (AllUtil.isObjectNotNull(hotPopWindow) && hotPopWindow.isShowing())
			hotPopWindow.dismiss();

		if (AllUtil.isObjectNotNull(dateTimePicker) && dateTimePicker.isShowing())
			dateTimePicker.dismiss();

		if (AllUtil.isObjectNotNull(addressPicker)) {
			//已显示则隐藏
			if (addressPicker.isShowing())
				addressPicker.dismiss();
			else
				addressPicker.show();
		}
		else {
			// No picker is created until the area list has loaded.
			if (!AllUtil.matchList(provinceList)) {
				return;
			}
			addressPicker = new AddressPicker(getActivity(), "请选择具体地区", provinceList);
			// Preselects the stored province, city and district.
			addressPicker.setSelectedItem(AppContext.getInstance().getInfoutil().getProvince(), AppContext.getInstance().getInfoutil().getCity(), AppContext.getInstance().getInfoutil().getDistrict());
			addressPicker.setOnAddressPickListener(this);
			addressPicker.show();
		}

	}

	@Click void tvHot() {
		tvDistance.setTextColor(getActivity().getResources().getColor(R.color.gray_light));
		tvHot.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
		tvTime.setTextColor(getActivity().getResources().getColor(R.color.gray_light));
		//隐藏其他
		if (AllUtil.isObjectNotNull(addressPicker) && addressPicker.isShowing())
			addressPicker.dismiss();

		if (AllUtil.isObjectNotNull(dateTimePicker) && dateTimePicker.isShowing())
			dateTimePicker.dismiss();

		if (AllUtil.isObjectNotNull(hotPopWindow)) {
			if (hotPopWindow.isShowing())
				hotPopWindow.dismiss();
			else
				hotPopWindow.showAsDropDown(tvHot, 0, 0);
		}
		else {
			// Sized to a third of areaPopWidth.
			hotPopWindow = new HotPopWindow(this, getActivity(), 1, areaPopWidth / 3);
			hotPopWindow.showAsDropDown(tvHot, 0, 0);
		}

	}

	@Click void tvTime() {
		tvDistance.setTextColor(getActivity().getResources().getColor(R.color.gray_light));
		tvHot.setTextColor(getActivity().getResources().getColor(R.color.gray_light));
		tvTime.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
		//隐藏其他
		if (AllUtil.isObjectNotNull(addressPicker) && addressPicker.isShowing())
			addressPicker.dismiss();

		if (AllUtil.isObjectNotNull(hotPopWindow) && hotPopWindow.isShowing())
			hotPopWindow.dismiss();


		if (AllUtil.isObjectNotNull(timePopWindow)) {
			if (timePopWindow.isShowing())
				timePopWindow.dismiss();
			else
				timePopWindow.showAsDropDown(tvTime, 0, 0);
		}
		else {
			timePopWindow = new TimePopWindow(this, getActivity(), 1, areaPopWidth / 3);
			timePopWindow.showAsDropDown(tvTime, 0, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		goDetail(dataList.get(position - 1).getId());
	}

	private void goDetail(int id) {
		// The page navigator is created on first use and reused afterwards.
		if (!AllUtil.isObjectNotNull(page))
			page = new GoPage();
		page.goCircleActivityDetail(getActivity(), id);
	}

	void showProgress() {
		relativeLayout.setVisibility(View.VISIBLE);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the loading icon spinning at a constant rate.
		rotate.setInterpolator(lin);
		imgLoading.startAnimation(rotate);
	}

	void dismissProgress() {
		relativeLayout.setVisibility(View.INVISIBLE);
		imgLoading.clearAnimation();
	}

	@Override
	public void dataSuccess(byte[] data, String tag) {
		try {
			// Only replies tagged "data" are handled. The refresh and load-more indicators are
			// stopped before parsing, so they end even if parsing throws.
			if (tag.equals("data")) {
				lvMain.RefreshComplete();
				lvMain.notifyDidMore();
				Client.PbResEventGetList model = Client.PbResEventGetList.parseFrom(data);
				List<Client.EListModel> temp = model.getEventListList();

				// An empty page gives a "no activities yet" toast on page 1 and a "no more data"
				// toast on later pages.
				if (!AllUtil.matchList(temp))
					if (pageIndex == 1) {
						ShowSuperActivityToast("还没有人发布活动，亲~", 0, SuperToast.Background.GRAY);
					}
					else
						ShowSuperActivityToast("没有更多数据", 0, SuperToast.Background.GRAY);

				// A page with fewer than 20 items is treated as the last one, so the load-more
				// footer is hidden; a full page keeps the footer.
				if (temp != null && temp.size() < 20)
					lvMain.setHideFooter();
				else
					lvMain.setShowFooter();

				// Page 1 replaces the rows; later pages append to them.
				if (pageIndex == 1) {
					dataList.clear();
				}
				dataList.addAll(temp);
				adapter.updata(dataList, options, options2, imageWidth, null);
				if (pageIndex == 1 && model.getEventListCount() > 0) {
					lvMain.getListView().setSelection(0);
				}
			}

		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataFailed(byte[] data, String tag) {
		lvMain.RefreshComplete();
		lvMain.notifyDidMore();
		// Undoes the increment from onMore so the same page is asked for next time; page 1 stays
		// at 1.
		if (pageIndex > 1)
			pageIndex--;
	}

	/**
	 * 距离:区县
	 */
	@Override
	public void onAddressPicked(String province, String city, String area) {
		tvDistance.setText(area);
	}
	@Override
	public void onAddressPicker(int proinceIndex, int cityIndex, int areaIndex) {
		// The three indices walk the province, city and area lists in provinceList. The chosen
		// area's id string is parsed into the filter, then the list reloads from page 1.
		int area_id = Integer.valueOf(provinceList.get(proinceIndex).getNext().get(cityIndex).getNext().get(areaIndex).getId());
		areaId = area_id;
		onRefresh();
	}

	private Integer areaId;
	/**
	 * 时间
	 */
	@Override
	public void onSelect(Date values, String displayName) {
		selectedTime = displayName;
		onRefresh();
	}



	@Override
	public void onRefresh() {
		// Every filter or sort change goes through here, restarting at page 1 so that dataSuccess
		// clears the old rows.
		pageIndex = 1;
		postData(true);
	}

	@Override
	public void onMore() {
		pageIndex++;
		postData(true);
	}

	public void getNewData() {
		// Reloads the current page without the loading indicator.
		postData(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static hook so the activity stops calling into this fragment after it is
		// destroyed.
		refreshListener = null;
	}

	public static MainActivity.OnDoubleClickRefreshListener refreshListener;

	private int sortType;
	private MyTimeDialog timePickerDialog;
	private MyDateDialog datePickerDialog;
	private AddressPicker addressPicker;
	private DateTimePicker dateTimePicker;

	private String selectedTime;

	private HotPopWindow hotPopWindow;
	private TimePopWindow timePopWindow;

	private GoPage page;

	/**
	 * 人气选择
	 */
	@Override
	public void selectHot(int pos, int type, String name) {
		// Choosing a popularity sort resets the time tab label. Positions other than 0 and 1 keep
		// the previous sortType but still reload.
		tvHot.setText(name);
		tvTime.setText("默认");
		//参与人数
		if (pos == 0) {
			sortType = 1;
		}
		//评论数
		if (pos == 1) {
			sortType = 2;
		}

		onRefresh();
	}

	/**
	 * 活动时间选择
	 */
	@Override
	public void selectTime(int pos, String name, int id) {
		// Position 0 sorts by end time straight away. Position 1 only opens the date picker, and
		// the reload waits for onDatePicked.
		tvTime.setText(name);
		tvHot.setText("人气");
		//按结束时间排序
		if (pos == 0) {
			sortType = 3;
			onRefresh();
		}
		//时间筛选
		if (pos == 1) {
			getDateTimePicker();
		}
	}

	private String strDate;
	private String strTime;
	@AnimationRes Animation rotate;

	/**
	 * Toggles the picker, creating it on first use with years 2000 to 2050 and today preselected.
	 * Calendar months start at 0, hence the +1.
	 */
	public void getDateTimePicker() {
		if (AllUtil.isObjectNotNull(dateTimePicker)) {
			if (dateTimePicker.isShowing())
				dateTimePicker.dismiss();
			else
				dateTimePicker.show();
		}
		else {
			dateTimePicker = new DateTimePicker(getActivity());
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int date = calendar.get(Calendar.DATE);
			dateTimePicker.setRange(2000, 2050);
			dateTimePicker.setSelectedItem(year, month + 1, date);

			dateTimePicker.setOnDatePickListener(this);
			dateTimePicker.show();
		}
	}

	@Override
	public void onDatePicked(String year, String month, String day, String hour, String minute) {
		// These two strings are joined with a space into the end time that postData sends when
		// sortType is 4.
		strDate = year + "-" + month + "-" + day;
		strTime = hour + ":" + minute;
		sortType = 4;
		onRefresh();
	}
}
