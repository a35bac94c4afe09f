/*
 * Lets the user top up an account balance in two round trips. The confirm handler checks the typed
 * amount and sends a recharge request to the server. The server reply supplies an order number,
 * which payAction signs and hands to PayTask on a worker thread. The payment result comes back to
 * the main thread through mHandler, which shows the outcome. A success sets a flag, so the back
 * button and the back key then finish with result code 100.
 */
package com.cyrorio.secondtime.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.alipay.PayResult;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.util.TaoBaoUtil;
import com.cyrorio.secondtime.view.SingleDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_charge)
public class ChargeActivity extends ModelActivity implements DataCallback {


    @ViewById
    RelativeLayout btnModelBack;
    @ViewById
    LinearLayout llAli;
    @ViewById
    EditText etMoney;
    @ViewById
    TextView tvOk;

    /****************************
     * 支付宝参数
     ********************************/
    public String orderId;
    /**
     * Created on first use in payAction and reused for later payments.
     */
    public TaoBaoUtil taoBaoUtil;
    /**
     * Built on the first successful payment only; later successes show the same dialog again.
     */
    public SingleDialog singleDialog;

    /**
     * Set only by a "9000" payment result; it makes both exit paths call setResult(100) before
     * finishing.
     */
    boolean isSuccess = false;

    @AfterViews
    void createView() {
        setTitle("充值");

    }


    @Click
    void tvOk() {
        // Checks run in order: empty input first, then length. More than 9 characters is refused,
        // so at most 999,999,999 reaches parseInt, which fits in an int.
        if (AllUtil.matchEditText(etMoney)) {
            ShowSuperActivityToast(this, "请输入您的的金额", 0,
                    SuperToast.Background.GRAY);
        } else if (AllUtil.getText(etMoney).length() > 9) {
            ShowSuperActivityToast(this, "您太土豪了，亲 \n\n价格限定在1亿以内", 0,
                    SuperToast.Background.GRAY);
        } else {
            // The button stays disabled until dataSuccess or dataFailed re-enables it, so one tap
            // sends only one recharge request.
            tvOk.setEnabled(false);
            Client.PbReqFossaAskRecharge.Builder builder = Client.PbReqFossaAskRecharge
                    .newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance()
                    .getClientBuilder());
            builder.setMoney(Integer.parseInt(AllUtil.getText(etMoney)));
            byte[] b = builder.build().toByteArray();
            // The "data" tag is what dataSuccess matches to parse the reply and start payment.
            Api.getInstance(this).getPageData(
                    1617, b, this, "data", true);
        }
    }



    /**
     * Runs only after dataSuccess has stored orderId, which goes into the order string. The amount
     * is the typed text, reparsed as an integer. The signed payInfo joins the order info, the
     * signature and the sign type.
     */
    public void payAction( ) {

        if (taoBaoUtil == null) {
            taoBaoUtil = new TaoBaoUtil();
        }
        String strProductNane = "时间达人平台充值";
        AllUtil.getText(etMoney);
        String strPrice = ""+Integer.valueOf(AllUtil.getText(etMoney));
        // 生成订单信息
        String orderInfo = "";
        if (TextUtils.isEmpty(AllUtil.getSelfValue(strProductNane))) {
            orderInfo = taoBaoUtil.getOrderInfo(AllUtil.getSelfValue(strProductNane),AllUtil.getSelfValue(strProductNane),
                    orderId,String.valueOf(strPrice));
        } else {
            orderInfo = taoBaoUtil.getOrderInfo(AllUtil.getSelfValue(strProductNane),
                    AllUtil.getSelfValue(strProductNane),
                    orderId,String.valueOf(strPrice));
        }
        // 对订单做RSA 签名
        String sign = taoBaoUtil.getSign(orderInfo);
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + taoBaoUtil.getSignType();
        // PayTask.pay blocks until the payment ends, so it runs off the main thread. Its result
        // string is posted to mHandler because only the main thread may touch the views.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ChargeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                // what = 1 is the value mHandler's first case handles.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
    /**
     * 支付宝支付结果的处理
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the handler. The field is initialised with the activity,
        // so that is the main thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // PayResult parses the raw string that pay returned; only its status code
                    // drives the branches below.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {

                        ShowSuperActivityToast(ChargeActivity.this, "支付成功",
                                0, SuperToast.Background.GRAY);
                        if (singleDialog == null) {
                            singleDialog = new SingleDialog(ChargeActivity.this, "亲，您充值成功，请在账户中查询您的余额。", "确定");
                        }
                        singleDialog.show();
                        isSuccess = true;

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ShowSuperActivityToast(ChargeActivity.this,
                                    "支付结果确认中", 0, SuperToast.Background.GRAY);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ShowSuperActivityToast(ChargeActivity.this,
                                    "支付失败", 0, SuperToast.Background.GRAY);
                        }
                    }
                    break;
                case 2:
                    ShowSuperActivityToast(ChargeActivity.this,
                            "检查结果为：" + msg.obj, 0, SuperToast.Background.GRAY);
                    break;
                default:
                    break;

            }
        }
    };




    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for etMoney whenever the activity leaves the foreground.
        SoftKey.closeSoft(etMoney, ChargeActivity.this);
    }

    @Override
    public void dataSuccess(byte[] b, String tag) {
        try {
            if (tag.equals("data")) {

                Client.PbResFossaAskRecharge model = Client.PbResFossaAskRecharge.parseFrom(b);
                // Stored in the field because payAction reads orderId when it builds the order
                // info.
                orderId = model.getOrderNumber();

                tvOk.setEnabled(true);
                payAction();

            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dataFailed(byte[] b, String tag) {
        // Only re-enables the button so the user can try again; no message is shown.
        tvOk.setEnabled(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled here, so the key-up does not act a second time.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
         if(isSuccess){
             setResult(100);
         }
            finish();
        }
        return false;
    }



    @Click
    void btnModelBack(){
        if(isSuccess){
            setResult(100);
        }
        finish();
    }

}
