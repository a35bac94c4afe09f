/*
 * Shows one order's details and, while it awaits confirmation, lets the user cancel it, confirm it
 * with a chosen date, start and end times, a note and a price, or dial the other party. createView
 * reads the order id, number and price from the JSON extra and requests the full detail.
 * dataSuccess turns that reply into a YueOrderDetailModel and calls initPageData to fill the
 * views. The date and time pickers report back through onDatePicked, which checks each pick with
 * DataUntil before storing it in the strCheck fields that the confirm request later sends. Each
 * request passes a tag string ("data", "cancleorder", "checkorder"), and dataSuccess uses that tag
 * to handle the reply.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client.PbBaseServerInfo;
import com.cyrorio.secondtime.model.Client.PbPostOrderDetail;
import com.cyrorio.secondtime.model.Client.PbReqFossaMyPostOrderDetail;
import com.cyrorio.secondtime.model.Client.PbReqPostCancelPostOrder;
import com.cyrorio.secondtime.model.Client.PbReqPostConfirmPostOrder;
import com.cyrorio.secondtime.model.Client.PbResDefault;
import com.cyrorio.secondtime.model.Client.PbResFossaMyPostOrderDetail;
import com.cyrorio.secondtime.model.Client.PbResPostConfirmPostOrder;
import com.cyrorio.secondtime.model.YueOrderDetailModel;
import com.cyrorio.secondtime.model.YueOrderModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.DataUntil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.SingleDialog;
import com.cyrorio.secondtime.view.addresspicker.DateTimePicker;
import com.cyrorio.secondtime.view.addresspicker.DateTimePicker.OnYearMonthDayPickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_yueordercheckdetail)
public class YueOrderCheckDetailActivity extends ModelActivity implements
		DataCallback, SingleDialog.SingleActionListener, OnYearMonthDayPickListener {

	private GoPage page;
	private DataUntil dateUtil;
	private Gson gson;
	private String orderNum,strCheckDate,strCheckStartTime,strCheckEndTime;
	/**
	 * lastPrice comes from the list item and is the price sent on confirm when
	 * AllUtil.matchEditText accepts the price field.
	 */
	private int orderId,lastPrice;

	private YueOrderDetailModel dataModel;
	private SingleDialog singleDialog;
	/**
	 * Each picker is built once and then reused, and both share this activity as their listener.
	 */
	private DateTimePicker timePicker, datePicker;
	private int dateType, timeFlag;//0为日期  
	/**
	 * Result code set before finishing, both after a cancel and after the confirm dialog is
	 * closed.
	 */
	private final int DETAIL=500;

	@Extra
	String strData;
	@ViewById
	ImageView logo;
	@ViewById
	TextView tvNick, tvCount, tvPrice, tvDate, tvTime,tvState,tvAddress;
	@ViewById
	TextView tv1,tv2,tv3;
	@ViewById
	TextView tvOnLine, tvCome, tvGo, tvDes,tvTotalPrice;
	@ViewById
	TextView tvStartTime, tvEndTime, tvDateUpdate;
	@ViewById
	EditText tvSellDes, etTotalPriceUpdate;
	@ViewById
	LinearLayout content;
	@ViewById
	View line1, line2;
	
	
	DisplayImageOptions options;

	@AfterViews
	void createView() {
		setTitle("订单详情");

		dateUtil = new DataUntil();
		gson = new Gson();
		
		
		// Only the order id, number and last price are taken from the passed item. Everything
		// shown on the page comes from the server reply.
		YueOrderModel tempData=gson.fromJson(strData, YueOrderModel.class);
		orderId=tempData.getOrderId();
		orderNum=tempData.getOrderNumber();
		lastPrice=tempData.getLastPrice();

		options = new AllUtil().getOptionWithCircle(this);

		// The views stay unfilled, and dataModel stays null, until the "data" reply reaches
		// dataSuccess.
		postData(1);
	}

	/**
	 * The flag picks the request: 1 loads the detail, 2 cancels by order number, 3 confirms. Each
	 * request uses the shared client info and is sent with a tag that dataSuccess matches on.
	 */
	private void postData(int flag) {
		switch (flag) {
		case 1:
			PbReqFossaMyPostOrderDetail.Builder builder = PbReqFossaMyPostOrderDetail
			.newBuilder();
			builder.setBaseClientInfo(AppContext.getInstance()
					.getClientBuilder());
			builder.setOrderId(orderId);
			 Api.getInstance(this).getPageData(1610,
			 builder.build().toByteArray(), this, "data", true);
			break;
		case 2:
			PbReqPostCancelPostOrder.Builder builder2 = PbReqPostCancelPostOrder
			.newBuilder();
			builder2.setBaseClientInfo(AppContext.getInstance()
					.getClientBuilder());
			builder2.setOrderNumber(orderNum);
			Api.getInstance(this).getPageData(1112,
			 builder2.build().toByteArray(), this, "cancleorder", true);
			break;
		case 3:
			
			// Confirming needs both times to be picked. The date does not need a pick because
			// initPageData seeds strCheckDate from the reserved date.
			if(!AllUtil.matchString(strCheckStartTime)){
				AllUtil.tip(this, "请选择开始时间");
				return;
			}
			if(!AllUtil.matchString(strCheckEndTime)){
				AllUtil.tip(this, "请选择结束时间");
				return;
			}
			
			PbReqPostConfirmPostOrder.Builder builder3 = PbReqPostConfirmPostOrder
			.newBuilder();
			builder3.setBaseClientInfo(AppContext.getInstance()
					.getClientBuilder());
			builder3.setOrderNumber(orderNum);
			builder3.setDate(strCheckDate);
			builder3.setReserveStartTime(strCheckStartTime);
			builder3.setReserveEndTime(strCheckEndTime);
			builder3.setSellMark(AllUtil.getText(tvSellDes));
			
			int updateLastPrice;
			// When matchEditText returns true, the price from the list item is sent unchanged.
			// Otherwise the field's text is parsed as an integer, so an entry of "120" sends 120.
			if(AllUtil.matchEditText(etTotalPriceUpdate)){
				updateLastPrice=lastPrice;
			}else {
				updateLastPrice=Integer.parseInt(AllUtil.getText(etTotalPriceUpdate));
			}
			
			
			builder3.setChangePrice(updateLastPrice);
			Api.getInstance(this).getPageData(1108,
			 builder3.build().toByteArray(), this, "checkorder", true);
			break;
		}
	}

	private void initPageData() {
		AllUtil.getImageloader(this).displayImage(
				AllUtil.getImageUrl(dataModel.getAvatar()), logo, options);
		
		// Seeding strCheckDate here means an untouched date field confirms the order on its
		// existing reserved date.
		strCheckDate=dataModel.getReserveDate();

		tvDateUpdate.setText(strCheckDate);
		tvNick.setText(dataModel.getNickname());
		tvPrice.setText(dataModel.getPrice() + " 元/" + dataModel.getUnits());
		tvCount.setText(dataModel.getCount() + "");
		tvDate.setText(dataModel.getReserveDate());
		tvTime.setText(dataModel.getReserveTime());
		tvDes.setText(dataModel.getBuyerRemark());
		// Service types 1, 2 and 3 each show exactly one of the come, go and online labels. Any
		// other value leaves the layout's default visibility.
		if (dataModel.getServiceType() == 1) {
			tvCome.setVisibility(View.VISIBLE);
			tvGo.setVisibility(View.GONE);
			tvOnLine.setVisibility(View.GONE);
		}
		if (dataModel.getServiceType() == 2) {
			tvCome.setVisibility(View.GONE);
			tvGo.setVisibility(View.VISIBLE);
			tvOnLine.setVisibility(View.GONE);
		}
		if (dataModel.getServiceType() == 3) {
			tvCome.setVisibility(View.GONE);
			tvGo.setVisibility(View.GONE);
			tvOnLine.setVisibility(View.VISIBLE);
		}
		tvAddress.setText(dataModel.getServiceAddress());
		tvTotalPrice.setText(dataModel.getLastPrice()+ " 元");
		
		switch (dataModel.getStatus()) {
		case 0:
			tvState.setText("已取消");
			break;
		// Status 1 is the only state that reveals the three action labels, and the click handlers
		// act only on that status.
		case 1:
			tvState.setText("待确认");
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.VISIBLE);
			
			tv1.setText("取消订单");
			tv2.setText("确认订单");
			tv3.setText("联系Ta");
			break;
		case 2:
			tvState.setText("待付款");
			break;

		case 3:
			tvState.setText("待开始");
			break;

		case 4:
			tvState.setText("服务中");
			break;

		case 5:
			tvState.setText("待评价");
			break;

		case 6:
			tvState.setText("已完成");
			break;

		case 7:
			tvState.setText("申诉中");
			break;

		default:
			break;
		}
		
		
	}

	@Override
	public void dataSuccess(byte[] data, String flag) {
		try {
			// The tag strings must match the ones passed in postData, or the reply is silently
			// ignored.
			if (flag.equals("data")) {
				PbResFossaMyPostOrderDetail model = PbResFossaMyPostOrderDetail
						.parseFrom(data);
				PbPostOrderDetail detail = model.getMyPostOrderDetail();
				
				// The protobuf detail is copied field by field into the view model, which
				// initPageData and the click handlers read.
				dataModel=new YueOrderDetailModel();
				//赋值
				dataModel.setAvatar(detail.getAvatar());
				dataModel.setBuyerRemark(detail.getBuyerRemark());
				dataModel.setCount(detail.getCount());
				dataModel.setLastPrice(detail.getLastPrice());
				dataModel.setMobile(detail.getMobile());
				dataModel.setNickname(detail.getNickname());
				dataModel.setPrice(detail.getPrice());
				dataModel.setReserveDate(detail.getReserveDate());
				dataModel.setReserveEndTime(detail.getReserveEndTime());
				dataModel.setReserveStartTime(detail.getReserveStartTime());
				dataModel.setReserveTime(detail.getReserveTime());
				dataModel.setSellerRemark(detail.getSellerRemark());
				dataModel.setServiceAddress(detail.getServiceAddress());
				dataModel.setServiceType(detail.getServiceType());
				dataModel.setStatus(detail.getStatus());
				dataModel.setTitle(detail.getTitle());
				dataModel.setUid(detail.getUid());
				dataModel.setUnits(detail.getUnits());
				
				initPageData();
			}

			if (flag.equals("checkorder")) {
				PbResPostConfirmPostOrder confirmModel = PbResPostConfirmPostOrder
						.parseFrom(data);
				
				// The dialog is created on the first confirm reply only, so its text, including
				// the aging value, stays fixed for later shows.
				if(!AllUtil.isObjectNotNull(singleDialog)){
					singleDialog = new SingleDialog(
							this,
							"订单已确认\n\n请等待买家确认和付款\n\n "
									+ "买家在"+AllUtil.getSelfValue(confirmModel.getAging())+"内未确认，订单将自动取消",
							"确定");
					singleDialog.setListener(this);
				}

				singleDialog.show();

				
			}
			if(flag.equals("cancleorder")){
				// The result is set before finish so the calling page receives code 500.
				setResult(DETAIL);
				finish();
			}
			
			
			
			
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataFailed(byte[] data, String flag) {
		// A failure with no body shows nothing. Otherwise the server's message from the default
		// response is shown as a tip.
		if (data == null) {
			return;
		}
		try {
			PbResDefault defaultdata = PbResDefault.parseFrom(data);
			PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
			AllUtil.tip(this, failedInfo.getMsg());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

	}

	@Click
	void tv1(){
		// Clicks that arrive before the detail has loaded are ignored.
		if (dataModel == null) {
			return;
		}
		switch(dataModel.getStatus()){
		case 1:
			postData(2);
			break;
		}
	}
	
	@Click
	void tv2(){
		if (dataModel == null) {
			return;
		}
		switch(dataModel.getStatus()){
		case 1:
			postData(3);
			break;
		}
	}
	
	@Click
	void tv3(){
		if (dataModel == null) {
			return;
		}
		switch(dataModel.getStatus()){
		case 1:
			CallHe();
			break;
		}
	}
	
	@Click
	void tvStartTime() {
		// dateType 4 routes the pick to the time branch, and timeFlag 0 marks it as the start
		// time.
		dateType = 4;
		timeFlag = 0;
		getTimePicker();
	}

	@Click
	void tvEndTime() {
		// This handler uses the same time picker as the start time. timeFlag 1 sends the result to
		// the end time.
		dateType = 4;
		timeFlag = 1;
		getTimePicker();
	}

	@Click
	void tvDateUpdate() {
		dateType = 0;
		getDatePicker();
	}

	@Override
	public void actionListener(String flag) {
		// Any button on the confirm dialog closes this page with the detail result code.
		setResult(DETAIL);
		finish();

	}

	@Override
	public void onDatePicked(String year, String month, String day,
			String hour, String minute) {

		// dateType tells which picker fired, since both call back here.
		if (dateType == 0) {
			String picked=year + "-" + month + "-" + day;
			Date d = new Date();
	        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");  
	        System.out.println(formatter.format(d));  
			
			// The pick is compared with today in yyyy-MM-dd form. If checkDate rejects it, the
			// previous strCheckDate and label are kept.
			if(dateUtil.checkDate(formatter.format(d), picked)){
				strCheckDate=picked;
				tvDateUpdate.setText(strCheckDate);
			}else {
				AllUtil.tip(this, "日期不能早于今天，亲~");
			}
		}
		if (dateType == 4) {
			if (timeFlag == 0) {
				// A rejected pick puts the earlier start time back, so confirm never sends it.
				String earlier = strCheckStartTime;
				strCheckStartTime = hour + ":" + minute;
				
				Date d = new Date();
		        SimpleDateFormat formatter=new SimpleDateFormat("HH:mm");  
				// A start time that passes checkTime against the current clock must also pass
				// checkTime against any chosen end time before it is shown.
				if(dateUtil.checkTime(formatter.format(d), strCheckStartTime)){

					if (AllUtil.matchString(strCheckEndTime)) {
						if (dateUtil.checkTime(strCheckStartTime,
								strCheckEndTime) == true) {
							tvStartTime.setText(strCheckStartTime);
						} else {
							AllUtil.tip(this, "开始时间不能比结束时间迟，亲~");
							strCheckStartTime = earlier;
						}
					} else {
						tvStartTime.setText(strCheckStartTime);
					}
				}else {
					SimpleDateFormat dataFormatter=new SimpleDateFormat("yyyy-MM-dd");  
					// A start time that fails the clock check is refused only when checkDateTwo on
					// today and strCheckDate returns true. Otherwise it is accepted as it is.
					if(dateUtil.checkDateTwo(dataFormatter.format(d), strCheckDate)){
						
						AllUtil.tip(this, "开始时间不能早于现在，亲~");
						strCheckStartTime = earlier;
					}else {
						tvStartTime.setText(strCheckStartTime);
					}
				}
				
				
				
			} else {
				// The previous end time is kept so it can be restored if the new one fails
				// checkTime against the start time.
				String earlier = strCheckEndTime;
				strCheckEndTime = hour +":"+minute;
				// With no start time chosen yet, any end time is accepted. The order check then
				// happens when the start time is picked.
				if (AllUtil.matchString(strCheckStartTime)) {
					if (dateUtil.checkTime(strCheckStartTime, strCheckEndTime) == true) {
						tvEndTime.setText(strCheckEndTime);
					} else {
						AllUtil.tip(this, "结束时间不能比开始时间早，亲~");
						strCheckEndTime = earlier;
					}
				} else {
					tvEndTime.setText(strCheckEndTime);
				}
			}

		}

	}

	/**
	 * The first call builds the picker. Later calls toggle it between shown and dismissed.
	 */
	public void getDatePicker() {
		if (AllUtil.isObjectNotNull(datePicker)) {
			if (datePicker.isShowing()) {
				datePicker.dismiss();
			} else {
				datePicker.show();
			}
		} else {
			datePicker = new DateTimePicker(this, 0);
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);

			datePicker.setRange(2000, 2050);
			// Calendar.MONTH counts from zero, so in March it gives 2 and the picker is passed 3.
			datePicker.setSelectedItem(year, month + 1, day);
			datePicker.setOnDatePickListener(this);
			datePicker.show();
		}
	}

	public void getTimePicker() {
		if (AllUtil.isObjectNotNull(timePicker)) {
			if (timePicker.isShowing()) {
				timePicker.dismiss();
			} else {
				timePicker.show();
			}
		} else {
			// Mode 4 gives the hour and minute picker. Its year, month and day are still set to
			// today, as in the date picker.
			timePicker = new DateTimePicker(this, 4);

			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);

			timePicker.setRange(2000, 2050);
			timePicker.setSelectedItem(year, month + 1, day);
			timePicker.setOnDatePickListener(this);
			timePicker.show();
		}
	}


	void CallHe(){
		// ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
		// place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:"+dataModel.getMobile());
		intent.setData(data);
		// The intent starts only when some activity can handle it. Otherwise the click does
		// nothing.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}
}
