/*
 * Shows one YueOrderModel as a list row and turns taps on its two buttons into order actions. bind
 * copies the model's text fields into the injected views. It then uses the order status to set the
 * status label and the captions and visibility of the left (tv1) and right (tv2) buttons. The tv1
 * and tv2 click handlers read the same status again and send a numeric action code, the row
 * position and the order id to the YueOrderListener. Button captions in bind and codes in the
 * click switches depend on the same status values, so changing one means changing the other.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.YueOrderAdapter;
import com.cyrorio.secondtime.model.YueOrderModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_yueorder)
public class YueOrderItem extends RelativeLayout{
	/**
	 * Kept so that bind can get the image loader for the avatar.
	 */
	Context context;
	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvName;
	@ViewById
	TextView tvType;
	@ViewById
	TextView tvNum;
	@ViewById
	TextView tvSinglePrice;
	@ViewById
	TextView tvCount;
	@ViewById
	TextView tvTotalPrice;
	@ViewById
	TextView tvTel;
	@ViewById
	TextView tvDes;
	@ViewById
	TextView tvState;
	@ViewById
	TextView tv1;
	@ViewById
	TextView tv2;
	@ViewById
	TextView tv3;
	@ViewById
	TextView tvServiceTime;
	@ViewById
	TextView tvTip;
	@ViewById
	ImageView logo;
	
	/**
	 * Holds the code of the last action sent; it is set only just before each listener call.
	 */
	int type;
	/**
	 * position, orderId and model are saved by bind so that later taps report the order currently
	 * shown in this row.
	 */
	int position;
	int orderId;
	YueOrderModel model;
	// 该对象是相应事件监听
	YueOrderAdapter.YueOrderListener listener;
	
	public YueOrderItem(Context context) {
		super(context);
		this.context = context;
	}
	
	public void bind(YueOrderModel model,int position, DisplayImageOptions imageOptions,YueOrderAdapter.YueOrderListener listener) {
		this.listener = listener;
		this.position = position;
		this.model = model;
		this.orderId = model.getOrderId();
		
		this.tvName.setText(AllUtil.getSelfValue(model.getNickname()));
		this.tvNum.setText("订单号：" + AllUtil.getSelfValue(model.getOrderNumber()));
		this.tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(model.getReserveDate())+"   "+AllUtil.getSelfValue(model.getReserveTime()));
		// With a price of 50 this shows "购买单价：50 元/ " followed by the units value.
		this.tvSinglePrice.setText("购买单价：" + model.getPrice() + " 元" + "/ "+ model.getUnits());
		//这个是服务方式
		//(1、到卖家那 2、去买家那3/线上服务 ) 
		if (model.getServiceType() == 1) {
			this.tvType.setText("服务方式：到卖家那");
		}
		if (model.getServiceType() == 2) {
			this.tvType.setText("服务方式：去买家那          "+AllUtil.getSelfValue(model.getServiceAddress()));
		}
		if (model.getServiceType() == 3) {
			this.tvType.setText("服务方式：线上服务         "+AllUtil.getSelfValue(model.getServiceAddress()));
		}

		this.tvTitle.setText("我能接." + AllUtil.getSelfValue(model.getTitle()));
		
		// Joining with "" turns the value into text, so a number is shown as digits and is not
		// taken as a resource id by setText(int).
		this.tvCount.setText(model.getCount()+"");
		this.tvTotalPrice.setText(model.getLastPrice()+"");
		this.tvTel.setText("联系电话："+AllUtil.getSelfValue(model.getMobile()));
		// tvTel is made visible first because the cancelled and waiting-for-confirmation states
		// hide it, and that must not carry over to the next bind.
		this.tvTel.setVisibility(View.VISIBLE);
		
		this.tvDes.setText("     "+AllUtil.getSelfValue(model.getContent()));
		
		
		// The tip row is visible only when AllUtil.matchString accepts the remark; its text is set
		// in both cases.
		if (AllUtil.matchString(model.getRemark())) {
			tvTip.setVisibility(View.VISIBLE);
		} else {
			tvTip.setVisibility(View.GONE);
		}
		
		tvTip.setText(AllUtil.getSelfValue(model.getRemark()));
		
		
		 // The avatar URL is built by AllUtil and loaded into logo with the caller's display
		 // options.
		 AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()),logo,imageOptions);

		AllUtil.printMsg("状态："+model.getStatus()+"    职能:"+model.getTitle()+"   订单号："+model.getOrderNumber());
		
		// Example: status 2 shows "待付款" with "去付款" on tv1 and "取消订单" on tv2; tapping them sends
		// codes 3 and 1.
		int orderStatus = model.getStatus();
		switch (orderStatus) {
		// Both buttons become INVISIBLE, so they still take space but cannot be tapped.
		case -1:
			tv2.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.INVISIBLE);
			
			break;
		// A cancelled order offers only delete on tv1, which tv1() sends as code 7.
		case 0:
			tvState.setText("已取消");
			tv1.setText("删除订单");
			tv2.setVisibility(View.GONE);
			tv1.setVisibility(View.VISIBLE);
			tvTel.setVisibility(View.GONE);
			break;
		case 1:
			//待接单 -- 取消订单
			waitSellCheck();
			break;
		case 2:
			//订单已被接 去支付--取消订单
			waitMePay();
			break;
		case 3:
			//待开始服务 开始服务
			waitStartService();
			break;
		case 4:
			//待结束服务 结束服务
			waitEndService();
			break;
		case 5:
			//待评价 去评论
			waitComment();
			break;
		case 6:
			//已完成 -- 删除订单
			endOrder();
			break;
		// Under appeal no button is shown, and tv1() has no case for status 7 either.
		case 7:
			tvState.setText("申诉中");
			tv1.setVisibility(View.INVISIBLE);
			tv2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Each state helper sets the label and the visibility of both buttons, so nothing from the
	 * previous bind stays.
	 */
	void waitSellCheck(){
		tvState.setText("待确认");
		tv1.setText("取消订单");
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.GONE);
		tvTel.setVisibility(View.GONE);
	}
	
	void waitMePay(){
		tvState.setText("待付款");
		tv1.setText("去付款");
		tv1.setVisibility(View.VISIBLE);
		tv2.setText("取消订单");
		tv2.setVisibility(View.VISIBLE);
	}
	
	void waitStartService(){
		tvState.setText("待开始");
		tv1.setText("开始服务");
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.GONE);
	}

	void waitEndService(){
		tvState.setText("待结束");
		tv1.setText("结束服务");
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.GONE);
	}
	
	void waitComment(){
		tvState.setText("待评价");
		tv1.setText("去评价");
		tv1.setVisibility(View.VISIBLE);
		tv2.setText("删除订单");
		tv2.setVisibility(View.VISIBLE);
	}

	void endOrder(){
		tvState.setText("已完成");
		tv1.setText("删除订单");
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.GONE);
	}
	
	/**
	 * Action codes: 1 cancel, 2 confirm, 3 pay, 4 start service, 5 end service, 6 comment, 7
	 * delete. Each method needs bind to have set listener, or it throws NullPointerException.
	 */
	void cancleAction(){
		type = 1;
		listener.YueAction(position, type, orderId);
	}
	
	void confirmAction(){
		type = 2;
		listener.YueAction(position, type, orderId);
	}
	
	void payAction(){
		type = 3;
		listener.YueAction(position, type, orderId);
	}
	
	void startServiceAction(){
		type = 4;
		listener.YueAction(position, type, orderId);
	}
	
	void endServiceAction(){
		type = 5;
		listener.YueAction(position, type, orderId);
	}
	
	void commentAction(){
		type = 6;
		listener.YueAction(position, type, orderId);
	}
	
	void deleteOrderAction(){
		type = 7;
		listener.YueAction(position, type, orderId);
	}
	
	//左边按钮
	@Click
	void tv1() {
		// The status is read at tap time from the bound model. Statuses -1 and 7 hit the default
		// case and send nothing.
		switch (model.getStatus()) {
		case 0:
			deleteOrderAction();
			break;
		case 1:
			cancleAction();
			break;
		case 2:
			payAction();
			break;
		case 3:
			startServiceAction();
			break;
		case 4:
			endServiceAction();
			break;
		case 5:
			commentAction();
			break;
		case 6:
			deleteOrderAction();
			break;
		default:
			break;
		}
	}
	
	//右边按钮
	@Click
	void tv2(){
		// Statuses 1 and 2 both send cancel (code 1), and status 5 sends delete (code 7). Other
		// statuses do nothing, matching the states in which bind hides tv2.
		switch (model.getStatus()) {
		case 1:
			cancleAction();
			break;
		case 2:
			cancleAction();
			break;
		case 5:
			deleteOrderAction();
			break;
		default:
			break;
		}
	}
}
