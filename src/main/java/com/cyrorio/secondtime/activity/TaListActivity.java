/*
 * Shows a paged list of one kind of content (services, auctions, topics, activities or comments)
 * that belongs to the user given by the userId extra, with the kind chosen by the flag extra.
 * createView sets up image options and the title, initListView creates only the list and adapter
 * for the current flag, and onRefresh starts loading the first page. onRefresh and onMore set
 * pageIndex and call postData, which sends a protobuf request tagged "data". The Api then calls
 * back dataSuccess or dataFailed, which parse the reply into the flag's list, toggle the footer
 * and push the list to the adapter. Flag must stay between 1 and 5 and unchanged, because every
 * step switches on it and uses only the list that initListView created.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.CircleActivityAdapter;
import com.cyrorio.secondtime.adapter.CommentAdapter;
import com.cyrorio.secondtime.adapter.MyRobAdapter;
import com.cyrorio.secondtime.adapter.MyTopicAdapter;
import com.cyrorio.secondtime.adapter.MyYueAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.TopicModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_list)
public class TaListActivity extends ModelActivity implements DataCallback,
        PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh wrapper around a ListView; its refresh and load-more gestures arrive through
     * onRefresh and onMore, and its footer is shown only while another page may exist.
     */
    @ViewById
    PullDownView lvMain;
    @ViewById
    RelativeLayout rlContent;
    /**
     * Selects the content kind, 1 to 5. Any other value leaves every list and adapter unset, and
     * postData then sends no request.
     */
    @Extra
    int flag;
    @Bean
    MyYueAdapter adapter_Yue;
    @Bean
    MyRobAdapter adapter_rob;
    @Bean
    MyTopicAdapter adapter_topic;
    @Bean
    CircleActivityAdapter adapter_activity;
    @Bean
    CommentAdapter adapter_comment;
    /**
     * Id of the user whose content is listed; it is copied into every request that postData
     * builds.
     */
    @Extra
    int userId;

    private GoPage page;
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    /**
     * Only the list matching flag is ever created, so the other four stay null for the whole life
     * of the activity.
     */
    private List<Client.PListModel> yuelist;
    private List<Client.PbAuctionDetailModel> roblist;
    private List<TopicModel> topicList;
    private List<Client.PbFossaCommentModel> commentlist;
    private List<Client.EListModel> activityList;
    private GetWindowSize getWindowSize;
    /**
     * Page number for the next request, starting at 1. Page 1 replaces the current list, and any
     * higher page is appended to it.
     */
    private int pageIndex = 1;
    /**
     * Width in pixels passed to the service and activity adapters; it is computed once in
     * createView.
     */
    private int imageWidth;

    @AfterViews
    void createView() {
        // The content background uses the same colour as the list dividers that initListView sets.
        rlContent.setBackgroundColor(getResources().getColor(
                R.color.dilogGray));
        page = new GoPage();
        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(TaListActivity.this);
        options2 = allUtil.getOptionNoCircle();
        getWindowSize = new GetWindowSize(this);
        // Takes away eight nSize10 gaps from the window width and splits the rest into three
        // columns using integer division. For example, a width of 1080 and a gap of 20 give (1080
        // - 100 - 60) / 3 = 306.
        imageWidth = (getWindowSize.getWindowWidth()
                - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 5 - getResources()
                .getDimensionPixelOffset(R.dimen.nSize10) * 3) / 3;
        // Titles exist only for flags 1 to 5; any other flag leaves the title unchanged.
        switch (flag) {
            case 1:
                setTitle("Ta的服务");
                break;
            case 2:
                setTitle("Ta的竞拍");
                break;
            case 3:
                setTitle("Ta的话题");
                break;
            case 4:
                setTitle("Ta的活动");
                break;
            case 5:
                setTitle("Ta的评价");
                break;
        }
        // The list and adapter must exist before onRefresh, because its reply is written into
        // them.
        initListView();
        onRefresh();
    }

    /**
     * Binds one adapter to the list view and creates its backing list. The comment list also gets
     * bottom padding of one nSize10.
     */
    private void initListView() {
        int w = getResources().getDimensionPixelOffset(R.dimen.nSize10);
        lvMain.getListView().setDivider(getResources().getDrawable(R.color.dilogGray));
        switch (flag) {
            case 1:
                yuelist = new ArrayList<Client.PListModel>();
                lvMain.setAdapter(adapter_Yue);
                break;
            case 2:
                roblist = new ArrayList<Client.PbAuctionDetailModel>();
                lvMain.setAdapter(adapter_rob);
                break;
            case 3:
                topicList = new ArrayList<TopicModel>();
                lvMain.setAdapter(adapter_topic);
                break;
            case 4:
                activityList = new ArrayList<Client.EListModel>();
                lvMain.setAdapter(adapter_activity);
                break;
            case 5:
                lvMain.setPadding(0, 0, 0, w);
                commentlist = new ArrayList<Client.PbFossaCommentModel>();
                lvMain.setAdapter(adapter_comment);
                break;
        }
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        // The footer starts hidden and is shown again in dataSuccess only when a page arrives
        // full.
        lvMain.setHideFooter();
    }

    /**
     * Each item position is reduced by one before indexing the flag's list, so position 1 opens
     * the first element. Flag 5 has no case, so tapping a comment does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (flag) {
            case 1:
                page.goPostDetailActivity(TaListActivity.this,
                        yuelist.get(position - 1).getPostId(), 0);
                break;
            case 2:
                page.goAuctionDetailActivity(TaListActivity.this,
                        roblist.get(position - 1).getAuctionId(), 0);
                break;
            case 3:
                page.goTopicDetail(TaListActivity.this,
                        topicList.get(position - 1).getId());
                break;
            case 4:
                page.goCircleActivityDetail(TaListActivity.this,
                        activityList.get(position - 1).getId());
                break;
        }
    }

    /**
     * Resets to page 1, so that dataSuccess clears the list before adding the new page.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        postData();
    }

    /**
     * Moves to the next page before the request is sent. dataFailed moves it back if the request
     * fails.
     */
    @Override
    public void onMore() {
        pageIndex++;
        postData();
    }

    /**
     * Replies with a type other than "data" are ignored. For "data", the refresh and load-more
     * indicators are stopped before parsing, so they end even if parsing throws.
     */
    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("data")) {
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                // 服务
                if (flag == 1) {
                    Client.PbResFossaUserPostList model = Client.PbResFossaUserPostList
                            .parseFrom(bytes);
                    List<Client.PListModel> temp = model
                            .getMyPostListList();
                    // When AllUtil.matchList rejects the page, page 1 shows a "user has none yet"
                    // toast and later pages show a "no more data" toast. The code still goes on to
                    // clear the list, update the footer and refresh the adapter.
                    if (!AllUtil.matchList(temp)) {
                        if (pageIndex == 1)
                            ShowSuperActivityToast(TaListActivity.this, "Ta还没有发布服务",
                                    0, SuperToast.Background.GRAY);
                        else
                            ShowSuperActivityToast(TaListActivity.this,
                                    "没有更多数据了", 0, SuperToast.Background.GRAY);
                    }
                    if (pageIndex == 1) {
                        yuelist.clear();
                    }
                    // A page with fewer than 20 entries is taken as the last one and hides the
                    // footer. For example, 20 entries keep load-more available, while 19 stop it.
                    if (temp.size() < 20)
                        lvMain.setHideFooter();
                    else
                        lvMain.setShowFooter();
                    yuelist.addAll(temp);
                    // The adapter receives the whole accumulated list each time, not only the new
                    // page.
                    adapter_Yue.updata(yuelist, options, options2, imageWidth,
                            null);
                }
                // 竞拍
                if (flag == 2) {
                    Client.PbResFossaUserAuctionList model = Client.PbResFossaUserAuctionList
                            .parseFrom(bytes);
                    List<Client.PbAuctionDetailModel> temp = model
                            .getMyAuctionListList();
                    if (!AllUtil.matchList(temp)) {
                        if (pageIndex == 1)
                            ShowSuperActivityToast(TaListActivity.this,
                                    "Ta还没有发布竞拍", 0, SuperToast.Background.GRAY);
                        else
                            ShowSuperActivityToast(TaListActivity.this,
                                    "没有更多数据了", 0, SuperToast.Background.GRAY);
                    }
                    if (pageIndex == 1) {
                        roblist.clear();
                    }
                    if (temp.size() < 20)
                        lvMain.setHideFooter();
                    else
                        lvMain.setShowFooter();

                    roblist.addAll(temp);
                    adapter_rob.updata(roblist, options, null);
                }
                // topic话题
                if (flag == 3) {
                    Client.PbResTopicGetList model = Client.PbResTopicGetList
                            .parseFrom(bytes);
                    // Topic replies are converted into TopicModel objects. For flag 3, the clear
                    // on page 1 therefore happens before the conversion loop appends.
                    List<Client.TopicListModel> temp = model.getTopicListList();
                    if (pageIndex == 1) {
                        topicList.clear();
                    }
                    for (int i = 0; i < temp.size(); i++) {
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
                        List<ImageModel> imagelist = new ArrayList<ImageModel>();
                        for (int j = 0; j < pro.getImageUrlCount(); j++) {
                            ImageModel image = new ImageModel();
                            image.setHeight(pro.getImageUrl(j).getHeight());
                            image.setImageToken(pro.getImageUrl(j).getToken());
                            image.setImageUrl(pro.getImageUrl(j).getBigUrl());
                            // Each image uses its big URL, and setNetUrl(true) records that the
                            // image comes from the network.
                            image.setNetUrl(true);
                            image.setWidth(pro.getImageUrl(j).getWidth());
                            imagelist.add(image);
                        }
                        topic.setImageUrl(imagelist);
                        topicList.add(topic);
                    }
                    if (!AllUtil.matchList(temp)) {
                        if (pageIndex == 1)
                            ShowSuperActivityToast(TaListActivity.this,
                                    "Ta还没有发表话题", 0, SuperToast.Background.GRAY);
                        else
                            ShowSuperActivityToast(TaListActivity.this,
                                    "没有更多数据了", 0, SuperToast.Background.GRAY);
                    }
                    // Uses the same 20-entry rule as the service and auction pages.
                    if (temp != null && temp.size() < 20)
                        lvMain.setHideFooter();
                    else
                        lvMain.setShowFooter();
                    adapter_topic.updata(topicList, null, options2, options);
                }
                // 圈子活动
                if (flag == 4) {
                    Client.PbResFossaUserEventList model = Client.PbResFossaUserEventList
                            .parseFrom(bytes);
                    List<Client.EListModel> temp = model.getMyEventListList();
                    if (!AllUtil.matchList(temp)) {
                        if (pageIndex == 1)
                            ShowSuperActivityToast(TaListActivity.this,
                                    "Ta还没有发起活动", 0, SuperToast.Background.GRAY);
                        else
                            ShowSuperActivityToast(TaListActivity.this,
                                    "没有更多数据了", 0, SuperToast.Background.GRAY);
                    }
                    if (temp != null && temp.size() < 20)
                        lvMain.setHideFooter();
                    else
                        lvMain.setShowFooter();
                    // Clearing here, after the footer check, still happens before the append, so
                    // page 1 replaces the old entries.
                    if (pageIndex == 1) {
                        activityList.clear();
                    }
                    activityList.addAll(temp);
                    adapter_activity.updata(activityList, options2, options,
                            imageWidth, null);
                }
                // 评论
                if (flag == 5) {
                    Client.PbResFossaUserCommentList model = Client.PbResFossaUserCommentList
                            .parseFrom(bytes);
                    // Comment pages use a threshold of 5 instead of 20, and show no toast when the
                    // reply is empty.
                    if (pageIndex == 1) {
                        commentlist.clear();
                    }
                    commentlist.addAll(model.getCommentListList());
                    if (model.getCommentListCount() < 5)
                        lvMain.setHideFooter();
                    else
                        lvMain.setShowFooter();
                    adapter_comment.updata(commentlist, options, options2, 2);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // A reply that cannot be parsed is only logged. The list, adapter and footer keep
            // their previous state.
            e.printStackTrace();
        }
    }

    /**
     * Shows a network-error toast and stops both indicators. It steps pageIndex back after a
     * failed load-more, so the next onMore asks for the same page again. For example, a failed
     * move from 2 to 3 returns to 2, and the next onMore requests 3 again.
     */
    @Override
    public void dataFailed(byte[] bytes, String type) {
        ShowSuperActivityToast(this, "网络异常", 0, SuperToast.Background.GRAY);
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        // Page 1 is never stepped back, so a failed refresh can be repeated as is.
        if (pageIndex > 1) {
            pageIndex--;
        }
        switch (flag) {
            default:
                return;
        }
    }

    /**
     * Builds the request message for the current flag with the shared client info, the page and
     * userId. It sends the message with that flag's numeric code and the "data" tag that
     * dataSuccess checks.
     */
    void postData() {
        switch (flag) {
            case 1:
                Client.PbReqFossaUserPostList.Builder builder = Client.PbReqFossaUserPostList
                        .newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance()
                        .getClientBuilder());
                builder.setPage(pageIndex);
                builder.setUserId(userId);
                // The trailing true is passed through to Api.getPageData in the same way for every
                // flag.
                Api.getInstance(this).getPageData(1602,
                        builder.build().toByteArray(), this, "data", true);
                break;
            case 2:
                Client.PbReqFossaUserAuctionList.Builder builder2 = Client.PbReqFossaUserAuctionList
                        .newBuilder();
                builder2.setBaseClientInfo(AppContext.getInstance()
                        .getClientBuilder());
                builder2.setPage(pageIndex);
                builder2.setUserId(userId);
                Api.getInstance(this).getPageData(1603,
                        builder2.build().toByteArray(), this, "data", true);
                break;
            case 3:
                Client.PbReqTopicUserTopicList.Builder builder4 = Client.PbReqTopicUserTopicList
                        .newBuilder();
                builder4.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder4.setPage(pageIndex);
                builder4.setUserId(userId);
                Api.getInstance(this).getPageData(1409,
                        builder4.build().toByteArray(), this, "data", true);
                break;
            case 4:
                Client.PbReqFossaUserEventList.Builder builder3 = Client.PbReqFossaUserEventList
                        .newBuilder();
                builder3.setBaseClientInfo(AppContext.getInstance()
                        .getClientBuilder());
                builder3.setPage(pageIndex);
                builder3.setUserId(userId);
                Api.getInstance(this).getPageData(1612,
                        builder3.build().toByteArray(), this, "data", true);
                break;
            case 5:
                Client.PbReqFossaUserCommentList.Builder builder5 = Client.PbReqFossaUserCommentList
                        .newBuilder();
                builder5.setBaseClientInfo(AppContext.getInstance()
                        .getClientBuilder());
                builder5.setPage(pageIndex);
                // Only the comment request sets a type, with the fixed value 1.
                builder5.setType(1);
                builder5.setUserId(userId);
                Api.getInstance(this).getPageData(1606,
                        builder5.build().toByteArray(), this, "data", true);
                break;
        }
    }
}
