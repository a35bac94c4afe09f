/*
 * Fills one row of the item_roborder layout from a RobOrderModel and forwards taps on tv1 and tv2
 * to a YueOrderAdapter.YueOrderListener. bind must run before any tap or helper call. It stores
 * the model, list position, order id and listener that the click handlers read later, writes the
 * text fields, then calls setIDCard, setSex and one status helper picked by getStatus. In this
 * class the helpers for statuses 1 to 4 hide tv1, tv2 and tv3, so the only button ever shown is a
 * delete label (statuses 0, 5 and 6). Each action method sets type to a code from 1 to 7 and sends
 * position, type and orderId to the listener.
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
public class RobBeOrderItem extends RelativeLayout {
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
    TextView tvDes, tv1,tvTip;
    /**
     * Set by bind; tv1() and tv2() read its status at tap time, so they follow the last bound
     * model.
     */
    RobOrderModel model;

    YueOrderAdapter.YueOrderListener listener;

    /**
     * position and orderId are cached by bind; type is overwritten by each action method just
     * before the listener call.
     */
    int position, type, orderId;

    public RobBeOrderItem(Context context)
    {
        super(context);
        // Kept for AllUtil.getImageloader in bind.
        this.context = context;
    }

    Context context;

    /**
     * Preconditions: model and model.getPersonPicture() must be non-null, and getServiceRange()
     * must be non-null when the service type is 2, because each is dereferenced directly.
     */
    public void bind(RobOrderModel model, int position, DisplayImageOptions options, YueOrderAdapter.YueOrderListener listener)
    {
        this.listener = listener;
        this.position = position;
        this.model = model;
        this.orderId = model.getOrderId();
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPersonPicture().getImageUrl()), logo, options);
        tvNick.setText("昵称：" + AllUtil.getSelfValue(model.getNickname()));
        // Concatenating with an empty string passes a String, so the CharSequence overload of
        // setText is used rather than the one that takes a resource id.
        tvAge.setText("" + model.getAge());
        tvAction.setText("竞拍：" + AllUtil.getSelfValue(model.getTitle()));
        tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(model.getServiceDate()) + "   " + AllUtil.getSelfValue(model.getServiceTime()));
        tvStartPrice.setText("起步价格：" + AllUtil.getSelfValue(model.getStartPrice()) + " 元");
        tvSingleAdd.setText("单次加价：" + AllUtil.getSelfValue(model.getOncePrice()) + " 元");
        tvTel.setText("联系电话：" + AllUtil.getSelfValue(model.getMobile()));
        // The phone line is reset to hidden on every bind; only statuses 3 to 7 turn it back on
        // below.
        tvTel.setVisibility(GONE);

        // Type 1 hides the area line, type 2 shows it plus the address, and type 3 shows the
        // address without an area. Any other type leaves tvServiceType and tvArea as they were.
        if (model.getServiceType() == 1)
        {
            tvArea.setVisibility(GONE);
            tvServiceType.setText("服务方式：到卖家那");

        }
        if (model.getServiceType() == 2)
        {
            tvArea.setVisibility(VISIBLE);
            tvServiceType.setText("服务方式：去买家那" + "          " + AllUtil.getSelfValue(model.getServiceAddress()));
            // Only the range strings "0", "1" and "2" set the area text; any other value keeps
            // tvArea's previous text while making it visible.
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

        if (model.getServiceType() == 3)
        {
            tvArea.setVisibility(GONE);
            tvServiceType.setText("服务方式：线上服务" + "          " + AllUtil.getSelfValue(model.getServiceAddress()));
        }

        tvDes.setText("职能介绍：" + AllUtil.getSelfValue(model.getContent()));
        // The last price is appended as returned, without AllUtil.getSelfValue.
        tvTotalPrice.setText("￥ " + model.getLastPrice());
        tvNum.setText("订单号：" + AllUtil.getSelfValue(model.getOrderNumber()));

        // The remark row appears only when AllUtil.matchString accepts the remark; otherwise it is
        // hidden.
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
        // Statuses outside 0 to 7 match no case, so the state label and buttons keep whatever they
        // showed before.
        int orderStatus = model.getStatus();
        switch (orderStatus)
        {
            // Cancelled: tv1 shows a delete label, and tv1() maps status 0 to deleteOrderAction
            // (type 7).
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
            case 7:
                // Under appeal, both buttons are hidden and the phone is shown; tv1() and tv2()
                // have no case for 7, so a tap would send nothing.
                tvOrderState.setText("申诉中...");
                tv1.setVisibility(GONE);
                tv2.setVisibility(GONE);
                tvTel.setVisibility(VISIBLE);
                break;

        }
    }


    /**
     * Status 1: all three buttons are hidden, leaving only the state label.
     */
    void waitSellCheck()
    {
        tvOrderState.setText("待确认");
        tv1.setVisibility(GONE);

        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);
    }

    void waitMeCheck()
    {
        tvOrderState.setText("待买家付款");
        tv1.setVisibility(GONE);

        tv2.setVisibility(GONE);

        tv3.setVisibility(GONE);

    }

    void waitMePay()
    {

        tvOrderState.setText("待买家付款");
        tv1.setVisibility(GONE);

        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);

    }

    void waitStartService()
    {
        tvOrderState.setText("待开始");
        tv1.setVisibility(GONE);

        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);
        tvTel.setVisibility(VISIBLE);


    }

    void waitEndService()
    {
        tvOrderState.setText("服务中...");
        tv1.setVisibility(GONE);

        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);
        tvTel.setVisibility(VISIBLE);

    }

    /**
     * Status 5: only tv1 is shown, labelled delete; tv1() maps status 5 to deleteOrderAction.
     */
    void waitComment()
    {
        tvOrderState.setText("待买家评价");
        tv1.setVisibility(VISIBLE);//删除订单

        tv2.setVisibility(GONE);
        tv3.setVisibility(GONE);
        tv1.setText("删除订单");

        tvTel.setVisibility(VISIBLE);

    }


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
     * Action codes sent to YueAction: cancel 1, confirm 2, pay 3, start 4, end 5, comment 6,
     * delete 7. Each depends on bind having set listener, position and orderId.
     */
    void cancleAction()
    {
        type=1;
        listener.YueAction(position, type,orderId);
    }

    void confirmAction()
    {
        type=2;
        listener.YueAction(position, type,orderId);
    }

    void payAction()
    {
        type=3;
        listener.YueAction(position, type,orderId);
    }

    void startServiceAction()
    {
        type=4;
        listener.YueAction(position, type,orderId);
    }

    void endServiceAction()
    {
        type=5;
        listener.YueAction(position, type,orderId);
    }

    void commentAction()
    {
        type=6;
        listener.YueAction(position, type,orderId);
    }

    void deleteOrderAction()
    {
        type=7;
        listener.YueAction(position, type,orderId);
    }


    /**
     * Maps the current status to an action. Statuses 0, 5 and 6 all delete; for example, status 6
     * calls YueAction(position, 7, orderId). Status 7 and unknown values send nothing.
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
                deleteOrderAction();
                break;
            //已结束
            case 6:
                deleteOrderAction();
                break;
        }
    }

    /**
     * Same mapping as tv1() except that status 5 sends commentAction (type 6) instead of delete.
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
        }

    }


    /**
     * Only identity value 1 shows the verified icon; 0, 2 and 3 show the unverified one, and any
     * other value leaves the previous image.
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
     * Sex 1 gives the male icon with blue age text and 2 gives the female icon with pink. Other
     * values keep the previous icon and color.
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
