/*
 * Shows the signed-in user's avatar and point score, with a button that opens a web page
 * describing the points rules. When the views are ready it builds a score request that carries the
 * shared client info and sends it through Api under code 1627 with the tag "getScore". The
 * activity is its own DataCallback: dataSuccess parses the reply and writes the score into
 * tvPoints, and dataFailed parses the error reply and shows its server message as a toast.
 */
package com.cyrorio.secondtime.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.SuperToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_mypoints)
public class MyPointsActivity extends Activity implements DataCallback {

    private GoPage page;
    @ViewById
    ImageView ivHead;
    @ViewById
    TextView tvPoints, btnInfo;
    @ViewById
    RelativeLayout btnModelBack;
    DisplayImageOptions options;
    private int score;

    @AfterViews
    void createView() {
        page = new GoPage();
        // The circular display options must exist before initView runs, because initView passes
        // them to the image loader for the avatar.
        options = new AllUtil().getOptionWithCircle(this);
        initView();
    }

    public void initView() {
        btnInfo.setText("规则");
        btnInfo.setTextColor(getResources().getColor(R.color.color_fd5c58));
        btnInfo.setVisibility(View.VISIBLE);
        // The stored head path is turned into a full address by AllUtil.getImageUrl before the
        // image loader draws it into ivHead.
        AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(AppContext
                .getInstance().getInfoutil().getHeadUrl()), ivHead, options);
        Client.PbReqFossaGetMyScore.Builder builder = Client.PbReqFossaGetMyScore
                .newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        // Passing this activity as the callback routes the reply to dataSuccess or dataFailed, and
        // the "getScore" tag is what dataSuccess matches on.
        Api.getInstance(getApplicationContext()).getPageData(
                1627, builder.build().toByteArray(), this,
                "getScore", true);
    }

    @Click
    void btnInfo() {
        Bundle bundle = new Bundle();
        // GroupWeb receives the page address and its title through the intent's extras under the
        // keys "url" and "title".
        bundle.putString("url", "http://www.app.example/index.php?s=/Home/Index/getTxtWeb/type/7");
        bundle.putString("title", "积分规则");
        Intent intent = new Intent(MyPointsActivity.this, GroupWeb.class);
        intent.putExtras(bundle);
        MyPointsActivity.this.startActivity(intent);
    }

    @Click
    void btnModelBack() {
        finish();
    }

    /**
     * A String argument selects this overload instead of Activity.setTitle(CharSequence), so the
     * text goes into the layout's txtHeadline view rather than the window title.
     */
    protected void setTitle(String title) {
        TextView txtHeadline = (TextView) findViewById(R.id.txtHeadline);
        txtHeadline.setText(title);
    }

    @Override
    public void dataSuccess(byte[] buf, String tag) {
        try {
            // Only replies tagged "getScore" are handled here, and any other tag is ignored.
            if ((tag.equals("getScore"))) {
                Client.PbResFossaGetMyScore model = Client.PbResFossaGetMyScore.parseFrom(buf);
                score = model.getScore();
                // Appending an empty string converts the int to text, so a score of 120 is shown
                // as "120".
                tvPoints.setText(score + "");
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] buf, String tag) {
        try {
            // The error buffer is parsed as the same score response so that the message in its
            // base server info can be shown to the user.
            Client.PbResFossaGetMyScore model = Client.PbResFossaGetMyScore.parseFrom(buf);
            SuperToastUtil.ShowSuperToastNormal(MyPointsActivity.this, model.getBaseServerInfo().getMsg());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
