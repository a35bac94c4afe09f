/*
 * Searches by keyword in one of three modes (people, posts or auction sessions) and shows paged
 * results in one pull-down list. Tapping a tab sets searchType, empties that mode's list and
 * attaches its adapter. The search button, or a pull for more, calls postData, which sends a
 * protobuf request with the keyword, page and type. dataSuccess parses the reply and appends it to
 * the list for the current searchType, clearing that list first on page 1. pageIndex is shared by
 * these paths, and a click on a row opens the detail page for that row.
 */
package com.cyrorio.secondtime.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.FriendsAdapter;
import com.cyrorio.secondtime.adapter.MyRobAdapter;
import com.cyrorio.secondtime.adapter.SearchYueAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_search)
public class SearchActivity extends ModelActivity implements DataCallback,
        AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

    @Bean
    SearchYueAdapter adapter_Yue;
    @Bean
    MyRobAdapter adapter_rob;
    @Bean
    FriendsAdapter adapter_friend;

    @ViewById
    EditText etSearch;
    @ViewById
    TextView tvBack, tvAuction, tvPost, tvPeople;
    @ViewById
    PullDownView lvMain;
    @ViewById
    ImageView tvSearch;
    /**
     * 1搜人；2搜约；3搜专场
     */
    private int searchType = 1;
    /**
     * One-based page of the current keyword. A new search resets it to 1, onMore raises it and
     * dataFailed steps it back.
     */
    private int pageIndex = 1;
    private GetWindowSize getWindowSize;
    private int imageWidth;

    private GoPage page;
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    private List<Client.PListModel> yuelist;
    private List<Client.PbAuctionDetailModel> roblist;
    private List<Client.FocusListModel> friendList;

    @AfterViews
    void createView() {
        hideHead();

        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        options2 = allUtil.getOptionNoCircle();

        page = new GoPage();
        getWindowSize = new GetWindowSize(this);
        // Width that fits three images across the screen with six nSize10 gaps. For example, a
        // 1080 px window with a 30 px gap gives (1080 - 180) / 3 = 300 px.
        imageWidth = (getWindowSize.getWindowWidth() - getResources()
                .getDimensionPixelOffset(R.dimen.nSize10) * 6) / 3;

        // initList runs before tvPeople, so the listeners and styling are already in place when
        // the people adapter is attached.
        initList();

        // 默认搜人
        tvPeople();
    }

    private void initList() {

        int w = getResources().getDimensionPixelOffset(R.dimen.nSize10);
        lvMain.getListView().setDivider(
                getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setPadding(0, 0, 0, w);

        // 跳去详情
        lvMain.setOnItemClickListener(this);
        // 加载更多
        lvMain.setOnPullDownListener(this);

        // Header and footer start hidden, and dataSuccess shows the footer only once a full page
        // arrives.
        lvMain.setHideFooter();
        lvMain.setHideHeader();
    }

    /**
     * Builds the request from the field's current text, pageIndex and searchType, then posts it.
     * The reply returns to dataSuccess or dataFailed with the flag "data". A searchType outside 1
     * to 3 leaves the type unset.
     */
    void postData() {
        Client.PbReqFossaSearchAll.Builder builder = Client.PbReqFossaSearchAll.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setPage(pageIndex);
        builder.setKeyword(AllUtil.getText(etSearch));

        if (searchType == 1) {// 搜人
            builder.setType(Client.PbSearchType.SEARCH_TYPE_PEOPLE);
        }
        if (searchType == 2) {// 搜约
            builder.setType(Client.PbSearchType.SEARCH_TYPE_POST);
        }
        if (searchType == 3) {// 搜专场
            builder.setType(Client.PbSearchType.SEARCH_TYPE_AUCTION);
        }

        Api.getInstance(this).getPageData(1615,
                builder.build().toByteArray(), this, "data", true);
    }

    @Click
    void tvAuction() {
        // Keeps the auction list when AllUtil.matchList accepts it and creates one otherwise.
        // Either way the list is emptied, so switching tabs shows no rows until the next search.
        if (!AllUtil.matchList(roblist)) {
            roblist = new ArrayList<Client.PbAuctionDetailModel>();
        }
        roblist.clear();

        lvMain.setHideFooter();
        etSearch.setHint("职能、内容的关键字");
        searchType = 3;
        tvAuction.setTextColor(getResources().getColor(R.color.red));
        tvPost.setTextColor(getResources().getColor(R.color.txt_black));
        tvPeople.setTextColor(getResources().getColor(R.color.txt_black));

        // updateData gives the auction adapter the now-empty list before that adapter is attached
        // to the view.
        updateData();
        lvMain.setAdapter(adapter_rob);
    }

    @Click
    void tvPost() {
        // Same reset as tvAuction, applied to the post list and its adapter.
        if (!AllUtil.matchList(yuelist)) {
            yuelist = new ArrayList<Client.PListModel>();
        }
        yuelist.clear();

        lvMain.setHideFooter();
        etSearch.setHint("职能、内容的关键字");
        searchType = 2;
        tvAuction.setTextColor(getResources().getColor(R.color.txt_black));
        tvPost.setTextColor(getResources().getColor(R.color.red));
        tvPeople.setTextColor(getResources().getColor(R.color.txt_black));

        updateData();
        lvMain.setAdapter(adapter_Yue);
    }

    @Click
    void tvPeople() {
        if (!AllUtil.matchList(friendList)) {
            friendList = new ArrayList<Client.FocusListModel>();
        }
        friendList.clear();

        lvMain.setHideFooter();
        // The people tab asks for a nickname or ID, while the other two tabs share one hint.
        etSearch.setHint("昵称、达人ID");
        searchType = 1;
        tvAuction.setTextColor(getResources().getColor(R.color.txt_black));
        tvPost.setTextColor(getResources().getColor(R.color.txt_black));
        tvPeople.setTextColor(getResources().getColor(R.color.red));

        updateData();
        lvMain.setAdapter(adapter_friend);
    }

    /**
     * Hands the list for the current searchType to its adapter along with the shared image options
     * and width. The auction adapter takes only the circular options, and any other type does
     * nothing.
     */
    private void updateData() {
        switch (searchType) {
            case 1:
                adapter_friend
                .updata(friendList, options, options2, imageWidth);
                break;

            case 2:
                adapter_Yue.updata(yuelist, options, options2, imageWidth,
                        null);
                break;

            case 3:
                adapter_rob.updata(roblist, options, null);
                break;
        }
    }

    @Click
    void tvBack() {
        finish();
    }

    @Click
    void tvSearch() {
        // A new search starts again at page 1, so dataSuccess replaces the rows instead of
        // appending to them.
        pageIndex = 1;
        // When AllUtil.matchEditText accepts the field, only a tip is shown and no request is
        // sent.
        if (AllUtil.matchEditText(etSearch)) {
            AllUtil.tip(this, "关键字、亲~");
        } else {
            postData();
            SoftKey.closeSoft(etSearch, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoftKey.closeSoft(etSearch, this);
    }

    @Override
    public void dataSuccess(byte[] datas, String flag) {
        try {
            if (flag.equals("data")) {
                // Ends the loading-more state before parsing, so it ends even when parsing fails.
                lvMain.notifyDidMore();
                Client.PbResFossaSearchAll model = Client.PbResFossaSearchAll
                        .parseFrom(datas);
                
                //搜人
                if (searchType == 1) {
                    // A page with fewer than 20 people is treated as the last one and the
                    // more-footer is hidden. For example, 20 rows keep the footer shown and 19
                    // rows hide it.
                    if (model.getPeopleListCount() < 20) {
                        lvMain.setHideFooter();
                    } else {
                        lvMain.setShowFooter();
                    }
                    if (pageIndex == 1) {
                        friendList.clear();
                    }
                    friendList.addAll(model.getPeopleListList());
                    updateData();
                }
                // 搜约
                if (searchType == 2) {
                    // Posts and auctions apply the same test with a page size of 10.
                    if (model.getPostListCount() < 10) {
                        lvMain.setHideFooter();
                    } else {
                        lvMain.setShowFooter();
                    }
                    if (pageIndex == 1) {
                        yuelist.clear();
                    }
                    yuelist.addAll(model.getPostListList());
                    updateData();
                }
                // 搜专场
                if (searchType == 3) {
                    if (model.getAuctionListCount() < 10) {
                        lvMain.setHideFooter();
                    } else {
                        lvMain.setShowFooter();
                    }
                    if (pageIndex == 1) {
                        roblist.clear();
                    }
                    roblist.addAll(model.getAuctionListList());
                    updateData();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // A reply that fails to parse is only logged, and the lists stay unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] data, String flag) {
        lvMain.notifyDidMore();
        // Rolls back the increment made by onMore so the failed page is requested again next time.
        // Page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMore() {
        // Moves to the next page and requests it with the same keyword and type, and dataSuccess
        // appends the results.
        pageIndex++;
        postData();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        // List positions are one ahead of the data index, so position 1 opens item 0 of the list
        // for the current mode.
        position = position - 1;
        switch (searchType) {
            case 1://搜人
                page.goFriendZoneActivity(this, friendList.get(position).getUid());
                break;

            case 2://搜约
                page.goPostDetailActivity(this, yuelist.get(position).getPostId(), 0);
                break;

            case 3://搜专场
                page.goAuctionDetailActivity(this, roblist.get(position).getAuctionId());
                break;

            default:
                break;
        }
    }

}
