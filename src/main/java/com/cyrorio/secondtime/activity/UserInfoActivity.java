/*
 * Shows the signed-in user's own profile page and lets the user edit it. On view setup a user-info
 * request is sent, and dataSuccess routes each reply by its type tag ("data", "avatorData" or
 * "updateUserInfo"). A "data" reply builds a UserInfoModel, and initPageData fills the views from
 * it. An avatar change runs from the PopAvatarSelection popup through GalleryFinal, local
 * compression and an image upload, and the returned token is then sent in an edit request. Name
 * and age edits come from EditUserInfoDialog and are applied locally only when their success reply
 * arrives. dataModel is the shared state that most handlers read, so they depend on a "data" reply
 * having arrived first.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.UserInfoImageAdapter;
import com.cyrorio.secondtime.adapter.VisitorHeadAdapter;
import com.cyrorio.secondtime.alipay.Base64;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.api.UploadImageCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.UploadImageBackModel;
import com.cyrorio.secondtime.model.UserInfoModel;
import com.cyrorio.secondtime.model.VisitorModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GalleryFinalUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewImageUtils;
import com.cyrorio.secondtime.util.ShareUtil;
import com.cyrorio.secondtime.view.EditUserInfoDialog;
import com.cyrorio.secondtime.view.NoScrollGridView;
import com.cyrorio.secondtime.view.ShareDialog;
import com.cyrorio.secondtime.view.popview.PopAvatarSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

// 用户个人主页的基本信息
@EActivity(R.layout.page_userinfo)
public class UserInfoActivity extends ModelActivity implements DataCallback, PopAvatarSelection.PopAvatarSelectionListener, UploadImageCallback, EditUserInfoDialog.UpdateUserInfoListener, ShareDialog.ShareListener {

    @ViewById
    ImageView ivBack, ivShare, ivEditUserInfo, ivEdit, ivHead, ivSex, ivIdCard,
            ivBuyScore, ivServiceScore, ivBuyPointer, ivServicePointer,
            ivLike;

    @ViewById
    TextView tvName, tvAge, tvTid, tvCommentCount, tvServiceScore, tvVisitorCount,
            tvImage, tvToic, tvActivity, tvAuciton, tvService, tvBuyScore, tvServiceScoreTip, tvBuyScoreTip;
    @ViewById
    RatingBar rbReputation;
    @ViewById
    GridView gvVisitor;
    @ViewById
    NoScrollGridView gvImage;
    @ViewById
    ScrollView svMain;
    @ViewById
    LinearLayout llXinYong;
    /**
     * The bean adapters are injected once and refilled through updata on each refresh, so the same
     * instances stay attached to their grids.
     */
    @Bean
    VisitorHeadAdapter visitorAdapter;
    @Bean
    UserInfoImageAdapter adapter;

    private GetWindowSize getWindowSize;
    private UserInfoModel dataModel;
    private List<ImageModel> dataList;
    private List<VisitorModel> visitorList;
    // widget
    private int imageCount;
    /**
     * These layout sizes are computed in initPageData. width_image is each visitor cell's width
     * for the imageCount-column visitor grid, and imageWidth is each space photo's width in a
     * three-column grid.
     */
    private int width_image;
    private int imageWidth;

    /**
     * data options
     */
    @SuppressWarnings("unused")
    DisplayImageOptions options, options2, options3;

    private Gson gson;
    private GoPage page;

    private GalleryFinalUtil galleryFinalUtil;
    List<PhotoInfo> photoInfoList;

    private PopAvatarSelection avatarSelection;

    private final int GO_EDIT_USERINFO = 100;
    private final int GO_EDIT_IMAGE = 200;

    // 图片编辑部分
    private int currentIndex = 0;
    /**
     * This is the token returned by the avatar upload, and the "avatorData" reply refreshes the
     * head image only while it is non-empty.
     */
    private String tokenImage;
    private EditUserInfoDialog editUserInfoDialog;
    /**
     * These hold the edit values between sending the update request and its reply, where the
     * "updateUserInfo" branch stores and shows them.
     */
    private String nickName, age;
    private ShareDialog shareDialog;


    /**
     * Opens GroupWeb with the page address and title passed in the "url" and "title" bundle keys.
     */
    @Click
    void llXinYong() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.app-server.example/index.php?s=/Home/Index/getTxtWeb/type/4");
        bundle.putString("title", "信誉规则");
        Intent intent = new Intent(UserInfoActivity.this, GroupWeb.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The scroll view is hidden until a "data" reply fills it, so the user never sees the empty
     * layout. The popup and share dialog are built before the request goes out.
     */
    @AfterViews
    void createView() {

        svMain.setVisibility(View.INVISIBLE);
        hideHead();

        getWindowSize = new GetWindowSize(this);
        AllUtil allUtil = new AllUtil();
        // These options are rebuilt in initPageData, which also creates options3 for the photo
        // grid.
        options2 = allUtil.getOptionNoCircle();
        options = allUtil.getOptionWithCircle(this);

        gson = new Gson();
        page = new GoPage();

        avatarSelection = new PopAvatarSelection(this, this);
        shareDialog = new ShareDialog(this, this);

        postData();
    }


    /**
     * Builds the info request with the shared client info and sends it under the tag "data". The
     * reply comes back to this activity's dataSuccess or dataFailed with that tag.
     */
    void postData() {

        Client.PbReqUserGetInfo.Builder builder = Client.PbReqUserGetInfo
                .newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        Api.getInstance(getApplicationContext()).getPageData(1004, builder.build().toByteArray(), this, "data", true);
    }

    /**
     * Called from the "data" branch of dataSuccess once every field of dataModel has been set.
     */
    void initPageData() {

        // All page filling happens only when AllUtil.isObjectNotNull(dataModel) holds. Otherwise the
        // scroll view stays invisible.
        if (AllUtil.isObjectNotNull(dataModel)) {
            getWindowSize = new GetWindowSize(this);
            AllUtil allUtil = new AllUtil();
            options = allUtil.getOptionWithCircle(this);
            options2 = allUtil.getOptionNoCircle();
            options3 = allUtil.getOptionWithSmallCircle(this);

            // 动态取得现实大小
            imageCount = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize15) * 2)
                    / getResources().getDimensionPixelOffset(R.dimen.nSize28);
            // imageCount is how many nSize28 cells fit in the screen width less two nSize15
            // margins, using integer division. width_image splits the width, less two nSize10
            // margins and (imageCount-1) nSize5 gaps, evenly. For example, with width 1080 and
            // dimensions 45/84/30/15 px: (1080-90)/84 = 11 columns and (1080-60-150)/11 = 79 px
            // per cell.
            width_image = (getWindowSize.getWindowWidth()
                    - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2 - getResources().getDimensionPixelOffset(R.dimen.nSize5)
                    * (imageCount - 1))
                    / imageCount;

            // Three photos per row with six nSize10 margins; with width 1080 and nSize10 = 30,
            // this gives (1080-180)/3 = 300 px.
            imageWidth = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 6) / 3;

            AllUtil.getImageloader(UserInfoActivity.this).displayImage(AllUtil.getImageUrl(dataModel.getAvatar()), ivHead, options);

            tvName.setText(AllUtil.getSelfValue(dataModel.getNickname()));
            // The int is turned into a String because TextView.setText(int) would treat it as a
            // resource id.
            tvAge.setText(dataModel.getAge() + "");
            tvTid.setText("T-ID:" + AllUtil.getSelfValue(dataModel.getTmId()));
            tvCommentCount.setText("所有评价（" + dataModel.getCommentCount() + "）");
            tvServiceScore.setText(dataModel.getSellerCredit() + "分");
            tvBuyScore.setText(dataModel.getBuyerCredit() + "分");

            tvVisitorCount.setText("总访问量（" + dataModel.getVisitCount() + "）");
            // The grade is converted through its string form so that RatingBar receives a float.
            rbReputation.setRating(Float.parseFloat(dataModel.getGrade() + ""));

            setScoreColor();

            setImages();

            setVistor();

            setSex();

            setIDCard();

            // The page is revealed only after the scores, photos, visitors, sex and identity views
            // are all filled.
            svMain.setVisibility(View.VISIBLE);
        }
    }

    // 本地保存实名认证状态，并显示对应的认证图标
    private void setIDCard() {

        // The identity status is stored before the icon is chosen. Only the value 1 counts as
        // verified, and any other value, such as 2, shows the not-verified icon.
        AppContext.getInstance().getInfoutil().saveIDCard(dataModel.getIsIdentity());
        if (dataModel.getIsIdentity() == 1) {
            // For a verified user, Pass picks the icon from the sex value.
            Pass(dataModel.getSex());
        } else {
            UnPass();
        }
    }

    private void setSex() {

        // A sex value other than 1 or 2 leaves the icon and the age colour as the layout set them.
        switch (dataModel.getSex()) {
            case 1:
                ivSex.setImageResource(R.mipmap.icon_sex_male);
                tvAge.setTextColor(getResources().getColor(R.color.color_3fa9f1));
                break;
            case 2:
                ivSex.setImageResource(R.mipmap.icon_sex_female);
                tvAge.setTextColor(getResources().getColor(R.color.color_fd5c58));
                break;
        }
    }

    private void setImages() {

        dataList = dataModel.getSpaceImage();
        // With no photos the grid is hidden, but the adapter is still refilled so it holds no
        // stale images.
        if (dataList.size() > 0) {
            gvImage.setVisibility(View.VISIBLE);
        } else {
            gvImage.setVisibility(View.GONE);
        }
        adapter.updata(dataList, imageWidth, options3);
        gvImage.setAdapter(adapter);

    }

    private void setVistor() {

        visitorList = dataModel.getVisitMem();
        // The visitor list was capped at ten entries when the reply was parsed.
        if (visitorList.size() > 0) {
            gvVisitor.setVisibility(View.VISIBLE);
        } else {
            gvVisitor.setVisibility(View.GONE);
        }

        visitorAdapter.updata(visitorList, options, width_image);
        // The column count is imageCount, so each cell of width_image fits the row computed in
        // initPageData.
        gvVisitor.setNumColumns(imageCount);
        gvVisitor.setAdapter(visitorAdapter);
    }

    private void setScoreColor() {

        // Both bands lie in 0..4, and each switch below covers every one of those values.
        int serviceScore = getScoreColor(dataModel.getSellerCredit());
        int buyScore = getScoreColor(dataModel.getBuyerCredit());

        // The pointer level is band + 1 (1..5) because showAnimation counts its sectors from 1.
        showAnimation(ivBuyPointer, buyScore + 1);
        showAnimation(ivServicePointer, serviceScore + 1);

        switch (getScoreColor(dataModel.getSellerCredit())) {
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

        switch (getScoreColor(dataModel.getBuyerCredit())) {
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
     * Maps a credit score to a band 0 to 4 that picks the icon, the text colour and the pointer
     * angle. The bands are 350-550, 551-600, 601-650, 651-700 and 701-950, as in FriendZoneActivity,
     * so 620 gives 2. A score outside every band keeps 0.
     */
    private int getScoreColor(int score) {
        int flag = 0;
        if ((score >= 350) && score <= 550)
            flag = 0;
        if ((score >= 551) && score <= 600)
            flag = 1;
        if ((score >= 601) && score <= 650)
            flag = 2;
        if ((score >= 651) && score <= 700)
            flag = 3;
        if ((score >= 701) && score <= 950)
            flag = 4;
        return flag;
    }


    /**
     * flag is the user's sex: 1 picks the male icon and any other value the female icon.
     */
    void Pass(int flag) {
        if (flag == 1) {
            ivIdCard.setImageResource(R.mipmap.icon_idcard_male);
        } else {
            ivIdCard.setImageResource(R.mipmap.icon_idcard_female);
        }
    }

    void UnPass() {
        ivIdCard.setImageResource(R.mipmap.icon_notidcard);
    }

    /**
     * Any open instance of the popup is dismissed first, and it is then shown anchored at the
     * bottom of the scroll view.
     */
    @Click
    void ivHead() {

        if (avatarSelection.isShowing()) {
            avatarSelection.dismiss();
        }
        avatarSelection.showAtLocation(svMain, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 修改用户信息
     */
    @Click
    void ivEditUserInfo() {
        // A new dialog is built on each click from the current nickname and age. Confirm and
        // cancel come back to updateUserInfoConfirm and updateUserInfoCancle.
        editUserInfoDialog = new EditUserInfoDialog(this, dataModel.getNickname(), String.valueOf(dataModel.getAge()), this);
        editUserInfoDialog.show();
    }

    @Click
    void ivShare() {
        shareDialog.show();
    }

    @Click
    void ivEdit(){

    }

    /**
     * Only result code 100 applies the returned "name" and "age" extras. The head image is
     * reloaded from the stored head URL for every result code, including a cancel.
     */
    @OnActivityResult(GO_EDIT_USERINFO)
    void goEidtUserInfoBack(int resultCode, Intent data) {

        if (resultCode == 100) {
            dataModel.setAge(Integer.valueOf(data.getStringExtra("age")));
            dataModel.setNickname(data.getStringExtra("name"));
            tvName.setText(data.getStringExtra("name"));
            tvAge.setText(data.getStringExtra("age"));

            // When the extra "isUpload" is true, the identity state is set to 2. The icon is left
            // as it is until setIDCard runs again.
            if (data.getBooleanExtra("isUpload", false)) {
                dataModel.setIsIdentity(2);
            }
        }

        AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(AppContext.getInstance().getInfoutil().getHeadUrl()), ivHead, options);
    }

    /**
     * The clicked position is ignored: the editor always opens with the whole photo list
     * serialized as JSON. page and gson are rebuilt here if they are missing.
     */
    @ItemClick
    void gvImage(int position) {

        // 进入编辑界面
        if (page == null) {
            page = new GoPage();
            gson = new Gson();
        }
        page.goEditUserInfoImage(this, GO_EDIT_IMAGE, gson.toJson(dataList));

    }

    @Click
    void tvImage() {
        // Reuses the item-click path, so the text link opens the same editor.
        gvImage(0);
    }

    @OnActivityResult(GO_EDIT_IMAGE)
    void goEidtUserInfoImageBack(int resultCode, Intent data) {
        // Result code 200 carries the edited list as JSON in "data". It replaces the contents of
        // dataList in place, so the adapter's list object stays the same, and the grid is shown or
        // hidden to match.
        if (resultCode == 200) {
            String list = data.getStringExtra("data");
            List<ImageModel> retList = gson.fromJson(list, new TypeToken<List<ImageModel>>() {
            }.getType());
            dataList.clear();
            dataList.addAll(retList);
            adapter.updata(dataList, imageWidth, options3);
            if (retList.isEmpty()) {
                gvImage.setVisibility(View.GONE);
            } else {
                gvImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The three tag checks are independent, so each reply runs at most one branch. A parse failure
     * is only printed, and the views stay as they were.
     */
    @Override
    public void dataSuccess(byte[] bytes, String type) {
        Client.PbResUserGetInfo model;
        Client.PbResUserEditUserData avatorModel;

        try {
            if (type.equals("data")) {
                model = Client.PbResUserGetInfo.parseFrom(bytes);
                dataModel = new UserInfoModel();
                dataModel.setAge(model.getAge());
                dataModel.setAvatar(model.getAvatar());
                dataModel.setBuyerCredit(model.getBuyerCredit());
                dataModel.setCommentCount(model.getCommentCount());
                dataModel.setFlag(model.getFlag());
                dataModel.setGrade(model.getGrade());
                dataModel.setNickname(model.getNickname());
                dataModel.setSellerCredit(model.getSellerCredit());
                dataModel.setSex(model.getSex());

                List<ImageModel> spaceList = new ArrayList<ImageModel>();
                // Each space image keeps its height, token and big URL, and setNetUrl(true) is set
                // on every one.
                for (int i = 0; i < model.getSpaceImageCount(); i++) {
                    ImageModel image = new ImageModel();
                    image.setHeight(model.getSpaceImage(i).getHeight());
                    image.setImageToken(model.getSpaceImage(i).getToken());
                    image.setImageUrl(model.getSpaceImage(i).getBigUrl());
                    image.setNetUrl(true);
                    spaceList.add(image);
                }
                dataModel.setSpaceImage(spaceList);

                List<VisitorModel> visitors = new ArrayList<VisitorModel>();
                /**
                 * MAX : 10
                 */
                for (int i = 0; i < model.getVisitMemCount(); i++) {
                    // The loop visits every visitor, but only indices 0..9 are kept, so at most
                    // ten heads are shown.
                    if (i <= 9) {
                        VisitorModel v = new VisitorModel();
                        v.setHead(model.getVisitMem(i).getAvatar());
                        v.setUserId(model.getVisitMem(i).getUid());
                        visitors.add(v);
                    }
                }
                dataModel.setVisitMem(visitors);

                dataModel.setTmId(model.getTmId());
                dataModel.setUid(model.getUid());
                dataModel.setVisitCount(model.getVisitCount());
                dataModel.setIsFocus(model.getIsFocus());
                dataModel.setIsIdentity(model.getIsIdentity());

                // The page is filled only after every setter above has run, because initPageData
                // and its helpers read dataModel.
                initPageData();
            }
            if (type.equals("avatorData")) {

                avatorModel = Client.PbResUserEditUserData.parseFrom(bytes);
                ShowSuperActivityToast(this, "保存成功", 0, SuperToast.Background.GRAY);

                // The saved head URL is updated only when a non-empty upload token was sent.
                if (!TextUtils.isEmpty(tokenImage)) {
                    AllUtil.getImageloader(UserInfoActivity.this).displayImage(AllUtil.getImageUrl(avatorModel.getAvatar()), ivHead, options);
                    AppContext.getInstance().getInfoutil()
                            .saveHeadUrl(avatorModel.getAvatar());
                }
            }
            if (type.equals("updateUserInfo")) {
                avatorModel = Client.PbResUserEditUserData.parseFrom(bytes);
                // These are the values kept by updateUserInfoConfirm. They are stored and applied
                // only now that the server has accepted them.
                AppContext.getInstance().getInfoutil().saveNick(nickName);
                AppContext.getInstance().getInfoutil()
                        .saveAge(Integer.valueOf(age));

                dataModel.setNickname(nickName);
                dataModel.setAge(Integer.valueOf(age));

                tvName.setText(AllUtil.getSelfValue(nickName));
                tvAge.setText(age);
                ShowSuperActivityToast(this, "修改成功", 0, SuperToast.Background.GRAY);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a failed "data" request is handled here, and only result code 1018 acts. It clears the
     * saved session, token, account, TID and nickname, broadcasts status 0 and closes this page.
     * Any other failure is ignored.
     */
    @Override
    public void dataFailed(byte[] bytes, String type) {
        // 更新数据切换到登陆界面
        Client.PbResDefault defaultdata;
        try {
            if (type.equals("data")) {
                defaultdata = Client.PbResDefault.parseFrom(bytes);
                Client.PbBaseServerInfo failedInfo = defaultdata
                        .getBaseServerInfo();
                if (failedInfo.getCode() == 1018) {
                    // "sessionId"已失效，请重新登录！
                    AppContext.getInstance().getInfoutil().saveSessionId("");
                    AppContext.getInstance().getInfoutil().saveToken("");
                    AppContext.getInstance().getInfoutil().saveAccount("");
                    AppContext.getInstance().getInfoutil().saveTID("");
                    AppContext.getInstance().getInfoutil().saveNick("");
                    Intent intent = new Intent("com.cyrorio.secondtime.communication.RECEIVER");
                    intent.putExtra("status", 0);
                    sendBroadcast(intent);
                    finish();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Click
    void tvName() {
    }

    @Click
    void tvAge() {
    }

    @Click
    void tvTid() {
    }

    @Click
    void ivBack() {
        finish();
    }

    /**
     * A profile whose flag is 1 does not open the comment list. Otherwise the list opens for this
     * uid.
     */
    @Click
    void tvCommentCount() {
        // 跳转到评价列表
        if (dataModel.getFlag() != 1)
            page.goTaListActivity(this, 5, dataModel.getUid());
    }

    /**
     * Level 1..5 picks one of five 36-degree sectors across a half dial, with the pointer at the
     * sector's centre: degree = 18 + (level-1)*36 - 90. Level 1 gives -72, level 3 gives 0 and
     * level 5 gives 72. Every rotation starts from -90 and pivots at 50% of the view's width and
     * 80% of its height.
     */
    public void showAnimation(View mView, int level) {

        float degree = 18 + ((level - 1) * 36) - 90;

        RotateAnimation rotateAnimation =
                new RotateAnimation(-90, degree, Animation.RELATIVE_TO_SELF, 0.5f,

                        Animation.RELATIVE_TO_SELF, 0.8f);

        // The pointer sweeps to its final angle over 8000 ms.
        rotateAnimation.setDuration(8000);
        // 动画结束后指针停留在最终角度
        rotateAnimation.setFillAfter(true);
        mView.startAnimation(rotateAnimation);
    }

    /**
     * The position indexes visitorList, which is the same list given to visitorAdapter.
     */
    @ItemClick
    void gvVisitor(int position) {
        page.goFriendZoneActivity(this, visitorList.get(position).getUserId());
    }

    /********************************************
     * 编辑图像上传功能 *
     ********************************************/
    @Override
    public void uploadSuccess(String strdata, String type, int index) {
        // Only "newimage" uploads are handled. A status of 1 gives the token, which is then sent
        // in an edit request tagged "avatorData", so the reply lands in that branch of
        // dataSuccess. Any other status shows a failure toast.
        if (type.equals("newimage")) {
            UploadImageBackModel model = new Gson().fromJson(strdata,
                    UploadImageBackModel.class);
            if (model.getStatus() == 1) {
                tokenImage = model.getToken();

                Client.PbReqUserEditUserData.Builder builder = Client.PbReqUserEditUserData
                        .newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                // The edit request carries the current nickname and age along with the new avatar
                // token.
                builder.setNickname(dataModel.getNickname());
                builder.setAge(dataModel.getAge());
                builder.setAvatar(tokenImage);
                Api.getInstance(getApplicationContext()).getPageData(1011, builder.build().toByteArray(), this, "avatorData", true);
            } else {
                ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
            }

        }
    }

    @Override
    public void uploadFailed(String strdata, String type, int index) {

    }

    /**
     * Each picked photo that exists on disk is compressed, saved under a millisecond timestamp
     * name, and its bitmap is recycled. Then only the saved file at currentIndex is uploaded, and
     * currentIndex is advanced. The avatar entry points reset currentIndex to 0, so the first
     * saved file is the one uploaded.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        String targeturl = null;
        String dateTime;
        private List<String> targeturlList;

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            photoInfoList = resultList;
            targeturlList = new ArrayList<String>();
            for (int i = 0; i < photoInfoList.size(); i++) {
                Date dat = new Date(System.currentTimeMillis());
                dateTime = dat.getTime() + "";
                LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
                File file = new File(photoInfoList.get(i).getPhotoPath());
                if (file.exists()) {
                    Bitmap bitmap = NewImageUtils
                            .compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl = NewImageUtils.saveToSdCard(UserInfoActivity.this, bitmap,
                            dateTime);
                    targeturlList.add(targeturl);
                    // The bitmap is recycled once its copy is saved, which frees its memory before
                    // the next photo is decoded.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            // If no picked file existed, nothing is uploaded and no message is shown.
            if (!targeturlList.isEmpty()) {
                Api.getInstance(getApplicationContext()).uploadImage(
                        targeturlList.get(currentIndex), UserInfoActivity.this,
                        currentIndex++, "newimage", true);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The gallery's error text is shown as a toast.
            ShowToast(errorMsg);
        }
    };

    /**
     * currentIndex is reset so the next upload takes the first saved file. A new helper with this
     * activity's result callback is built on each call.
     */
    @Override
    public void albumSelectAvatar() {
        currentIndex = 0;
        galleryFinalUtil = new GalleryFinalUtil(getApplicationContext(),
                mOnHanlderResultCallback, -1);
        galleryFinalUtil.openGallerySingle();
    }

    @Override
    public void cameraChangeAvatar() {
        // This follows the same reset and callback as the album path, but takes the photo from the
        // camera.
        currentIndex = 0;
        galleryFinalUtil = new GalleryFinalUtil(getApplicationContext(),
                mOnHanlderResultCallback, -1);
        galleryFinalUtil.openCamera();
    }

    /**
     * Checks run in order and return before the dialog is dismissed, so a rejected input leaves
     * the dialog open. The nickname must be 3 to 11 characters long: "ab" and a 12-character name
     * fail, while "abc" passes. Age is checked only for emptiness.
     */
    @Override
    public void updateUserInfoConfirm(String nickName, String age) {

        if (TextUtils.isEmpty(nickName)) {
            ShowSuperActivityToast(this, "昵称不能为空!", 0, SuperToast.Background.GRAY);
            return;
        }

        if (!(nickName.length() > 2) || !(nickName.length() < 12)) {
            ShowSuperActivityToast(this, "昵称长度不符!", 0, SuperToast.Background.GRAY);
            return;
        }

        if (TextUtils.isEmpty(age)) {
            ShowSuperActivityToast(this, "年龄不能为空!", 0, SuperToast.Background.GRAY);
            return;
        }


            // The values are kept for the "updateUserInfo" reply, which applies them.
            this.nickName = nickName;
            this.age = age;

            Client.PbReqUserEditUserData.Builder builder = Client.PbReqUserEditUserData.newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setNickname(nickName);
            builder.setAge(Integer.valueOf(age));
            Api.getInstance(getApplicationContext()).getPageData(1011, builder.build().toByteArray(), this, "updateUserInfo", true);

            editUserInfoDialog.dismiss();

    }

    @Override
    public void updateUserInfoCancle() {
        // Cancelling only closes the dialog. No request is sent, and the stored values stay
        // unchanged.
        editUserInfoDialog.dismiss();
    }


    /**
     * Flags 100 to 500 pick the platform, and any other flag does nothing. Each case passes the
     * same text as both title and body, the first space image or the default icon, and the profile
     * share link. The result is posted to handler.
     */
    @Override
    public void shareType(int flag) {

        switch (flag) {
            case 100:
                ShareUtil.showShare(UserInfoActivity.this, Wechat.NAME,
                        getShareTitle(dataModel.getNickname()), getShareTitle(dataModel.getNickname()),
                        (dataModel.getSpaceImage().size() > 0 ?
                                dataModel.getSpaceImage().get(0).getImageUrl()
                                : ShareUtil.defaultIconUrl
                        ),
                        getShareZoneUrl(dataModel.getUid()), handler);
                break;
            case 200:
                ShareUtil.showShare(UserInfoActivity.this, WechatMoments.NAME,
                        getShareTitle(dataModel.getNickname()), getShareTitle(dataModel.getNickname()),
                        (dataModel.getSpaceImage().size() > 0 ?
                                dataModel.getSpaceImage().get(0).getImageUrl()
                                : ShareUtil.defaultIconUrl
                        ),
                        getShareZoneUrl(dataModel.getUid()), handler);
                break;
            case 300:
                ShareUtil.showShare(UserInfoActivity.this, SinaWeibo.NAME,
                        getShareTitle(dataModel.getNickname()), getShareTitle(dataModel.getNickname()),
                        (dataModel.getSpaceImage().size() > 0 ?
                                dataModel.getSpaceImage().get(0).getImageUrl()
                                : ShareUtil.defaultIconUrl
                        ),
                        getShareZoneUrl(dataModel.getUid()), handler);
                break;
            case 400:
                ShareUtil.showShare(UserInfoActivity.this, QQ.NAME,
                        getShareTitle(dataModel.getNickname()), getShareTitle(dataModel.getNickname()),
                        (dataModel.getSpaceImage().size() > 0 ?
                                dataModel.getSpaceImage().get(0).getImageUrl()
                                : ShareUtil.defaultIconUrl
                        ),
                        getShareZoneUrl(dataModel.getUid()), handler);
                break;
            case 500:
                ShareUtil.showShare(UserInfoActivity.this, QZone.NAME,
                        getShareTitle(dataModel.getNickname()), getShareTitle(dataModel.getNickname()),
                        (dataModel.getSpaceImage().size() > 0 ?
                                dataModel.getSpaceImage().get(0).getImageUrl()
                                : ShareUtil.defaultIconUrl
                        ),
                        getShareZoneUrl(dataModel.getUid()), handler);
                break;
        }

    }

    /**
     * Wraps the nickname in the fixed share sentence.
     */
    public String getShareTitle(String nickName) {
        StringBuffer result = new StringBuffer();
        result.append("我是").append(nickName).append("，我在时间达人上出售空闲时间，你想约我吗？（猛戳，快来看看我能为你做什么吧~）。");
        return result.toString();
    }

    /**
     * A uid of 0 gives an empty link. Otherwise the uid is appended, and when the stored TID
     * passes AllUtil.matchString, "/tmId/" and the Base64 of the TID's bytes are appended as well.
     */
    public String getShareZoneUrl(int uid) {
        String url = "http://www.app-server.example/Mobile/Share/shareHome/uid/";
        if (uid == 0) {
            url = "";
        } else {
            url += (String.valueOf(uid));
            if (AllUtil.matchString(AppContext.getInstance().getInfoutil().getTID()))
                url += ("/tmId/" + Base64.encode(AppContext.getInstance().getInfoutil().getTID().getBytes()));
        }

        return url;
    }

    /**
     * This Handler has no Looper argument, so it binds to the thread that builds the activity.
     * Share results arrive in what: 0 means failed, 1 succeeded and 2 cancelled, and any other
     * value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ShowSuperActivityToast(UserInfoActivity.this, "分享失败", 0, SuperToast.Background.GRAY);
                    break;
                case 1:
                    ShowSuperActivityToast(UserInfoActivity.this, "分享成功", 0, SuperToast.Background.GRAY);
                    break;
                case 2:
                    ShowSuperActivityToast(UserInfoActivity.this, "取消分享", 0, SuperToast.Background.GRAY);
                    break;
            }
        }
    };

}
