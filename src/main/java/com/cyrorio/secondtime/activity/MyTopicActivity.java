/*
 * Shows the signed-in user's own topics in a pull-to-refresh list and lets them delete one after
 * confirming. Page requests go out through postData, and their results come back to dataSuccess or
 * dataFailed tagged "data" or "delete". The callbacks rebuild dataList from the server models and
 * push it to the adapter. A delete starts in the adapter's deleteMyYue callback, which records the
 * row and opens the dialog. onOkClick then sends the delete, and the row is removed only when the
 * server reports success.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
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
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_list)
public class MyTopicActivity extends ModelActivity implements BaseDialog.BaseListener, MyYueAdapter.MyYueListListener, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, DataCallback {

    @ViewById
    PullDownView lvMain;
    @Bean
    MyTopicAdapter adapter;
    private int imageWidth;//图片列表中图片的边长
    private DisplayImageOptions options, options2;
    @ViewById
    RelativeLayout rlContent;
    private GoPage page;
    /**
     * Page number sent with each list request. It restarts at 1 on refresh and rises by one on
     * each load-more.
     */
    private int pageIndex = 1;//分页

    private BaseDialog baseDialog;

    /**
     * Row index shared between the dialog callback, the delete request and its success handler. It
     * must not change while a delete is pending.
     */
    private int actionPosition;//当前正在操作的position

    private GetWindowSize getWindowSize;
    /**
     * Adapter data, created in initListView. It is cleared on a page-1 success and appended to on
     * later pages.
     */
    private List<TopicModel> dataList;//数值列表

    @AfterViews
    void createView() {
        rlContent.setBackgroundColor(getResources().getColor(R.color.dilogGray));
        setTitle("我的话题");
        AllUtil allUtil = new AllUtil();
        page = new GoPage();
        options = allUtil.getOptionNoCircle();
        options2 = allUtil.getOptionWithCircle(this);

        getWindowSize = new GetWindowSize(this);

        // initListView must run first because it creates dataList, which the responses started by
        // onRefresh write into.
        initListView();
        onRefresh();

        baseDialog = new BaseDialog(this, this, "");//初始化dialog
    }

    private void initListView() {
        dataList = new ArrayList<>();

        lvMain.setAdapter(adapter);
        lvMain.getListView().setSelector(getResources().getDrawable(R.color.full_transparent));
        lvMain.getListView().setDivider(getResources().getDrawable(R.color.full_transparent));
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        lvMain.setHideFooter();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes dataSuccess clear the old rows instead of appending to them.
        pageIndex = 1;
        postData(1);
    }

    @Override
    public void onMore() {
        // If this page fails to load, dataFailed undoes the increment.
        pageIndex++;
        postData(1);
    }

    /**
     * Flag 1 requests the current page of topics, and flag 2 deletes the topic at actionPosition.
     * The tag passed to the API ("data" or "delete") is how the callbacks tell the responses
     * apart.
     */
    private void postData(int flag) {
        switch (flag) {
            case 1://话题列表
                Client.PbReqTopicUserTopicList.Builder builder = Client.PbReqTopicUserTopicList.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setPage(pageIndex);
                Api.getInstance(this).getPageData(1409, builder.build().toByteArray(), this, "data", true);
                break;
            case 2://删除话题
                Client.PbReqTopicDelTopic.Builder deleteBuilder = Client.PbReqTopicDelTopic.newBuilder();
                deleteBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                // The topic id is read from dataList at send time, so the list must not be
                // reloaded between the dialog and the confirm.
                deleteBuilder.setTopicId(dataList.get(actionPosition).getId());
                Api.getInstance(this).getPageData(1410, deleteBuilder.build().toByteArray(), this, "delete", true);
                break;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position is shifted down by one before indexing the data, so position 1
        // opens dataList[0].
        page.goTopicDetail(this, dataList.get(position - 1).getId());
    }

    @Override
    public void deleteMyYue(int deleteId, int position) {
        // Only the row position is kept; the id argument is not used, and the id sent later comes
        // from dataList.
        actionPosition = position;
        baseDialog.setContentText("确定删除此话题吗？");
        baseDialog.show();

    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("data")) {
                // Both loading indicators are stopped before parsing, so they end even if the
                // parse throws.
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                Client.PbResTopicGetList model = Client.PbResTopicGetList.parseFrom(bytes);
                List<Client.TopicListModel> temp = model.getTopicListList();
                // Page 1 replaces the list; any later page appends to what is already shown.
                if (pageIndex == 1) {
                    dataList.clear();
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
                    List<ImageModel> imagelist = new ArrayList<>();
                    for (int j = 0; j < pro.getImageUrlCount(); j++) {
                        ImageModel image = new ImageModel();
                        image.setHeight(pro.getImageUrl(j).getHeight());
                        image.setImageToken(pro.getImageUrl(j).getToken());
                        image.setImageUrl(pro.getImageUrl(j).getBigUrl());
                        // Each image is flagged as a network image and uses the large URL from the
                        // server model.
                        image.setNetUrl(true);
                        image.setWidth(pro.getImageUrl(j).getWidth());
                        imagelist.add(image);
                    }
                    topic.setImageUrl(imagelist);
                    dataList.add(topic);
                }
                // An empty result on page 1 means the user has no topics; on a later page it means
                // the list has ended.
                if (!AllUtil.matchList(temp)) {//如果没有数据了
                    if (pageIndex == 1) {
                        ShowSuperActivityToast(this, "暂无您的话题记录，亲~", 0, SuperToast.Background.GRAY);
                    } else {
                        ShowSuperActivityToast(this, "没有更多数据了", 0, SuperToast.Background.GRAY);
                    }
                }

                // A short page is treated as the last one. For example, 20 items shows the footer
                // so onMore can fetch page 2, while 7 items hides it.
                if (temp != null && temp.size() < 20) {
                    lvMain.setHideFooter();
                } else {
                    lvMain.setShowFooter();
                }
                adapter.updata(dataList, this, options, options2);
            }
            if (type.equals("delete")) {
                // Removal happens only after the server confirms, so a failed delete leaves the
                // row in place.
                dataList.remove(actionPosition);
                adapter.updata(dataList, this, options, options2);
                ShowSuperActivityToast(this, "删除成功", 0, SuperToast.Background.GRAY);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        // Rolling back keeps the next load-more on the same page. For example, onMore moves to 3,
        // the request fails, and the value returns to 2, so the next onMore asks for 3 again.
        if (type.equals("data") && pageIndex > 1) {
            pageIndex--;
        }
        // With no response body there is nothing to parse, so only the indicators are reset.
        if (bytes == null) {
            return;
        }
        try {
            Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(bytes);
            Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
            // For server code 1018 the stored session id, token, account, TID and nickname are
            // blanked and the screen closes.
            if (failedInfo.getCode() == 1018) {
                AppContext.getInstance().getInfoutil().saveSessionId("");
                AppContext.getInstance().getInfoutil().saveToken("");
                AppContext.getInstance().getInfoutil().saveAccount("");
                AppContext.getInstance().getInfoutil().saveTID("");
                AppContext.getInstance().getInfoutil().saveNick("");
                finish();
            }


        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOkClick(int actionTag) {
        // Confirming the dialog sends the delete for the row saved by deleteMyYue.
        postData(2);
    }

    @Override
    public void onCancelClick(int actionTag) {

    }
}
