/*
 * Shows one post, found by the id extra, with a paged list of its comments below, and lets the
 * user collect, report, share, book, edit or republish it. Most requests go through postData,
 * which builds a protobuf request for a numeric flag and sends it through Api with a string tag.
 * dataSuccess branches on that tag, so each tag sent must match a branch there. pageIndex,
 * datalist, isLoadEnd and dataModel are shared by the pull-to-refresh listener, the request
 * builder and the response handler. dataModel stays null until the first "data" response, yet the
 * header, image, report, booking and republish code all read it. The tag extra chooses between two
 * bottom bars, and isCollected goes back to the caller as a result extra when the screen closes.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.johnpersano.supertoasts.SuperToast.Background;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.PostDetailAdapter;
import com.cyrorio.secondtime.alipay.Base64;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.CheckOrderModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshBase;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshScrollView;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.ShareUtil;
import com.cyrorio.secondtime.view.AuthShowDialog;
import com.cyrorio.secondtime.view.NoScrollListView;
import com.cyrorio.secondtime.view.ReportDialog;
import com.cyrorio.secondtime.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_postdetail)
public class PostDetailActivity extends ModelActivity implements View.OnClickListener,
        DataCallback, ShareDialog.ShareListener, OnLikeListener, ReportDialog.ReportListener {
    @ViewById
    LinearLayout llYue, llCollect,
            llImage, bottom2, bottom;
    @ViewById
    PullToRefreshScrollView pullScroll;
    @ViewById
    ImageView ivSex, ivAuthMore,
            logo, ivYue, ivZone,
            ivIdCard;
    @ViewById
    LikeButton btnCollect;
    @ViewById
    RatingBar rbReputation;
    @ViewById
    RelativeLayout btnModelBack, rlMain;
    @ViewById
    LinearLayout llAuth,llDistance;
    @ViewById
    NoScrollListView lvMain;
    @Bean
    PostDetailAdapter adapter;
    @ViewById
    TextView tvName, tvAge, tvXin, tvServiceTime, 
            tvDistance, tvTitle, tvCommentCount,
            tvPrice, tvConent, tvReport, 
            tvYue, tvServiceAddress, tvServiceType,
            tvZone, btnInfo, tvAuthName, 
            tvIDCard;
    /**
     * Builds navigation intents and starts screens; created in createView and used by every click
     * handler.
     */
    private GoPage page;

    /**
     * Post id from the launching intent; it goes into the detail, collect and uncollect requests,
     * the booking model and the edit screen.
     */
    @Extra
    int id;
    /**
     * A value of 1 hides the distance row and shows bottom2; any other value shows bottom instead.
     */
    @Extra
    int tag;

    /**
     * pageIndex is the 1-based comment page being requested. commentCount is copied from each
     * response. imageWidth must be set in createView before any image is added, because addImage
     * sizes every picture with it.
     */
    private int pageIndex = 1, commentCount = 0, imageWidth;

    /**
     * isLoadEnd turns true once a page brings fewer than 20 comments. isCollected mirrors the like
     * button and the server's collect flag, and goBack returns it.
     */
    private boolean isLoadEnd, isCollected;

    /**
     * Comments gathered across pages; it is cleared only when a page-1 response arrives.
     */
    private List<Client.CommentList> datalist;

    private GetWindowSize getWindowSize;

    /**
     * Replaced by every "data" response, load-more pages included, so it always holds the most
     * recent post detail.
     */
    private Client.PListModel dataModel;
    /**
     * Built once, on the first booking tap, and reused after that, so later refreshes of dataModel
     * do not change it.
     */
    private CheckOrderModel checkModel;
    /**
     * options draws circular images (avatar and adapter rows); options2 draws post pictures
     * without the circle.
     */
    private DisplayImageOptions options, options2;
    private ShareDialog shareDialog;

    private ReportDialog reportDialog;

    /**
     * Set by onConfirmClick just before postData(4) reads it into the report request.
     */
    private String reportContent;

    /**
     * Built lazily on the first picture tap from dataModel's big URLs and kept for later taps.
     */
    private List<String> imageList;

    private AuthShowDialog authShowDialog;

    @AfterViews
    void createView() {
        setTitle("服务详情");
        // The main content stays invisible until the first "data" response makes it visible, so
        // the user never sees an empty header.
        rlMain.setVisibility(View.INVISIBLE);
        page = new GoPage();
        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        options2 = allUtil.getOptionNoCircle();
        getWindowSize = new GetWindowSize(PostDetailActivity.this);

        shareDialog = new ShareDialog(PostDetailActivity.this, this);
        reportDialog = new ReportDialog(this, this);
        // Example: on a 1080 px wide screen where nSize10 resolves to 30 px, each picture is 1080
        // - 60 = 1020 px wide.
        imageWidth = getWindowSize.getWindowWidth()
                - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2;
        datalist = new ArrayList<Client.CommentList>();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnInfo.getLayoutParams();
        // btnInfo becomes a square whose side is 1/18 of the window width, e.g. 1080 / 18 = 60 px.
        params.width = getWindowSize.getWindowWidth() / 18;
        params.height = getWindowSize.getWindowWidth() / 18;
        btnInfo.setLayoutParams(params);
        btnInfo.setBackgroundResource(R.mipmap.icon_forward);
        btnInfo.setVisibility(View.VISIBLE);
        btnCollect.setOnLikeListener(this);
        // The bottom bar is chosen before the list is wired up; neither step needs post data.
        setLayoutByTag(tag);
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes to the front, first start included, so edits
        // or bookings made on other screens show up on return.
        onRefresh();
    }

    /**
     * Fills the header from dataModel. It is called only for a page-1 response, after dataModel is
     * set; calling it earlier would dereference null.
     */
    void initHead() {
        AllUtil.getImageloader(PostDetailActivity.this).displayImage(
                AllUtil.getImageUrl(dataModel.getAvatar()), logo, options);
        rbReputation.setRating(dataModel.getPraiseLevel());
        tvName.setText(AllUtil.getSelfValue(dataModel.getNickname()));
        tvAge.setText(dataModel.getAge() + "");
        tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(dataModel.getServiceTime()));
        // "km" is appended before getSelfValue is applied, so the helper receives the combined
        // string.
        tvDistance.setText("距我" + AllUtil.getSelfValue(dataModel.getDistance() + "km"));
        // With no job entries the auth row is hidden; otherwise its label shows the post's job
        // check text.
        if (dataModel.getJobListCount() == 0) {
            llAuth.setVisibility(View.GONE);
        } else {
            tvAuthName.setText(dataModel.getJobCheck());
        }
        setXin(dataModel.getSellerCredit());
        setIDCard();
        tvTitle.setText("我能·" + AllUtil.getSelfValue(dataModel.getTitle()));
        
        tvPrice.setText(dataModel.getPrice() + " 元/ "
                + AllUtil.getSelfValue(dataModel.getUnits()));
        // The leading spaces indent the first line of the description.
        tvConent
                .setText("           " + AllUtil.getSelfValue(dataModel.getContent()));
        // Uses the count stored from the same response, set just before initHead is called.
        tvCommentCount.setText("所有评价（" + commentCount + "）");
        setSex();
        setServiceType();
        setImages();
    }

    @Click
    void logo() {
        // An empty account string is treated as logged out, which sends the user to the login
        // screen; the same check guards each action that needs a user.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(PostDetailActivity.this));
        } else {
            page.goFriendZoneActivity(PostDetailActivity.this, dataModel.getUid());
        }
    }

    private void setLayoutByTag(int tag) {
        // Example: tag 1 gives the distance row INVISIBLE, bottom GONE and bottom2 VISIBLE; tag 0
        // gives bottom VISIBLE and bottom2 GONE.
        if (tag == 1) {
            llDistance.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.GONE);
            bottom2.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.GONE);
        }
    }

    /**
     * The bands are 350-550, 551-600, 601-650, 651-700 and 701-950, both ends included. A score
     * that falls in no band leaves tvXin with its previous text.
     */
    private void setXin(int score) {
        // The five checks are separate ifs, but the bands do not overlap, so at most one sets the
        // text. For example, 620 matches only 601-650.
        if (350 <= score && score <= 550) {
            tvXin.setText("较差");
        }
        if (551 <= score && score <= 600) {
            tvXin.setText("中等");
        }
        if (601 <= score && score <= 650) {
            tvXin.setText("良好");
        }
        if (651 <= score && score <= 700) {
            tvXin.setText("优秀");
        }
        if (701 <= score && score <= 950) {
            tvXin.setText("极好");
        }
    }

    void setServiceType() {
        // Type 1 shows the seller's address; types 2 and 3 hide it; any other value leaves both
        // views as they were.
        switch (dataModel.getServiceType()) {
            case 1:
                tvServiceType.setText("服务方式：到卖家那");
                tvServiceAddress.setText("服务地址：" + dataModel.getServiceAddress());
                tvServiceAddress.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvServiceAddress.setVisibility(View.GONE);
                tvServiceType.setText("服务方式：去买家那");
                break;
            case 3:
                tvServiceAddress.setVisibility(View.GONE);
                tvServiceType.setText("服务方式：线上服务");
                break;
            default:
                break;
        }
    }

    private void setSex() {
        // Sex 1 and 2 set both the icon and the age colour; any other value keeps the layout
        // defaults.
        switch (dataModel.getSex()) {
            case 1:
                ivSex.setBackgroundResource(R.mipmap.icon_sex_male);
                tvAge.setTextColor(getResources().getColor(R.color.color_2ba0f1));
                break;
            case 2:
                ivSex.setBackgroundResource(R.mipmap.icon_sex_female);
                tvAge.setTextColor(getResources().getColor(R.color.color_fd5c58));
                break;
            default:
                break;
        }
    }

    private void setIDCard() {
        // Only status 1 shows the verified icon; statuses 0, 2 and 3 show the unverified icon;
        // other values change neither text nor icon.
        switch (dataModel.getIsIdentity()) {
            case 0:
                tvIDCard.setText("身份未认证");
                UnPass();
                break;
            case 1:
                tvIDCard.setText("身份已认证");
                Pass();
                break;
            case 2:
                tvIDCard.setText("认证审核中");
                UnPass();
                break;
            case 3:
                tvIDCard.setText("认份未通过");
                UnPass();
                break;
            default:
                break;
        }
    }

    void Pass() {
        ivIdCard.setImageResource(R.mipmap.logo_idcard);
    }

    void UnPass() {
        ivIdCard.setImageResource(R.mipmap.logo_notidcard);
    }

    @ItemClick
    void lvMain(int position) {
    }

    /**
     * The list sits inside the pull-to-refresh scroll view; pulling down reloads page 1 and
     * pulling up loads the next page.
     */
    private void initList() {
        lvMain.setAdapter(adapter);
        lvMain.setSelector(getResources().getDrawable(R.color.full_transparent));
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Once the last page is in, pull-up shows a no-more-data toast, ends the spinner
                // and narrows the mode to pull-down only. A page-1 response restores BOTH.
                if (isLoadEnd) {
                    ShowSuperActivityToast(PostDetailActivity.this, "没有更多数据", Toast.LENGTH_SHORT,
                            Background.GRAY);
                    pullScroll.onRefreshComplete();
                    pullScroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                } else {
                    onMore();
                }
            }
        });
    }

    public void setImages() {
        // All old picture views are removed before new ones are added, so a refresh does not
        // duplicate them.
        if (dataModel.getPostPictureCount() > 0) {
            llImage.setVisibility(View.VISIBLE);
            llImage.removeAllViews();
            for (int i = 0; i < dataModel.getPostPictureCount(); i++) {
                addImage(dataModel.getPostPicture(i), i);
            }
        } else {
            llImage.setVisibility(View.GONE);
        }
    }

    private void addImage(Client.PbImage model, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView img = new ImageView(this);
        params.width = imageWidth;
        // Keeps the picture's aspect ratio; the model width is the divisor and must be non-zero.
        // Example: an 800 x 600 picture with imageWidth 1020 gets 1020 * 600 / 800 = 765 px;
        // multiplying first keeps integer division from losing precision.
        params.height = imageWidth * model.getHeight() / model.getWidth();
        params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.nSize10));
        img.setLayoutParams(params);
        img.setBackgroundColor(getResources().getColor(R.color.white));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // The position is stored as a string tag, and onClick parses it back to choose the start
        // picture.
        img.setTag(String.valueOf(position));
        img.setOnClickListener(this);
        model.getBigUrl();
        AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(model.getBigUrl()), img,
                options2);
        llImage.addView(img);
    }

    public void onRefresh() {
        // Resetting to page 1 makes the response handler clear the list and redraw the header.
        pageIndex = 1;
        postData(1);
    }

    public void onMore() {
        // The page number goes up before the request; dataFailed steps it back if the load fails.
        pageIndex++;
        postData(1);
    }

    void setCollectPost() {
        // Changes the flag and the button together so they stay in step.
        isCollected = true;
        btnCollect.setLiked(true);
    }

    void setUnCollectPost() {
        isCollected = false;
        btnCollect.setLiked(false);
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            // Each request's tag picks exactly one branch below; an unknown tag does nothing.
            if (type.equals("data")) {
                // The spinner is stopped before parsing, so it also ends when the body fails to
                // parse.
                pullScroll.onRefreshComplete();
                Client.PbResPostDetail model = Client.PbResPostDetail.parseFrom(bytes);
                rlMain.setVisibility(View.VISIBLE);
                commentCount = model.getCommentCount();
                dataModel = model.getPostDetail();
                List<Client.CommentList> temp = model.getCommentListList();
                // A page-1 response drops earlier comments, clears the end flag and enables both
                // pull directions again.
                if (pageIndex == 1) {
                    datalist.clear();
                    isLoadEnd = false;
                    pullScroll.setMode(PullToRefreshBase.Mode.BOTH);
                }
                datalist.addAll(temp);
                // The adapter always receives the whole accumulated list, not just the new page.
                adapter.updata(datalist, options);
                if (pageIndex == 1) {
                    initHead();
                }
                // Any page shorter than 20 marks the end. Example: 7 comments set isLoadEnd;
                // exactly 20 allows another pull-up, and if that returns 0 the end is set then.
                if (temp.size() < 20) {
                    isLoadEnd = true;
                }
                // The server's collect flag overrides the local state on every data response;
                // values other than 0 and 1 leave it unchanged.
                switch (model.getIsCollect()) {
                    case 0:
                        setUnCollectPost();
                        break;
                    case 1:
                        setCollectPost();
                        break;
                    default:
                        break;
                }
            }

            if (type.equals("collect")) {
                // The reply is only parsed, never read. A parse failure jumps to the catch before
                // the collected state or toast is applied.
                Client.PbResPostAddCollect.parseFrom(bytes);
                setCollectPost();
                ShowSuperActivityToast(PostDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT,
                        Background.GRAY);
            }
            // The uncollect reply is not parsed, so any body counts as success.
            if (type.equals("uncollect")) {
                setUnCollectPost();
                ShowSuperActivityToast(PostDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT,
                        Background.GRAY);
            }
            if (type.equals("update")) {
                ShowSuperActivityToast(PostDetailActivity.this, "位置更新成功!", Toast.LENGTH_SHORT,
                        Background.GRAY);
            }
            if (type.equals("report")) {
                ShowSuperActivityToast(PostDetailActivity.this, "举报成功，我们将尽快处理！", Toast.LENGTH_SHORT,
                        Background.GRAY);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request stops the refresh spinner and steps a failed page load back to the last
     * loaded page. Collect state and loaded data stay as they were.
     */
    @Override
    public void dataFailed(byte[] bytes, String type) {
        pullScroll.onRefreshComplete();
        if ("data".equals(type) && pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the post pictures register this listener, so every tag here is a position string
        // set in addImage.
        int position = Integer.valueOf((String) v.getTag());
        if (!AllUtil.isObjectNotNull(imageList)) {
            imageList = new ArrayList<String>();
            for (int i = 0; i < dataModel.getPostPictureCount(); i++) {
                imageList.add(dataModel.getPostPicture(i).getBigUrl());
            }
        }
        page.goBigImage(PostDetailActivity.this, imageList, position);
    }

    @Click
    void tvReport() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(PostDetailActivity.this));
        } else {
            reportDialog.show();
        }
    }

    @Override
    public void onConfirmClick(String content) {
        // The text is stored first because postData(4) reads it from the field.
        reportContent = content;
        postData(4);
    }

    @Override
    public void onCancelClick() {
    }

    void llCollect() {
        // Sends uncollect when the post is already collected and collect otherwise, the same pair
        // of requests the like button sends.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(PostDetailActivity.this));
        } else {
            if (isCollected) {
                postData(3);
            } else {
                postData(2);
            }
        }
    }

    @Click
    void ivAuthMore() {
        authShowDialog = new AuthShowDialog(PostDetailActivity.this, dataModel.getJobListList());
        authShowDialog.show();
    }

    @Click
    void llZone() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(PostDetailActivity.this));
        } else {
            page.goFriendZoneActivity(PostDetailActivity.this, dataModel.getUid());
        }
    }

    @Click
    void llYue() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(PostDetailActivity.this));
        } else {
            // The booking model is copied from the post data only the first time, then serialized
            // with Gson and passed to the order screen as a JSON string.
            if (!AllUtil.isObjectNotNull(checkModel)) {
                checkModel = new CheckOrderModel();
                checkModel.setPostId(id);
                checkModel.setPrice(dataModel.getPrice());
                checkModel.setServiceType(dataModel.getServiceType());
                checkModel.setAddress(dataModel.getServiceAddress());
                checkModel.setUnit(dataModel.getUnits());
            }
            page.goCheckOrder(PostDetailActivity.this, new Gson().toJson(checkModel));
        }
    }

    @Click
    void btnInfo() {
        if ("".equals(AppContext.getInstance().getInfoutil().getAccount())) {
            startActivity(page.goLogin(PostDetailActivity.this));
        } else {
            shareDialog.show();
        }
    }

    @Click
    void llEdit() {
        page.goEditPost(PostDetailActivity.this, id);
    }

    @Click
    void llUpdate() {
        Client.PbReqPostPublish.Builder builder = Client.PbReqPostPublish.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setFunctionId(19);
        builder.setContent(dataModel.getContent());
        builder.setServiceTime(dataModel.getServiceTime());
        builder.setPrice(Integer.valueOf(dataModel.getPrice()));
        builder.setUnits(dataModel.getUnits());
        builder.setTitle(dataModel.getTitle());
        builder.setPostId(dataModel.getPostId());

        // 服务地点
        if (dataModel.getServiceType() == 1) {
            builder.setServiceAddress(dataModel.getServiceAddress());
            builder.setServiceType(Client.PbServiceType.COME_TO_ME);
        }
        if (dataModel.getServiceType() == 2) {
            builder.setServiceType(Client.PbServiceType.GO_TO_HIM);
        }
        if (dataModel.getServiceType() == 3) {
            builder.setServiceType(Client.PbServiceType.ON_ONLINE);
        }
        // Image tokens are collected in picture order and then added in that same order, so the
        // request keeps the post's picture order.
        List<String> tokenList = new ArrayList<String>();
        for (int i = 0; i < dataModel.getPostPictureList().size(); i++) {
            tokenList.add(dataModel.getPostPicture(i).getToken());
        }
        for (int i = 0; i < tokenList.size(); i++) {
            builder.addImageToken(tokenList.get(i));
        }
        Api.getInstance(PostDetailActivity.this).getPageData(1102,
                builder.build().toByteArray(), this, "update", true);
    }

    /**
     * Flag 1 loads a detail page, 2 collects, 3 uncollects and 4 reports. Nothing is sent when no
     * client info builder exists, and any other flag is ignored.
     */
    void postData(int flag) {
        if (AppContext.getInstance().getClientBuilder() != null) {
            switch (flag) {
                case 1:
                    Client.PbReqPostDetail.Builder builder = Client.PbReqPostDetail.newBuilder();
                    builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    builder.setPostId(id);
                    // Sends the current pageIndex, which onRefresh or onMore has just set.
                    builder.setPage(pageIndex);
                    Api.getInstance(PostDetailActivity.this).getPageData(1104,
                            builder.build().toByteArray(), this, "data", true);
                    break;
                case 2:
                    Client.PbReqPostAddCollect.Builder cBuilder = Client.PbReqPostAddCollect.newBuilder();
                    cBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    cBuilder.setPostId(id);
                    Api.getInstance(PostDetailActivity.this).getPageData(
                            1105, cBuilder.build().toByteArray(), this,
                            "collect", false);
                    break;
                case 3:
                    Client.PbReqPostDelCollect.Builder ucBuilder = Client.PbReqPostDelCollect
                            .newBuilder();
                    ucBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    ucBuilder.setPostId(id);
                    Api.getInstance(PostDetailActivity.this).getPageData(
                            1106, ucBuilder.build().toByteArray(), this,
                            "uncollect", false);
                    break;
                case 4:
                    Client.PbReqHomeReport.Builder rBuilder = Client.PbReqHomeReport.newBuilder();
                    rBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    rBuilder.setReportType(Client.ReportType.REPORT_TYPE_POST);
                    // The report takes its post id from dataModel, while collect and uncollect use
                    // the id extra, so a report needs loaded data.
                    rBuilder.setIosUser(dataModel.getNickname());
                    rBuilder.setReportId(dataModel.getPostId());
                    rBuilder.setContent(reportContent);
                    Api.getInstance(PostDetailActivity.this).getPageData(1703,
                            rBuilder.build().toByteArray(), this, "report", false);
                    break;
            }
        }
    }

    @Click
    void btnModelBack() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back routes through goBack so the caller still receives the collect result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return false;
    }

    void goBack() {
        // Result code 500 with a "collect" boolean lets the calling screen learn whether the post
        // ended up collected.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("collect", isCollected);
        intent.putExtras(bundle);
        PostDetailActivity.this.setResult(500, intent);
        PostDetailActivity.this.finish();
    }

    /**
     * Receives share outcomes from ShareUtil: 0 for failure, 1 for success and 2 for cancel. Any
     * other code shows nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ShowSuperActivityToast(PostDetailActivity.this, "分享失败", Toast.LENGTH_SHORT,
                            Background.GRAY);
                    break;
                case 1:
                    ShowSuperActivityToast(PostDetailActivity.this, "分享成功", Toast.LENGTH_SHORT,
                            Background.GRAY);
                    break;
                case 2:
                    ShowSuperActivityToast(PostDetailActivity.this, "取消分享", Toast.LENGTH_SHORT,
                            Background.GRAY);
                    break;
            }
        };
    };

    @Override
    public void shareType(int flag) {
        // Sharing is ignored until the first detail response has filled dataModel.
        if (dataModel == null) {
            return;
        }
        // Codes 100 to 500 each pick one share target; every branch passes the first picture's
        // small URL, or the default icon when the post has no pictures.
        switch (flag) {
            case 100:
                // 分享到微信
                ShareUtil.showShare(PostDetailActivity.this, Wechat.NAME,
                        getShareTitle(dataModel.getTitle()), dataModel.getContent(),
                        dataModel.getPostPictureCount() > 0 ? dataModel.getPostPictureList().get(0)
                                .getSmallUrl() : ShareUtil.defaultIconUrl,
                        getSharePostUrl(dataModel.getPostId()), handler);
                break;
            case 200:
                // 分享到朋友圈
                ShareUtil.showShare(PostDetailActivity.this, WechatMoments.NAME,
                        getShareTitle(dataModel.getTitle()), dataModel.getContent(),
                        dataModel.getPostPictureCount() > 0 ? dataModel.getPostPictureList().get(0)
                                .getSmallUrl() : ShareUtil.defaultIconUrl,
                        getSharePostUrl(dataModel.getPostId()), handler);
                break;
            case 300:
                // 分享到微博
                ShareUtil.showShare(PostDetailActivity.this, SinaWeibo.NAME,
                        getShareTitle(dataModel.getTitle()), dataModel.getContent(),
                        dataModel.getPostPictureCount() > 0 ? dataModel.getPostPictureList().get(0)
                                .getSmallUrl() : ShareUtil.defaultIconUrl,
                        getSharePostUrl(dataModel.getPostId()), handler);
                break;
            case 400:
                // 分享到QQ
                ShareUtil.showShare(PostDetailActivity.this, QQ.NAME,
                        getShareTitle(dataModel.getTitle()), dataModel.getContent(),
                        dataModel.getPostPictureCount() > 0 ? dataModel.getPostPictureList().get(0)
                                .getSmallUrl() : ShareUtil.defaultIconUrl,
                        getSharePostUrl(dataModel.getPostId()), handler);
                break;
            case 500:
                // 分享到空间
                ShareUtil.showShare(PostDetailActivity.this, QZone.NAME,
                        getShareTitle(dataModel.getTitle()), dataModel.getContent(),
                        dataModel.getPostPictureCount() > 0 ? dataModel.getPostPictureList().get(0)
                                .getSmallUrl() : ShareUtil.defaultIconUrl,
                        getSharePostUrl(dataModel.getPostId()), handler);
                break;
        }
    }

    public String getShareTitle(String title) {
        // Example: title "X" gives "Ta能X，" followed by the fixed invitation text.
        String result = "Ta能" + title + "，你愿意为Ta的时间买单吗？ 轻触一下约Ta吧~";
        return result;
    }

    public String getSharePostUrl(int postId) {
        String url = "http://www.app.example/Mobile/Share/sharePost/postId/";
        // A post id of 0 gives an empty URL. Otherwise the id is appended, and when matchString
        // accepts the stored TID, "/tmId/" plus the Base64 of its bytes follows.
        if (postId == 0) {
            url = "";
        } else {
            url += postId;
            if (AllUtil.matchString(AppContext.getInstance().getInfoutil().getTID())) {
                url += "/tmId/"
                        + Base64.encode(AppContext.getInstance().getInfoutil().getTID().getBytes());
            }
        }
        return url;
    }

    @Override
    public void liked(LikeButton likeButton) {
        // The button's own toggle sends the collect request; the server reply or the next refresh
        // settles isCollected.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(PostDetailActivity.this));
        } else {
            postData(2);
        }
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        // Unliking sends the uncollect request; isCollected changes only after the "uncollect"
        // reply arrives.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(PostDetailActivity.this));
        } else {
            postData(3);
        }
    }
}
