/*
 * Shows one auction's detail and its paged list of bids, and lets the user bid on, report or share
 * the auction. createView sets up the dialogs and the list, then postData(1) sends request 1204.
 * Its reply reaches dataSuccess under the type "data": on page 1 it fills the header views, sets
 * the bid gates isPass, isSart and isPaySaveMoney, and starts the countdown, and on every page it
 * merges bid rows into dataList. A bid runs from tvPay, optionally through the deposit and
 * recharge dialogs handled by onOkClick, to the pay screen for result 200; payBack then sends
 * request 1205, and its "pay" reply puts the new bid at the top. Reporting, sharing and the avatar
 * tap return early until the first page has loaded.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.cyrorio.secondtime.adapter.AuctionPriceAdapter;
import com.cyrorio.secondtime.alipay.Base64;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.CountDownUitl;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.ShareUtil;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.PullDownView;
import com.cyrorio.secondtime.view.ReportDialog;
import com.cyrorio.secondtime.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * The activity implements several listener interfaces, so the confirm dialog, countdown, pull-down
 * list, network layer, share dialog and report dialog all call back into this one instance.
 */
@EActivity(R.layout.page_auctiondetail)
public class AuctionDetailActivity extends ModelActivity implements BaseDialog.BaseListener, View.OnClickListener, CountDownUitl.CountDownListener, PullDownView.OnPullDownListener, DataCallback, ShareDialog.ShareListener, ReportDialog.ReportListener {

    @ViewById
    PullDownView lvMain;

    @ViewById
    ImageView ivRefresh;

    @Bean
    AuctionPriceAdapter adapter;
    /**
     * Page of the bid list to request next. A value of 1 means a full reload that also refreshes
     * the header; onMore increments it and dataFailed rolls it back.
     */
    private int pageIndex = 1;

    private BaseDialog dialog;

    /**
     * Bid rows shown by the adapter. The list is cleared on page 1 and appended to for later
     * pages, and a new bid from a "pay" reply is inserted at index 0.
     */
    private List<Client.PbJoinMemModel> dataList;

    /**
     * When the launcher passes 1, the bid button is hidden and this screen is view-only; any other
     * value shows the button.
     */
    @Extra
    int tag;

    @ViewById
    ImageView logo;

    @ViewById
    TextView tvNick;

    @ViewById
    TextView tvAction;
    @ViewById
    TextView tvServiceTime;
    @ViewById
    TextView tvStartPrice;
    @ViewById
    TextView tvSingleAdd;
    @ViewById
    TextView tvTimeCount;
    @ViewById
    TextView tvPay;
    @ViewById
    TextView tvXin;


    private DisplayImageOptions options, options2;
    private GoPage page;


    /**
     * Auction detail from the last page-1 reply. It stays null until that reply arrives, which is
     * why reporting, sharing and the avatar tap check it first.
     */
    private Client.PbAuctionDetailModel dataModel;


    /**
     * Large-image URLs in the same order as the views added by setImages, so the index in an
     * image's tag addresses the matching entry here.
     */
    private List<String> imageList;


    @ViewById
    LinearLayout llImage;
    /**
     * Width in pixels of each gallery image, set once in createView; image heights are scaled from
     * it.
     */
    private int imageWidth;

    @ViewById
    TextView tvReport;

    @ViewById
    TextView tvAge;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvServiceType;
    @ViewById
    TextView tvAddress;
    @ViewById
    TextView tvDes;

    @ViewById
    LinearLayout llAddress;
    @ViewById
    ImageView ivSex;

    @ViewById
    TextView btnInfo;

    @ViewById
    ImageView ivIdCard;

    @Extra
    int auctionId;

    /**
     * Remaining auction time in milliseconds. The two-hour default is replaced by endTime minus
     * nowTime when a running auction loads, and each countdown tick subtracts 1000.
     */
    private long totalTime = 7200 * 1000;//毫秒

    /**
     * True only when the last page-1 reply reported getIsIdentity() == 1; otherwise tvPay refuses
     * to bid.
     */
    private boolean isPass = false;

    private GetWindowSize getWindowSize;
    /**
     * Compared with saveMoney before the first bid. It is refreshed from the page-1 reply and from
     * the wallet screen's result.
     */
    private int leftMoney;//用户可用余额

    /**
     * Set from the reply's payFlag on every "data" reply and forced to true after a successful
     * bid, so later bids skip the deposit dialog.
     */
    private boolean isPaySaveMoney = false;

    /**
     * Deposit frozen on the first bid: half the start price rounded up, never below 100.
     */
    private int saveMoney;
    /**
     * Minimum bid amount that payBack accepts, taken from the auction's once-price.
     */
    private int singleMoeny;

    /**
     * True only while nowTime lies strictly between startTime and endTime in the last page-1 reply
     * that reached the time check.
     */
    private boolean isSart = false;

    /**
     * Created once, on the first page-1 reply that shows a running auction. Later refreshes only
     * reset totalTime and do not start a second timer.
     */
    private CountDownUitl countDownUitl;

    /**
     * Icon size defaults, overwritten in createView with one eighteenth of the window width, e.g.
     * 1080 / 18 = 60 px.
     */
    public int WITH = 50;
    public int HEIGHT = 50;

    private ReportDialog reportDialog;

    private String reportContent;

    private ShareDialog shareDialog;

    /**
     * Runs after the views are bound. initList must run before postData(1) because dataSuccess
     * writes into dataList and the adapter.
     */
    @AfterViews
    void createView() {

        if (tag == 1) {
            tvPay.setVisibility(View.GONE);
        } else {
            tvPay.setVisibility(View.VISIBLE);
        }

        page = new GoPage();
        dialog = new BaseDialog(this, this, "");

        reportDialog = new ReportDialog(this, this);
        shareDialog = new ShareDialog(this, this);

        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionNoCircle();
        options2 = allUtil.getOptionWithCircle(this);
        getWindowSize = new GetWindowSize(this);

        WITH = getWindowSize.getWindowWidth() / 18;
        HEIGHT = WITH;

        initList();

        // The share button is made square at the same width/18 size and given the forward icon.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnInfo.getLayoutParams();
        lp.width = getWindowSize.getWindowWidth() / 18;
        lp.height = getWindowSize.getWindowWidth() / 18;
        btnInfo.setLayoutParams(lp);
        btnInfo.setBackgroundResource(R.mipmap.icon_forward);
        btnInfo.setVisibility(View.VISIBLE);


        // The gallery width is 70% of the window minus one nSize10 offset; for a 1080 px window
        // that is 756 px less the offset.
        imageWidth = getWindowSize.getWindowWidth() * 7 / 10 - getResources().getDimensionPixelOffset(R.dimen.nSize10);


        postData(1);

    }

    /**
     * Starts with an empty list bound to the adapter. Header and footer begin hidden, so loading
     * more depends on dataSuccess showing the footer when a full page arrives.
     */
    private void initList() {
        dataList = new ArrayList<Client.PbJoinMemModel>();
        adapter.updata(dataList, options2);
        lvMain.setAdapter(adapter);
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setDivider(this.getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.nSize10));
        lvMain.setOnPullDownListener(this);
        lvMain.setHideHeader();
        lvMain.setHideFooter();
    }

    @Click
    void btnInfo() {
        shareDialog.show();
    }

    /**
     * Reloads page 1 through onRefresh, which also refreshes the header and the bid gates.
     */
    @Click
    void ivRefresh() {
        onRefresh();
    }


    /**
     * Sets the drawable's bounds explicitly, as setCompoundDrawables requires, and places it above
     * the text with the other compound positions cleared.
     */
    public void setIconSize(TextView textView, int src, int l, int t, int r, int b) {
        Drawable drawable = getResources().getDrawable(src);
        drawable.setBounds(l, t, r, b);
        textView.setCompoundDrawables(null, drawable, null, null);

    }

    /**
     * A bid must pass three gates in order: verified ID, auction running, deposit paid. Without
     * the deposit, the dialog opens with tag 1, which onOkClick handles.
     */
    @Click
    void tvPay() {//出价

        if (isPass) {
            if (isSart) {
                if (isPaySaveMoney) {//交过保证金
                    page.goAuctionPayActivity(this, 200);

                } else {//询问是否缴纳保证金

                    dialog.setContentText("第一次出价会冻结：" + saveMoney + " 元，作为竞拍保证金。\n\n确定出价？");
                    dialog.setTag(1);
                    dialog.show();
                }
            } else {
                ShowSuperActivityToast(this, "现在不能出价，亲~", 0, SuperToast.Background.GRAY);
            }
        } else {
            ShowSuperActivityToast(this, "您未认证身份证，不能参与出价，亲~", 0, SuperToast.Background.GRAY);

        }

    }


    @Click
    void tvReport() {

        //判断登录
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            //未登录的去登录
            startActivity(page.goLogin(this));
        } else {
            reportDialog.show();
        }

    }

    /**
     * Called by ReportDialog with the entered text. It is stored in reportContent because
     * postData(2) reads it from there.
     */
    @Override
    public void onConfirmClick(String content) {
        reportContent = content;
        postData(2);
    }

    @Override
    public void onCancelClick() {

    }

    /**
     * Builds a protobuf request and sends it through Api with a type string that dataSuccess and
     * dataFailed switch on. Flag 1 is request 1204 for the current pageIndex, flag 2 is report
     * request 1703, and other flags do nothing.
     */
    private void postData(int flag) {

        switch (flag) {
            case 1:
                Client.PbReqPostAuctionGetDetail.Builder builder = Client.PbReqPostAuctionGetDetail.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setAuctionId(auctionId);
                builder.setPage(pageIndex);
                Api.getInstance(this).getPageData(1204, builder.build().toByteArray(), this, "data", true);
                break;

            case 2://举报
                // The report needs the nickname and auction id from the loaded detail, so it is
                // dropped before the first page loads.
                if (dataModel == null) {
                    break;
                }
                Client.PbReqHomeReport.Builder builder3 = Client.PbReqHomeReport.newBuilder();
                builder3.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder3.setReportType(Client.ReportType.REPORT_TYPE_POST);
                builder3.setIosUser(dataModel.getNickname());
                builder3.setReportId(dataModel.getAuctionId());
                builder3.setContent(reportContent);

                Api.getInstance(this).getPageData(1703, builder3.build().toByteArray(), this, "report", false);
                break;

            default:
                break;
        }

    }

    /**
     * Rebuilds the gallery from dataModel, removing earlier views so that a refresh does not
     * duplicate images; with no images the container is hidden.
     */
    public void setImages() {
        if (dataModel.getImageListCount() > 0) {
            llImage.removeAllViews();

            for (int i = 0; i < dataModel.getImageListCount(); i++) {
                addImage(dataModel.getImageList(i), i);
            }

            llImage.setVisibility(View.VISIBLE);
        } else {
            llImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes each image to the gallery width and keeps its aspect ratio with integer math: width
     * 756 and an 800x600 image give 756 * 600 / 800 = 567 px high. The index is stored as a string
     * tag for onClick.
     */
    private void addImage(Client.PbImage image, int i) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView img = new ImageView(this);

        lp.width = imageWidth;
        lp.height = (imageWidth * image.getHeight() / image.getWidth());
        lp.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.nSize10));
        img.setLayoutParams(lp);
        img.setBackgroundColor(getResources().getColor(R.color.white));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setTag(String.valueOf(i));
        img.setOnClickListener(this);

        image.getBigUrl();
        AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(image.getBigUrl()), img, options);
        llImage.addView(img);
    }

    /**
     * Only gallery images register this listener, so the tag is the index string set in addImage;
     * it selects the starting image in imageList.
     */
    @Override
    public void onClick(View v) {
        int position = Integer.valueOf((String) v.getTag());

        page.goBigImage(this, imageList, position);

    }


    /**
     * Counts down from totalTime by a fixed 1000 ms per tick and does not use millisUntilFinished.
     */
    @Override
    public void countDown(long millisUntilFinished) {
        totalTime -= 1000;
        tvTimeCount.setText("竞拍倒计时：" + formatDuring(totalTime));
    }

    /**
     * When time runs out the bid button is disabled and greyed, but isSart is left as it was.
     */
    @Override
    public void countDownEnd() {
        tvTimeCount.setText("竞拍结束");
        tvPay.setEnabled(false);
        tvPay.setBackgroundColor(getResources().getColor(R.color.gray));
    }


    /**
     * Formats milliseconds as hours:minutes:seconds without zero padding and drops whole days:
     * 5,400,000 ms gives "1:30:0" and 3,725,000 ms gives "1:2:5".
     */
    public String formatDuring(long mss) {
        long hours = mss % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return hours + ":"
                + minutes + ":" + seconds;
    }


    /**
     * A pull-down or a tap on the refresh button restarts at page 1.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        postData(1);

    }

    /**
     * The increment is undone in dataFailed if the request fails.
     */
    @Override
    public void onMore() {
        pageIndex++;
        postData(1);

    }


    /**
     * Dispatches on the type passed to getPageData. A malformed payload only prints the exception,
     * because parsing fails before any view or field is touched.
     */
    @Override
    public void dataSuccess(byte[] b, String type) {

        try {
            if (type.equals("data")) {
                Client.PbResPostAuctionGetDetail model = Client.PbResPostAuctionGetDetail.parseFrom(b);


                // payFlag is applied on every page, including load-more pages.
                if (model.getPayFlag() == 0) {//未缴纳保证金
                    isPaySaveMoney = false;

                } else {
                    isPaySaveMoney = true;
                }


                // Header, bid gates and balance are read only from the first page; later pages
                // only add bid rows.
                if (pageIndex == 1) {

                    leftMoney = model.getMoney();

                    if (model.getIsIdentity() != 1) {//未认证

                        isPass = false;

                        tvPay.setBackgroundResource(R.color.gray_light);
                        ivIdCard.setImageResource(R.mipmap.logo_notidcard);

                    } else {

                        tvPay.setBackgroundResource(R.color.pink);
                        ivIdCard.setImageResource(R.mipmap.logo_idcard);
                        isPass = true;
                    }

                    dataModel = model.getAuctionDetail();

                    int now = model.getNowTime();

                    int startTime = model.getStartTime();
                    int endTime = model.getEndTime();

                    // Times are in seconds. If nowTime is 1000 and endTime is 6400, totalTime
                    // becomes 5400 * 1000 = 5,400,000 ms. Being equal to startTime counts as not
                    // started, and being equal to endTime counts as ended.
                    if (now > startTime) {
                        if (now < endTime) {

                            isSart = true;
                            totalTime = endTime - now;
                            totalTime = totalTime * 1000;

                            // Avoids a second timer on refresh; the running timer keeps
                            // decrementing the newly set totalTime.
                            if (countDownUitl == null) {
                                countDownUitl = new CountDownUitl(totalTime, this);
                                countDownUitl.start();
                            }

                        } else {

                            isSart = false;
                            tvTimeCount.setText("竞拍已结束");
                            tvPay.setBackgroundResource(R.color.gray_light);
                        }
                    } else {
                        tvTimeCount.setText("竞拍未开始");
                    }


                    AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(dataModel.getAvatar()), logo, options2);

                    tvNick.setText("昵称：" + AllUtil.getSelfValue(dataModel.getNickname()));
                    tvAction.setText("竞拍：" + AllUtil.getSelfValue(dataModel.getTitle()));

                    tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(dataModel.getServiceDate()) + "  " + AllUtil.getSelfValue(dataModel.getServiceTime()));


                    setXin(dataModel.getSellerCredit());

                    // A start price of 150 gives ceil(75.0) = 75, which is raised to the floor of
                    // 100; a start price of 301 gives ceil(150.5) = 151.
                    saveMoney = (int) Math.ceil(Double.parseDouble(dataModel.getStartPrice() + "") / 2.0);

                    if (saveMoney < 100) {
                        saveMoney = 100;
                    }

                    tvStartPrice.setText("起步价格：" + dataModel.getStartPrice() + "元");

                    singleMoeny = dataModel.getOncePrice();

                    tvSingleAdd.setText("单次加价：" + dataModel.getOncePrice() + "元");


                    tvAge.setText(dataModel.getAge() + "");

                    setSex();

                    tvDes.setText("职能介绍：" + AllUtil.getSelfValue(dataModel.getContent()));

                    // Service types 1 and 3 show the address row and hide the area. Type 2 hides
                    // the address and shows an area chosen by areasId, hiding the area for unknown
                    // ids. Any other type leaves these views unchanged.
                    if (dataModel.getServiceType() == 1) {//到卖家那
                        tvServiceType.setText("服务方式：到卖家那");
                        tvAddress.setText(AllUtil.getSelfValue(dataModel.getServiceAddress()));
                        tvAddress.setVisibility(View.VISIBLE);
                        tvArea.setVisibility(View.GONE);
                        llAddress.setVisibility(View.VISIBLE);
                    }
                    if (dataModel.getServiceType() == 2) {//去买家那
                        tvServiceType.setText("服务方式：去买家那");
                        llAddress.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.INVISIBLE);
                        tvArea.setVisibility(View.VISIBLE);

                        switch (dataModel.getAreasId()) {
                            case 0:
                                tvArea.setText("服务区域：仅同城");
                                break;
                            case 1:
                                tvArea.setText("服务区域：限省内");
                                break;
                            case 2:
                                tvArea.setText("服务区域：可全国");
                                break;

                            default:
                                tvArea.setVisibility(View.GONE);
                                break;
                        }
                    }
                    if (dataModel.getServiceType() == 3) {//线上服务
                        tvServiceType.setText("服务方式：线上服务");
                        tvAddress.setText(AllUtil.getSelfValue(dataModel.getServiceAddress()));
                        tvAddress.setVisibility(View.VISIBLE);
                        tvArea.setVisibility(View.GONE);
                        llAddress.setVisibility(View.VISIBLE);
                    }

                    // imageList is rebuilt right after the gallery so that tap indexes stay
                    // aligned with the image views.
                    setImages();

                    if (imageList == null) {
                        imageList = new ArrayList<String>();
                    }
                    imageList.clear();

                    for (int i = 0; i < dataModel.getImageListCount(); i++) {
                        imageList.add(dataModel.getImageList(i).getBigUrl());
                    }

                }

                model.getJoinListList();


                // Page 1 replaces the list; other pages append to it.
                if (pageIndex == 1) {
                    dataList.clear();
                }

                dataList.addAll(model.getJoinListList());
                adapter.updata(dataList, options2);

                // A page with fewer than 20 bids is treated as the last one, so the footer that
                // triggers onMore is hidden.
                if (model.getJoinListCount() < 20) {
                    lvMain.setHideFooter();

                } else {
                    lvMain.setShowFooter();
                }

            }
            // On a successful bid the returned entry goes to the top of the list, and the deposit
            // now counts as paid.
            if (type.equals("pay")) {

                Client.PbResPostAuctionJoinAuction model = Client.PbResPostAuctionJoinAuction.parseFrom(b);

                dataList.add(0, model.getNewJoin());

                adapter.updata(dataList, options2);

                ShowSuperActivityToast(this, "出价成功！！！", 0, SuperToast.Background.GRAY);

                isPaySaveMoney = true;
            }

            if (type.equals("report")) {
                ShowSuperActivityToast(this, "举报成功，我们将尽快处理！", 0, SuperToast.Background.GRAY);
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only two failures are handled. A failed load-more rolls pageIndex back so the same page is
     * requested again, and a failed bid shows the server message parsed from a default response. A
     * failed report shows nothing.
     */
    @Override
    public void dataFailed(byte[] b, String type) {
        try {

            if (type.equals("data") && pageIndex > 1) {
                pageIndex--;
            }

            if (type.equals("pay")) {
                Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(b);
                Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
                AllUtil.tip(this, AllUtil.getSelfValue(failedInfo.getMsg()));
            }


        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sex 1 shows the male icon with blue age text and 2 the female icon with pink; other values
     * leave both unchanged.
     */
    void setSex() {

        if (dataModel.getUserSex() == 1) {
            ivSex.setImageResource(R.mipmap.logo_male);
            tvAge.setTextColor(getResources().getColor(R.color.blue));
        }
        if (dataModel.getUserSex() == 2) {
            ivSex.setImageResource(R.mipmap.logo_female);
            tvAge.setTextColor(getResources().getColor(R.color.pink));
        }

    }

    /**
     * Tag 1 is the deposit confirmation. The balance must be strictly greater than the deposit, so
     * an equal balance leads to the recharge prompt with tag 2. Tag 2 opens the wallet for result
     * 400.
     */
    @Override
    public void onOkClick(int tag) {

        switch (tag) {
            case 1:
                if (saveMoney < leftMoney) {
                    page.goAuctionPayActivity(this, 200);
                } else {

                    dialog.setContentText("您的平台账户可用余额不足，是否充值？");
                    dialog.setTag(2);
                    dialog.show();
                }

                break;
            case 2:
                MyWalletActivity_.intent(this).from(400).startForResult(400);
                break;


            default:
                break;
        }

    }

    @Override
    public void onCancelClick(int tag) {

    }

    /**
     * Wallet result: resultCode 400 carries the new available balance under "usemoney", and other
     * codes keep the old balance.
     */
    @OnActivityResult(400)
    void onChargeBack(int resultCode, Intent data) {

        if (resultCode == 400) {
            leftMoney = data.getIntExtra("usemoney", 0);

        }

    }


    /**
     * Pay screen result: resultCode 100 carries the offered amount under "money". An amount below
     * the single increment is rejected on the device; otherwise request 1205 is sent and its reply
     * is handled as "pay".
     */
    @OnActivityResult(200)
    void payBack(int resultCode, Intent data) {

        if (resultCode == 100) {

            int payMoney = data.getIntExtra("money", 0);

            if (payMoney < singleMoeny) {//出价太低
                ShowSuperActivityToast(this, "出价不能低于单次加价，亲~", 0, SuperToast.Background.GRAY);
            } else {
                Client.PbReqPostAuctionJoinAuction.Builder builder = Client.PbReqPostAuctionJoinAuction.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setAuctionId(auctionId);
                builder.setShowPrice(payMoney);

                Api.getInstance(this).getPageData(1205, builder.build().toByteArray(), this, "pay", true);
            }
        }

    }

    /**
     * Opens the avatar full-screen as a one-item list; the tap is ignored before the detail loads.
     */
    @Click
    void logo() {
        if (dataModel == null) {
            return;
        }
        List<String> temp = new ArrayList<String>();
        temp.add(dataModel.getAvatar());
        page.goBigImage(this, temp, 0);
    }

    /**
     * Maps the seller credit score to a label in five bands from 350 to 950. A score outside every
     * band leaves the previous label in place.
     */
    private void setXin(int xin) {

        if (350 <= xin && xin <= 550) {
            tvXin.setText("较差");
        }
        if (551 <= xin && xin <= 600) {
            tvXin.setText("中等");
        }
        if (601 <= xin && xin <= 650) {
            tvXin.setText("良好");
        }
        if (651 <= xin && xin <= 700) {
            tvXin.setText("优秀");
        }
        if (701 <= xin && xin <= 950) {
            tvXin.setText("极好");
        }

    }


    /**
     * Receives share outcomes from ShareUtil: what 0 is failure, 1 success and 2 cancelled; other
     * codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ShowSuperActivityToast(AuctionDetailActivity.this, "分享失败", 0, SuperToast.Background.GRAY);
                    break;
                case 1:
                    ShowSuperActivityToast(AuctionDetailActivity.this, "分享成功", 0, SuperToast.Background.GRAY);
                    break;
                case 2:
                    ShowSuperActivityToast(AuctionDetailActivity.this, "取消分享", 0, SuperToast.Background.GRAY);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Tags from ShareDialog pick the platform: 100 Wechat, 200 WechatMoments, 300 SinaWeibo, 400
     * QQ, 500 QZone. Each branch sends the same title, text and link, plus the first image's small
     * URL or the default icon.
     */
    @Override
    public void shareType(int tag) {
        if (dataModel == null) {
            return;
        }

        switch (tag) {
            case 100:
                ShareUtil.showShare(AuctionDetailActivity.this,
                        Wechat.NAME,
                        getShareTitle(dataModel.getTitle()),
                        dataModel.getContent(),
                        (dataModel.getImageListCount() > 0 ? dataModel.getImageListList().get(0).getSmallUrl() : ShareUtil.defaultIconUrl),
                        getShareAuctionUrl(dataModel.getAuctionId()), handler);
                break;
            case 200:
                ShareUtil.showShare(AuctionDetailActivity.this,
                        WechatMoments.NAME,
                        getShareTitle(dataModel.getTitle()),
                        dataModel.getContent(),
                        (dataModel.getImageListCount() > 0 ? dataModel.getImageListList().get(0).getSmallUrl() : ShareUtil.defaultIconUrl),
                        getShareAuctionUrl(dataModel.getAuctionId()), handler);
                break;
            case 300:
                ShareUtil.showShare(AuctionDetailActivity.this,
                        SinaWeibo.NAME,
                        getShareTitle(dataModel.getTitle()),
                        dataModel.getContent(),
                        (dataModel.getImageListCount() > 0 ? dataModel.getImageListList().get(0).getSmallUrl() : ShareUtil.defaultIconUrl),
                        getShareAuctionUrl(dataModel.getAuctionId()), handler);
                break;
            case 400:
                ShareUtil.showShare(AuctionDetailActivity.this,
                        QQ.NAME,
                        getShareTitle(dataModel.getTitle()),
                        dataModel.getContent(),
                        (dataModel.getImageListCount() > 0 ? dataModel.getImageListList().get(0).getSmallUrl() : ShareUtil.defaultIconUrl),
                        getShareAuctionUrl(dataModel.getAuctionId()), handler);
                break;
            case 500:
                ShareUtil.showShare(AuctionDetailActivity.this,
                        QZone.NAME,
                        getShareTitle(dataModel.getTitle()),
                        dataModel.getContent(),
                        (dataModel.getImageListCount() > 0 ? dataModel.getImageListList().get(0).getSmallUrl() : ShareUtil.defaultIconUrl),
                        getShareAuctionUrl(dataModel.getAuctionId()), handler);
                break;

            default:
                break;
        }

    }

    /**
     * Wraps the auction title in a fixed promotional sentence.
     */
    public String getShareTitle(String auction) {
        StringBuffer result = new StringBuffer();

        result.append("快看，他们在时间达人上抢Ta").append(auction).append("，猛戳一下把Ta抢过来~");

        return result.toString();


    }


    /**
     * Returns an empty string for auction id 0. Otherwise it appends the id and, when
     * AllUtil.matchString accepts the TID, a "/tmId/" segment holding the TID's bytes in Base64.
     */
    public String getShareAuctionUrl(int auctionId) {
        String url = "http://www.auctionshare.example/Mobile/Share/shareAuction/auctionId/";

        if (auctionId == 0) {
            url = "";
        } else {
            url = url + auctionId;
            if (AllUtil.matchString(AppContext.getInstance().getInfoutil().getTID())) {
                url = url + "/tmId/" + Base64.encode(AppContext.getInstance().getInfoutil().getTID().getBytes());
            }
        }


        return url;

    }


}
