/*
 * Collects a numeric payment password in a grid view. Once every cell is filled, it sends either
 * an order payment or a cash withdrawal to the server, chosen by the actionType extra (0 or 1).
 * The finished password is kept in payPW and posted through Api with a string tag. The server's
 * answer comes back to dataSuccess or dataFailed, which branch on that same tag. Success sets an
 * activity result and closes the screen; failure shows the server message, clears the grid and
 * lets the user type again.
 */
package com.cyrorio.secondtime.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.util.SuperToastUtil;
import com.cyrorio.secondtime.view.loadingview.LoadingBar;
import com.cyrorio.secondtime.view.passwordview.GridPasswordView;
import com.cyrorio.secondtime.view.passwordview.PasswordType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_paypassword)
public class PayPasswordActivity extends Activity implements GridPasswordView.OnPasswordChangedListener, DataCallback {
    @ViewById
    ImageView ivBack;
    @ViewById
    EditText etNO;
    @ViewById
    GridPasswordView pswView;
    @ViewById
    LoadingBar lbPay;
    @ViewById
    LinearLayout bottom;
    @ViewById
    RelativeLayout out;
    @ViewById
    RelativeLayout rlInfo;
    @ViewById
    TextView tvTitle, tvPrice, tvTip;
    /**
     * Read from the intent: orderNumber is only sent for payments and aliAccount only for
     * withdrawals, while money is shown in the header for payments and sent as the amount for
     * withdrawals.
     */
    @Extra
    String orderNumber, aliAccount, strService;
    @Extra
    int actionType, money;
    /**
     * Holds the full password from onMaxLength until postData builds the request.
     */
    private String payPW;
    /**
     * Result code handed back to the caller after a successful payment; a successful withdrawal
     * returns 100 instead.
     */
    private final int PAY = 200;

    /**
     * Runs after view injection, so the injected views are non-null here. Only payments
     * (actionType 0) fill the title and price; for example, money 30 shows as "30 元".
     */
    @AfterViews
    void createView() {
        if (actionType == 0) {
            tvTitle.setText(strService);
            tvPrice.setText(money + " 元");
        }

        // Whether the info row is shown depends only on AllUtil.matchString(orderNumber).
        if (AllUtil.matchString(orderNumber)) {
            rlInfo.setVisibility(View.VISIBLE);
        } else {
            rlInfo.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the bar's space reserved in the layout until
        // onMaxLength shows it.
        lbPay.setVisibility(View.INVISIBLE);
        pswView.setOnPasswordChangedListener(this);
        pswView.setPasswordType(PasswordType.NUMBER);
        // Starts from an empty grid so onMaxLength only fires after the user types a full
        // password.
        pswView.clearPassword();
    }

    @Override
    public void dataSuccess(byte[] data, String action) {
        try {
            if (action.equals("pay")) {
                tvTip.setText("支付成功");
                lbPay.loadingComplete(true);
                SuperToastUtil.ShowSuperToastNormal(this, "支付成功,亲~");
                // Waits 1000 ms so the completed loading bar and toast are seen before the screen
                // closes; the withdrawal branch waits 1500 ms.
                Thread.sleep(1000);
                setResult(PAY);
                finish();
            }

            if (action.equals("getCash")) {
                tvTip.setText("提现成功");
                lbPay.loadingComplete(true);
                SuperToastUtil.ShowSuperToastNormal(this, "提现成功,亲~");
                Thread.sleep(1500);
                setResult(100);
                finish();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] data, String action) {
        try {
            if (action.equals("pay")) {
                Client.PbResDefault model = Client.PbResDefault.parseFrom(data);
                Client.PbBaseServerInfo baseServerInfo = model.getBaseServerInfo();
                SuperToastUtil.ShowSuperToastNormal(this, AllUtil.getSelfValue(baseServerInfo.getMsg()));
                // Emptying the grid means typing a full password again re-triggers onMaxLength and
                // sends a new request.
                pswView.clearPassword();
                lbPay.loadingComplete(false);
            }

            if (action.equals("getCash")) {
                Client.PbResDefault model = Client.PbResDefault.parseFrom(data);
                Client.PbBaseServerInfo baseServerInfo = model.getBaseServerInfo();
                SuperToastUtil.ShowSuperToastNormal(this, AllUtil.getSelfValue(baseServerInfo.getMsg()));
                pswView.clearPassword();
                lbPay.loadingComplete(false);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(String psw) {

    }

    @Override
    public void onMaxLength(String psw) {
        payPW = psw;
        SoftKey.closeSoft(etNO, this);
        lbPay.setVisibility(View.VISIBLE);
        lbPay.loading();
        postData();
    }

    @Click
    void out() {
        finish();
    }

    @Click
    void ivBack() {
        finish();
    }

    /**
     * Builds the protobuf request for the current actionType and attaches the shared client info
     * from AppContext. Any value other than 0 or 1 sends nothing.
     */
    public void postData() {
        if (actionType == 0) {
            Client.PbReqPostPayPostOrder.Builder builder = Client.PbReqPostPayPostOrder.newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setOrderNumber(orderNumber);
            builder.setPayPassword(payPW);
            // The "pay" tag given here is what dataSuccess and dataFailed match on.
            Api.getInstance(this).getPageData(1109, builder.build().toByteArray(), this, "pay", true);
        }

        if (actionType == 1) {
            Client.PbReqFossaWithdrawsCash.Builder builder = Client.PbReqFossaWithdrawsCash.newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setMoney(money);
            builder.setPayPassword(payPW);
            builder.setUserAlipay(aliAccount);
            // A withdrawal sends the amount, the password and the account; the "getCash" tag
            // routes the answer.
            Api.getInstance(this).getPageData(1618, builder.build().toByteArray(), this, "getCash", true);
        }
    }
}
