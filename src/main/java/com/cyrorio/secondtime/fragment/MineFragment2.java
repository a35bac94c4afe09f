/*
 * Shows the user's profile header (avatar, nickname, T_ID, sex icon, age, ID-card badge) and a
 * menu of entries, reading every value from AppContext's shared info store. The islogin flag is
 * true when the stored account is not the empty string, and it gates each menu entry: when false a
 * tip is shown instead of navigating through GoPage. createView fills the header once the views
 * are bound, and onResume refreshes it each time the screen comes back. Avatar, name, T_ID and
 * settings taps start activities for a result, and onActivityResult updates the header and islogin
 * from the returned codes.
 */
package com.cyrorio.secondtime.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine2)
public class MineFragment2 extends Fragment {

    @ViewById
    ImageView ivIdCard;
    @ViewById
    TextView tvYueOrder, tvOrderComment;
    @ViewById
    TextView tvTid, tvMsg;
    @ViewById
    ImageView ivSet;
    @ViewById
    TextView tvAge, tvMyRob;
    @ViewById
    TextView tLike, tvName, tvCollected, tvFlow;
    @ViewById
    LinearLayout llAge;
    TranslateAnimation right, left;
    @ViewById
    TextView tvRobOrder;
    @ViewById
    TextView tvWallet;
    @ViewById
    ImageView ivHead;
    @ViewById
    TextView tvActivity, tvMyYue, tvTopic;
    @ViewById
    ImageView ivSex;

    private Context context;

    private GoPage page;

    private DisplayImageOptions options;

    private AllUtil allUtil;

    /**
     * Each request code is also compared with resultCode in onActivityResult, so the started
     * screen must finish with the same number, e.g. 100 for the user-info screen, or its result is
     * ignored.
     */
    private final int GO_USER_INFO = 100;

    private final int GO_LOGIN = 200;

    private final int GO_SET = 300;

    @AfterViews
    void createView() {
        page = new GoPage();
        context = getActivity();
        allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(context);

        // An empty stored account is the only logged-out signal; any other value counts as logged
        // in.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            islogin = false;
            tvName.setText("未登录");
        } else {
            islogin = true;
            // The stored head path is turned into a full URL by AllUtil.getImageUrl and drawn with
            // the circular display options.
            AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(AppContext.getInstance().getInfoutil().getHeadUrl()), ivHead, options);
            setSex(AppContext.getInstance().getInfoutil().getSex());
            setIDCard(AppContext.getInstance().getInfoutil().getIDCard());
            tvName.setText(AppContext.getInstance().getInfoutil().getNick());
            tvTid.setText("T_ID：" + AppContext.getInstance().getInfoutil().getTID());
        }

    }


    @Override
    public void onResume() {
        // Re-reads the store on every return, so a login, logout or profile edit made in another
        // screen shows up here.
        super.onResume();
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            islogin = false;
            if (tvTid != null && tvName != null && llAge != null) {
                tvTid.setText("");
                tvName.setText("未登录");
                // INVISIBLE keeps the age row's layout space, so the header does not shift when
                // the user logs out.
                llAge.setVisibility(View.INVISIBLE);
            }


        } else {
            islogin = true;
            llAge.setVisibility(View.VISIBLE);
            tvName.setText(AppContext.getInstance().getInfoutil().getNick());
            tvAge.setText("" + AppContext.getInstance().getInfoutil().getAge());
            tvTid.setText("T_ID：" + AppContext.getInstance().getInfoutil().getTID());
            // An ID-card value of 1 shows the passed badge; any other value shows the not-passed
            // badge.
            if (AppContext.getInstance().getInfoutil().getIDCard() == 1) {
                Pass();
            } else {
                UnPass();
            }
            setSex(AppContext.getInstance().getInfoutil().getSex());
            AllUtil.getImageloader(getActivity()).displayImage(AllUtil.getImageUrl(AppContext.getInstance().getInfoutil().getHeadUrl()), ivHead, options);
        }
    }

    @Click
    void tvCollected() {
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goCollected(context);
        }

    }

    @Click
    void tvMsg() {
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMsg(context);
        }
    }

    @Click
    void tvActivity() {
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goActivity(context);
        }
    }

    @Click
    void tvName() {
        ivHead();
    }

    @Click
    void tvWallet() {

        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyWallet(getActivity(), 0);
        }


    }

    @Click
    void tvMyYue() {  //我的约会
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyYueActivity(getActivity());
        }
    }

    @Click
    void tvMyRob() {  //我的抢单
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyRobActivity(getActivity());
        }
    }

    @Click
    void tvYueOrder() {  //约会订单
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyYueOrderActivity_(getActivity());
        }
    }

    @Click
    void tvRobOrder() {  //抢单订单
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyRobOrderActivity_(getActivity());
        }
    }

    @Click
    void tvOrderComment() {  //订单评论
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyOrderCommentActivity(getActivity());
        }
    }

    @Click
    void tvTopic() {  //我的话题
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyTopicActivity(getActivity());
        }
    }

    @Click
    void tLike() {  //我的点赞
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyLikeActivity(getActivity());
        }
    }

    @Click
    void tvFlow() {
        if (!islogin) {
            AllUtil.tip(context, "未登录，亲~");
        } else {
            page.goMyFlowActivity(getActivity());
        }
    }

    @Click
    void tvTid() {
        ivHead();
    }


    @Click
    void ivHead() {
        if (islogin) {
            startActivityForResult(page.goUserInfo(context), GO_USER_INFO);
        } else {
            startActivityForResult(page.goLogin(context), GO_LOGIN);
        }

    }

    @Click
    void ivSet() {
        if (islogin) {//跳到设置页面，注销之后需要刷新这里
            startActivityForResult(page.goSetPage(context), GO_SET);
        } else {
            startActivityForResult(page.goLogin(context), GO_LOGIN);
        }
        page.goSetPage(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GO_USER_INFO://修改个人信息
                // The avatar update also requires islogin, so a result that arrives while logged
                // out changes nothing.
                if (resultCode == GO_USER_INFO && islogin) {
                    ImageModel imageModel = new Gson().fromJson(data.getStringExtra("data"), ImageModel.class);
                    if (imageModel.isNetUrl()) {
                        AllUtil.getImageloader(context).displayImage(imageModel.getImageUrl(), ivHead, options);
                    } else {
                        AllUtil.getImageloader(context).displayImage("file://" + imageModel.getImageUrl(), ivHead, options);
                    }
                }
                break;
            case GO_LOGIN://登录
                // After a login the header is rebuilt from the store, the avatar comes from the
                // url extra, and islogin is set last.
                if (resultCode == GO_LOGIN) {
                    setSex(AppContext.getInstance().getInfoutil().getSex());
                    tvName.setText(AppContext.getInstance().getInfoutil().getNick());
                    tvTid.setText("T_ID：" + AppContext.getInstance().getInfoutil().getTID());

                    String url = data.getStringExtra("url");
                    AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(url), ivHead, allUtil.getOptionWithCircle(context));
                    islogin = true;

                }
                break;
            case GO_SET:
                // A GO_SET result is handled as a logout: only the flag and the name label are
                // reset here.
                if (resultCode == GO_SET) {
                    islogin = false;
                    tvName.setText("未登录");
                }
                break;
        }

    }

    /**
     * 1 selects the male icon and 2 the female icon; any other value leaves the current icon. It
     * also writes the age text, so every caller refreshes the age too.
     */
    void setSex(int flag) {
        if (flag == 1) {
            ivSex.setImageResource(R.mipmap.logo_male);
        }
        if (flag == 2) {
            ivSex.setImageResource(R.mipmap.logo_female);
        }
        tvAge.setText("" + AppContext.getInstance().getInfoutil().getAge());
    }

    private void setIDCard(int flag) {
        if (flag == 1) {
            Pass();
        } else {
            UnPass();
        }
    }

    void Pass() {
        ivIdCard.setImageResource(R.mipmap.logo_idcard);
    }

    void UnPass() {
        ivIdCard.setImageResource(R.mipmap.logo_notidcard);
    }

    /**
     * Starts false and is set by createView, onResume and onActivityResult; every click handler
     * reads it.
     */
    private boolean islogin = false;
}
