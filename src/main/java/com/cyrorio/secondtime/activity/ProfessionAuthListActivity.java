/*
 * Lists the user's profession certifications and lets the user delete one by swiping a row or open
 * one on its detail page. Each onResume and each pull-to-refresh calls postData, which sends a
 * page-1 list request tagged "data". A swipe-menu delete sends a request tagged "delete" and
 * remembers the row in deletePosition. Both replies reach dataSuccess, which tells them apart by
 * the tag, rewrites datalist and pushes it to the adapter. datalist is the list that both the
 * delete handler and the row click read job ids from, so it has to match what the adapter shows.
 */
package com.cyrorio.secondtime.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.ProfessionAuthListAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.swipemenulistview.PullToRefreshSwipeMenuListView;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenu;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenuCreator;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenuItem;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 认证列表页面
 */
@EActivity(R.layout.page_professionauth_list)
public class ProfessionAuthListActivity extends ModelActivity implements DataCallback, AdapterView.OnItemClickListener, PullToRefreshSwipeMenuListView.IXListViewListener {
    @ViewById
    PullToRefreshSwipeMenuListView lvMain;
    @ViewById
    TextView tvOther;
    @Bean
    ProfessionAuthListAdapter adapter;
    /**
     * Navigation helper; both the add button and row taps go through it to the certification
     * detail page.
     */
    GoPage page;
    DisplayImageOptions options;
    /**
     * Backing list for the rows: refilled from each list reply and trimmed after a delete reply.
     */
    private List<Client.JobListModel> datalist;
    /**
     * Row that the last swipe-delete was sent for; it is read back when the delete reply arrives.
     */
    private int deletePosition;

    @AfterViews
    void createView() {
        setTitle("职业认证");
        page = new GoPage();
        // Image display options, passed to the adapter with every update.
        options = new AllUtil().getOptionNoCircle();
        // Created empty here so that dataSuccess can clear and refill it.
        datalist = new ArrayList<Client.JobListModel>();
        initView();
    }

    public void initView() {
        lvMain.setAdapter(adapter);
        lvMain.setPullRefreshEnable(true);
        // Only pull-to-refresh is on; loading more pages is off, which matches the empty
        // onLoadMore and the fixed page 1 in postData.
        lvMain.setPullLoadEnable(false);
        lvMain.setXListViewListener(this);
        lvMain.setOnItemClickListener(this);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds the single red delete button that each row reveals on swipe; its 90 dp width
            // becomes pixels through dp2px.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteAllItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteAllItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteAllItem.setWidth(dp2px(90));
                // set a icon
                deleteAllItem.setIcon(R.mipmap.icon_delete);
                // add to menu
                menu.addMenuItem(deleteAllItem);
            }
        };
        // set creator
        lvMain.setMenuCreator(creator);
        // step 2. listener item click event
        lvMain.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the delete button added by the creator.
                switch (index) {
                    case 0:
                        // delete
                        deletePosition = position;
                        // The swipe position indexes datalist directly to get the id of the job to
                        // delete.
                        int id = datalist.get(position).getJobId();
                        Client.PbReqFossaDelJob.Builder delJobBuild = Client.PbReqFossaDelJob.newBuilder();
                        delJobBuild.setBaseClientInfo(AppContext.getInstance()
                                .getClientBuilder());
                        delJobBuild.setJobId(id);
                        // Request code 1626; the reply comes back to dataSuccess or dataFailed
                        // under the "delete" tag.
                        Api.getInstance(getApplicationContext()).getPageData(1626, delJobBuild.build().toByteArray(),
                                ProfessionAuthListActivity.this, "delete", false);
                        break;
                }
            }
        });

        // Swipe start and end need no action, so the listener has empty bodies.
        lvMain.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list when the user comes back from the detail
        // page.
        super.onResume();
        // 发送网络请求获取数据
        postData();
    }

    @Click
    void tvOther() {
        // Opens the detail page without a job id.
        page.goProAuthDetail(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is shifted down by one before indexing datalist, so position 1 opens
        // the first job.
        page.goProAuthDetail(this, datalist.get(position - 1).getJobId());
    }

    /**
     * Always asks for page 1, under request code 1624 and the tag "data"; the reply replaces the
     * whole list.
     */
    public void postData() {
        Client.PbReqFossaJobList.Builder build = Client.PbReqFossaJobList
                .newBuilder();
        build.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        build.setPage(1);
        Api.getInstance(getApplicationContext()).getPageData(1624,
                build.build().toByteArray(), this, "data", true);
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        // The refresh indicator stops first, for either tag and before parsing can fail.
        lvMain.stopRefresh();
        try {
            if (type.equals("data")) {
                Client.PbResFossaJobList model = Client.PbResFossaJobList
                        .parseFrom(bytes);
                List<Client.JobListModel> temp = model.getJobListList();
                // Clearing before addAll replaces the rows rather than appending, so repeated
                // refreshes never duplicate them.
                datalist.clear();
                datalist.addAll(temp);
                // 发送数据更新界面
                adapter.updata(datalist, options);
                // The adapter is set on the list again after each update.
                lvMain.setAdapter(adapter);
            }
            // Checked separately from "data"; only the matching branch parses the bytes.
            if (type.equals("delete")) {
                Client.PbResFossaDelJob delJobModel = Client.PbResFossaDelJob
                        .parseFrom(bytes);
                //删除数据
                datalist.remove(deletePosition);
                // 发送数据更新界面
                adapter.updata(datalist, options);
                lvMain.setAdapter(adapter);
                // Shows the message the server put in the delete reply.
                ShowSuperActivityToast(this, delJobModel.getBaseServerInfo().getMsg(), 0, SuperToast.Background.GRAY);
            }
        } catch (InvalidProtocolBufferException e) {
            // A reply that fails to parse is only logged, and the list stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        // Any failure, for either tag, shows a generic network error and leaves datalist
        // unchanged.
        lvMain.stopRefresh();
        ShowSuperToast(this, "网络异常，请稍后再试！");
    }

    @Override
    public void onRefresh() {
        postData();
    }

    @Override
    public void onLoadMore() {

    }

    private int dp2px(int dp) {
        // applyDimension scales by the screen density and the cast truncates, e.g. 90 dp at
        // density 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
