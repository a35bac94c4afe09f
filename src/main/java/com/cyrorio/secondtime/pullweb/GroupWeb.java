/*
 * Activity that shows a web page under a header with a back button, set up from the launching
 * intent's "title" and "url" extras. onCreate runs the base setup, then findViews registers this
 * as the base class's back and finish listener, may show an extra button, sets or hides the title,
 * and loads the URL. onClick either finishes with RESULT_OK or opens a new instance of this same
 * activity on a fixed page.
 */
package com.cyrorio.secondtime.pullweb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.util.AllUtil;

/**
 * @Description: 包含返回按钮的头部页面
 */

public class GroupWeb extends BaseWebview implements OnClickListener {
    private TextView btnInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on entry and resizes the window when it opens, so page
        // inputs are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        findViews();
    }

    public void findViews() {
        setBackButtonListener(this);
        setFinishListener(this);
        String valueTitle = getIntent().getStringExtra("title");
        // Only a title exactly equal to "抽奖" shows btnInfo; for any other title btnInfo is never
        // assigned.
        if("抽奖".equals(valueTitle)){
            btnInfo = (TextView) findViewById(R.id.btnInfo);
            btnInfo.setVisibility(View.VISIBLE);
            btnInfo.setText("兑奖");
            btnInfo.setOnClickListener(this);
        }
        // A null or empty title hides the whole header rather than showing a blank one.
        if (AllUtil.matchString(valueTitle)) {
            setTitle(valueTitle);//显示头部标题
        } else {
            hideHead();
        }

        String valueUrl = getIntent().getStringExtra("url");
        // Without a "url" extra nothing is loaded here.
        if (valueUrl != null) {
            loadWebView(valueUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnModelBack:
                setResult(RESULT_OK);
                this.finish();
                break;
            case R.id.btnInfo:
                // 打开兑奖页面
                Bundle bundle = new Bundle();
                // The new screen is this same class, so its header follows the new title, which is
                // not "抽奖" and so shows no extra button.
                bundle.putString("url", "http://www.appsite.example/Mobile/Wap/getLuckyAward.html");
                bundle.putString("title", "兑奖页面");
                Intent intent = new Intent(this, GroupWeb.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
