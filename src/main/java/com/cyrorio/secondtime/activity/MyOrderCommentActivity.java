/*
 * Shows order comments as a paged pull-down list in two tabs: the user's comments on others, and
 * others' comments on the user. A tab click sets showType, restyles both tabs and reloads from
 * page 1. postData turns showType into the request type, and dataSuccess or dataFailed handle the
 * reply, sharing pageIndex and datalist. createView builds the list first and then selects the
 * first tab, which sends the first request.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.CommentAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_myroborder)
public class MyOrderCommentActivity extends ModelActivity implements DataCallback, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    @ViewById
    TextView tvYueOk, tvBeYue;
    @Bean
    CommentAdapter adapter;

    @ViewById
    PullDownView lvMain;

    private DisplayImageOptions options, options2;
    private int pageIndex = 1;
    private List<Client.PbFossaCommentModel> datalist;
    /**
     * showType 1 becomes request type 0 and showType 2 becomes request type 1 in postData; the
     * adapter also receives showType.
     */
    private int showType = 1; // 评价类型，1为我对Ta的评价，2为Ta对我的评价
    private int paddingWidth;
    private GoPage page;

    @AfterViews
    void createView() {
        tvYueOk.setText("我对Ta的评价");
        tvBeYue.setText("Ta对我的评价");
        paddingWidth = getResources().getDimensionPixelOffset(R.dimen.nSize5);
        setTitle("订单评价");
        page = new GoPage();
        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        options2 = allUtil.getOptionNoCircle();
        // initListView must run first, because tvYueOk sends the first request and its reply
        // writes into datalist through the adapter.
        initListView();
        tvYueOk();
    }

    private void initListView() {
        datalist = new ArrayList<Client.PbFossaCommentModel>();
        adapter.updata(datalist, options, options2, showType);
        lvMain.setAdapter(adapter);
        lvMain.getListView().setDivider(getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        lvMain.setHideFooter();
    }

    @Click
    void tvYueOk() {

        showType = 1;
        tvYueOk.setTextColor(getResources().getColor(R.color.white));
        tvBeYue.setTextColor(getResources().getColor(R.color.txt_black));
        tvYueOk.setBackgroundResource(R.drawable.bg_tap_left_pink);
        tvBeYue.setBackgroundResource(R.drawable.bg_pink_add);
        tvYueOk.setPadding(0, paddingWidth, 0, paddingWidth);
        tvBeYue.setPadding(0, paddingWidth, 0, paddingWidth);
        // Switching tabs always restarts at page 1, so the other tab's rows are dropped when the
        // new page 1 arrives.
        onRefresh();

    }

    @Click
    void tvBeYue() {
        showType = 2;

        tvYueOk.setTextColor(getResources().getColor(R.color.txt_black));
        tvBeYue.setTextColor(getResources().getColor(R.color.white));
        tvYueOk.setBackgroundResource(R.drawable.bg_pink_minus);
        tvBeYue.setBackgroundResource(R.drawable.bg_tap_right_pink);
        tvYueOk.setPadding(0, paddingWidth, 0, paddingWidth);
        tvBeYue.setPadding(0, paddingWidth, 0, paddingWidth);
        onRefresh();

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        postData();
    }

    @Override
    public void onMore() {
        // Raised before postData, so the request asks for the next page. A failed load rolls the
        // value back in dataFailed.
        pageIndex++;
        postData();
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("data")) {
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();

                Client.PbResFossaUserCommentList model = Client.PbResFossaUserCommentList.parseFrom(bytes);
                // An empty page only adds a toast here, with text that depends on the tab when on
                // page 1. It still goes through the steps below, which clear page 1 and hide the
                // footer.
                if (model.getCommentListCount() == 0) {
                    if (pageIndex == 1) {
                        datalist.clear();
                        lvMain.setHideFooter();
                        ShowSuperActivityToast(MyOrderCommentActivity.this,
                                showType == 1 ? "暂无您对别人的评价~" : "暂无别人对您的评价~", 0,
                                SuperToast.Background.GRAY);
                    } else {
                        ShowSuperActivityToast(MyOrderCommentActivity.this, "没有更多数据了", 0,
                                SuperToast.Background.GRAY);
                    }
                }
                // Page 1 replaces the rows, and later pages are appended.
                if (pageIndex == 1) {
                    datalist.clear();
                }
                datalist.addAll(model.getCommentListList());
                // Fewer than 5 comments counts as the last page: a page of 3 hides the footer,
                // while a page of 5 or more shows it for another load.
                if (model.getCommentListCount() < 5) {
                    lvMain.setHideFooter();
                } else {
                    lvMain.setShowFooter();
                }
                adapter.updata(datalist, options, options2, showType);
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dataFailed(byte[] bytes, String type) {
        if ("data".equals(type) && pageIndex > 1) {
            pageIndex--;
        }
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        if (bytes == null) {
            return;
        }
        try {
            Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(bytes);
            Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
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

    void postData() {
        Client.PbReqFossaUserCommentList.Builder builder = Client.PbReqFossaUserCommentList.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setPage(pageIndex);
        // showType 1 sends type 0 and showType 2 sends type 1. Any other value sends no type at
        // all.
        if (showType == 1) {
            builder.setType(0);
        }
        if (showType == 2) {
            builder.setType(1);
        }
        Api.getInstance(this).getPageData(1606, builder.build().toByteArray(), this, "data",
                true);
    }


}
