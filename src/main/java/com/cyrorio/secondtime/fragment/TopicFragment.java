/*
 * Shows a paged, sortable list of topics loaded from the server as protobuf, and lets the user
 * praise, share or comment on a topic or open its detail page. The sort tabs, pull-down refresh
 * and load-more all set pageIndex and call postData(1, ...), whose "data" response dataSuccess
 * turns from Client.TopicListModel entries into TopicModel rows for the adapter. Praise and share
 * first save the target topic's id and list position in fields, and dataSuccess reads those fields
 * when the matching "like" or "share" response arrives. createView calls initList before
 * tvDistance, so the first request is sent once the adapter is attached, sorted by distance. The
 * static refreshListener exists only between createView and onDestroy.
 */
package com.cyrorio.secondtime.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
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
import com.cyrorio.secondtime.activity.MainActivity;
import com.cyrorio.secondtime.adapter.TopicAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.TopicModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.ShareUtil;
import com.cyrorio.secondtime.view.PullDownView;
import com.cyrorio.secondtime.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EFragment(R.layout.fragment_topic)
public class TopicFragment extends BaseFragment implements PullDownView.OnPullDownListener,
        DataCallback, TopicAdapter.TopicListener, AdapterView.OnItemClickListener, ShareDialog.ShareListener {

    /**
     * Pull-down list with one header row above the topics, so adapter positions are one greater
     * than topicList indices.
     */
    @ViewById
    PullDownView lvMain;

    @Bean
    TopicAdapter adapter;
    @ViewById
    TextView tvDistance;
    @ViewById
    TextView tvHot;
    @ViewById
    TextView tvTime;
    @ViewById
    ImageView ivTop;
    @ViewById
    LinearLayout llHead;
    @ViewById
    RelativeLayout relativeLayout;
    @ViewById
    ImageView imgLoading;
    @AnimationRes
    Animation rotate;

    private DisplayImageOptions options;// 非圆形图片的options
    private DisplayImageOptions options2;// 圆形头像的options
    private GoPage page;
    /**
     * Also set by comment and item clicks, so it holds whichever topic was touched last; the
     * praise response uses praiseTopicId instead, so a later click cannot change which topic gets
     * the new count.
     */
    private int actionId;// 点赞 评论 分享的帖子id

    private ShareDialog shareDialog;

    /**
     * One-based page number sent with each list request. Refresh and sort changes reset it to 1,
     * onMore raises it before sending, and dataFailed lowers it again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * The tab handlers set 1, 2 or 3, and postData maps each to a sort field and order. Any other
     * value, including the starting 4, leaves both unset on the request, but createView switches
     * to 3 before the first request.
     */
    private int sortType = 4;

    /**
     * Holds the raw protobuf entries in the same order and count as topicList. It is read only to
     * test whether the list has content.
     */
    private List<Client.TopicListModel> dataList;
    private List<TopicModel> topicList;
    /**
     * Index into topicList of the topic being shared. shareType and the "share" response both read
     * it, so it must still point at the same row when they run.
     */
    private int action_Position;
    private int praiseTopicId;// 点赞请求对应的帖子id

    public static final String KEY_SHARE_TYPE = "key_share_type";
    /**
     * Holds the double-click callback built in createView. Because the field is static and the
     * anonymous class refers to this fragment, onDestroy sets it back to null.
     */
    public static MainActivity.OnDoubleClickRefreshListener refreshListener;

    /**
     * Used as the title for every platform in shareType.
     */
    private String shareTitle = "Ta 在时间达人上发布了最新的生活与心情，轻触一下去认识 Ta 的世界~";
    // 分享内容
    private String shareContent = "——随时随地随心赚钱。";

    /**
     * Passed to ShareUtil.showShare in shareType, so share outcomes come back here as messages
     * with what 0, 1 or 2; any other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 分享失败
                    ShowSuperActivityToast("分享失败", 0, SuperToast.Background.GRAY);
                    break;
                case 1:// 分享成功
                    ShowSuperActivityToast("分享成功", 0, SuperToast.Background.GRAY);
                    break;
                case 2:// 取消分享
                    ShowSuperActivityToast("取消分享", 0, SuperToast.Background.GRAY);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores share type 1 in the host activity's intent extras, which anything else reading
        // that intent will also see.
        getActivity().getIntent().putExtra(KEY_SHARE_TYPE, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshListener = null;
    }

    @AfterViews
    void createView() {
        // Scrolls to the top only when topics are loaded, then always reloads page 1 with the
        // loading box.
        refreshListener = new MainActivity.OnDoubleClickRefreshListener() {
            @Override
            public void doubleClickOnRefresh() {
                if (AllUtil.matchList(topicList)) {
                    lvMain.getListView().setSelection(0);
                }
                onRefresh();
            }
        };

        page = new GoPage();
        shareDialog = new ShareDialog(getActivity(), this);
        AllUtil inc = new AllUtil();
        // Both option sets must exist before initList, which hands them to the adapter.
        options = inc.getOptionNoCircle();// 加载非圆形的图片
        options2 = inc.getOptionWithCircle(getActivity());// 加载圆形头像的图片
        initList();
        // Selects the distance tab, which also sends the first page request without a loading box.
        tvDistance();
    }

    /**
     * The adapter gets the empty lists first. Later updates change this same topicList object and
     * pass it to the adapter again.
     */
    private void initList() {
        topicList = new ArrayList<TopicModel>();
        dataList = new ArrayList<Client.TopicListModel>();
        adapter.updata(topicList, this, options, options2);
        lvMain.setAdapter(adapter);
        lvMain.getListView().setSelector(
                getActivity().getResources().getDrawable(
                        R.color.full_transparent));
        lvMain.getListView().setDivider(
                getResources().getDrawable(R.color.dilogGray));
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        // The footer stays hidden until a response returns a full page, so load-more cannot start
        // before any data arrives.
        lvMain.setHideFooter();
    }

    /**
     * @param flag 用来判断是哪一个接口
     * @param loading 是否需要加载框
     */
    void postData(int flag, boolean loading) {
        // With no client info, nothing is sent, so neither dataSuccess nor dataFailed runs for
        // this call.
        if (AppContext.getInstance().getClientBuilder() != null) {
            switch (flag) {
                case 1:
                    Client.PbReqTopicGetList.Builder builder = Client.PbReqTopicGetList
                            .newBuilder();
                    builder.setBaseClientInfo(AppContext.getInstance()
                            .getClientBuilder());
                    builder.setPage(pageIndex);
                    // Example: sortType 3 asks for distance ascending (nearest first), 2 for
                    // praise count descending, and 1 for the none field descending.
                    switch (sortType) {
                        case 1:
                            builder.setSortField(Client.PbTopicSortField.TOPIC_FIELD_NONE);
                            builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                            break;
                        case 2:
                            builder.setSortField(Client.PbTopicSortField.TOPIC_FIELD_PRAISE);
                            builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                            break;
                        case 3:
                            builder.setSortField(Client.PbTopicSortField.TOPIC_FIELD_DISTANCE);
                            builder.setSortType(Client.PbSignSortType.SORT_TYPE_ASC);
                            break;
                        default:
                            break;
                    }

                    // The tag "data" is passed back to dataSuccess or dataFailed so the response
                    // can be told apart from "like" and "share".
                    Api.getInstance(getActivity()).getPageData(
                            1407,
                            builder.build().toByteArray(), this, "data",
                            loading);
                    break;
                case 2:// 点赞
                    Client.PbReqTopicPraiseTopic.Builder builder2 = Client.PbReqTopicPraiseTopic
                            .newBuilder();
                    builder2.setBaseClientInfo(AppContext.getInstance()
                            .getClientBuilder());
                    // actionId must already hold the topic id; like sets it just before this call.
                    builder2.setTopicId(actionId);

                    Api.getInstance(getActivity()).getPageData(
                            1404,
                            builder2.build().toByteArray(), this, "like",
                            loading);
                    break;
                case 3:// 分享
                    Client.PbReqTopicShareTopic.Builder builder3 = Client.PbReqTopicShareTopic
                            .newBuilder();
                    builder3.setBaseClientInfo(AppContext.getInstance()
                            .getClientBuilder());
                    // The response is tagged "share", and dataSuccess answers it by adding one to
                    // the local count at action_Position.
                    builder3.setTopicId(actionId);
                    Api.getInstance(getActivity()).getPageData(
                            1403,
                            builder3.build().toByteArray(), this, "share",
                            loading);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 最新
     */
    @Click
    void tvTime() {
        // All three tab handlers follow the same pattern: set sortType, make the chosen tab white
        // text on pink and the others black, then restore padding and reload page 1 without a
        // loading box.
        sortType = 1;
        tvDistance.setTextColor(getResources().getColor(R.color.txt_black));
        tvTime.setTextColor(getResources().getColor(R.color.white));
        tvHot.setTextColor(getResources().getColor(R.color.txt_black));

        tvDistance.setBackgroundResource(R.drawable.bg_pink_minus);
        tvTime.setBackgroundResource(R.drawable.bg_tap_right_pink);
        tvHot.setBackgroundResource(R.drawable.bg_square_pink_noradius);

        // Padding is set again after the backgrounds change because setBackgroundResource can
        // replace a view's padding with the drawable's padding.
        int padding = getActivity().getResources().getDimensionPixelOffset(
                R.dimen.nSize5);
        tvDistance.setPadding(0, padding, 0, padding);
        tvTime.setPadding(0, padding, 0, padding);
        tvHot.setPadding(0, padding, 0, padding);
        getNewData();
    }

    /**
     * 热门
     */
    @Click
    void tvHot() {
        sortType = 2;
        tvDistance.setTextColor(getResources().getColor(R.color.txt_black));
        tvTime.setTextColor(getResources().getColor(R.color.txt_black));
        tvHot.setTextColor(getResources().getColor(R.color.white));

        tvDistance.setBackgroundResource(R.drawable.bg_pink_minus);
        tvTime.setBackgroundResource(R.drawable.bg_pink_add);
        tvHot.setBackgroundColor(getResources().getColor(R.color.pink));

        int padding = getActivity().getResources().getDimensionPixelOffset(
                R.dimen.nSize5);
        tvDistance.setPadding(0, padding, 0, padding);
        tvTime.setPadding(0, padding, 0, padding);
        tvHot.setPadding(0, padding, 0, padding);
        getNewData();
    }

    /**
     * 距离最近
     */
    @Click
    void tvDistance() {
        sortType = 3;
        tvDistance.setTextColor(getResources().getColor(R.color.white));
        tvTime.setTextColor(getResources().getColor(R.color.txt_black));
        tvHot.setTextColor(getResources().getColor(R.color.txt_black));

        tvDistance.setBackgroundResource(R.drawable.bg_tap_left_pink);
        tvTime.setBackgroundResource(R.drawable.bg_pink_add);
        tvHot.setBackgroundResource(R.drawable.bg_square_pink_noradius);

        int padding = getActivity().getResources().getDimensionPixelOffset(
                R.dimen.nSize5);
        tvDistance.setPadding(0, padding, 0, padding);
        tvTime.setPadding(0, padding, 0, padding);
        tvHot.setPadding(0, padding, 0, padding);
        getNewData();
    }

    /**
     * 返回顶部
     */
    @Click
    void ivTop() {
        // Does nothing while the list is empty.
        if (AllUtil.matchList(dataList)) {
            lvMain.getListView().setSelection(0);
        }
    }

    /**
     * 点赞
     */
    @Override
    public void like(int position, int id) {
        // When the stored account is empty, the login page opens and no praise request is sent.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(getActivity()));
        } else {
            action_Position = position;
            actionId = id;
            praiseTopicId = id;
            // The position and both ids are stored before the request because the response is
            // handled later in dataSuccess.
            postData(2, false);
        }
    }

    /**
     * 分享
     */
    @Override
    public void share(int position, int id) {
        // Shares have the same account check as praise. The dialog later calls shareType, which
        // reads the position and id stored here.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(getActivity()));
        } else {
            actionId = id;
            action_Position = position;
            shareDialog.show();
        }
    }

    /**
     * 评论
     */
    @Override
    public void comment(int position, int id) {
        // Unlike praise and share, opening comments does not check the account.
        actionId = id;
        goDetail(actionId);
    }

    /**
     * 点击item
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        actionId = topicList.get(position - 1).getId();// 点击的item, 头部多一个header
                                                       // position 要-1
        goDetail(actionId);
    }

    /**
     * 跳转到详情页面
     * 
     * @param id 帖子ID
     */
    private void goDetail(int id) {
        page.goTopicDetail(getActivity(), id);
    }

    /**
     * 显示进度条 加载框
     */
    void showProgress() {
        relativeLayout.setVisibility(View.VISIBLE);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        imgLoading.startAnimation(rotate);
    }

    /**
     * 隐藏进度条 加载框
     */
    void dismissProgress() {
        relativeLayout.setVisibility(View.INVISIBLE);
        imgLoading.clearAnimation();
    }

    /**
     * 请求网络成功回调
     */
    @Override
    public void dataSuccess(byte[] bytes, String type) {
        // Responses are routed by the tag given to getPageData. If parsing fails, the exception is
        // only printed and the list stays as it was.
        try {
            if (type.equals("data")) {
                // The refresh and load-more indicators are stopped before parsing, so they stop
                // even when parsing throws.
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                Client.PbResTopicGetList model = Client.PbResTopicGetList
                        .parseFrom(bytes);
                List<Client.TopicListModel> temp = model.getTopicListList();

                // Page 1 replaces the list, and later pages append to it. Both lists are cleared
                // together to keep them the same length.
                if (pageIndex == 1) {
                    topicList.clear();// 刷新要清空list
                    dataList.clear();
                }

                for (int i = 0; i < temp.size(); i++) {// 将protoModel的数据转换给TopicModel
                    TopicModel topic = new TopicModel();
                    Client.TopicListModel pro = temp.get(i);
                    topic.setAvatar(pro.getAvatar());
                    topic.setCommentCount(pro.getCommentCount());
                    topic.setContent(pro.getContent());
                    topic.setCreateTime(pro.getCreateTime());
                    topic.setDistance(pro.getDistance());
                    topic.setId(pro.getId());
                    topic.setNickname(pro.getNickname());
                    topic.setPraiseCount(pro.getPraiseCount());
                    topic.setShareCount(pro.getShareCount());
                    topic.setUid(pro.getUid());
                    // 将图片的宽高、token 和地址放入 ImageModel 列表
                    List<ImageModel> imagelist = new ArrayList<ImageModel>();
                    // Each image is marked as a network URL and uses the server's big URL, along
                    // with its width, height and token.
                    for (int j = 0; j < pro.getImageUrlCount(); j++) {
                        ImageModel image = new ImageModel();
                        image.setHeight(pro.getImageUrl(j).getHeight());
                        image.setWidth(pro.getImageUrl(j).getWidth());
                        image.setImageToken(pro.getImageUrl(j).getToken());
                        image.setNetUrl(true);
                        image.setImageUrl(pro.getImageUrl(j).getBigUrl());
                        imagelist.add(image);
                    }
                    topic.setImageUrl(imagelist);
                    topicList.add(topic);
                }
                // An empty page shows a different message depending on whether it was the first
                // page or a later one.
                if (!AllUtil.matchList(temp)) {
                    if (pageIndex == 1) {
                        ShowSuperActivityToast("没有人发布话题,亲", 0, SuperToast.Background.GRAY);
                    } else {
                        ShowSuperActivityToast("没有更多数据", 0, SuperToast.Background.GRAY);
                    }
                }
                // A page of fewer than 20 entries is taken to be the last. For example, 20 entries
                // show the footer so onMore can run, while 7 entries hide it.
                if (temp != null && temp.size() < 20) {
                    lvMain.setHideFooter();
                } else {
                    lvMain.setShowFooter();
                }

                dataList.addAll(temp);
                adapter.updata(topicList, this, options, options2);

                // After a refresh that returned topics, the list jumps back to the first row.
                if (pageIndex == 1 && AllUtil.matchList(dataList)) {
                    lvMain.getListView().setSelection(0);
                }
            }

            if (type.equals("like")) {
                Client.PbResTopicPraiseTopic model = Client.PbResTopicPraiseTopic
                        .parseFrom(bytes);
                // The server's message is shown whatever the outcome, and the count below comes
                // from the response rather than being added locally.
                ShowSuperActivityToast(model.getBaseServerInfo().getMsg(), 0,
                        SuperToast.Background.GRAY);
                // The praise count comes back from the server and replaces the local value of the
                // topic that was praised, if it is still in topicList.
                for (TopicModel topic : topicList) {
                    if (topic.getId() == praiseTopicId) {
                        topic.setPraiseCount(model.getPraiseCount());
                        break;
                    }
                }
                adapter.updata(topicList, this, options, options2);
            }

            if (type.equals("share")) {
                // The response bytes are not parsed; the count at action_Position just goes up by
                // one, for example from 5 to 6.
                topicList.get(action_Position).setShareCount(
                        topicList.get(action_Position).getShareCount() + 1);
                adapter.updata(topicList, this, options, options2);
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求网络失败回调
     */
    @Override
    public void dataFailed(byte[] bytes, String type) {
        // Indicators are stopped for every failed request type, but only a failed list request
        // changes pageIndex.
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        // Stepping back lets the next onMore ask for the same page again. For example, if page 3
        // fails, pageIndex drops to 2 and the next onMore asks for 3 again. Page 1 is never
        // lowered.
        if (type.equals("data") && pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Pull-down refresh shows the loading box, while getNewData, used by the tabs, does not.
        postData(1, true);
    }

    /**
     * 更多
     */
    @Override
    public void onMore() {
        // The page is raised before sending, and dataFailed undoes this if the request fails.
        pageIndex++;
        postData(1, true);
    }

    public void getNewData() {
        pageIndex = 1;
        postData(1, false);
    }

    /**
     * 分享类型回调
     */
    @Override
    public void shareType(int flag) {
        // Flags 100 to 500 each choose one platform. Every branch passes the same title, the
        // topic's content, its first image URL or ShareUtil.defaultIconUrl when it has no images,
        // a share link built from its id, and the handler.
        switch (flag) {
            case 100:
                ShareUtil
                        .showShare(
                                getActivity(),
                                Wechat.NAME,
                                shareTitle,
                                topicList.get(action_Position).getContent(),
                                topicList.get(action_Position).getImageUrl()
                                        .size() != 0 ? ((ImageModel) topicList
                                        .get(action_Position).getImageUrl()
                                        .get(0)).getImageUrl() : ShareUtil.defaultIconUrl,
                                AllUtil.getShareUrl(topicList.get(action_Position).getId()), handler);
                break;
            case 200:
                ShareUtil.showShare(
                        getActivity(),
                        WechatMoments.NAME,
                        shareTitle,
                        topicList.get(action_Position).getContent(),
                        topicList.get(action_Position).getImageUrl().size() != 0 ? ((ImageModel) topicList
                                .get(action_Position).getImageUrl().get(0))
                                .getImageUrl() : ShareUtil.defaultIconUrl,
                        AllUtil.getShareUrl(topicList.get(action_Position).getId()), handler);
                break;
            case 300:
                ShareUtil
                        .showShare(
                                getActivity(),
                                SinaWeibo.NAME,
                                shareTitle,
                                topicList.get(action_Position).getContent(),
                                topicList.get(action_Position).getImageUrl()
                                        .size() != 0 ? ((ImageModel) topicList
                                        .get(action_Position).getImageUrl()
                                        .get(0)).getImageUrl() : ShareUtil.defaultIconUrl,
                                AllUtil.getShareUrl(topicList.get(action_Position).getId()), handler);
                break;
            case 400:
                ShareUtil
                        .showShare(
                                getActivity(),
                                QQ.NAME,
                                shareTitle,
                                topicList.get(action_Position).getContent(),
                                topicList.get(action_Position).getImageUrl()
                                        .size() != 0 ? ((ImageModel) topicList
                                        .get(action_Position).getImageUrl()
                                        .get(0)).getImageUrl() : ShareUtil.defaultIconUrl,
                                AllUtil.getShareUrl(topicList.get(action_Position).getId()), handler);
                break;
            case 500:
                ShareUtil
                        .showShare(
                                getActivity(),
                                QZone.NAME,
                                shareTitle,
                                topicList.get(action_Position).getContent(),
                                topicList.get(action_Position).getImageUrl()
                                        .size() != 0 ? ((ImageModel) topicList
                                        .get(action_Position).getImageUrl()
                                        .get(0)).getImageUrl() : ShareUtil.defaultIconUrl,
                                AllUtil.getShareUrl(topicList.get(action_Position).getId()), handler);
                break;
            default:
                break;
        }
        // After the platform branch, the share request for actionId is sent, and its response
        // raises the local share count.
        postData(3, false);
    }

}
