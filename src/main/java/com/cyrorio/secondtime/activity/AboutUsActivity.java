/*
 * Shows a fixed company description under the title 关于我们 once the views are bound. The class also
 * implements DataCallback. Its success handler for sign "data" ends by showing the same text, and
 * its failure handler shows the text four times in a row.
 */
package com.cyrorio.secondtime.activity;

import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

// 关于我们
@EActivity(R.layout.page_about)
public class AboutUsActivity extends ModelActivity implements DataCallback {

    @ViewById
    TextView tvContent;
    /**
     * The leading spaces indent the first line of the text view.
     */
    String strContent = "        示例信息服务有限公司，是一家专注于移动应用在个人资源服务领域开发的互联网公司，公司成立于2015年3月，总部在福建福州。示例寓意圆你梦想，心系彼此，缘筑未来。本着圆心中梦的理念和时间就是金钱的宗旨，示例信息服务正式启动了 “时间达人”项目，旨在为所有用户提供一个做自己喜欢做的事来赚钱的平台。我们立志于为所有用户提供最走心的应用服务，让用户的空暇时间可以转化成财富从而实现自身更多的价值。";

    @AfterViews
    void createView() {
        setTitle("关于我们");
        tvContent.setText(strContent);
    }

    @Override
    public void dataSuccess(byte[] responseBody, String sign) {
        // Calling equals on sign means a null sign throws. Any sign other than "data" leaves the
        // text unchanged.
        if (sign.equals("data")) {
            tvContent.setText(AllUtil.getSelfValue(""));
            tvContent.setText(strContent);
        }
    }

    @Override
    public void dataFailed(byte[] responseBody, String sign) {
        tvContent.setText(strContent + strContent + strContent + strContent);
    }
}
