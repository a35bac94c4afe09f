/*
 * Takes a bid amount from the user and hands it back to the calling activity. A valid entry is
 * returned as an int extra "money" with result code 100, while a tap on the background layout
 * closes the screen without setting a result.
 */
package com.cyrorio.secondtime.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.SoftKey;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_auctionpay)
public class AuctionPayActivity extends Activity {
    @ViewById
    RelativeLayout rlMain;
    @ViewById
    LinearLayout llpay;
    @ViewById
    EditText etMoney;
    @ViewById
    TextView tvPay;
    private boolean isPay = false;

    @Click
    void rlMain() {
        llpay.setVisibility(View.GONE);
        finish();
    }

    @Click
    void tvPay() {
        // Empty input shows a tip, and more than nine characters are refused, which keeps the
        // number below Integer.MAX_VALUE (ten digits) before parseInt runs in goBack.
        if (AllUtil.matchEditText(etMoney)) {
            AllUtil.tip(this, "请输入你要PK的价格，亲~");
        } else {
            if (AllUtil.getText(etMoney).length() > 9) {
                AllUtil.tip(this, "您出价太高了，亲 \n\n价格限定在1亿以内");
            } else {
                isPay = true;
                goBack();
            }
        }
    }

    void goBack() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("money", Integer.parseInt(AllUtil.getText(etMoney)));
        data.putExtras(bundle);
        setResult(100, data);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        SoftKey.closeSoft(etMoney, this);
    }

}
