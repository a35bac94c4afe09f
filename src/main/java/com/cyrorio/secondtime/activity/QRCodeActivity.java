/*
 * Shows the app QR code page: after the views are bound, it sets the title and gives the info
 * button blank text and the share logo as its background, leaving the button hidden.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.modelactivity.ModelActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 二维码分享
 */
@EActivity(R.layout.page_qrcode)
public class QRCodeActivity extends ModelActivity {
    @ViewById
    TextView btnInfo;

    @AfterViews
    void createView() {
        setTitle("App二维码");
        btnInfo.setText("");
        btnInfo.setBackgroundResource(R.mipmap.logo_share);
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setVisibility(View.GONE);
    }

    void btnInfo() {
    }
}
