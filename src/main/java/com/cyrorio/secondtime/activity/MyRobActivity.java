/*
 * Lists the auctions the current user has posted, one page at a time, in a pull-down list, and
 * lets the user delete an auction after confirming in a dialog. Refresh and load-more both call
 * postData(1), which requests the page held in pageIndex (code 1603, tag "data"). Deleting calls
 * postData(2) with the stored deleteId (code 1207, tag "delete"). Replies return through
 * dataSuccess and dataFailed, which branch on these tags. datalist backs the adapter, and
 * pageIndex, actionPosition and deleteId are set before a request and read again when its reply
 * arrives.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyRobAdapter;
import com.cyrorio.secondtime.adapter.MyYueAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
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

/**
 * 已发竞拍列表
 */

@EActivity(R.layout.page_list)
public class MyRobActivity extends ModelActivity implements DataCallback,
        PullDownView.OnPullDownListener, AdapterView.OnItemClickListener,
        MyYueAdapter.MyYueListListener, BaseDialog.BaseListener {

    private GoPage page;
    @ViewById
    PullDownView lvMain;
    @Bean
    MyRobAdapter adapter;// 竞拍适配器
    private DisplayImageOptions options;
    private List<Client.PbAuctionDetailModel> datalist;
    private GetWindowSize getWindowSize;
    private int imageWidth;
    @ViewById
    RelativeLayout rlContent;

    /**
     * pageIndex is 1-based. onRefresh resets it to 1, onMore increments it, and a failed "data"
     * request steps it back.
     */
    private int pageIndex = 1;
    /**
     * actionPosition and deleteId are recorded by deleteMyYue. deleteId is read when postData(2)
     * builds the request, and actionPosition is read when the delete reply removes the row.
     */
    private int actionPosition;
    private int deleteId;

    // dialog
    private BaseDialog baseDialog;

    @AfterViews
    void createView() {
        setTitle("已发竞拍");
        rlContent.setBackgroundColor(getResources().getColor(R.color.dilogGray));
        page = new GoPage();
        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        getWindowSize = new GetWindowSize(this);
        imageWidth = (getWindowSize.getWindowWidth()
                - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 4 - getResources()
                .getDimensionPixelOffset(R.dimen.nSize10) * 3) / 3;
        initListView();
        onRefresh();
    }

    private void initListView() {
        // The adapter keeps working from datalist, so every change to the list is followed by
        // another adapter.updata call.
        datalist = new ArrayList<Client.PbAuctionDetailModel>();
        adapter.updata(datalist, options, this);
        lvMain.setAdapter(adapter);
        lvMain.getListView().setDivider(
                getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        // The footer stays hidden until a full page of results shows that more may follow.
        lvMain.setHideFooter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one higher than the datalist index, so tapping position 1 opens the
        // auction at datalist index 0.
        page.goAuctionDetailActivity(this,
                datalist.get(position - 1).getAuctionId(), 1);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        postData(1);
    }

    @Override
    public void onMore() {
        pageIndex++;
        postData(1);
    }

    /**
     * Tag 1 loads the page in pageIndex and tag 2 deletes the auction in deleteId. Any other tag
     * sends nothing.
     */
    void postData(int tag) {
        switch (tag) {
        case 1:
            Client.PbReqFossaUserAuctionList.Builder builder = Client.PbReqFossaUserAuctionList
                    .newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance()
                    .getClientBuilder());
            builder.setPage(pageIndex);
            Api.getInstance(MyRobActivity.this).getPageData(
                    1603, builder.build()
                            .toByteArray(), this, "data", true);
            break;
        case 2:
            Client.PbReqPostAuctionDelAuction.Builder builder2 = Client.PbReqPostAuctionDelAuction
                    .newBuilder();
            builder2.setBaseClientInfo(AppContext.getInstance()
                    .getClientBuilder());
            builder2.setAuctionId(deleteId);
            Api.getInstance(MyRobActivity.this).getPageData(
                    1207, builder2.build()
                            .toByteArray(), this, "delete", true);
            break;

        default:
            break;
        }
    }

    @Override
    public void dataSuccess(byte[] buf, String tag) {
        try {
            if (tag.equals("data")) {
                // The refresh and load-more indicators are stopped before parsing, so the list
                // leaves its loading state even if parsing throws.
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                Client.PbResFossaUserAuctionList model = Client.PbResFossaUserAuctionList
                        .parseFrom(buf);
                List<Client.PbAuctionDetailModel> temp = model
                        .getMyAuctionListList();
                // When AllUtil.matchList rejects the page, the first page shows a "no records"
                // toast and empties the list, while a later page shows a "no more data" toast.
                if (!AllUtil.matchList(temp)) {
                    if (pageIndex == 1) {
                        ShowSuperActivityToast(this, "暂无您的竞拍记录，亲~",
                                0,
                                SuperToast.Background.GRAY);
                        datalist.clear();
                    } else {
                        ShowSuperActivityToast(this, "没有更多数据了",
                                0,
                                SuperToast.Background.GRAY);
                    }
                }

                // 20 items is treated as a full page. A reply with 7 items hides the footer
                // because no further page is expected, while 20 items shows it so that onMore can
                // fire.
                if (temp.size() < 20) {
                    lvMain.setHideFooter();
                } else {
                    lvMain.setShowFooter();
                }
                // 刷新时替换旧数据
                if (pageIndex == 1) {
                    datalist.clear();
                }
                datalist.addAll(temp);
                adapter.updata(datalist, options, this);
            }

            if (tag.equals("delete")) {
                // The row removed is the one recorded when the confirmation dialog opened, not one
                // taken from the reply.
                datalist.remove(actionPosition);
                adapter.updata(datalist, options, this);
                ShowSuperActivityToast(this, "删除成功",
                        0, SuperToast.Background.GRAY);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dataFailed(byte[] buf, String tag) {
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        // The page number is rolled back so the next onMore asks for the same page again. For
        // example, a failed load of page 3 returns pageIndex to 2, and the next onMore retries
        // page 3.
        if (tag.equals("data") && pageIndex > 1) {
            pageIndex--;
        }

        // With no error body, only the indicator reset and the page rollback take effect.
        if (buf == null) {
            return;
        }
        try {
            // Only failed "data" requests are inspected for the token error code. A failed delete
            // shows nothing to the user.
            if (tag.equals("data")) {
                Client.PbResDefault defaultdata = Client.PbResDefault
                        .parseFrom(buf);
                Client.PbBaseServerInfo failedInfo = defaultdata
                        .getBaseServerInfo();
                if (failedInfo.getCode() == 1018) {
                    // token错误，个人信息置空并关闭页面
                    // 保存SessionID
                    AppContext.getInstance().getInfoutil().saveSessionId("");
                    // 保存token
                    AppContext.getInstance().getInfoutil().saveToken("");
                    // 保存用户账号
                    AppContext.getInstance().getInfoutil().saveAccount("");
                    // 保存TID
                    AppContext.getInstance().getInfoutil().saveTID("");
                    // 保存NICK
                    AppContext.getInstance().getInfoutil().saveNick("");
                    finish();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void deleteMyYue(int deleteId, int position) {
        actionPosition = position;
        this.deleteId = deleteId;
        // The dialog is created once and reused, and its text is replaced on every call, so it
        // always names the auction currently being deleted.
        if (baseDialog == null) {
            baseDialog = new BaseDialog(this, this, "");
        }
        baseDialog.setContentText("竞拍：我能·"
                + datalist.get(position).getTitle() + "\n\n确定删除此竞拍吗？");
        baseDialog.show();
    }

    @Override
    public void onOkClick(int actionTag) {
        // The action tag is ignored, and the deletion uses the deleteId and actionPosition saved
        // by deleteMyYue.
        postData(2);
    }

    /**
     * Cancelling sends no request, and the next deleteMyYue overwrites the stored id and position.
     */
    @Override
    public void onCancelClick(int actionTag) {

    }

}
