/*
 * Shows one reservation order and lets the viewer act on it according to its status. createView
 * takes the order id and number from the JSON extra and requests the detail. dataSuccess turns the
 * protobuf reply into dataModel, and initPageData renders it, including the labels and visibility
 * of the three bottom buttons. The handlers tv1 and tv2 switch on the same status and userType
 * values. Cancel, start, end and delete store actionType and open the shared confirmation dialog,
 * and onOkClick then sends the matching request through postData. Successful cancel, start, end,
 * payment and comment only change the local status and re-render, while delete finishes with
 * result DETAIL.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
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
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.YueOrderDetailModel;
import com.cyrorio.secondtime.model.YueOrderModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.BaseDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 约订单详情
 */

@EActivity(R.layout.page_yueorderdetail)
public class YueOrderDetailActivity extends ModelActivity implements
		DataCallback, BaseDialog.BaseListener {
	/**
	 * COMMENT and PAY are the request codes for the comment and payment screens, and also the
	 * result codes goCommentBack and goPayBack require back; DETAIL is the result code returned to
	 * the caller just before finishing.
	 */
	private final int COMMENT = 100, PAY = 200, START = 300, END = 400,
			DETAIL = 500;
	private GoPage page;
	DisplayImageOptions options;
	@Extra
	String strData;
	private Gson gson;
	@Extra
	int userType;
	/**
	 * orderId only keys the detail request; orderNum keys cancel, start, end, delete, payment and
	 * comment.
	 */
	private int orderId;
	private String orderNum;
	/**
	 * Stays null until the "data" response arrives. Click handlers return early while it is null,
	 * and the dialog actions and activity results they lead to read it.
	 */
	private YueOrderDetailModel dataModel;
	/**
	 * One dialog serves every confirmation: tag 8 marks the missing-pay-password prompt, otherwise
	 * actionType (2, 4, 5 or 7) picks the request sent on OK.
	 */
	private BaseDialog actionDialog;
	private int actionType;
	@ViewById
	LinearLayout content, bottom, llChange;
	@ViewById
	TextView tvAddress, tvTotalPrice, tvNick, tvPrice, tvDateUpdate, tvDate,
			tvTime, tvDes, tvSellDes, tvCome, tvGo, tvOnLine, tv1, tv2, tv3,
			tvStartTime, tvEndTime, tvTotalPriceUpdate, tvCount, tvState;
	@ViewById
	ImageView logo;
	@ViewById
	View line1, line2;

	@AfterViews
	void createView() {
		setTitle("订单详情");
		gson = new Gson();
		page = new GoPage();
		// strData must hold a YueOrderModel as JSON; only its id and number are used, and
		// everything displayed comes from the server reply.
		YueOrderModel tempData = gson.fromJson(strData, YueOrderModel.class);
		orderId = tempData.getOrderId();
		orderNum = tempData.getOrderNumber();
		postData(1);
		actionDialog = new BaseDialog(this, this, "");
		options = new AllUtil().getOptionWithCircle(this);
	}

	/**
	 * Cases 2, 4, 5 and 7 equal the actionType values set by the action methods, so onOkClick can
	 * pass actionType straight through; each request carries the base client info and a string tag
	 * that dataSuccess and dataFailed dispatch on. Cases 3 and 6 read dataModel, so they need the
	 * detail loaded.
	 */
	private void postData(int i) {
		switch (i) {
		case 1:
			Client.PbReqFossaMyPostOrderDetail.Builder data = Client.PbReqFossaMyPostOrderDetail
					.newBuilder();
			data.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			data.setOrderId(orderId);
			Api.getInstance(this).getPageData(1610,
					data.build().toByteArray(), this, "data", true);
			break;
		case 2:
			Client.PbReqPostCancelPostOrder.Builder cancle = Client.PbReqPostCancelPostOrder
					.newBuilder();
			cancle.setBaseClientInfo(AppContext.getInstance()
					.getClientBuilder());
			cancle.setOrderNumber(orderNum);
			Api.getInstance(this)
					.getPageData(1112,
							cancle.build().toByteArray(), this, "cancleorder",
							true);
			break;
		case 3:
			page.goPayPasswordActivity(this, orderNum, 0,
					dataModel.getLastPrice(), dataModel.getTitle(), PAY);
			break;
		case 4:
			Client.PbReqPostStartPostOrder.Builder start = Client.PbReqPostStartPostOrder
					.newBuilder();
			start.setBaseClientInfo(AppContext.getInstance()
					.getClientBuilder());
			start.setOrderNumber(orderNum);
			Api.getInstance(this).getPageData(1110,
					start.build().toByteArray(), this, "startorder", true);
			break;
		case 5:
			Client.PbReqPostEndPostOrder.Builder end = Client.PbReqPostEndPostOrder
					.newBuilder();
			end.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			end.setOrderNumber(orderNum);
			Api.getInstance(this).getPageData(1111,
					end.build().toByteArray(), this, "endorder", true);
			break;
		case 6:
			page.goAddCommentActivit(this, dataModel.getAvatar(),
					dataModel.getTitle(), orderNum, COMMENT);
			break;
		case 7:
			Client.PbReqFossaDelOrder.Builder del = Client.PbReqFossaDelOrder
					.newBuilder();
			del.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			del.setOrderNumber(orderNum);
			Api.getInstance(this).getPageData(1607,
					del.build().toByteArray(), this, "deleteorder", true);
			break;
		}
	}

	/**
	 * Called again after every local status change, so each status branch must set the text and
	 * visibility of all three buttons, or a label from the previous state would stay on screen.
	 * For example, after a successful end the status is 5 and, for userType 0, tv1 reads comment,
	 * tv2 delete and tv3 becomes visible.
	 */
	private void initPageData() {
		AllUtil.getImageloader(this).displayImage(
				AllUtil.getImageUrl(dataModel.getAvatar()), logo, options);
		tvDateUpdate.setText(dataModel.getReserveDate());
		tvNick.setText(dataModel.getNickname());
		tvPrice.setText(dataModel.getPrice() + " 元/" + dataModel.getUnits());
		tvCount.setText(dataModel.getCount() + "");
		tvDate.setText(dataModel.getReserveDate());
		tvTime.setText(dataModel.getReserveTime());
		tvDes.setText(dataModel.getBuyerRemark());
		tvSellDes.setText(dataModel.getSellerRemark());

		tvStartTime.setText(dataModel.getReserveStartTime());
		tvEndTime.setText(dataModel.getReserveEndTime());
		tvTotalPriceUpdate.setText("总价：" + dataModel.getLastPrice());

		// A service type other than 1, 2 or 3 leaves the three service labels as they were.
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
		tvTotalPrice.setText(dataModel.getLastPrice() + " 元");
		// The changed-time row is shown only when both the start and end times pass matchString.
		if (AllUtil.matchString(dataModel.getReserveStartTime())
				&& AllUtil.matchString(dataModel.getReserveEndTime())) {
			llChange.setVisibility(View.VISIBLE);
		} else {
			llChange.setVisibility(View.GONE);
		}

		// These labels must stay in step with the cases in tv1 and tv2, which act on the same
		// status and userType; a status outside 0–7 leaves tvState and the buttons untouched.
		switch (dataModel.getStatus()) {
		case 0:
			tvState.setText("已取消");
			// 0表示用户
			if (userType == 0) {
				tv1.setText("删除订单");
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
			} else {
				// For a cancelled order and any userType but 0, the whole bottom bar is hidden, so
				// tv1 cannot be clicked.
				bottom.setVisibility(View.GONE);
				tv1.setText("联系Ta");
				tv1.setVisibility(View.INVISIBLE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
			}
			break;
		case 1:
			tvState.setText("待确认");
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			tv1.setText("取消订单");
			break;
		case 2:
			tvState.setText("待付款");
			if (userType == 0) {
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.GONE);
				tv1.setText("取消订单");
				tv2.setText("去付款");
			} else {
				tv1.setText("联系Ta");
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
			}
			break;
		case 3:
			tvState.setText("待开始");
			if (userType == 0) {
				tv1.setText("开始服务");
				tv2.setText("联系Ta");
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.GONE);
			} else {
				tv1.setText("联系Ta");
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
			}
			break;
		case 4:
			tvState.setText("服务中");
			if (userType == 0) {
				tv1.setText("结束服务");
				tv2.setText("联系Ta");
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.GONE);
			} else {
				tv1.setText("联系Ta");
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
			}
			break;
		case 5:
			tvState.setText("待评价");
			if (userType == 0) {
				tv1.setText("去评价");
				tv2.setText("删除订单");
				tv3.setText("联系Ta");
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.VISIBLE);
			} else {
				tv1.setText("删除订单");
				tv2.setText("联系Ta");
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.GONE);
			}
			break;
		case 6:
			tvState.setText("已完成");
			tv1.setText("删除订单");
			tv2.setText("联系Ta");
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.GONE);
			break;
		case 7:
			tvState.setText("申诉中");
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Replies are routed by the tag given in postData; only the "data" reply is parsed, the others
	 * carry no used payload.
	 */
	@Override
	public void dataSuccess(byte[] data, String type) {
		try {
			if (type.equals("data")) {
				Client.PbResFossaMyPostOrderDetail model = Client.PbResFossaMyPostOrderDetail
						.parseFrom(data);
				Client.PbPostOrderDetail detail = model.getMyPostOrderDetail();
				// A fresh model is built field by field on every detail reply, replacing any
				// earlier one.
				dataModel = new YueOrderDetailModel();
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

			if (type.equals("checkorder")) {
				AllUtil.tip(this, "订单已确认");
				setResult(DETAIL);
				finish();
			}

			if (type.equals("cancleorder")) {
				// The status is updated locally instead of refetching, and 0, 4 and 5 are statuses
				// initPageData renders.
				dataModel.setStatus(0);

				initPageData();

				AllUtil.tip(this, "订单已取消");

			}
			if (type.equals("startorder")) {
				dataModel.setStatus(4);

				initPageData();

				AllUtil.tip(this, "服务已开始");

			}
			if (type.equals("endorder")) {
				dataModel.setStatus(5);

				initPageData();

				AllUtil.tip(this, "服务已结束");

			}

			if (type.equals("deleteorder")) {
				AllUtil.tip(this, "订单删除成功");
				setResult(DETAIL);
				finish();

			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A failed detail request shows no message and leaves dataModel null.
	 */
	@Override
	public void dataFailed(byte[] data, String type) {
		if (type.equals("cancleorder")) {
			AllUtil.tip(this, "取消订单失败");

		}
		if (type.equals("startorder")) {

			AllUtil.tip(this, "服务已开始失败");

		}
		if (type.equals("endorder")) {

			AllUtil.tip(this, "服务已结束失败");

		}
		if (type.equals("deleteorder")) {

			AllUtil.tip(this, "订单删除失败");

		}

	}

	/**
	 * Status 0 with userType 0 deletes, status 1 cancels, statuses 2–4 cancel, start or end for
	 * userType 0 and dial otherwise, status 5 comments for userType 0 and deletes otherwise,
	 * status 6 deletes, status 7 does nothing.
	 */
	@Click
	void tv1() {
		if (dataModel == null) {
			return;
		}
		switch (dataModel.getStatus()) {
		case 0:
			// 0表示用户
			if (userType == 0) {
				deleteOrderAction();
			} else {
				CallHe();
			}
			break;
		case 1:
			// 待确认
			cancleAction();
			break;
		case 2:
			// 待付款

			if (userType == 0) {
				// 用户-》取消订单
				cancleAction();

			} else {
				CallHe();
			}

			break;
		case 3:
			// 待开始
			if (userType == 0) {
				startServiceAction();
			} else {
				CallHe();
			}

			break;
		case 4:
			// 服务中
			if (userType == 0) {
				endServiceAction();
			} else {
				CallHe();
			}
			break;
		case 5:
			// 待评价
			if (userType == 0) {
				commentAction();
			} else {
				deleteOrderAction();
			}
			break;
		case 6:
			// 已完成
			deleteOrderAction();
			break;
		case 7:
			// 申诉中

			break;
		}
	}

	@Click
	void tv2() {
		if (dataModel == null) {
			return;
		}
		switch (dataModel.getStatus()) {
		case 0:
			// 0表示用户

			break;
		case 1:
			// 待确认

			break;
		case 2:
			// 待付款
			if (userType == 0) {
				// 用户-》去付款
				payAction();
			}
			break;
		case 3:
			// 待开始
			if (userType == 0) {
				CallHe();
			}
			break;
		case 4:
			// 服务中
			tvState.setText("服务中");
			if (userType == 0) {
				CallHe();
			}
			break;
		case 5:
			// 待评价
			if (userType == 0) {
				deleteOrderAction();
			} else {
				CallHe();
			}
			break;
		case 6:
			// 已完成
			CallHe();
			break;
		case 7:
			// 申诉中

			break;
		}
	}

	@Click
	void tv3() {
		if (dataModel == null) {
			return;
		}
		CallHe();
	}

	@Override
	public void onOkClick(int tag) {
		// 未设置支付密码时跳转设置
		if (tag == 8) {
			// The cancel, start, end and delete dialogs never set a tag, so a leftover 8 would
			// send their OK here instead of to postData.
			actionDialog.setTag(0);
			page.goCreatePayPasswordActivity(this);
		} else {
			switch (actionType) {
			case 1:
				postData(2);
				break;
			case 8:
				CreatePayPasswordActivity_.intent(this);
				break;

			default:
				postData(actionType);
				break;
			}
		}

	}

	@Override
	public void onCancelClick(int tag) {
		// Cleared for the same reason as in onOkClick, so a dismissed pay-password prompt does not
		// capture the next confirmation.
		actionDialog.setTag(0);
	}

	/**
	 * actionType 2 makes onOkClick send the cancel request.
	 */
	void cancleAction() {
		actionType = 2;
		actionDialog
				.setContentText("我能·" + dataModel.getTitle() + "\n\n" + "取消订单");
		actionDialog.show();
	}

	/**
	 * Payment needs a pay password; without one the dialog is tagged 8 and OK leads to the screen
	 * that creates it. The payment screen reports back to goPayBack through PAY.
	 */
	void payAction() {
		if (AppContext.getInstance().getInfoutil().getIsSetPay()) {
			page.goPayPasswordActivity(this, orderNum, 0,
					dataModel.getLastPrice(), dataModel.getTitle(), PAY);
		} else {
			actionDialog.setContentText("您尚未设置支付密码,立即设置?");
			actionDialog.setTag(8);
			actionDialog.show();
		}

	}

	void startServiceAction() {
		actionType = 4;
		actionDialog.setContentText("我能·" + dataModel.getTitle() + "\n\n"
				+ "开始服务");
		actionDialog.show();
	}

	void endServiceAction() {
		actionType = 5;
		actionDialog
				.setContentText("我能·" + dataModel.getTitle() + "\n\n" + "结束服务");
		actionDialog.show();
	}

	void commentAction() {
		page.goAddCommentActivit(this, dataModel.getAvatar(),
				dataModel.getTitle(), orderNum, COMMENT);
	}

	void deleteOrderAction() {
		actionType = 7;
		actionDialog
				.setContentText("我能·" + dataModel.getTitle() + "\n\n" + "删除订单");
		actionDialog.show();

	}

	void CallHe() {
		Intent call = new Intent(Intent.ACTION_DIAL);
		call.setData(Uri.parse("tel:" + dataModel.getMobile()));
		// Starting an intent that no app resolves throws, so dialing is skipped where no dialer
		// exists.
		if (call.resolveActivity(getPackageManager()) != null) {
			startActivity(call);
		}
	}

	@OnActivityResult(COMMENT)
	void goCommentBack(int resultCode, Intent data) {
		// The comment screen must return 100 as its result code; any other code leaves the order
		// unchanged.
		if (COMMENT == resultCode) {
			dataModel.setStatus(6);
			initPageData();
		}
	}

	@OnActivityResult(PAY)
	void goPayBack(int resultCode, Intent data) {
		if (PAY == resultCode) {
			// A completed payment moves the order to status 3, which offers start service to
			// userType 0.
			dataModel.setStatus(3);
			initPageData();
		}
	}

}
