/*
 * Shows the user's account balances and links to the charge, cash-out and bill-detail screens.
 * postData fetches the money info, and dataSuccess fills in the nickname and the usable and frozen
 * amounts. The charge and cash-out screens are started with request codes 100 and 200, and the
 * balances are fetched again when they return a matching result code. Leaving through goBack
 * returns the usable amount to callers that passed from as 300 or 400.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_mywallet)
public class MyWalletActivity extends ModelActivity implements DataCallback {
    @ViewById
    TextView tvFreezeMoney, tvNickName, tvCanUseMoney, tvIn, tvOut, tvBillDetails;//冻结金额，昵称，可用金额，充值，提现，账单明细
    @ViewById
    ImageView

            ivHead;

    @Extra
    int from;

    /**
     * Filled only by a successful load and 0 until then; moneyCanUse is passed to the cash-out
     * screen and back to the caller.
     */
    private int freezeMoney, moneyCanUse, totalMoney;

    DisplayImageOptions options;

    private GetWindowSize getWindowSize;

    /**
     * Side length in pixels of each row's left icon; icons are square, so both values are the
     * same.
     */
    private int WIDTH, HEIGHT;

    private GoPage page;

    @AfterViews
    void createView() {
        setTitle("我的账户");

        page = new GoPage();
        options = new AllUtil().getOptionWithCircle(this);
        AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(AppContext.getInstance().getInfoutil().getHeadUrl()), ivHead, options);

        getWindowSize = new GetWindowSize(this);
        // Icon size is a fourteenth of the screen width. For example, a 1080 px wide screen gives
        // 77 × 77 px icons.
        WIDTH = getWindowSize.getWindowWidth() / 14;
        HEIGHT = WIDTH;
        setIconSize(tvIn, R.mipmap.icon_charge, 0, 0, WIDTH, HEIGHT);
        setIconSize(tvOut, R.mipmap.icon_getcash, 0, 0, WIDTH, HEIGHT);
        setIconSize(tvBillDetails, R.mipmap.icon_bill_details, 0, 0, WIDTH, HEIGHT);

        postData();
    }

    @Click
    void tvIn() {
        // Request code 100 routes the charge screen's result to chargeBack.
        page.goChargeActivity(this, 100);
    }

    @Click
    void tvBillDetails() {
        page.goMyFlowActivity(this);
    }

    @OnActivityResult(100)
    void chargeBack(int resultCode, Intent data) {
        // The balances are reloaded only when the charge screen also sets result code 100; any
        // other result leaves them unchanged.
        if (resultCode == 100) {
            postData();
        }
    }

    /**
     * 提现后返回的结果
     */
    @OnActivityResult(200)
    void getCashBack(int resultCode, Intent data) {
        if (resultCode == 200) {
            postData();
        }
    }

    @Click
    void tvOut() {
        // Passes the usable amount from the last successful load, or 0 if none has arrived yet.
        page.goGetCashActivity(this, moneyCanUse, 200);
    }

    @Click
    void btnModelBack() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through goBack so the caller still receives the result and the usable
        // amount.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return false;
    }

    void goBack() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Only from values 300 and 400 add "usemoney"; any other caller gets an empty bundle.
        switch (from) {
            case 300:
                bundle.putInt("usemoney", moneyCanUse);

                break;
            case 400:
                bundle.putInt("usemoney", moneyCanUse);
                break;
        }
        intent.putExtras(bundle);
        // The caller's own from value is used as the result code, so it can match the result by
        // that number.
        setResult(from, intent);
        finish();
    }

    /**
     * 数据请求
     */
    void postData() {
        Client.PbReqFossaGetUserMoneyInfo.Builder builder = Client.PbReqFossaGetUserMoneyInfo.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        Api.getInstance(this).getPageData(1619, builder.build().toByteArray(), this, "data", true);
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("data")) {
                // The total is stored, but only the usable and frozen amounts are displayed.
                Client.PbResFossaGetUserMoneyInfo model = Client.PbResFossaGetUserMoneyInfo.parseFrom(bytes);
                totalMoney = model.getMoney();
                moneyCanUse = model.getUseMoney();//可用金额
                freezeMoney = model.getFreezeMoney();
                tvNickName.setText(AppContext.getInstance().getInfoutil().getNick());
                tvCanUseMoney.setText("可用金额：￥" + moneyCanUse);
                tvFreezeMoney.setText("冻结金额：￥" + freezeMoney);


            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        try {
            if (type.equals("data")) {
                Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(bytes);
                Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
                // For server code 1018 the stored session id, token, account, TID and nickname are
                // blanked and the screen closes.
                if (failedInfo.getCode() == 1018) {
                    AppContext.getInstance().getInfoutil().saveSessionId("");
                    AppContext.getInstance().getInfoutil().saveToken("");
                    AppContext.getInstance().getInfoutil().saveAccount("");
                    AppContext.getInstance().getInfoutil().saveTID("");
                    AppContext.getInstance().getInfoutil().saveNick("");
                    finish();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public void setIconSize(TextView textView, int resId, int left, int top, int right, int bottom) {
        //左侧图标
        Drawable drawable = getResources().getDrawable(resId);

        // Bounds run from (left, top) to (right, bottom). With the call 0, 0, WIDTH, HEIGHT, the
        // icon is WIDTH px square.
        drawable.setBounds(left, top, right, bottom);//图标的左、上、右、下边界
        //右侧箭头
        Drawable drawableNext = getResources().getDrawable(R.mipmap.next);

        // The arrow is a twenty-fourth of the screen width, so a 1080 px screen gives 45 × 45 px.
        drawableNext.setBounds(left, top, getWindowSize.getWindowWidth() / 24, getWindowSize.getWindowWidth() / 24);


        //左边放图标，右边放箭头
        textView.setCompoundDrawables(drawable, null, drawableNext, null);

    }
}
