/*
 * Shows the events the current user has joined as a paged pull-down list and opens an event's
 * detail page on tap. createView sizes thumbnails, wires the list and requests page 1. onRefresh
 * and onMore change pageIndex and repeat the same request (code 1612, tag "data"). dataSuccess
 * replaces dataList on page 1 or appends to it on later pages, then passes the whole list to
 * CircleActivityAdapter. dataFailed steps pageIndex back so the next load-more asks for the same
 * page again.
 */
package com.cyrorio.secondtime.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.CircleActivityAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EFragment(R.layout.fragment_myenteractivity)
public class MyEnterActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback, PullDownView.OnPullDownListener {
    /**
     * Accumulated server entries across all loaded pages, in display order.
     */
    private List<Client.EListModel> dataList;
    @Bean
    CircleActivityAdapter adapter;
    @ViewById
    PullDownView lvMain;
    @ViewById
    RelativeLayout relativeLayout;
    @ViewById
    ImageView imgLoading;
    @AnimationRes
    Animation rotate;
    private DisplayImageOptions options, options2;
    private AllUtil allUtil;
    private GoPage page;
    private int imageWidth;
    private GetWindowSize getWindowSize;
    /**
     * 1-based page last requested. It resets to 1 on pull-down and rises by one on load-more.
     */
    private int pageIndex = 1;

    @AfterViews
    void createView() {
        allUtil = new AllUtil();
        options = allUtil.getOptionNoCircle();
        options2 = allUtil.getOptionWithCircle(getActivity());
        getWindowSize = new GetWindowSize(getActivity());
        // Three thumbnails per row share the window width minus six gaps. For example, a 1080 px
        // window with a 20 px gap gives (1080 - 120) / 3 = 320 px.
        imageWidth = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 6) / 3;
        initList();
        postData(true);
    }

    /**
     * Asks for page pageIndex of joined events. The "data" tag is the type that dataSuccess
     * checks.
     */
    void postData(boolean loading) {
        Client.PbReqFossaUserEventList.Builder builder = Client.PbReqFossaUserEventList.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setPage(pageIndex)
                .setType(Client.PbMyEventType.EVENT_PARTICIPATE_ACTIVITIES);
        Api.getInstance(getActivity()).getPageData(1612,
                builder.build().toByteArray(), this, "data", loading);
    }

    private void initList() {
        dataList = new ArrayList<Client.EListModel>();
        lvMain.setAdapter(adapter);
        lvMain.getListView().setDivider(getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        lvMain.setHideFooter();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click position is one ahead of the dataList index, so position 1 opens
        // dataList.get(0).
        goDetail(dataList.get(position - 1).getId());
    }

    private void goDetail(int id) {
        if (!AllUtil.isObjectNotNull(page))
            page = new GoPage();
        page.goCircleActivityDetail(getActivity(), id);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void showProgress() {
        relativeLayout.setVisibility(View.VISIBLE);
        // A linear interpolator keeps the spinner turning at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        imgLoading.startAnimation(rotate);
    }

    void dismissProgress() {
        relativeLayout.setVisibility(View.INVISIBLE);
        imgLoading.clearAnimation();
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("data")) {
                // The indicators stop before parsing, so they stop even if parseFrom throws.
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                Client.PbResFossaUserEventList model = Client.PbResFossaUserEventList
                        .parseFrom(bytes);
                List<Client.EListModel> temp = model.getMyEventListList();
                // A page of fewer than 20 entries is taken as the last one. With 7 entries the
                // footer hides, and with 20 it shows so that onMore can fetch more.
                if (temp != null && temp.size() < 20)
                    lvMain.setHideFooter();
                else
                    lvMain.setShowFooter();
                // Page 1 replaces earlier results. Later pages are appended.
                if (pageIndex == 1)
                    dataList.clear();
                // AllUtil.matchList decides whether the result counts as empty. The first page
                // then invites the user to join events, and later pages say there is no more data.
                if (!AllUtil.matchList(temp))
                    if (pageIndex == 1)
                        ShowSuperActivityToast("赶快去参加活动吧，亲~", 0, SuperToast.Background.GRAY);
                    else
                        ShowSuperActivityToast("没有更多数据了", 0, SuperToast.Background.GRAY);
                dataList.addAll(temp);
                // The adapter receives the whole accumulated list each time, not only the new
                // page.
                adapter.updata(dataList, options, options2, imageWidth, null);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        // A failure stops the pull and load-more indicators and steps pageIndex back to the last loaded page.
        if (pageIndex > 1)
            pageIndex--;
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
    }

    @Override
    public void onRefresh() {
        // Pull-down restarts from page 1, and dataSuccess then clears the old entries.
        pageIndex = 1;
        postData(true);
    }

    @Override
    public void onMore() {
        // The page number rises before the request. If the request fails, dataFailed undoes the
        // increase.
        pageIndex++;
        postData(true);
    }
}
