/*
 * Shows a paged, pull-to-refresh grid of auctions for one hall turn, category and area, with three
 * drop-down filters for sex, price sort and popularity sort. Every load goes through postData,
 * which builds a protobuf request from the intent extras, the three filter fields and pageIndex,
 * then sends it through Api with this activity as the callback. Pull-down and each filter choice
 * reset pageIndex to 1, and pull-up increments it. dataSuccess then either replaces or appends to
 * dataList before handing it to the adapter. isLoadEnd is set when a page returns fewer than 20
 * items, and it stops further pull-up requests until a first page reloads.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.AuctionListAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshBase;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshScrollView;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.HotPopWindow;
import com.cyrorio.secondtime.view.NoScrollGridView;
import com.cyrorio.secondtime.view.PricePopWindow;
import com.cyrorio.secondtime.view.SexPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_auctionlist)
public class AuctionListActivity extends ModelActivity implements PricePopWindow.PriceSelectListener,
        HotPopWindow.HotSelectListener, SexPopWindow.SexSelectListener, DataCallback {

    /**
     * Intent extras: hallTurnId is sent as the matches id, auctionId as the category id and areaId
     * as the area id, while auctionName becomes the title; hallId is not read in this class.
     */
    @Extra
    int areaId;
    @Extra
    int hallTurnId;
    @Extra
    int hallId;
    @Extra
    int auctionId;
    @Extra
    String auctionName;
    @ViewById
    TextView btnInfo;//竞拍规则


    @ViewById
    PullToRefreshScrollView pullScroll;//下拉刷新
    @ViewById
    NoScrollGridView gvMain;//列表
    @Bean
    AuctionListAdapter adapter;//适配器
    /**
     * Backing list shared with the adapter and used to resolve clicked positions; it is cleared on
     * a page-1 result and appended to on later pages.
     */
    private List<Client.PostAuctionListModel> dataList;//数据
    private GoPage page;//跳转页面
    @ViewById
    TextView tvSex;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvHot;
    private SexPopWindow sexpop;
    private PricePopWindow pricepop;
    private HotPopWindow hotpop;
    /**
     * Filter state read by postData: sexType stays 0 until a sex is chosen, then becomes 1 or 2;
     * hotType 1–2 or priceType 1–4 selects a sort, and 0 in both means newest auction time first.
     */
    private int sexType;
    private int hotType;
    private int priceType;
    private int width;//宽
    private int PopWidth;
    private DisplayImageOptions options;//配置文件
    private GetWindowSize getWindowSize;
    //页面加载页数
    private int pageIndex = 1;
    /**
     * True once a page returns fewer than 20 items; pull-up then shows a toast and switches the
     * view to pull-down only instead of sending a request.
     */
    private boolean isLoadEnd;

    @AfterViews
    void createView() {
        page = new GoPage();
        initGrid();
        setTitle(auctionName);
        btnInfo.setText("竞拍规则");
        btnInfo.setTextColor(getResources().getColor(R.color.pink));
        btnInfo.setVisibility(View.VISIBLE);

        getWindowSize = new GetWindowSize(this);
        // A third of the window width after removing two nSize10 margins, e.g. a 1080 px window
        // with 30 px margins gives (1080 - 60) / 3 = 340 px.
        width = (getWindowSize.getWindowWidth() - (2 * getResources().getDimensionPixelOffset(R.dimen.nSize10))) / 3;
        PopWidth = (getWindowSize.getWindowWidth() - (2 * getResources().getDimensionPixelOffset(R.dimen.nSize10))) / 3;

        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        // The first load uses pageIndex 1 with no filters set, so it sorts by auction time, newest
        // first.
        postData();
    }

    private void initGrid() {
        dataList = new ArrayList<Client.PostAuctionListModel>();
        adapter.updata(dataList, options);
        gvMain.setAdapter(adapter);
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Going back to page 1 makes dataSuccess clear the list instead of appending to
                // it.
                pageIndex = 1;
                postData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // No request is sent on this branch, so onRefreshComplete must be called here to
                // end the pull animation; the mode switch is undone when the next page-1 result
                // arrives.
                if (isLoadEnd) {
                    ShowSuperActivityToast(AuctionListActivity.this, "没有更多数据", 0, SuperToast.Background.GRAY);
                    pullScroll.onRefreshComplete();
                    pullScroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                } else {
                    // The page is advanced before the request; dataSuccess and dataFailed step it
                    // back on failure, so a retry asks for the same page.
                    pageIndex++;
                    postData();
                }
            }
        });
    }

    @ItemClick
    void gvMain(int position) {
        // The position indexes dataList directly, which works because the adapter is always given
        // this same list.
        page.goAuctionDetailActivity(this, dataList.get(position).getAuctionId());
    }



    /**
     * 获取数据
     */
    public void postData() {
        Client.PbReqPostAuctionGetList.Builder builder = Client.PbReqPostAuctionGetList.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setMatchesId(hallTurnId);
        builder.setCateId(auctionId);
        builder.setAreasId(areaId);
        builder.setUserSex(sexType);
        // Only one sort is sent, e.g. priceType 3 gives current price descending, and hotType 1
        // gives member count descending.
        if (priceType == 0 && hotType == 0) {
            builder.setSortField(Client.PbAuctionSortField.AUCTION_TIME);
            builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
        } else {
            if (priceType > 0) {
                switch (priceType) {
                    case 1:
                        builder.setSortField(Client.PbAuctionSortField.AUCTION_START_PRICE);
                        builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                        break;
                    case 2:
                        builder.setSortField(Client.PbAuctionSortField.AUCTION_START_PRICE);
                        builder.setSortType(Client.PbSignSortType.SORT_TYPE_ASC);
                        break;
                    case 3:
                        builder.setSortField(Client.PbAuctionSortField.AUCTION_NOW_PRICE);
                        builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                        break;
                    case 4:
                        builder.setSortField(Client.PbAuctionSortField.AUCTION_NOW_PRICE);
                        builder.setSortType(Client.PbSignSortType.SORT_TYPE_ASC);
                        break;
                    default:
                        break;
                }
            }

            // Checked after price, so if both fields were nonzero the hot sort would win;
            // selectPrice and selectHot each zero the other field, so in practice only one
            // applies.
            if (hotType > 0) {
                switch (hotType) {
                    case 1:
                        builder.setSortField(Client.PbAuctionSortField.AUCTION_MEM_COUNT);
                        builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                        break;
                    case 2:
                        builder.setSortField(Client.PbAuctionSortField.AUCTION_FIGHT_COUNT);
                        builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                        break;
                    default:
                        break;
                }
            }
        }
        builder.setPage(pageIndex);

        // Request code 1203 tagged "data"; the reply comes back to dataSuccess or dataFailed
        // carrying the same tag.
        Api.getInstance(this).getPageData(1203, builder.build().toByteArray(), this, "data", true);
    }
    //网页url
    @Click
    void btnInfo() {
        // Opens GroupWeb with the rules page address and title passed as "url" and "title" extras.
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.appsite.example/index.php?s=/Home/Index/getTxtWeb/type/3");
        bundle.putString("title", "竞拍规则");
        Intent intent = new Intent(this, GroupWeb.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Click
    void tvSex() {
        // Highlights this tab, closes the other two popups, then toggles its own; the popup is
        // built on the first click, reused after that, sized to PopWidth and anchored under the
        // tab.
        tvSex.setTextColor(getResources().getColor(R.color.txt_black));
        tvPrice.setTextColor(getResources().getColor(R.color.gray_light));
        tvHot.setTextColor(getResources().getColor(R.color.gray_light));
        if (AllUtil.isObjectNotNull(pricepop)) {
            if (pricepop.isShowing()) {
                pricepop.dismiss();
            }
        }
        if (AllUtil.isObjectNotNull(hotpop)) {
            if (hotpop.isShowing()) {
                hotpop.dismiss();
            }
        }
        if (AllUtil.isObjectNotNull(sexpop)) {
            if (sexpop.isShowing()) {
                sexpop.dismiss();
            } else {
                sexpop.showAsDropDown(tvSex, 0, 0);
            }
        } else {
            sexpop = new SexPopWindow(AuctionListActivity.this, this, 1, PopWidth);
            sexpop.showAsDropDown(tvSex, 0, 0);
        }
    }

    @Click
    void tvPrice() {
        // Same toggle pattern as tvSex, applied to the price popup.
        tvSex.setTextColor(getResources().getColor(R.color.gray_light));
        tvPrice.setTextColor(getResources().getColor(R.color.txt_black));
        tvHot.setTextColor(getResources().getColor(R.color.gray_light));
        if (AllUtil.isObjectNotNull(sexpop)) {
            if (sexpop.isShowing()) {
                sexpop.dismiss();
            }
        }
        if (AllUtil.isObjectNotNull(hotpop)) {
            if (hotpop.isShowing()) {
                hotpop.dismiss();
            }
        }
        if (AllUtil.isObjectNotNull(pricepop)) {
            if (pricepop.isShowing()) {
                pricepop.dismiss();
            } else {
                pricepop.showAsDropDown(tvPrice, 0, 0);
            }
        } else {
            pricepop = new PricePopWindow(AuctionListActivity.this, this, 0, PopWidth);
            pricepop.showAsDropDown(tvPrice, 0, 0);
        }
    }

    @Click
    void tvHot() {
        // Same toggle pattern as tvSex, applied to the popularity popup.
        tvSex.setTextColor(getResources().getColor(R.color.gray_light));
        tvPrice.setTextColor(getResources().getColor(R.color.gray_light));
        tvHot.setTextColor(getResources().getColor(R.color.txt_black));
        if (AllUtil.isObjectNotNull(sexpop)) {
            if (sexpop.isShowing()) {
                sexpop.dismiss();
            }
        }
        if (AllUtil.isObjectNotNull(pricepop)) {
            if (pricepop.isShowing()) {
                pricepop.dismiss();
            }
        }
        if (AllUtil.isObjectNotNull(hotpop)) {
            if (hotpop.isShowing()) {
                hotpop.dismiss();
            } else {
                hotpop.showAsDropDown(tvHot, 0, 0);
            }
        } else {
            hotpop = new HotPopWindow(AuctionListActivity.this, this, 2, PopWidth);
            hotpop.showAsDropDown(tvHot, 0, 0);
        }
    }

    @Override
    public void selectPrice(int pos, String str) {
        tvPrice.setText(str);
        // pos is zero-based, so the first item gives priceType 1 (start price, high to low) and
        // the fourth gives 4 (current price, low to high); clearing hotType leaves only the price
        // sort in effect.
        priceType = pos + 1;
        hotType = 0;
        pageIndex = 1;
        postData();
    }

    @Override
    public void selectHot(int pos, int type, String str) {
        tvHot.setText(str);

        // hotType is chosen by the label text, not by pos; any other label leaves hotType as it
        // was, while priceType is still cleared.
        if (str.equals("竞拍人数")) {
            hotType = 1;
        }
        if (str.equals("出价次数")) {
            hotType = 2;
        }
        priceType = 0;
        pageIndex = 1;
        postData();
    }

    @Override
    public void selectSex(int pos, String str, int type) {
        tvSex.setText(str);
        // The label 女神 maps to 2 and 男神 maps to 1; any other label keeps the previous sexType.
        if (str.equals("女神")) {
            sexType = 2;
        }

        if (str.equals("男神")) {
            sexType = 1;
        }
        pageIndex = 1;
        postData();
    }

    @Override
    public void dataSuccess(byte[] data, String type) {
        try {
            if (type.equals("data")) {
                // The refresh animation is ended before parsing, so it stops even if parsing
                // throws.
                pullScroll.onRefreshComplete();
                Client.PbResPostAuctionGetList model = Client.PbResPostAuctionGetList.parseFrom(data);
                // A first-page result replaces the list and turns pull-up back on, which the
                // end-of-data branch in initGrid may have switched off.
                if (pageIndex == 1) {
                    dataList.clear();
                    isLoadEnd = false;
                    pullScroll.setMode(PullToRefreshBase.Mode.BOTH);
                }
                List<Client.PostAuctionListModel> temp = model.getAuctionListList();

                // An empty page shows a different toast on page 1 than on later pages, but the
                // list is still refreshed below.
                if (!AllUtil.matchList(temp)) {
                    if (pageIndex == 1) {
                        ShowSuperActivityToast(AuctionListActivity.this, "还没有人发竞拍，亲~", 0, SuperToast.Background.GRAY);
                    } else {
                        ShowSuperActivityToast(AuctionListActivity.this, "没有更多数据了", 0, SuperToast.Background.GRAY);
                    }
                }
                dataList.addAll(temp);
                // Pages are assumed to hold 20 items, so a short page marks the end; for example,
                // 13 items sets isLoadEnd and the next pull-up sends no request.
                if (model.getAuctionListCount() < 20) {
                    isLoadEnd = true;
                }
                adapter.updata(dataList, options);
            }

        } catch (InvalidProtocolBufferException e) {
            // Undoes the page advance so the next pull-up asks for the same page again.
            if (pageIndex > 1) {
                pageIndex--;
            }
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] data, String type) {
        // The page advance is rolled back even when no body came back; a body, if present, is
        // parsed only to show the server's message.
        pullScroll.onRefreshComplete();
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (data == null) {
            return;
        }
        try {
            Client.PbResPostAuctionGetList model = Client.PbResPostAuctionGetList.parseFrom(data);
            ShowSuperActivityToast(AuctionListActivity.this, model.getBaseServerInfo().getMsg(), 0, SuperToast.Background.GRAY);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

}
