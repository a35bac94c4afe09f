/*
 * Shows one topic with its images, counters and a paged comment list, and lets the user like,
 * share, comment on or report it. Every server request goes through postData, which builds a
 * protobuf request for a numeric flag and sends it with a type tag ("data", "like", "share",
 * "reply" or "report"). The reply comes back to dataSuccess or dataFailed, which branch on that
 * tag to update views and counters. The first page of "data" also fills dataModel and userId,
 * which the share, report, avatar and image-click paths read later, so those paths rely on a
 * successful first load. Paging state lives in pageIndex and isLoadEnd and is driven by the
 * pull-to-refresh listener.
 */
package com.cyrorio.secondtime.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.TopicDetailAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshBase;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshScrollView;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.EditNumChange;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.ShareUtil;
import com.cyrorio.secondtime.util.SoftKey;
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
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_topicdetail)
public class TopicDetailActivity extends ModelActivity implements View.OnClickListener, DataCallback,
        ShareDialog.ShareListener, EditNumChange.EditChatNumCallBack, ReportDialog.ReportListener {

    @ViewById
    ImageView ivSend, logo;
    @ViewById
    EditText etReply;
    /**
     * Injected adapter that receives the whole dataList plus the circular-avatar options each time
     * the list changes.
     */
    @Bean
    TopicDetailAdapter adapter;
    @ViewById
    TextView tvShare, tvLike, tvComment, tvMile, tvNick, tvTopic, tvReport, tvReplyCount;
    @ViewById
    RelativeLayout rlContent, btnModelBack;
    @ViewById
    NoScrollListView lvMain;
    /**
     * Topic id passed in the starting intent and sent with the detail, like, share and comment
     * requests; the report request uses dataModel.getId() instead.
     */
    @Extra
    int id;

    @ViewById
    LinearLayout llImage;

    @ViewById
    PullToRefreshScrollView pullScroll;

    /**
     * Comments from every loaded page: page 1 replaces the contents, later pages append, and a
     * freshly posted reply is inserted at index 0.
     */
    private List<Client.TopicCommentList> dataList;
    /**
     * Counters seeded from the first page; share and reply counts are then bumped locally after
     * their requests succeed, while the like text shows the count from the like response.
     */
    private int likeCount;
    private int shareCount;
    private int replyCount;
    private ShareDialog shareDialog;
    private String shareTitle = "Ta 在时间达人上发布了最新的生活与心情，轻触一下去认识 Ta 的世界~";
    private String shareContent = "——随时随地随心赚钱。";

    private GoPage page;
    /**
     * Set once a page returns fewer than 20 comments; pull-up then stops requesting until
     * onRefresh clears it.
     */
    private boolean isLoadEnd;
    /**
     * One-based page number; onMore raises it before the request and dataFailed lowers it again so
     * a failed page can be retried.
     */
    private int pageIndex = 1;
    /**
     * Extra key that onCreate writes into this activity's own intent, with SHARE_CLIENT as its
     * value.
     */
    public static final String KEY_SHARE_TYPE = "key_share_type";
    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;

    private DisplayImageOptions options; // 图片
    private DisplayImageOptions options2; // 带圈的头像
    private Client.TopicDetailModel dataModel;
    /**
     * Width of each topic image: the screen width minus twice the nSize10 margin, computed in
     * createView.
     */
    private int imagewidth;

    /**
     * Large-image URLs, built on the first image tap and then reused for every later tap.
     */
    private List<String> imageList;
    private ReportDialog reportDialog;
    /**
     * Text from the report dialog, stored by onConfirmClick just before postData(5) reads it.
     */
    private String reportContent;

    // 话题发布者的UID
    private int userId;
    private GetWindowSize getWindowSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将分享标示放入intent当中，当前默认分享的类型
        getIntent().putExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
    }

    @AfterViews
    void createView() {
        // 设置title
        setTitle("话题详情");
        // 初始化分享与举报
        shareDialog = new ShareDialog(this, this);
        reportDialog = new ReportDialog(this, this);
        // Hidden until the first "data" response arrives, so empty fields are never shown.
        rlContent.setVisibility(View.INVISIBLE);

        page = new GoPage();
        // 初始化输入框
        etReply.addTextChangedListener(new EditNumChange(etReply, this, 140));
        getWindowSize = new GetWindowSize(this);
        // Icons become square with a side of one eighteenth of the screen width, for example 60px
        // on a 1080px screen; this must run before setIconSizeAll reads WITH and HEIGHT.
        WITH = getWindowSize.getWindowWidth() / 18;
        HEIGHT = WITH;
        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionNoCircle();
        options2 = allUtil.getOptionWithCircle(this);
        // Example: a 1080px screen with nSize10 = 30px gives 1080 - 60 = 1020px per image.
        imagewidth = getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2;

        setIconSizeAll();
        initList();

        // The first request loads page 1, which fills both the header and the comment list.
        postData(1);

    }

    @Click
    void tvShare() {
        // An empty account string is treated as logged out, so the user is sent to login instead
        // of the share dialog.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            shareDialog.show();
        }
    }

    @Click
    void tvLike() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            postData(2);
        }
    }

    @Click
    void tvComment() {
        // No login check here; the check happens when the comment is sent from ivSend.
        etReply.requestFocus();
        SoftKey.openSoft(etReply, this);
    }

    @Click
    void logo() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            goUserDetail(userId);
        }
    }

    @Click
    void tvReport() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            reportDialog.show();
        }
    }

    @Override
    public void onConfirmClick(String content) {
        // The content must be stored before postData(5), because that branch reads reportContent.
        reportContent = content;
        postData(5);
    }

    @Override
    public void onCancelClick() {
        return;
    }

    @Override
    public void onClick(View v) {
        // The tag is the image's index as a string, set in addImage, so it can be passed to the
        // big-image page as the start position.
        int position = Integer.valueOf((String) v.getTag());
        // Built only once, from the topic's big URLs; the images exist only after the first page
        // has loaded dataModel.
        if (!AllUtil.isObjectNotNull(imageList)) {
            imageList = new ArrayList<String>();
            for (int i = 0; i < dataModel.getImageUrlCount(); i++) {
                imageList.add(dataModel.getImageUrl(i).getBigUrl());
            }
        }
        page.goBigImage(this, imageList, position);
    }

    /**
     * Maps a flag to one request: 1 detail page (code 1406), 2 like (1404), 3 share (1403), 4 add
     * comment (1402), 5 report (1703). The string tag given to Api is what dataSuccess and
     * dataFailed branch on.
     */
    void postData(int flag) {
        switch (flag) {
            case 1: {
                Client.PbReqTopicDetail.Builder builder = Client.PbReqTopicDetail.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                // Uses the current pageIndex, which onRefresh and onMore set before calling here.
                builder.setPage(pageIndex);
                builder.setTopicId(id);
                Api.getInstance(this).getPageData(1406, builder.build().toByteArray(), this,
                        "data", true);
                break;
            }
            case 2: {
                Client.PbReqTopicPraiseTopic.Builder builder = Client.PbReqTopicPraiseTopic.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setTopicId(id);
                Api.getInstance(this).getPageData(1404, builder.build().toByteArray(),
                        this, "like", false);
                break;
            }
            case 3: {
                Client.PbReqTopicShareTopic.Builder builder = Client.PbReqTopicShareTopic.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setTopicId(id);
                Api.getInstance(this).getPageData(1403, builder.build().toByteArray(), this,
                        "share", false);
                break;
            }
            case 4: {
                Client.PbReqTopicAddComment.Builder builder = Client.PbReqTopicAddComment.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setTopicId(id);
                // Sends the current input text; ivSend has already checked it before choosing flag
                // 4.
                builder.setComment(AllUtil.getText(etReply));
                Api.getInstance(this).getPageData(1402, builder.build().toByteArray(), this,
                        "reply", true);
                break;
            }
            case 5:
                // This case has no braces, so its builder is scoped to the whole switch; the
                // earlier cases use blocks, which keeps their builder names from clashing with it.
                Client.PbReqHomeReport.Builder builder = Client.PbReqHomeReport.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setReportType(Client.ReportType.REPORT_TYPE_POST);
                // The nickname and report id come from dataModel, so a report needs the detail
                // page to have loaded.
                builder.setIosUser(dataModel.getNickname());
                builder.setReportId(dataModel.getId());
                builder.setContent(reportContent);
                Api.getInstance(this).getPageData(1703, builder.build().toByteArray(), this,
                        "report", false);

                break;
        }
    }

    private void initList() {
        dataList = new ArrayList<Client.TopicCommentList>();
        lvMain.setAdapter(adapter);
        // A transparent selector keeps comment rows from highlighting when tapped.
        lvMain.setSelector(getResources().getDrawable(R.color.full_transparent));
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // At the end of the list, pull-up shows a toast, ends the refresh animation and
                // switches to pull-down only; onRefresh restores BOTH.
                if (isLoadEnd) {
                    ShowSuperActivityToast(TopicDetailActivity.this, "没有更多数据", 0, SuperToast.Background.GRAY);
                    pullScroll.onRefreshComplete();
                    pullScroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                } else {
                    onMore();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the page loses focus.
        SoftKey.closeSoft(etReply, this);
    }

    @Click
    void ivSend() {
        // Sending checks the session id rather than the account string used by the other buttons.
        if (AppContext.getInstance().getInfoutil().getSessionId().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            SoftKey.closeSoft(etReply, this);
            // When AllUtil.matchEditText returns true, a prompt toast is shown and nothing is
            // sent; otherwise the comment goes out as flag 4.
            if (AllUtil.matchEditText(etReply)) {
                ShowSuperActivityToast(this, "请输入评论信息，亲~", 0, SuperToast.Background.GRAY);
            } else {
                postData(4);
            }
        }
    }

    /**
     * data: 回复列表 like: 点赞 share: 分享事件 reply: 回复 report: 举报
     */
    @Override
    public void dataSuccess(byte[] bytes, String type) {
        // All parsing is inside this try block; a malformed body prints a stack trace and leaves
        // the views as they were, though for "data" the refresh animation has already been
        // stopped.
        try {
            if (type.equals("data")) {
                pullScroll.onRefreshComplete();
                Client.PbResTopicDetail model = Client.PbResTopicDetail.parseFrom(bytes);
                List<Client.TopicCommentList> replyList = model.getTopicCommentListList();
                // An empty page is announced only after page 1; an empty first page just shows an
                // empty list.
                if (replyList == null || replyList.size() == 0) {
                    if (pageIndex != 1) {
                        ShowSuperActivityToast(this, "没有更多数据了", 0, SuperToast.Background.GRAY);
                    }
                }
                // Example: 20 comments means more may exist; 7 means this was the last page. A
                // final page of exactly 20 needs one more pull, which returns empty.
                if (model.getTopicCommentListCount() < 20) {
                    isLoadEnd = true;
                }
                // Clearing on page 1 makes a pull-down refresh replace the list instead of
                // duplicating it.
                if (dataList != null && pageIndex == 1) {
                    dataList.clear();
                }
                dataList.addAll(replyList);
                adapter.updata(dataList, options2);
                // Header fields, counters and images come only from page 1, so later pages change
                // only the comment list.
                if (pageIndex == 1) {
                    dataModel = model.getTopicDetail();
                    userId = dataModel.getUid();
                    tvTopic.setText(AllUtil.getSelfValue(dataModel.getContent()));
                    tvNick.setText(AllUtil.getSelfValue(dataModel.getNickname()));
                    tvMile.setText(AllUtil.getSelfValue(dataModel.getDistance()) + "km");
                    AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(dataModel.getAvatar()), logo,
                            options2);
                    likeCount = dataModel.getPraiseCount();
                    shareCount = dataModel.getShareCount();
                    replyCount = dataModel.getCommentCount();

                    tvLike.setText("" + likeCount);
                    tvShare.setText("" + shareCount);
                    tvReplyCount.setText("留言板（" + replyCount + "）");
                    tvComment.setText("" + replyCount);

                    setImage();

                }

                rlContent.setVisibility(View.VISIBLE);
            }
            // Shows the server's message and its praise count.
            if (type.equals("like")) {
                Client.PbResTopicPraiseTopic model = Client.PbResTopicPraiseTopic.parseFrom(bytes);
                ShowToast(model.getBaseServerInfo().getMsg());
                tvLike.setText("" + model.getPraiseCount());
            }
            if (type.equals("share")) {
                // The share response is not parsed; the count is raised locally.
                shareCount++;
                tvShare.setText("" + shareCount);
            }
            if (type.equals("reply")) {
                // Both counter views are raised, the new comment goes to the top of the list, and
                // the input is cleared.
                replyCount++;
                tvComment.setText("" + replyCount);
                tvReplyCount.setText("留言板（" + replyCount + "）");
                Client.PbResTopicAddComment model = Client.PbResTopicAddComment.parseFrom(bytes);
                Client.TopicCommentList replyModel = model.getTopicComment();
                etReply.setText("");
                dataList.add(0, replyModel);
                adapter.updata(dataList, options2);
                ShowSuperActivityToast(this, "评论成功~", 0, SuperToast.Background.GRAY);
            }
            if (type.equals("report")) {
                ShowSuperActivityToast(this, "举报成功，我们将尽快处理！", 0, SuperToast.Background.GRAY);
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        // Only page loads react to failure: the refresh animation stops and the page number is
        // rolled back, for example from 3 to 2, so the next pull asks for the same page again.
        if (type.equals("data")) {
            pullScroll.onRefreshComplete();
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    private void setImage() {
        // removeAllViews prevents duplicate images when page 1 is loaded again by a refresh.
        if (dataModel.getImageUrlCount() > 0) {
            llImage.setVisibility(View.VISIBLE);
            llImage.removeAllViews();
            for (int i = 0; i < dataModel.getImageUrlCount(); i++) {
                addImage(dataModel.getImageUrl(i), i);
            }
        } else {
            llImage.setVisibility(View.GONE);
        }
    }

    public void onRefresh() {
        // Resets paging and re-enables pull-up before reloading page 1.
        pageIndex = 1;
        isLoadEnd = false;
        pullScroll.setMode(PullToRefreshBase.Mode.BOTH);
        postData(1);
    }

    public void onMore() {
        // Raised first so postData sends the next page; dataFailed undoes this if the request
        // fails.
        pageIndex++;
        postData(1);
    }

    @Override
    public void chatNum(int Num, int id) {
        if (140 - Num > 140) {
            ShowSuperActivityToast(this, "你输入的内容过长，亲~", 0, SuperToast.Background.GRAY);
        }
    }

    @Click
    void btnModelBack() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key-down the page finishes through goBack, the same path as the title back
        // button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            goBack();
        }
        return false;
    }

    public void goBack() {
        finish();
    }

    private void goUserDetail(int userId) {
        page.goFriendZoneActivity(this, userId);
    }

    private void addImage(Client.PbImage image, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView img = new ImageView(this);
        params.width = imagewidth;
        // Keeps the aspect ratio with integer math, for example 1020 * 600 / 800 = 765px for an
        // 800x600 image.
        params.height = imagewidth * image.getHeight() / image.getWidth();
        params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.nSize10));
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // The index stored here is read back in onClick to open the big image at the same
        // position.
        img.setTag(String.valueOf(position));
        img.setOnClickListener(this);
        String url = AllUtil.getImageUrl(image.getBigUrl());
        AllUtil.getImageloader(this).displayImage(url, img, options);
        llImage.addView(img);
    }

    /**
     * Defaults of 50px, replaced in createView with a screen-based size before the icons are
     * sized.
     */
    public int WITH = 50;
    public int HEIGHT = 50;

    public void setIconSizeAll() {
        setIconSize(tvShare, R.mipmap.icon_share, 0, 0, WITH, HEIGHT);
        setIconSize(tvLike, R.mipmap.icon_oked, 0, 0, WITH, HEIGHT);
        setIconSize(tvComment, R.mipmap.icon_reply, 0, 0, WITH, HEIGHT);
    }

    public void setIconSize(TextView textView, int drawID, int startX, int startY, int endX, int endY) {
        Drawable drawable = getResources().getDrawable(drawID);
        // setCompoundDrawables uses the drawable's bounds as given, so these bounds set the icon's
        // drawn size to the left of the text.
        drawable.setBounds(startX, startY, endX, endY);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    // 分享部分
    private int qqType = 1;

    @Override
    public void shareType(int flag) {
        switch (flag) {
            case 100:
                ShareUtil.showShare(this, Wechat.NAME, shareTitle, dataModel.getContent(),
                        dataModel.getImageUrlCount() != 0 ? dataModel.getImageUrl(0).getSmallUrl()
                                : ShareUtil.defaultIconUrl, AllUtil.getShareUrl(dataModel.getId()), handler);
                break;
            case 200:
                ShareUtil.showShare(this, WechatMoments.NAME, shareTitle, dataModel.getContent(),
                        dataModel.getImageUrlCount() != 0 ? dataModel.getImageUrl(0).getSmallUrl()
                                : ShareUtil.defaultIconUrl, AllUtil.getShareUrl(dataModel.getId()), handler);
                break;
            case 300:
                ShareUtil.showShare(this, SinaWeibo.NAME, shareTitle, dataModel.getContent(),
                        dataModel.getImageUrlCount() != 0 ? dataModel.getImageUrl(0).getSmallUrl()
                                : ShareUtil.defaultIconUrl, AllUtil.getShareUrl(dataModel.getId()), handler);
                break;
            case 400:
                ShareUtil.showShare(this, QQ.NAME, shareTitle, dataModel.getContent(),
                        dataModel.getImageUrlCount() != 0 ? dataModel.getImageUrl(0).getSmallUrl()
                                : ShareUtil.defaultIconUrl, AllUtil.getShareUrl(dataModel.getId()), handler);
                break;
            case 500:
                ShareUtil.showShare(this, QZone.NAME, shareTitle, dataModel.getContent(),
                        dataModel.getImageUrlCount() != 0 ? dataModel.getImageUrl(0).getSmallUrl()
                                : ShareUtil.defaultIconUrl, AllUtil.getShareUrl(dataModel.getId()), handler);
                break;

            default:
                break;
        }
        postData(3);
    }

    /**
     * Receives share results from ShareUtil.showShare: what 1 is success, 0 is failure and 2 is
     * cancel, and each shows a toast.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: {
                    // 分享成功
                    ShowSuperActivityToast(TopicDetailActivity.this, "分享成功", 0, SuperToast.Background.GRAY);
                }
                    break;
                case 0: {
                    ShowSuperActivityToast(TopicDetailActivity.this, "分享失败", 0, SuperToast.Background.GRAY);
                }
                    break;
                case 2: {
                    ShowSuperActivityToast(TopicDetailActivity.this, "取消分享", 0, SuperToast.Background.GRAY);
                }
                    break;

                default:
                    break;
            }
        }
    };
}
