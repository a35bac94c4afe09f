/*
 * Menu screen for personal and professional certification: one row opens user-info editing
 * prefilled with the stored age, nickname and ID card number, and the other opens the professional
 * certification list through GoPage.
 */
package com.cyrorio.secondtime.activity;

import android.widget.RelativeLayout;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.GoPage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_auth)
public class AuthActivity extends ModelActivity {

    @ViewById
    RelativeLayout btnModelBack;
    @ViewById
    RelativeLayout rlPerAuth;
    @ViewById
    RelativeLayout rlProAuth;
    GoPage page;

    @AfterViews
    void createView() {
        setTitle("个人认证");
        page = new GoPage();
    }

    @Click
    void btnModelBack() {
        finish();
    }

    @Click
    void rlPerAuth() {
        // The age is turned into a string by joining it to an empty string, so it can be passed
        // alongside the two text values.
        page.goEditUserInfo(this, "" + AppContext.getInstance().getInfoutil().getAge(),
                AppContext.getInstance().getInfoutil().getNick(), AppContext.getInstance().getInfoutil().getIDCard());
    }

    @Click
    void rlProAuth() {
        page.goProAuthList(this);
    }
}
