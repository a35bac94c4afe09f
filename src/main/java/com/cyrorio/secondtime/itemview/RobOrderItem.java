/*
 * Fills one row of the item_roborder layout from a RobOrderModel and offers status-specific
 * buttons whose taps go to a YueOrderAdapter.YueOrderListener. bind must run first: it stores the
 * model, position, order id and listener, writes the text fields, then calls setIDCard, setSex and
 * one status helper chosen by getStatus. Each helper sets the state label and the text and
 * visibility of tv1 and tv2. tv1() and tv2() then read the status again at tap time to choose
 * which action code (1 to 7) to send with position and orderId.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.YueOrderAdapter;
import com.cyrorio.secondtime.model.RobOrderModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_roborder)
public class RobOrderItem extends RelativeLayout {
    @ViewById
    TextView tvSingleAdd;
    @ViewById
    ImageView logo;
    @ViewById
    TextView tvServiceType;
    @ViewById
    ImageView ivIdCard;
    @ViewById
    TextView tvStartPrice;
    @ViewById
    TextView tvNick, tvAge;
    @ViewById
    TextView tv2;
    @ViewById
    TextView tvServiceTime, tvArea;
    @ViewById
    TextView tvAction, tvOrderState;
    @ViewById
    TextView tvNum, tv3, tvTotalPrice, tvTel;
    @ViewById
    ImageView ivSex;
    @ViewById
    TextView tvDes, tv1, tvTip;
    /**
     * Read again by tv1() and tv2() on each tap, so the action follows the last bound model's
     * status.
     */
    RobOrderModel model;

    YueOrderAdapter.YueOrderListener listener;

    /**
     * position and orderId are cached by bind; type is overwritten by each action method before
     * the listener call.
     */
    int position, type, orderId;

    public RobOrderItem(Context context)
    {
        super(context);
        this.context = context;
    }

    Context context;

    /**
     * Preconditions: model and getPersonPicture() must be non-null, and getServiceRange() must be
     * non-null when the service type is 1, since each is dereferenced directly.
     */
    public void bind(RobOrderModel model, int position, DisplayImageOptions options, YueOrderAdapter.YueOrderListener listener)
    {
        this.listener = listener;
        this.position = position;
        this.model = model;
        this.orderId = model.getOrderId();
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPersonPicture().getImageUrl()), logo, options);
        tvNick.setText("昵称：" + AllUtil.getSelfValue(model.getNickname()));
        tvAge.setText("" + model.getAge());
        tvAction.setText("竞拍：" + AllUtil.getSelfValue(model.getTitle()));
        tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(model.getServiceDate()) + "   " + AllUtil.getSelfValue(model.getServiceTime()));
        tvStartPrice.setText("起步价格：" + AllUtil.getSelfValue(model.getStartPrice()) + " 元");
        tvSingleAdd.setText("单次加价：" + AllUtil.getSelfValue(model.getOncePrice()) + " 元");
        tvTel.setText("联系电话：" + AllUtil.getSelfValue(model.getMobile()));
        // The phone line is hidden on every bind; only statuses 3 to 7 show it again.
        tvTel.setVisibility(GONE);

        // Here the area line belongs to type 1. Types 2 and 3 hide it and append the service
        // address instead, and other types leave both fields unchanged.
        if (model.getServiceType() == 1)
        {
            tvServiceType.setText("服务方式：到卖家那");
            tvArea.setVisibility(VISIBLE);
            // Only range strings "0", "1" and "2" set text; any other value leaves the earlier
            // area text visible.
            if (model.getServiceRange().equals("0"))
            {
                tvArea.setText("服务区域：仅同城");
            }
            if (model.getServiceRange().equals("1"))
            {
                tvArea.setText("服务区域：限省内");
            }
            if (model.getServiceRange().equals("2"))
            {
                tvArea.setText("服务区域：可全国");
            }

        }
        if (model.getServiceType() == 2)
        {
            tvServiceType.setText("服务方式：去买家那" + "          " + AllUtil.getSelfValue(model.getServiceAddress()));

            tvArea.setVisibility(GONE);


        }


        if (model.getServiceType() == 3)
        {
            tvServiceType.setText("服务方式：线上服务" + "          " + AllUtil.getSelfValue(model.getServiceAddress()));
            tvArea.setVisibility(GONE);

        }


        tvDes.setText("职能介绍：" + AllUtil.getSelfValue(model.getContent()));
        tvTotalPrice.setText("￥ " + model.getLastPrice());
        tvNum.setText("订单号：" + AllUtil.getSelfValue(model.getOrderNumber()));

        // The remark row is shown only when AllUtil.matchString accepts the remark.
        if (AllUtil.matchString(model.getRemark()))
        {
            tvTip.setText(model.getRemark());
            tvTip.setVisibility(VISIBLE);
        }else
        {
            tvTip.setVisibility(GONE);
        }

        setIDCard();
        setSex();
        int orderStatus = model.getStatus();
        // Values outside 0 to 7 leave the state label and buttons from the previous bind.
        switch (orderStatus)
        {
            // Cancelled: tv1 becomes delete, and tv1() maps status 0 to type 7.
            case 0:
                tvOrderState.setText("已取消");
                tv1.setText("删除订单");
                tv2.setVisibility(GONE);
                tv1.setVisibility(VISIBLE);
                break;

            case 1:
                waitSellCheck();
                break;


            //待买家付款
            case 2:
                waitMePay();
                break;


            //待开始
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
            // Under appeal, both buttons are hidden, and neither click handler has a case for 7.
            case 7:
                tvOrderState.setText("申诉中...");
                tv1.setVisibility(GONE);
                tv2.setVisibility(GONE);
                tvTel.setVisibility(VISIBLE);
                break;

        }
    }


    /**
     * Status 1: tv1 reads cancel order, and tv1() sends cancleAction (type 1).
     */
    void waitSellCheck()
    {
        tvOrderState.setText("待确认");
        tv1.setVisibility(VISIBLE);
        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);
        tv1.setText("取消订单");
    }

    /**
     * Shows tv1 labelled confirm and tv2 labelled cancel, with the same state label as waitMePay.
     */
    void waitMeCheck()
    {
        tvOrderState.setText("待付款");
        tv1.setVisibility(VISIBLE);
        tv2.setVisibility(VISIBLE);
        tv3.setVisibility(GONE);

        tv1.setText("确认订单");
        tv2.setText("取消订单");

    }

    /**
     * Status 2: tv1 (pay the difference) sends payAction, type 3, and tv2 (cancel transaction)
     * sends cancleAction, type 1, per the two click handlers.
     */
    void waitMePay()
    {

        tvOrderState.setText("待付款");
        tv1.setVisibility(VISIBLE);
        tv2.setVisibility(VISIBLE);
        tv3.setVisibility(GONE);
        tv1.setText("补齐差价");
        tv2.setText("取消交易");

    }

    /**
     * Status 3: only tv1, labelled start service, is shown; it sends type 4. The phone line is
     * revealed.
     */
    void waitStartService()
    {
        tvOrderState.setText("待开始");
        tv1.setVisibility(VISIBLE);
        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);
        tv1.setText("开始服务");
        tvTel.setVisibility(VISIBLE);

    }

    /**
     * Status 4: tv1, labelled end service, sends type 5; the phone line stays visible.
     */
    void waitEndService()
    {
        tvOrderState.setText("服务中...");
        tv1.setVisibility(VISIBLE);
        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);
        tv1.setText("结束服务");
        tvTel.setVisibility(VISIBLE);

    }

    /**
     * Status 5: tv1 sends commentAction (type 6) and tv2 sends deleteOrderAction (type 7),
     * matching their labels.
     */
    void waitComment()
    {
        tvOrderState.setText("待评价");
        tv1.setVisibility(VISIBLE);//评价

        tv2.setVisibility(VISIBLE);//删除订单
        tv3.setVisibility(GONE);
        tv1.setText("去评价");
        tv2.setText("删除订单");
        tvTel.setVisibility(VISIBLE);

    }


    /**
     * Status 6: only tv1 is shown, as delete, sending type 7.
     */
    void endOrder()
    {
        tvOrderState.setText("已结束");
        tv1.setVisibility(VISIBLE);//删除订单

        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);
        tv1.setText("删除订单");
        tvTel.setVisibility(VISIBLE);


    }


    /**
     * Action codes: cancel 1, confirm 2, pay 3, start 4, end 5, comment 6, delete 7. Each is sent
     * as YueAction(position, type, orderId) and needs bind to have set the listener.
     */
    void cancleAction()
    {
        type = 1;
        listener.YueAction(position, type, orderId);
    }

    void confirmAction()
    {
        type = 2;
        listener.YueAction(position, type, orderId);
    }

    void payAction()
    {
        type = 3;
        listener.YueAction(position, type, orderId);
    }

    void startServiceAction()
    {
        type = 4;
        listener.YueAction(position, type, orderId);
    }

    void endServiceAction()
    {
        type = 5;
        listener.YueAction(position, type, orderId);
    }

    void commentAction()
    {
        type = 6;
        listener.YueAction(position, type, orderId);
    }

    void deleteOrderAction()
    {
        type = 7;
        listener.YueAction(position, type, orderId);
    }


    /**
     * Maps the status shown to tv1's action; for example, status 2 sends YueAction(position, 3,
     * orderId). Status 7 and unknown values send nothing.
     */
    @Click
    void tv1()
    {
        switch (model.getStatus())
        {
            //已取消
            case 0:
                deleteOrderAction();
                break;
            //待确认
            case 1:
                cancleAction();
                break;
            //待买家付款
            case 2:
                payAction();
                break;
            //待开始
            case 3:
                startServiceAction();
                break;
            //待结束
            case 4:
                endServiceAction();
                break;
            //待评价
            case 5:
                commentAction();
                break;
            //已结束
            case 6:
                deleteOrderAction();
                break;
        }
    }

    /**
     * Differs from tv1() for status 2, which cancels (type 1), and status 5, which deletes (type
     * 7). This matches the labels waitMePay and waitComment give tv2.
     */
    @Click
    void tv2()
    {
        switch (model.getStatus())
        {
            case 0:
                deleteOrderAction();
                break;
            case 1:
                cancleAction();
                break;
            case 2:
                cancleAction();
                break;
            case 3:
                startServiceAction();
                break;
            case 4:
                endServiceAction();
                break;
            //待评价：tv2 显示为删除订单
            case 5:
                deleteOrderAction();
                break;

            case 6:
                deleteOrderAction();
                break;
        }

    }


    /**
     * Only identity value 1 shows the verified icon; 0, 2 and 3 show unverified, and other values
     * keep the previous image.
     */
    private void setIDCard()
    {
        switch (model.getIsIdentity())
        {
            case 0:
                UnPass();
                break;
            case 1:
                Pass();
                break;
            case 2:
                UnPass();
                break;
            case 3:
                UnPass();
                break;
        }
    }

    void Pass()
    {
        ivIdCard.setImageResource(R.mipmap.logo_idcard);
    }

    void UnPass()
    {
        ivIdCard.setImageResource(R.mipmap.logo_notidcard);
    }

    /**
     * Sex 1 gives the male icon and blue age text, and 2 gives the female icon and pink. Any other
     * value leaves both unchanged.
     */
    void setSex()
    {
        if (model.getSex() == 1)
        {
            ivSex.setImageResource(R.mipmap.logo_male);
            tvAge.setTextColor(getResources().getColor(R.color.blue));
        }

        if (model.getSex() == 2)
        {
            ivSex.setImageResource(R.mipmap.logo_female);
            tvAge.setTextColor(getResources().getColor(R.color.pink));
        }
    }

}
