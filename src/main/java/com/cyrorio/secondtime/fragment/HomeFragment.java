/*
 * Home screen fragment that shows a paged, pull-to-refresh list of posts filtered by sex, category
 * tag and a sort or filter condition, under an auto-rotating banner header. Every request goes
 * through postData(flag), which builds a protobuf request and hands it to Api with this fragment
 * as the DataCallback and a type string; dataSuccess then branches on "banner", "taglist", "data"
 * or "condition". A list request needs a selected tag, so while none is selected it fetches the
 * tags instead, and the tag response issues the list request. A background thread advances
 * currentPage every 4 seconds and posts to handler, which moves the ViewPager on the handler's
 * thread; isRunning stops both. Click handlers set shared state such as pageIndex, tagId, sexFlag
 * or conditionType before calling postData.
 */
package com.cyrorio.secondtime.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.activity.MainActivity;
import com.cyrorio.secondtime.adapter.HomeBannerAdapter;
import com.cyrorio.secondtime.adapter.HomeTagAdapter;
import com.cyrorio.secondtime.adapter.TagAdapter;
import com.cyrorio.secondtime.adapter.YueListAdapter;
import com.cyrorio.secondtime.alipay.Base64;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.AbilityModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.HomeTagModel;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.pullweb.WebBrowse;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.Infoutil;
import com.cyrorio.secondtime.util.ZoomOutPageTransformer;
import com.cyrorio.secondtime.view.PullDownView;
import com.cyrorio.secondtime.view.SelectionPopWindow;
import com.cyrorio.secondtime.view.popview.SelectTagWindow;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements DataCallback, ViewPager.OnPageChangeListener, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, View.OnClickListener, SelectionPopWindow.ConditionSelected, SelectTagWindow.TagSelectListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    //下拉刷新列表
    @ViewById
    PullDownView lvMain;

    @ViewById
    GridView gvTag;

    @ViewById
    ImageView tvSelection, tvSearch, ivMoreTag;

    @ViewById
    LinearLayout hs;

    @ViewById
    ImageView ivFuDai;

    @ViewById
    TextView tvMale, tvFemale;

    //标签
    private List<HomeTagModel> taglist;

    @Bean
    HomeTagAdapter tagAdapter;

    @Bean
    TagAdapter tagPopAdapter;

    //约列表adapter
    @Bean
    YueListAdapter yueAdapter;

    //跳转方
    private GoPage page;

    /**
     * One-based page number sent with each list request: reset to 1 on every filter change, raised
     * by onMore and lowered again by dataFailed for pages above 1.
     */
    private int pageIndex = 1;
    /**
     * Index into taglist of the selected tag; selectedTag stores pop window positions plus 5, and
     * initTaglist resets the value to 0 when it is past the end of a new response.
     */
    private int tagPositon = 0;
    private HomeTagModel maleModel;
    private HomeTagModel femaleModel;
    /**
     * Starts at 2, so createView applies the female toggle style and the first tag request is for
     * sex 2.
     */
    private int sexFlag = 2;//1为男 2为女
    private int tagId = 0;
    private Infoutil infoutil;
    /**
     * Stays null until the first tag response arrives; postData(2) checks for it and requests the
     * tags first while it is missing.
     */
    private HomeTagModel selectTagModel;
    private Gson gson;
    private List<AbilityModel> abilityList;
    private GetWindowSize getWindowSize;

    private int imageWidth;

    private DisplayImageOptions options, options2;
    private List<Client.PListModel> datalist;
    private ViewPager vpMain;
    private List<ImageView> bannerImageList;
    private List<Client.PbBanner> bannerList;
    /**
     * The condition lists and the string lists built from them share indices, so a position picked
     * in the pop window maps straight back to a condition id.
     */
    private List<Client.PbDistanceCondition> distanceConditionList;
    private List<String> distanceList;
    private List<Client.PbAgeCondition> ageConditionList;
    private List<String> ageList;
    /**
     * Written both by the banner thread and by onPageSelected, so a manual swipe changes where the
     * next automatic step starts.
     */
    private int currentPage;
    private HomeBannerAdapter bannerAdapter;
    private View headView;
    private LinearLayout llDot;
    private Thread thread;
    private boolean isRunning = true;
    private boolean
            isHasBanner = false;//标识符 防止多次加载banner
    private int popWidth;//popwindow宽度
    private boolean isOut = true;
    /**
     * Sort mode used by postData(2): 0 update time, 1 a hot sort chosen by hotPosition, 2
     * distance, 3 age, as set by selectedCondition.
     */
    private int conditionType;
    private int distanceId;
    private int ageId;
    //popwindow筛选
    private SelectionPopWindow popWindow;
    private SelectTagWindow tagPop;
    private int selectTagPosition = 0;
    private int hotPosition;//热度二级分类索引

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates it, so the
     * ViewPager is moved there and not on the banner thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The banner thread may still send one message after onDestroy sets isRunning to
            // false; this check makes that last message do nothing.
            if (isRunning)//防止停掉之后多余滚动
            {
                vpMain.setCurrentItem(currentPage);
            }
        }
    };

    /**
     * Static, and reassigned on every createView, so it refers to the most recently created
     * fragment until that fragment is destroyed.
     */
    public static MainActivity.OnDoubleClickRefreshListener refreshListener;
    /**
     * Kept so onDestroy clears the static refreshListener only when it still points to this
     * fragment's listener.
     */
    private MainActivity.OnDoubleClickRefreshListener myRefreshListener;

    @AfterViews
    void createView() {
        // On a double tap the list scrolls to the top when matchList accepts datalist, and then
        // page 1 is reloaded through onRefresh.
        refreshListener = myRefreshListener = new MainActivity.OnDoubleClickRefreshListener() {

            @Override
            public void doubleClickOnRefresh() {
                if (AllUtil.matchList(datalist)) {
                    lvMain.getListView().setSelection(0);
                }
                onRefresh();
            }
        };

        gson = new Gson();
        infoutil = new Infoutil(getActivity());
        // Styles the sex toggle to match sexFlag before any request is sent.
        if (sexFlag == 1)
            setMale();
        else
            setFemale();

        datalist = new ArrayList<Client.PListModel>();
        page = new GoPage();

        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(getActivity());
        options2 = allUtil.getOptionNoCircle();

        getWindowSize = new GetWindowSize(getActivity());
        // Three tiles per row with six nSize10 gaps; for example, a 1080 px window with a 20 px
        // nSize10 gives (1080 - 120) / 3 = 320 px.
        imageWidth = (getWindowSize.getWindowWidth() - (getResources().getDimensionPixelOffset(R.dimen.nSize10) * 6)) / 3;
        popWidth = getWindowSize.getWindowWidth() / 2;
        // selectTagModel is still null here, so this call actually sends the tag request, and the
        // list request follows from the taglist response.
        postData(2);//列表数据
        postData(3);//筛选条件
        postData(4);//banner数据
        initListView();
    }

    /**
     * Every case sends nothing when AppContext has no client builder, so no callback arrives and
     * no indicator is reset. The type string given to getPageData picks the branch in dataSuccess
     * or dataFailed.
     */
    void postData(int flag) {
        switch (flag) {
            case 1:
                if (null != AppContext.getInstance().getClientBuilder()) {
                    Client.PbReqPostFunctionList.Builder builder = Client.PbReqPostFunctionList.newBuilder();
                    builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    builder.setSex(sexFlag);
                    Api.getInstance(getActivity()).getPageData(1101, builder.build().toByteArray(), this,
                            "taglist", true);
                }
                break;
            case 2://首页列表
                if (null != AppContext.getInstance().getClientBuilder()) {
                    // With no tag selected yet, the tag list is requested instead; initTaglist
                    // picks a tag and dataSuccess then calls postData(2) again.
                    if (!AllUtil.isObjectNotNull(selectTagModel)) {

                        // 获取标签分类 为了赋值第一个标签
                        postData(1);
                        break;
                    }
                    Client.PbReqPostGetList.Builder builder = Client.PbReqPostGetList.newBuilder();
                    builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    builder.setPage(pageIndex);
                    builder.setFunctionId(tagId);
                    builder.setUserSex(sexFlag);
                    // A conditionType outside 0 to 3, or a hotPosition other than 0 or 1, leaves
                    // the sort fields unset on the request.
                    switch (conditionType) {
                        case 0:
                            //默认就是按时间
                            builder.setSortField(Client.PbPostSortField.POST_FIELD_UPDATE_TIME);
                            builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                            break;
                        case 1:
                            switch (hotPosition) {
                                case 0:
                                    builder.setSortField(Client.PbPostSortField.POST_FIELD_GOOD_PRAISE);
                                    builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                                    break;
                                case 1:
                                    builder.setSortField(Client.PbPostSortField.POST_FIELD_TRANSACTION);
                                    builder.setSortType(Client.PbSignSortType.SORT_TYPE_DESC);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            builder.setSortField(Client.PbPostSortField.POST_FIELD_DISTANCE);
                            builder.setSortType(Client.PbSignSortType.SORT_TYPE_ASC);
                            // distanceId and ageId come from selectDistance and selectAge, which
                            // run before this request in selectedCondition.
                            builder.setDistanceId(distanceId);
                            break;
                        case 3:
                            builder.setSortField(Client.PbPostSortField.POST_FIELD_AGE);
                            builder.setSortType(Client.PbSignSortType.SORT_TYPE_ASC);
                            builder.setAgeId(ageId);
                            break;
                        default:
                            break;
                    }
                    Api.getInstance(getActivity()).getPageData(1103, builder.build().toByteArray(), this, "data", true);
                }
                break;
            case 3://筛选条件
                if (null != AppContext.getInstance().getClientBuilder()) {
                    Client.PbReqHomeGetCondition.Builder builder = Client.PbReqHomeGetCondition.newBuilder();
                    builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    Api.getInstance(getActivity()).getPageData(1116, builder.build().toByteArray(), this, "condition", true);
                }
                break;
            case 4://banner 数据
                if (null != AppContext.getInstance().getClientBuilder()) {
                    Client.PbReqHomeGetBannerInfo.Builder builder = Client.PbReqHomeGetBannerInfo.newBuilder();
                    builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    builder.setType(0);
                    Api.getInstance(getActivity()).getPageData(1701, builder.build().toByteArray(), this, "banner", true);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Adds the banner as a list header and starts the rotation thread; dataSuccess guards it with
     * isHasBanner so it runs at most once per fragment.
     */
    private void initBanner() {
        headView = getActivity().getLayoutInflater().inflate(
                R.layout.view_homehead, null);
        vpMain = (ViewPager) headView.findViewById(R.id.vpMain);
        llDot = (LinearLayout) headView.findViewById(R.id.llDot);
        llDot.setPadding(0, 0, 0, getActivity().getResources()
                .getDimensionPixelOffset(R.dimen.nSize10));// 加点padding

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vpMain
                .getLayoutParams();
        params.width = getWindowSize.getWindowWidth();
        // The banner height keeps a 72:24 ratio to the window width; for example, a 1080 px width
        // gives 360 px.
        params.height = (params.width * 24 / 72);
        vpMain.setLayoutParams(params);
        lvMain.getListView().addHeaderView(headView);
        if (AllUtil.matchList(bannerList)) {
            bannerImageList = new ArrayList<ImageView>();
            for (int i = 0; i < bannerList.size(); i++) {
                Client.PbBanner banner = bannerList.get(i);
                ImageView image = new ImageView(getActivity());
                // The banner index is stored as a string tag, and onClick parses it back to find
                // the matching PbBanner.
                image.setTag("" + i);
                image.setOnClickListener(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                AllUtil.getImageloader(getActivity()).displayImage(AllUtil.getImageUrl(banner.getImage().getBigUrl()), image, options2);
                bannerImageList.add(image);// 加imageview
            }
            initDot(0);
            bannerAdapter = new HomeBannerAdapter(bannerImageList);
        }
        vpMain.setAdapter(bannerAdapter);
        vpMain.setPageTransformer(true, new ZoomOutPageTransformer());
        vpMain.setOnPageChangeListener(this);

        // 开启定时任务 设置轮播播放
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (isRunning) {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (currentPage == bannerList.size() - 1)
                        currentPage = 0;
                    else {
                        currentPage++;
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * Rebuilds every dot on each page change, with the dot at position white and the others gray.
     * The sizes set last make each dot a square of nSize5 with a 15 px left margin.
     */
    private void initDot(int position) {
        llDot.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView image = new ImageView(getActivity());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getActivity()
                    .getResources().getDimensionPixelOffset(R.dimen.nSize10), getActivity().getResources()
                    .getDimensionPixelOffset(R.dimen.nSize10));
            params.setMargins(15, 0, 0, 0);
            params.width = getResources().getDimensionPixelOffset(R.dimen.nSize5);
            params.height = getResources().getDimensionPixelOffset(R.dimen.nSize5);
            image.setLayoutParams(params);
            if (i == position)
                image.setImageResource(R.mipmap.dot_white);
            else
                image.setImageResource(R.mipmap.dot_gray);

            llDot.addView(image);
        }
    }

    private void initListView() {
        // The footer starts hidden and is shown only after a page arrives with at least 20 posts.
        lvMain.setAdapter(yueAdapter);
        lvMain.getListView().setDivider(
                getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        lvMain.setHideFooter();
    }

    /**
     * A tagPositon past the end of the response falls back to 0, and an empty response selects
     * nothing. The entry at tagPositon is marked selected and its id becomes tagId.
     */
    private void initTaglist(Client.PbResPostFunctionList model) {
        if (taglist == null) {
            taglist = new ArrayList<HomeTagModel>();
        }
        // The list object is reused, so the instance held by tagPop is filled with the new tags
        // here as well.
        taglist.clear();
        for (int i = 0; i < model.getFunctionListCount(); i++) {
            HomeTagModel tag = new HomeTagModel();
            tag.setId(model.getFunctionList(i).getId());
            tag.setName(model.getFunctionList(i).getName());
            taglist.add(tag);
        }
        if (tagPositon >= taglist.size()) {
            tagPositon = 0;
        }
        if (taglist.isEmpty()) {
            tagAdapter.updata(taglist);
            return;
        }
        // This is the default selection on every tag response, including responses triggered by
        // tag or sex clicks.
        selectTagModel = taglist.get(tagPositon);
        selectTagModel.setSelected(true);

        tagId = selectTagModel.getId();
        taglist.remove(tagPositon);
        taglist.add(tagPositon, selectTagModel);
        tagAdapter.updata(taglist);

        // The grid width fits six nSize50 columns, while the column count set last, 5, is the one
        // the grid uses.
        gvTag.setAdapter(tagAdapter);
        gvTag.setNumColumns(model.getFunctionListCount());
        ViewGroup.LayoutParams params = gvTag.getLayoutParams();
        int dishtypes = 6;
        params.width = getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize50)
                * dishtypes;
        gvTag.setLayoutParams(params);
        gvTag.setNumColumns(5);
        gvTag.setColumnWidth(getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize50));
        gvTag.setPadding(0, 10, 0, 10);

        // The pop window is created on the first tag response and afterwards only receives the new
        // list.
        if (tagPop == null) {
            tagPop = new SelectTagWindow(getActivity(), this, taglist, tagPopAdapter, 0);
        } else {
            tagPop.setDataList(taglist);
        }
        // Puts the arrow back to the down icon when the pop window closes, because ivMoreTag
        // changed it to up.
        tagPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivMoreTag.setImageResource(R.mipmap.logo_arrow_down);
            }
        });
    }

    /**
     * Acts only when the sex really changes. It resets paging and fetches the tags for the new
     * sex, and that response then loads the list.
     */
    @Click
    void tvMale() {
        if (sexFlag != 1) {
            setMale();
            sexFlag = 1;
            pageIndex = 1;
            postData(1);
        }
    }

    @Click
    void tvFemale() {
        if (sexFlag != 2) {
            setFemale();
            sexFlag = 2;
            pageIndex = 1;
            postData(1);
        }
    }

    /**
     * Records the tapped tag and then fetches the tags again; initTaglist marks the entry at
     * tagPositon as selected and then triggers the list request.
     */
    @ItemClick
    void gvTag(int position) {
        tagPositon = position;
        selectTagModel = taglist.get(position);
        tagId = selectTagModel.getId();
        tagAdapter.updata(taglist);
        if (null != tagPop) {
            tagPop.disSelect();
        }
        pageIndex = 1;
        postData(1);
    }

    /**
     * Adds 5 to the pop window position before storing it as tagPositon; a result past the end of
     * the next response falls back to 0 in initTaglist.
     */
    @Override
    public void selectedTag(int position, HomeTagModel model) {
        tagPositon = position + 5;
        selectTagModel = model;
        tagId = model.getId();
        tagAdapter.updata(taglist);
        pageIndex = 1;
        postData(1);
    }

    /**
     * Does nothing until the first tag response has created tagPop.
     */
    @Click
    void ivMoreTag() {
        if (null != tagPop) {
            tagPop.showAsDropDown(hs);
            ivMoreTag.setImageResource(R.mipmap.logo_arrow_up);
        }
    }

    @Click
    void tvSearch() {
        page.goSearch(getActivity());
    }

    /**
     * 显示条件筛选pop
     */
    @Click
    void tvSelection() {
        if (AllUtil.isObjectNotNull(popWindow)) {
            popWindow.showAsDropDown(tvSelection);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps currentPage in step with manual swipes and moves the white dot.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position; // 更改当前Item索引
        initDot(position);
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("banner")) {//banner数据
                Client.PbResHomeGetBannerInfo model = Client.PbResHomeGetBannerInfo
                        .parseFrom(bytes);
                // bannerList is taken from the first response only, so onClick indices always
                // match the images that initBanner built.
                if (!isHasBanner) {
                    bannerList = model.getBannerListList();
                }

                for (int i = 0; i < model.getBannerListCount(); i++) {
                    Client.PbBanner bb = model.getBannerList(i);
                    // Any banner whose thing id is 2 shows ivFuDai; this check runs on every
                    // banner response, refreshes included.
                    if (bb.getThingId() == 2) {
                        ivFuDai.setVisibility(View.VISIBLE);
                    }
                }

                if (!isHasBanner) {
                    // An empty first response returns without setting isHasBanner, so a later
                    // refresh can still build the header.
                    if (!(model.getBannerListCount() == 0)) {
                        initBanner();
                    } else {
                        return;
                    }
                    isHasBanner = true;
                    isRunning = true;
                }
            }
            if (type.equals("taglist")) {//标签分类
                Client.PbResPostFunctionList model = Client.PbResPostFunctionList
                        .parseFrom(bytes);
                initTaglist(model);
                // The list is requested only when the response holds at least one tag.
                if (!taglist.isEmpty()) {
                    postData(2);
                }

                // Built and saved once. The loop starts at index 1, so the first tag is skipped;
                // for example, 4 tags give 3 saved entries, written as JSON through Infoutil.
                if (!AllUtil.isObjectNotNull(abilityList)) {
                    abilityList = new ArrayList<AbilityModel>();
                    for (int i = 1; i < model.getFunctionListCount(); i++) {
                        AbilityModel temp = new AbilityModel();
                        temp.setId(model.getFunctionList(i).getId());
                        temp.setName(model.getFunctionList(i).getName());
                        abilityList.add(temp);
                    }
                    infoutil.saveAbility(gson.toJson(abilityList));
                }
            }
            if (type.equals("data")) {//约列表数据
                // Stops the refresh and load-more indicators before parsing, so they stop even
                // when the parse fails.
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                Client.PbResPostGetList model = Client.PbResPostGetList
                        .parseFrom(bytes);
                List<Client.PListModel> temp = model.getPostListList();

                // Page 1 replaces the list and sets the adapter again; any other page is appended
                // to it.
                if (pageIndex == 1) {
                    datalist.clear();
                    datalist.addAll(temp);

                    //解决顶部闪, 因为没更新过之前, header区域不是header view  更新过之后是headview
                    lvMain.setAdapter(null);

                    yueAdapter.updata(datalist, options, options2, imageWidth);
                    lvMain.setAdapter(yueAdapter);

                } else {
                    datalist.addAll(temp);
                    yueAdapter.updata(datalist, options, options2, imageWidth);
                }
                // Fewer than 20 posts hides the footer. Exactly 20 keeps it shown, so a last page
                // of exactly 20 allows one more load, which comes back empty.
                if (temp != null && temp.size() < 20)//若页面中加条目不满 则不加载更多
                    lvMain.setHideFooter();
                else
                    lvMain.setShowFooter();
            }

            //筛选条件数据
            if (type.equals("condition")) {
                Client.PbResHomeGetCondition model = Client.PbResHomeGetCondition.parseFrom(bytes);
                ageConditionList = model.getAgeConditionList();
                distanceConditionList = model.getDistanceConditionList();
                // The range strings are appended in response order, so positions in the pop window
                // line up with ageConditionList and distanceConditionList.
                if (ageList == null) {
                    ageList = new ArrayList<String>();
                    distanceList = new ArrayList<String>();
                }
                for (int i = 0; i < ageConditionList.size(); i++) {
                    ageList.add(ageConditionList.get(i).getAgeRange());
                }
                for (int i = 0; i < distanceConditionList.size(); i++) {
                    distanceList.add(distanceConditionList.get(i).getDistanceRange());
                }
                // The selection pop window is created once, using the lists from the first
                // condition response.
                if (!AllUtil.isObjectNotNull(popWindow)) {
                    popWindow = new SelectionPopWindow(this, getActivity(), popWidth, ageList, distanceList);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dataFailed(byte[] bytes, String type) {

        // Undoes the increment from onMore so the next load-more asks for the same page again;
        // page 1 is left as it is. A failure of any request type shows the toast.
        if ("data".equals(type) && pageIndex > 1) {
            pageIndex--;
        }
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        ShowSuperActivityToast("网络异常", 0,
                SuperToast.Background.GRAY);

    }

    /**
     * The banner is requested again only while the first tag is selected; the list reload always
     * happens.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (tagPositon == 0)
            postData(4);//首个标签时先刷新banner
        postData(2);


    }

    @Override
    public void onMore() {

        pageIndex++;
        postData(2);

    }

    /**
     * Positions count the list's header rows, and the code treats them as two when the banner
     * header exists and one otherwise. For example, position 3 with a banner maps to datalist
     * index 1. The detail page gets tag 1 when the post's uid equals the logged-in uid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index;//单独判断head
        if (isHasBanner)
            index = position - 2;//有头
        else
            index = position - 1;//含有头
        int tag;
        if (AppContext.getInstance().getInfoutil().getUid() == datalist.get(index).getUid())
            tag = 1;
        else
            tag = 0;
        //页面跳转
        page.goPostDetailActivity(getActivity(), datalist.get(index).getPostId(), tag);
    }

    /**
     * isRunning is cleared before the interrupt so that the banner loop exits after its sleep
     * ends.
     */
    @Override
    public void onDestroy() {
        isRunning = false;//销毁时关闭thread
        if (refreshListener == myRefreshListener) {
            refreshListener = null;
        }
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroy();
    }

    /**
     * 筛选条件回调
     */
    @Override
    public void selectedCondition(int mainPosition, int secondPosition) {
        conditionType = mainPosition;
        switch (mainPosition) {
            case 1:
                hotPosition = secondPosition;
                break;
            case 2:
                selectDistance(secondPosition);
                break;
            case 3:
                selectAge(secondPosition);
                break;
            default:
                break;
        }
        pageIndex = 1;
        postData(2);
    }

    /**
     * 距离筛选
     *
     * @param position
     */
    void selectDistance(int position) {
        // position indexes distanceConditionList, which matches distanceList as shown in the pop
        // window.
        distanceId = distanceConditionList.get(position).getDistanceId();

    }

    /**
     * 年龄筛选
     *
     * @param position
     */
    void selectAge(int position) {
        ageId = ageConditionList.get(position).getAgeId();
    }

    /**
     * 点击banner
     */
    @Override
    public void onClick(View v) {
        // The tag is the string index set in initBanner. Thing id 1 opens the banner's web URL
        // directly. Ids 2 to 4 need a TID that passes matchString and go to login otherwise; id 2
        // opens the fixed draw page, and ids 3 and 4 append the Base64 TID to the banner URL.
        // Other ids are ignored.
        int position = Integer.parseInt((String) v.getTag());
        Bundle bundle;
        Client.PbBanner banner = bannerList.get(position);
        Intent intent;
        switch (banner.getThingId()) {
            case 1:
                bundle = new Bundle();
                bundle.putString("url", banner.getWebUrl());
                bundle.putString("title", banner.getRemark());
                intent = new Intent(getActivity(), GroupWeb.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 2:
                if (!AllUtil.matchString(AppContext.getInstance().getInfoutil()
                        .getTID())) {
                    startActivity(page.goLogin(getActivity()));
                    break;
                }

                bundle = new Bundle();
                bundle.putString("url", "https://www.drawhost.example/Mobile/Wap/luckyDraw/tmId/" + Base64.encode(AppContext.getInstance().getInfoutil().getTID().getBytes()));
                bundle.putString("title", "抽奖");
                intent = new Intent(getActivity(), GroupWeb.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 3:
                if (!AllUtil.matchString(AppContext.getInstance().getInfoutil()
                        .getTID())) {
                    startActivity(page.goLogin(getActivity()));
                    break;
                }
                bundle = new Bundle();
                bundle.putString("url", banner.getWebUrl() + Base64.encode(AppContext.getInstance().getInfoutil().getTID().getBytes()));
                bundle.putString("title", banner.getRemark());
                intent = new Intent(getActivity(), WebBrowse.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 4:
                if (!AllUtil.matchString(AppContext.getInstance().getInfoutil()
                        .getTID())) {
                    startActivity(page.goLogin(getActivity()));
                    break;
                }
                bundle = new Bundle();
                bundle.putString("url", banner.getWebUrl() + Base64.encode(AppContext.getInstance()
                        .getInfoutil().getTID().getBytes()));
                bundle.putString("title", banner.getRemark());
                intent = new Intent(getActivity(), GroupWeb.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Click
    void ivFuDai() {
        // Checks the account rather than the TID, sends the user to login when it is empty, and
        // otherwise opens the same draw page as banner thing id 2.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(getActivity()));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url",
                    "https://www.drawhost.example/Mobile/Wap/luckyDraw/tmId/"
                            + Base64.encode(AppContext.getInstance()
                            .getInfoutil().getTID().getBytes()));
            bundle.putString("title", "抽奖");
            Intent intent = new Intent(getActivity(),
                    GroupWeb.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //设置男女选择
    void setMale() {
        // Styles male as selected. Padding is set again after the background change, because a new
        // background drawable can replace the view's padding.
        tvFemale.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
        tvMale.setTextColor(getActivity().getResources().getColor(R.color.white));
        tvMale.setBackgroundResource(R.drawable.bg_tap_right_pink);
        tvFemale.setBackgroundResource(R.drawable.bg_pink_minus);

        int w = getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize5);
        tvMale.setPadding(w * 4, w, w * 4, w);
        tvFemale.setPadding(w * 4, w, w * 4, w);
    }

    void setFemale() {
        // Mirror of setMale that styles female as selected, with the same padding reset after the
        // background change.
        tvMale.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
        tvFemale.setTextColor(getActivity().getResources().getColor(R.color.white));
        tvFemale.setBackgroundResource(R.drawable.bg_tap_left_pink);
        tvMale.setBackgroundResource(R.drawable.bg_pink_add);

        int w = getActivity().getResources().getDimensionPixelOffset(R.dimen.nSize5);
        tvMale.setPadding(w * 4, w, w * 4, w);
        tvFemale.setPadding(w * 4, w, w * 4, w);
    }

    /**
     * The date and time callbacks are required by the interfaces this class implements; both do
     * nothing.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

    }
}
