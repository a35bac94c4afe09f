/*
 * An order card that fills its text fields from a YueOrderModel and uses the order status to
 * choose the state label and the two action buttons, tv1 and tv2. A button tap reads the status
 * again, turns it into an action code and reports it through YueOrderListener.YueAction, together
 * with the row position and the order id captured at bind. This view only reports the code to the
 * listener.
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

@EViewGroup(R.layout.item_beyueorder)
public class BeYueOrderItem extends RelativeLayout {
    Context context;
    YueOrderModel model;

    /**
     * type holds the last action code sent: 1 cancel, 2 confirm, 6 comment, 7 delete.
     */
    int position, orderId, type;
    YueOrderAdapter.YueOrderListener listener;

    @ViewById
    TextView tvName, tvState, tvNum, tvServiceTime, tvSinglePrice, tvType, tvTitle, tvCount, tvTotalPrice, tvTel,
            tvDes, tvTip;
    @ViewById
    ImageView logo;
    @ViewById
    TextView tv1, tv2;

    public BeYueOrderItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(YueOrderModel model, int position, DisplayImageOptions options,
                     YueOrderAdapter.YueOrderListener listener) {
        this.listener = listener;
        this.position = position;
        this.model = model;
        this.orderId = model.getOrderId();
        tvName.setText(AllUtil.getSelfValue(model.getNickname()));
        tvNum.setText("订单号：" + AllUtil.getSelfValue(model.getOrderNumber()));
        tvServiceTime.setText(
                "服务时间：" + AllUtil.getSelfValue(model.getReserveDate()) + "   " + AllUtil.getSelfValue(
                        model.getReserveTime()));
        tvSinglePrice.setText("购买单价：" + model.getPrice() + " 元/ " + model.getUnits());

        // Service types outside 1 to 3 leave tvType with the text from the previous bind; types 2
        // and 3 also append the service address.
        if (model.getServiceType() == 1) {

            tvType.setText("服务方式：到卖家那");
        }

        if (model.getServiceType() == 2) {
            tvType.setText("服务方式：去买家那          " + AllUtil.getSelfValue(model.getServiceAddress()));
        }

        if (model.getServiceType() == 3) {
            tvType.setText("服务方式：线上服务         " + AllUtil.getSelfValue(model.getServiceAddress()));
        }

        tvTitle.setText("我能·" + AllUtil.getSelfValue(model.getTitle()));
        tvCount.setText(model.getCount() + "");
        tvTotalPrice.setText(model.getLastPrice() + "");
        tvTel.setText("联系电话：" + AllUtil.getSelfValue(model.getMobile()));
        tvDes.setText("        " + AllUtil.getSelfValue(model.getContent()));

        // tvTip is shown only when AllUtil.matchString accepts the remark, but its text is set in
        // both cases.
        if (AllUtil.matchString(model.getRemark())) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }

        tvTip.setText(AllUtil.getSelfValue(model.getRemark()));

        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);

        int orderStatus = model.getStatus();

        // Statuses 0 to 7 each set a label. Statuses 0, 5 and 6 offer only a delete button, and 1
        // offers confirm and cancel. Statuses 2, 3, 4 and 7 make tv1 INVISIBLE, which keeps its
        // space, and remove tv2. Any status outside 0 to 7 leaves the previous bind's label and
        // buttons.
        switch (orderStatus) {
            case 0:
                tvState.setText("已取消");
                tv1.setText("删除订单");
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                break;
            case 1:
                waitSellCheck();
                break;
            case 2:
                waitMePay();
                break;
            case 3:
                waitStartService();
                break;
            case 4:
                waitEndService();
                break;
            case 5:
                waitComment();
                break;
            case 6:
                endOrder();
                break;
            case 7:
                tvState.setText("申诉中");
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.GONE);
                break;
        }
    }

    void waitSellCheck() {
        tvState.setText("待确认");
        tv1.setText("确认订单");
        tv1.setVisibility(View.VISIBLE);

        tv2.setText("取消订单");
        tv2.setVisibility(View.VISIBLE);
    }

    void waitMePay() {
        tvState.setText("待买家付款");
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.GONE);
    }

    void waitStartService() {
        tvState.setText("待开始");
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.GONE);
    }

    void waitEndService() {
        tvState.setText("服务中...");
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.GONE);
    }

    void waitComment() {
        tvState.setText("待评价");
        tv1.setText("删除订单");
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.GONE);
    }

    void endOrder() {
        tvState.setText("已完成");
        tv1.setText("删除订单");
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.GONE);
    }

    /**
     * Each action method records its code in type and reports it with the position and order id;
     * for status 1, tapping tv2 sends YueAction(position, 1, orderId).
     */
    void cancleAction() {
        type = 1;
        listener.YueAction(position, type, orderId);
    }

    void confirmAction() {
        type = 2;
        listener.YueAction(position, type, orderId);
    }

    void commentAction() {
        type = 6;
        listener.YueAction(position, type, orderId);
    }

    void deleteOrderAction() {
        type = 7;
        listener.YueAction(position, type, orderId);
    }

    @Click
    void tv1() {
        switch (model.getStatus()) {
            case 0:
                deleteOrderAction();
                break;
            case 1:
                confirmAction();
                break;
            case 5:
                deleteOrderAction();
                break;
            case 6:
                deleteOrderAction();
                break;

        }
    }

    @Click
    void tv2() {
        switch (model.getStatus()) {
            case 1:
                cancleAction();
                break;
        }
    }


}
