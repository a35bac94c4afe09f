/*
 * Shows another user's profile page. On creation it asks the server for that user's info. The
 * protobuf reply is copied into a UserInfoModel, which fills the header, credit gauges, photo grid
 * and recent-visitor grid before the scroll view is made visible. Follow and unfollow go through
 * the same request path, postData, and dataSuccess tells replies apart by the type key sent with
 * each request. Most handlers read the shared userInfoModel field, so they rely on the info reply
 * having arrived; share choices return through shareType and share results arrive as messages to
 * the handler field.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.UserInfoImageAdapter;
import com.cyrorio.secondtime.adapter.VisitorHeadAdapter;
import com.cyrorio.secondtime.alipay.Base64;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.UserInfoModel;
import com.cyrorio.secondtime.model.VisitorModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.ShareUtil;
import com.cyrorio.secondtime.view.NoScrollGridView;
import com.cyrorio.secondtime.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_zone)
public class FriendZoneActivity extends ModelActivity implements DataCallback, ShareDialog.ShareListener {
    /**
     * Id of the profile owner, read from the launching intent; it is sent in every request and
     * passed to each list page.
     */
    @Extra
    int userId;
    @Bean
    UserInfoImageAdapter adapter;
    @Bean
    VisitorHeadAdapter visitorAdapter;
    @ViewById
    ImageView ivBack, ivHead, ivLike, ivShare, ivIdCard, ivSex, ivBuyScore, ivServiceScore, ivBuyPointer, ivServicePointer;
    @ViewById
    TextView tvTid, tvService, tvAuciton, tvToic, tvActivity, tvCommentCount, tvServiceScore, tvServiceScoreTip, tvBuyScore, tvBuyScoreTip,
            tvVisitorCount, tvName, tvAge;
    @ViewById
    GridView gvVisitor;
    @ViewById
    NoScrollGridView gvImage;
    @ViewById
    RatingBar rbReputation;
    @ViewById
    LinearLayout llXinYong;
    @ViewById
    ScrollView svMain;
    /**
     * Image loader display options built in initPageData: options for the avatar and visitor
     * heads, options3 for the photo grid.
     */
    DisplayImageOptions options, options2, options3;
    private GetWindowSize getWindowSize;
    /**
     * Grid sizes in pixels worked out in initPageData from the window width: imageCount is the
     * visitor column count, width_image each visitor cell, imageWidth each photo cell.
     */
    private int imageCount, imageWidth, width_image;
    private GoPage page;
    /**
     * Reused list of URLs handed to the big image viewer; it is cleared and refilled on every tap.
     */
    private List<String> imageList;
    private List<ImageModel> dataList;
    private List<VisitorModel> visitorList;
    private Gson gson;
    private UserInfoModel userInfoModel;
    private final int GO_EDIT_USERINFO = 100;
    private final int GO_EDIT_IMAGE = 200;
    /**
     * Whether the viewer follows this user; set from the info reply and changed only when a follow
     * or unfollow reply succeeds.
     */
    private boolean isLike = false;
    private ShareDialog shareDialog;

    @AfterViews
    void createView() {
        // Hidden until initPageData has filled every view, so a pending or failed request never
        // shows a half-filled profile.
        svMain.setVisibility(View.INVISIBLE);
        // The activity is both context and listener, so the picked share target comes back to
        // shareType.
        shareDialog = new ShareDialog(this, this);
        hideHead();
        gson = new Gson();
        page = new GoPage();

        // Tag 1 asks for the profile; its reply drives the rest of the page.
        postData(1);
    }

    /**
     * Builds one protobuf request per tag and sends it with a command code and a type key (data,
     * like or unlike) that comes back to dataSuccess or dataFailed. Tag 1 fetches the profile, 2
     * follows and 3 unfollows userId; any other tag sends nothing.
     */
    private void postData(int tag) {
        // With no base client info there is nothing to attach to the request, so the call quietly
        // does nothing and the page stays hidden.
        if (AppContext.getInstance().getClientBuilder() == null) {
            return;
        }
        switch (tag) {
            case 1:
                Client.PbReqUserGetInfo.Builder builder = Client.PbReqUserGetInfo.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setUserId(userId);
                Api.getInstance(this).getPageData(1004, builder.build().toByteArray(), this, "data", true);
                break;
            case 2:
                Client.PbReqFocusAddFocus.Builder builder2 = Client.PbReqFocusAddFocus.newBuilder();
                builder2.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder2.setBeUserId(userId);
                Api.getInstance(this).getPageData(1501, builder2.build().toByteArray(), this, "like", true);
                break;
            case 3:
                Client.PbReqFocusUnFocus.Builder builder3 = Client.PbReqFocusUnFocus.newBuilder();
                builder3.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder3.setBeUserId(userId);
                Api.getInstance(this).getPageData(1502, builder3.build().toByteArray(), this, "unlike", true);
                break;
        }
    }

    /**
     * Runs once the info reply is copied into userInfoModel. It sets up loader options and grid
     * sizes, then fills each view. The set-up has to come first because setImages and setVistor
     * read the sizes and options.
     */
    void initPageData() {
        if (!AllUtil.isObjectNotNull(userInfoModel)) {
            return;
        }
        getWindowSize = new GetWindowSize(this);
        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        options2 = allUtil.getOptionNoCircle();
        options3 = allUtil.getOptionWithSmallCircle(this);
        // Columns that fit: usable width after two nSize15 margins, divided by one nSize28 cell.
        // If the width were 1080 px with nSize15 45 and nSize28 84, (1080-90)/84 gives 11 by
        // integer division.
        imageCount = (getWindowSize.getWindowWidth() - (getResources().getDimensionPixelOffset(R.dimen.nSize15) * 2)) / (getResources().getDimensionPixelOffset(R.dimen.nSize28));
        // Cell width after two nSize10 margins and nSize5 gaps between imageCount cells; with
        // width 1080, nSize10 30, nSize5 15 and 11 columns, (1080-60-150)/11 gives 79.
        width_image = (getWindowSize.getWindowWidth() - (getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2) - (getResources().getDimensionPixelOffset(R.dimen.nSize5) * (imageCount - 1))) / imageCount;
        // Photo cells fill three columns after six nSize10 gaps: (1080-180)/3 is 300 in the same
        // example.
        imageWidth = (getWindowSize.getWindowWidth() - (getResources().getDimensionPixelOffset(R.dimen.nSize10) * 6)) / 3;
        AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(userInfoModel.getAvatar()), ivHead, options);
        tvName.setText(AllUtil.getSelfValue(userInfoModel.getNickname()));
        tvAge.setText(userInfoModel.getAge() + "");
        tvTid.setText("T-ID:" + AllUtil.getSelfValue(userInfoModel.getTmId()));
        tvCommentCount.setText("所有评价（" + userInfoModel.getCommentCount() + "）");
        tvServiceScore.setText(userInfoModel.getSellerCredit() + "分");
        tvBuyScore.setText(userInfoModel.getBuyerCredit() + "分");
        tvVisitorCount.setText("总访问量（" + userInfoModel.getVisitCount() + "）");
        // The grade is turned to text and parsed back to a float, which works whatever numeric
        // type getGrade returns.
        rbReputation.setRating(Float.parseFloat(userInfoModel.getGrade() + ""));

        // When flag is 1 the follow button is hidden and isLike keeps its prior value; otherwise
        // isFocus 1 means already followed and any other value means not followed.
        if (userInfoModel.getFlag() == 1) {
            ivLike.setVisibility(View.GONE);
        } else {
            ivLike.setVisibility(View.VISIBLE);
            if (userInfoModel.getIsFocus() == 1) {
                isLike = true;
            } else {
                isLike = false;
            }
        }
        // Runs in both branches so the icon matches isLike even while the button is hidden.
        setLikeState();

        setScoreColor();
        setImages();
        setVistor();
        setSe();
        setIDCard();
        svMain.setVisibility(View.VISIBLE);
    }

    /**
     * isIdentity 1 picks the verified ID badge; any other value picks the unverified one.
     */
    private void setIDCard() {
        if (userInfoModel.getIsIdentity() == 1) {
            Pass();
        } else {
            UnPass();
        }
    }

    private void setSe() {
        // Sex 1 and 2 each get their icon and age colour; other values leave the layout defaults.
        switch (userInfoModel.getSex()) {
            case 1:
                ivSex.setImageResource(R.mipmap.icon_sex_male);
                tvAge.setTextColor(getResources().getColor(R.color.color_2ba0f1));
                break;
            case 2:
                ivSex.setImageResource(R.mipmap.icon_sex_female);
                tvAge.setTextColor(getResources().getColor(R.color.color_fd5c58));
                break;
        }
    }

    /**
     * Opens the credit rules web page in GroupWeb, passing the url and title through a Bundle.
     */
    @Click
    void llXinYong() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.app-host.example/index.php?s=/Home/Index/getTxtWeb/type/4");
        bundle.putString("title", "信誉规则");
        Intent intent = new Intent(this, GroupWeb.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Click
    void ivLike() {
        // Sends unfollow when already following and follow otherwise; the icon changes only when
        // the reply reaches dataSuccess.
        if (isLike) {
            postData(3);
        } else {
            postData(2);
        }
    }

    @Click
    void ivShare() {
        // Nothing is shared until a target is picked in the dialog.
        shareDialog.show();
    }

    public void setLikeState() {
        if (isLike) {
            ivLike.setImageResource(R.mipmap.icon_follow);
        } else {
            ivLike.setImageResource(R.mipmap.icon_unfollow);
        }
    }

    /**
     * Binds the photo grid and hides it when the user has no photos; the adapter still gets the
     * empty list.
     */
    private void setImages() {
        dataList = userInfoModel.getSpaceImage();
        if (dataList.size() > 0) {
            gvImage.setVisibility(View.VISIBLE);
        } else {
            gvImage.setVisibility(View.GONE);
        }
        adapter.updata(dataList, imageWidth, options3);
        gvImage.setAdapter(adapter);
    }

    /**
     * Binds up to ten visitor heads, sizing cells to width_image and the column count to
     * imageCount, both set earlier in initPageData.
     */
    private void setVistor() {
        visitorList = userInfoModel.getVisitMem();
        if (visitorList.size() > 0) {
            gvVisitor.setVisibility(View.VISIBLE);
        } else {
            gvVisitor.setVisibility(View.GONE);
        }
        visitorAdapter.updata(visitorList, options, width_image);
        gvVisitor.setNumColumns(imageCount);
        gvVisitor.setAdapter(visitorAdapter);
    }

    /**
     * Maps each credit score to a band 0 to 4, swings its pointer to that band's angle and tints
     * the badge, score and tip text with the band's colour. Service views use seller credit and
     * buy views use buyer credit.
     */
    private void setScoreColor() {
        int serviceScore = getScoreColor(userInfoModel.getSellerCredit());
        int buyScore = getScoreColor(userInfoModel.getBuyerCredit());
        // showAnimation counts levels from 1, so the band is shifted up by one.
        showAnimation(ivBuyPointer, buyScore + 1);
        showAnimation(ivServicePointer, serviceScore + 1);
        switch (getScoreColor(userInfoModel.getSellerCredit())) {
            case 0:
                ivServiceScore.setImageResource(R.mipmap.logo_xin0);
                tvServiceScore.setTextColor(getResources().getColor(R.color.color_xin0));
                tvServiceScoreTip.setTextColor(getResources().getColor(R.color.color_xin0));
                break;
            case 1:
                ivServiceScore.setImageResource(R.mipmap.logo_xin1);
                tvServiceScore.setTextColor(getResources().getColor(R.color.color_xin1));
                tvServiceScoreTip.setTextColor(getResources().getColor(R.color.color_xin1));
                break;
            case 2:
                ivServiceScore.setImageResource(R.mipmap.logo_xin2);
                tvServiceScore.setTextColor(getResources().getColor(R.color.color_xin2));
                tvServiceScoreTip.setTextColor(getResources().getColor(R.color.color_xin2));
                break;
            case 3:
                ivServiceScore.setImageResource(R.mipmap.logo_xin3);
                tvServiceScore.setTextColor(getResources().getColor(R.color.color_xin3));
                tvServiceScoreTip.setTextColor(getResources().getColor(R.color.color_xin3));
                break;
            case 4:
                ivServiceScore.setImageResource(R.mipmap.logo_xin4);
                tvServiceScore.setTextColor(getResources().getColor(R.color.color_xin4));
                tvServiceScoreTip.setTextColor(getResources().getColor(R.color.color_xin4));
                break;
        }
        switch (getScoreColor(userInfoModel.getBuyerCredit())) {
            case 0:
                ivBuyScore.setImageResource(R.mipmap.logo_xin0);
                tvBuyScore.setTextColor(getResources().getColor(R.color.color_xin0));
                tvBuyScoreTip.setTextColor(getResources().getColor(R.color.color_xin0));
                break;
            case 1:
                ivBuyScore.setImageResource(R.mipmap.logo_xin1);
                tvBuyScore.setTextColor(getResources().getColor(R.color.color_xin1));
                tvBuyScoreTip.setTextColor(getResources().getColor(R.color.color_xin1));
                break;
            case 2:
                ivBuyScore.setImageResource(R.mipmap.logo_xin2);
                tvBuyScore.setTextColor(getResources().getColor(R.color.color_xin2));
                tvBuyScoreTip.setTextColor(getResources().getColor(R.color.color_xin2));
                break;
            case 3:
                ivBuyScore.setImageResource(R.mipmap.logo_xin3);
                tvBuyScore.setTextColor(getResources().getColor(R.color.color_xin3));
                tvBuyScoreTip.setTextColor(getResources().getColor(R.color.color_xin3));
                break;
            case 4:
                ivBuyScore.setImageResource(R.mipmap.logo_xin4);
                tvBuyScore.setTextColor(getResources().getColor(R.color.color_xin4));
                tvBuyScoreTip.setTextColor(getResources().getColor(R.color.color_xin4));
                break;
        }
    }

    /**
     * Bands: 350-550 gives 0, 551-600 gives 1, 601-650 gives 2, 651-700 gives 3, 701-950 gives 4.
     * A score outside 350-950 matches no range and falls back to 0. For example, 620 passes only
     * the third test and gives 2.
     */
    private int getScoreColor(int score) {
        int flag = 0;
        if (350 <= score && score <= 550) {
            flag = 0;
        }
        if (551 <= score && score <= 600) {
            flag = 1;
        }
        if (601 <= score && score <= 650) {
            flag = 2;
        }
        if (651 <= score && score <= 700) {
            flag = 3;
        }
        if (701 <= score && score <= 950) {
            flag = 4;
        }
        return flag;
    }

    void Pass() {
        ivIdCard.setImageResource(R.mipmap.logo_idcard);
    }

    void UnPass() {
        ivIdCard.setImageResource(R.mipmap.logo_notidcard);
    }

    @Click
    void ivHead() {
        // Shows the avatar alone in the viewer, starting at index 0.
        if (imageList == null) {
            imageList = new ArrayList<String>();
        }
        imageList.clear();
        imageList.add(userInfoModel.getAvatar());
        page.goBigImage(this, imageList, 0);
    }

    @ItemClick
    void gvImage(int position) {
        if (imageList == null) {
            imageList = new ArrayList<String>();
        }
        imageList.clear();
        for (int i = 0; i < userInfoModel.getSpaceImage().size(); i++) {
            imageList.add(userInfoModel.getSpaceImage().get(i).getImageUrl());
        }
        page.goBigImage(this, imageList, position);
    }

    /**
     * Opens this same page for the tapped visitor; positions match visitorList because the grid's
     * adapter was given that list.
     */
    @ItemClick
    void gvVisitor(int position) {
        page.goFriendZoneActivity(this, visitorList.get(position).getUserId());
    }

    /**
     * Handles replies by the type key set in postData. data parses PbResUserGetInfo into a new
     * UserInfoModel and fills the page. like and unlike set isLike, redraw the icon and show a
     * toast. A reply that fails to parse is only logged, which leaves the page hidden.
     */
    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("data")) {
                Client.PbResUserGetInfo model = Client.PbResUserGetInfo.parseFrom(bytes);
                userInfoModel = new UserInfoModel();
                userInfoModel.setAge(model.getAge());
                userInfoModel.setAvatar(model.getAvatar());
                userInfoModel.setBuyerCredit(model.getBuyerCredit());
                userInfoModel.setCommentCount(model.getCommentCount());
                userInfoModel.setFlag(model.getFlag());
                userInfoModel.setGrade(model.getGrade());
                userInfoModel.setNickname(model.getNickname());
                userInfoModel.setSellerCredit(model.getSellerCredit());
                userInfoModel.setSex(model.getSex());
                List<ImageModel> spaceList = new ArrayList<ImageModel>();
                // Each space image keeps its big URL, height and token, and is marked as a network
                // URL.
                for (int i = 0; i < model.getSpaceImageCount(); i++) {
                    ImageModel image = new ImageModel();
                    image.setHeight(model.getSpaceImage(i).getHeight());
                    image.setImageToken(model.getSpaceImage(i).getToken());
                    image.setImageUrl(model.getSpaceImage(i).getBigUrl());
                    image.setNetUrl(true);
                    spaceList.add(image);
                }
                userInfoModel.setSpaceImage(spaceList);
                List<VisitorModel> visitors = new ArrayList<VisitorModel>();
                // The i <= 9 bound keeps at most ten visitors, indexes 0 to 9, whatever the reply
                // holds.
                for (int i = 0; i < model.getVisitMemCount() && i <= 9; i++) {
                    VisitorModel v = new VisitorModel();
                    v.setHead(model.getVisitMem(i).getAvatar());
                    v.setUserId(model.getVisitMem(i).getUid());
                    visitors.add(v);
                }
                userInfoModel.setVisitMem(visitors);
                userInfoModel.setTmId(model.getTmId());
                userInfoModel.setUid(model.getUid());
                userInfoModel.setVisitCount(model.getVisitCount());
                userInfoModel.setIsFocus(model.getIsFocus());
                userInfoModel.setIsIdentity(model.getIsIdentity());

                // The page is filled only after every field is copied, since initPageData reads
                // them all.
                initPageData();
            }
            if (type.equals("like")) {
                ShowSuperActivityToast(this, "关注成功", 0, SuperToast.Background.GRAY);
                isLike = true;
                setLikeState();
            }
            if (type.equals("unlike")) {
                ShowSuperActivityToast(this, "取消关注", 0, SuperToast.Background.GRAY);
                isLike = false;
                setLikeState();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * One toast for any failed request type; isLike and the page are left unchanged.
     */
    @Override
    public void dataFailed(byte[] bytes, String type) {
        ShowSuperActivityToast(this, "网络请求失败", 0, SuperToast.Background.GRAY);
    }

    @Click
    void ivBack() {
        finish();
    }

    /**
     * Each list link opens the same list page with its own kind number, 1 to 5, for userId.
     */
    @Click
    void tvService() {
        page.goTaListActivity(this, 1, userId);
    }

    @Click
    void tvAuciton() {
        page.goTaListActivity(this, 2, userId);
    }

    @Click
    void tvToic() {
        page.goTaListActivity(this, 3, userId);
    }

    @Click
    void tvActivity() {
        page.goTaListActivity(this, 4, userId);
    }

    @Click
    void tvCommentCount() {
        page.goTaListActivity(this, 5, userId);
    }

    /**
     * Runs for request code 100 and, when the result code is also 100, reads a Gson-encoded
     * UserInfoModel from the data extra.
     */
    @OnActivityResult(100)
    void goEidtUserInfoBack(int resultCode, Intent data) {
        if (resultCode == 100) {
            String strData = data.getStringExtra("data");
            UserInfoModel model = new Gson().fromJson(strData, UserInfoModel.class);
        }
    }

    /**
     * Swings a pointer from -90 degrees to a level angle over 8 seconds, pivoting at half its
     * width and 80% of its height. Angle is 18 + (level-1)*36 - 90, so level 1 gives -72, level 3
     * gives 0 and level 5 gives 72: five 36-degree steps across the gauge.
     */
    public void showAnimation(View mView, int level) {
        float degree = 18;
        degree = degree + (level - 1) * 36;
        degree = degree - 90;
        RotateAnimation rotateAnimation = new RotateAnimation(-90, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
        rotateAnimation.setDuration(8000);// 设置动画的执行时间
        rotateAnimation.setFillAfter(true);// 设置动画结束后，停止在动画结束的位置
        mView.startAnimation(rotateAnimation);// 启动动画
    }

    /**
     * The flag picks the platform: 100 Wechat, 200 WechatMoments, 300 SinaWeibo, 400 QQ, 500
     * QZone; any other flag shares nothing. Every case sends the same text as title and body, the
     * first photo or ShareUtil.defaultIconUrl as image, the zone URL, and handler for the result.
     */
    @Override
    public void shareType(int flag) {
        switch (flag) {
            // 微信
            case 100:
                ShareUtil.showShare(this, Wechat.NAME, getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        userInfoModel.getSpaceImage().size() > 0 ?
                                userInfoModel.getSpaceImage().get(0).getImageUrl() : ShareUtil.defaultIconUrl, getShareZoneUrl(userInfoModel.getUid()), handler);
                break;
            case 200:
                ShareUtil.showShare(this, WechatMoments.NAME, getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        userInfoModel.getSpaceImage().size() > 0 ?
                                userInfoModel.getSpaceImage().get(0).getImageUrl() : ShareUtil.defaultIconUrl, getShareZoneUrl(userInfoModel.getUid()), handler);
                break;
            case 300:
                ShareUtil.showShare(this, SinaWeibo.NAME, getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        userInfoModel.getSpaceImage().size() > 0 ?
                                userInfoModel.getSpaceImage().get(0).getImageUrl() : ShareUtil.defaultIconUrl, getShareZoneUrl(userInfoModel.getUid()), handler);
                break;
            case 400:
                ShareUtil.showShare(this, QQ.NAME, getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        userInfoModel.getSpaceImage().size() > 0 ?
                                userInfoModel.getSpaceImage().get(0).getImageUrl() : ShareUtil.defaultIconUrl, getShareZoneUrl(userInfoModel.getUid()), handler);
                break;
            case 500:
                ShareUtil.showShare(this, QZone.NAME, getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        getShareTitle(userInfoModel.getNickname(), userInfoModel.getSex()),
                        userInfoModel.getSpaceImage().size() > 0 ?
                                userInfoModel.getSpaceImage().get(0).getImageUrl() : ShareUtil.defaultIconUrl, getShareZoneUrl(userInfoModel.getUid()), handler);
                break;
        }
    }

    /**
     * 返回主题信息
     * ta是XXX，她在时间达人上出售空闲时间，你想约她吗？（猛戳，快来看看她能为你做什么吧~）。
     */
    public String getShareTitle(String nickName, int sex) {
        // Sex 1 picks one pronoun and any other value the other; the pronoun appears four times
        // around the nickname.
        StringBuffer result = new StringBuffer();
        String sexStr;
        if (sex == 1) {
            sexStr = "他";
        } else {
            sexStr = "她";
        }
        result.append(sexStr).append("是").append(nickName).append(",").append(sexStr).append("在时间达人上出售空闲时间，你想约").append(sexStr).append("吗？（猛戳，快来看看").append(sexStr).append("能为你做什么吧~）。");
        return result.toString();
    }


    // uid为0时返回空链接
    public String getShareZoneUrl(int uid) {
        // With uid 42 and a stored TID that passes matchString, the result ends in /uid/42/tmId/
        // followed by the Base64 of the TID bytes. A TID that fails the check leaves the URL
        // ending at /uid/42.
        String url = "http://www.app-host.example/Mobile/Share/shareHome/uid/";
        if (uid == 0) {
            url = "";
            return url;
        } else {
            url = url + uid;
            if (AllUtil.matchString(AppContext.getInstance().getInfoutil().getTID())) {
                url = url + "/tmId/" + Base64.encode(AppContext.getInstance().getInfoutil().getTID().getBytes());
            }
        }
        return url;
    }

    /**
     * 显示分享结果
     */
    Handler handler = new Handler() {
        // A no-argument Handler binds to the looper of the thread that builds the activity, so
        // share results posted here show their toasts on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 shows the failure toast; any value other than 0, 1 or 2 is ignored.
            switch (msg.what) {
                case 0:
                    ShowSuperActivityToast(FriendZoneActivity.this, "分享失败", 0, SuperToast.Background.GRAY);
                    break;
                case 1://成功
                    ShowSuperActivityToast(FriendZoneActivity.this, "分享成功", 0, SuperToast.Background.GRAY);
                    break;
                case 2://取消
                    ShowSuperActivityToast(FriendZoneActivity.this, "取消分享", 0, SuperToast.Background.GRAY);
                    break;
            }
        }
    };
}
