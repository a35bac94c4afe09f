/*
 * Shows the user's auction orders in a pull-down list with two tabs: buyer orders (dataType 0) and
 * seller orders (dataType 1). It also lets the user act on each order. Tab clicks, pull-to-refresh
 * and load-more set pageIndex and dataType and then call postData(9). A "data" response is turned
 * into RobOrderModel rows in datalist and handed to the adapter. Row actions arrive through
 * YueAction, which stores actionPosition and actionType; most open the shared dialog, whose OK
 * button calls postData with the stored actionType. The pay, comment and detail pages report back
 * through the result handlers, which either patch the row at actionPosition or reload the list.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.RobOrderAdapter;
import com.cyrorio.secondtime.adapter.YueOrderAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.RobOrderModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 我的竞拍订单页面
 */
@EActivity(R.layout.page_myroborder)
public class MyRobOrderActivity extends ModelActivity implements DataCallback, PullDownView.OnPullDownListener, AdapterView.OnItemClickListener, YueOrderAdapter.YueOrderListener, BaseDialog.BaseListener {

    /**
     * Seller-orders tab; clicking it sets dataType to 1 and reloads.
     */
    @ViewById
    TextView tvBeYue;

    /**
     * Buyer-orders tab; clicking it sets dataType to 0 and reloads. createView also selects it on
     * start.
     */
    @ViewById
    TextView tvYueOk;

    /**
     * Injected adapter. It is handed datalist again through updata after every change to the rows,
     * so it never builds its own copy.
     */
    @Bean
    RobOrderAdapter adapter;

    /**
     * Request codes for the comment and pay pages. The matching result handlers also require the
     * returned result code to equal the same value.
     */
    private final int COMMENT = 100;
    private final int PAY = 200;

    private final int START = 300;
    private final int END = 400;
    /**
     * Request code for the detail page. goDetailBack only reloads when the result code is also
     * 500.
     */
    private final int DETAIL = 500;

    @ViewById
    PullDownView lvMain;

    /**
     * Vertical padding in pixels. Setting a background drawable can replace a view's padding, so
     * both tab handlers reapply this after each background swap.
     */
    private int paddingWidth;

    /**
     * Rows currently shown, in adapter order. It is the same list instance for the whole activity:
     * page 1 clears it and later pages append to it.
     */
    private List<RobOrderModel> datalist;

    private DisplayImageOptions options;

    private GoPage page;

    /**
     * 1-based page number sent with the list request. A value of 1 means the response replaces the
     * rows; a higher value means the response appends.
     */
    private int pageIndex;

    /**
     * Tab selector. It is sent as the list request's type and also passed to the adapter and the
     * detail page.
     */
    private int dataType;

    /**
     * Single confirmation dialog reused for every action. Its text is rewritten before each show,
     * and its OK button leads to onOkClick.
     */
    private BaseDialog actionDialog;

    /**
     * Row chosen by the last YueAction; the activity results read datalist at this index, and the
     * action responses use the order captured when the request was sent.
     */
    private int actionPosition;
    /**
     * Set in postData just before an action request is sent. It is the same object held in
     * datalist, so the status change in dataSuccess shows in the list once updata runs.
     */
    private RobOrderModel pendingOrder;

    /**
     * Pending action code. It is kept between YueAction (or payAction) and the dialog's OK click,
     * so that onOkClick knows which request to send.
     */
    private int actionType;

    /**
     * The order matters here. paddingWidth and page must exist before tvYueOk() runs, and
     * initListView must bind the adapter before tvYueOk() starts the first load.
     */
    @AfterViews
    void createView() {
        tvYueOk.setText("买家订单");
        tvBeYue.setText("卖家订单");
        paddingWidth = getResources().getDimensionPixelOffset(R.dimen.nSize5);
        setTitle("竞拍订单");
        page = new GoPage();
        AllUtil util = new AllUtil();
        options = util.getOptionNoCircle();
        initListView();
        tvYueOk();
        actionDialog = new BaseDialog(this, this, "");
    }

    /**
     * Binds the adapter to the empty datalist with dataType still 0, before any request is made.
     */
    private void initListView() {
        datalist = new ArrayList<RobOrderModel>();
        adapter.updata(datalist, options, this, dataType);
        lvMain.setAdapter(adapter);
        lvMain.getListView().setDivider(getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        // The footer stays hidden until a list response brings at least 5 rows.
        lvMain.setHideFooter();
    }

    @Click
    void tvYueOk() {
        // Restyles both tabs as buyer-selected, then reloads from page 1. The old rows stay
        // visible until the response clears them.
        dataType = 0;
        tvYueOk.setTextColor(getResources().getColor(R.color.white));
        tvBeYue.setTextColor(getResources().getColor(R.color.txt_black));
        tvYueOk.setBackgroundResource(R.drawable.bg_tap_left_pink);
        tvBeYue.setBackgroundResource(R.drawable.bg_pink_add);
        tvYueOk.setPadding(0, paddingWidth, 0, paddingWidth);
        tvBeYue.setPadding(0, paddingWidth, 0, paddingWidth);
        onRefresh();
    }

    @Click
    void tvBeYue() {
        // Mirror of tvYueOk for the seller tab: it sets dataType 1 and swaps the two styles.
        dataType = 1;
        tvYueOk.setTextColor(getResources().getColor(R.color.txt_black));
        tvBeYue.setTextColor(getResources().getColor(R.color.white));
        tvYueOk.setBackgroundResource(R.drawable.bg_pink_minus);
        tvBeYue.setBackgroundResource(R.drawable.bg_tap_right_pink);
        tvYueOk.setPadding(0, paddingWidth, 0, paddingWidth);
        tvBeYue.setPadding(0, paddingWidth, 0, paddingWidth);
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the clicked position to get the row index, so position 1 opens
        // datalist index 0. The row is serialized to JSON and passed along with dataType under the
        // DETAIL request code.
        page.goMyRobOrderDetailActivity(this, new Gson().toJson(datalist.get(position - 1)), dataType, DETAIL);
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh always restarts at page 1, which tells dataSuccess to replace the
        // rows instead of appending.
        pageIndex = 1;
        postData(9);
    }

    @Override
    public void onMore() {
        // Advances the page number before sending. If the request fails, dataFailed steps it back.
        pageIndex++;
        postData(9);
    }

    @Override
    public void dataSuccess(byte[] dataBytes, String type) {
        try {

            // Handles the list response for both refresh and load-more, so both pull indicators
            // are stopped here.
            if (type.equals("data")) {

                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                Client.PbResFossaMyAuctionOrderList model = Client.PbResFossaMyAuctionOrderList.parseFrom(dataBytes);

                // The footer threshold is 5 rows. For example, a page of 3 hides the "more"
                // footer, while a page of 5 or more shows it.
                if (model.getMyAuctionOrderListCount() < 5)
                    lvMain.setHideFooter();
                else
                    lvMain.setShowFooter();

                if (model.getMyAuctionOrderListCount() == 0) {

                    // An empty first page empties the list and shows a tab-specific "no orders"
                    // toast. An empty later page only shows "no more data" and keeps the existing
                    // rows.
                    if (pageIndex == 1) {
                        datalist.clear();
                        lvMain.setHideFooter();
                        this.ShowSuperActivityToast(
                                this, dataType == 0 ? "暂无您的买家竞拍订单，亲~" : "暂无您的卖家竞拍订单，亲~",
                                0, SuperToast.Background.GRAY);
                    } else {
                        this.ShowSuperActivityToast(this, "没有更多数据了", SuperToast.Icon.Dark.INFO, SuperToast.Background.GRAY);
                    }
                }

                // On page 1 the old rows are dropped; on later pages the new rows are added after
                // them. For example, a refresh returning 7 rows followed by a load-more returning
                // 3 leaves 10 rows.
                if (pageIndex == 1)
                    datalist.clear();

                for (int i = 0; i < model.getMyAuctionOrderListCount(); i++) {
                    RobOrderModel temp = new RobOrderModel();
                    temp.setOrderId(model.getMyAuctionOrderList(i).getOrderId());
                    temp.setRemark(model.getMyAuctionOrderList(i).getRemark());
                    temp.setContent(model.getMyAuctionOrderList(i).getContent());
                    temp.setLastPrice(model.getMyAuctionOrderList(i).getLastPrice());
                    temp.setMobile(model.getMyAuctionOrderList(i).getMobile());
                    temp.setStartPrice(model.getMyAuctionOrderList(i).getStartPrice());
                    ImageModel personPicture = new ImageModel();
                    // The avatar string is used as both the image token and the image URL, and is
                    // flagged as a network URL.
                    personPicture.setImageToken(model.getMyAuctionOrderList(i).getAvatar());
                    personPicture.setImageUrl(model.getMyAuctionOrderList(i).getAvatar());
                    personPicture.setNetUrl(true);
                    temp.setPersonPicture(personPicture);
                    temp.setOrderNumber(model.getMyAuctionOrderList(i).getOrderNumber());
                    temp.setUid(model.getMyAuctionOrderList(i).getUid());
                    temp.setNickname(model.getMyAuctionOrderList(i).getNickname());
                    temp.setAge(model.getMyAuctionOrderList(i).getAge());
                    temp.setIsIdentity(model.getMyAuctionOrderList(i).getIsIdentity());
                    temp.setServiceDate(model.getMyAuctionOrderList(i).getServiceDate());
                    temp.setServiceTime(model.getMyAuctionOrderList(i).getServiceTime());
                    temp.setOncePrice(model.getMyAuctionOrderList(i).getOncePrice());
                    temp.setServiceType(model.getMyAuctionOrderList(i).getServiceType());
                    temp.setServiceRange(model.getMyAuctionOrderList(i).getServiceRange());
                    temp.setStatus(model.getMyAuctionOrderList(i).getStatus());
                    temp.setTitle(model.getMyAuctionOrderList(i).getTitle());
                    temp.setSex(model.getMyAuctionOrderList(i).getSex());
                    temp.setDeposit(model.getMyAuctionOrderList(i).getDeposit());

                    List<ImageModel> imagelist = new ArrayList<ImageModel>();

                    // Each order's images are copied using the big URL together with its width and
                    // height.
                    for (int j = 0; j < model.getMyAuctionOrderList(i).getImageListCount(); j++) {
                        ImageModel tempimage = new ImageModel();
                        tempimage.setImageToken(model.getMyAuctionOrderList(i).getImageList(j).getToken());
                        tempimage.setImageUrl(model.getMyAuctionOrderList(i).getImageList(j).getBigUrl());
                        tempimage.setNetUrl(true);
                        tempimage.setHeight(model.getMyAuctionOrderList(i).getImageList(j).getHeight());
                        tempimage.setWidth(model.getMyAuctionOrderList(i).getImageList(j).getWidth());
                        imagelist.add(tempimage);
                    }
                    temp.setImageList(imagelist);
                    datalist.add(temp);
                }
                adapter.updata(datalist, options, this, dataType);
            }

            // Each action response updates pendingOrder, the row captured when the request was
            // sent, not the row at actionPosition. Cancel sets status 0, confirm 2, pay 3, start 4
            // and end 5.
            if (type.equals("cancleorder")) {
                pendingOrder.setStatus(0);
                adapter.updata(datalist, options, this, dataType);
                this.ShowSuperActivityToast(this, "订单取消成功", 0, SuperToast.Background.GRAY);
            }

            if (type.equals("checkorder")) {
                pendingOrder.setStatus(2);
                adapter.updata(datalist, options, this, dataType);
                this.ShowSuperActivityToast(this, "订单已确认", 0, SuperToast.Background.GRAY);
            }

            if (type.equals("payorder")) {
                pendingOrder.setStatus(3);
                adapter.updata(datalist, options, this, dataType);
                this.ShowSuperActivityToast(this, "支付成功", 0, SuperToast.Background.GRAY);
            }

            if (type.equals("startorder")) {
                pendingOrder.setStatus(4);
                adapter.updata(datalist, options, this, dataType);
                this.ShowSuperActivityToast(this, "服务已开始", 0, SuperToast.Background.GRAY);
            }

            if (type.equals("endorder")) {
                pendingOrder.setStatus(5);
                adapter.updata(datalist, options, this, dataType);
                this.ShowSuperActivityToast(this, "服务已结束", 0, SuperToast.Background.GRAY);
            }

            if (type.equals("deleteorder")) {
                // Removing the row shifts every later row up by one.
                datalist.remove(pendingOrder);
                adapter.updata(datalist, options, this, dataType);
                this.ShowSuperActivityToast(this, "订单删除成功", 0, SuperToast.Background.GRAY);
            }

        } catch (InvalidProtocolBufferException e) {
            // A malformed payload is only logged. For a list response, the indicators were already
            // stopped before parsing, and datalist keeps its earlier rows.
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] dataBytes, String type) {

        // Both pull indicators are stopped for any failed request, whichever type it was.
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        // Undoes the increment made by onMore. For example, if page 3 fails, pageIndex goes back
        // to 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
        if (type.equals("data") && pageIndex > 1) {
            pageIndex--;
        }
        Client.PbResDefault defaultdata;
        try {
            // A null payload is parsed as an empty array, so parseFrom is never handed null.
            defaultdata = Client.PbResDefault.parseFrom(dataBytes == null ? new byte[0] : dataBytes);
            Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();

            // On failure code 1018, the stored session id, token, account, TID and nickname are
            // all overwritten and the activity finishes. The toasts below are still shown after
            // that.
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

        // Each request tag gets its own failure toast. No row status changes on failure.
        if (type.equals("data")) {
            this.ShowSuperActivityToast(this, "订单获取失败", 0, SuperToast.Background.GRAY);
        }

        if (type.equals("cancleorder")) {
            this.ShowSuperActivityToast(this, "订单取消失败", 0, SuperToast.Background.GRAY);
        }

        if (type.equals("checkorder")) {
            this.ShowSuperActivityToast(this, "确认订单失败", 0, SuperToast.Background.GRAY);
        }

        if (type.equals("payorder")) {
            this.ShowSuperActivityToast(this, "支付失败", 0, SuperToast.Background.GRAY);
        }

        if (type.equals("startorder")) {
            this.ShowSuperActivityToast(this, "服务开始失败", 0, SuperToast.Background.GRAY);
        }

        if (type.equals("endorder")) {
            this.ShowSuperActivityToast(this, "服务结束失败", 0, SuperToast.Background.GRAY);
        }

        if (type.equals("deleteorder")) {
            this.ShowSuperActivityToast(this, "订单删除失败", 0, SuperToast.Background.GRAY);
        }

    }

    @Override
    public void YueAction(int position, int Action, int YueId) {

        // Both values are stored before dispatch, because the dialog's OK click arrives later and
        // reads them. Action values outside 1 to 7 only update these two fields.
        actionPosition = position;
        actionType = Action;
        switch (Action) {

            case 1:
                cancleAction();
                break;
            case 2:
                confirmAction();
                break;
            case 3:
                payAction();
                break;
            case 4:
                startServiceAction();
                break;
            case 5:
                endServiceAction();
                break;
            case 6:
                commentAction();
                break;
            case 7:
                deleteOrderAction();
                break;
        }
    }

    @Override
    public void onOkClick(int actionTag) {

        // The choice is made from actionType stored in YueAction or payAction; the actionTag is not
        // read.
        switch (actionType) {
            case 1:
                // Cases 1 to 7 pass actionType through unchanged. So the flag postData switches on
                // is the same number YueAction received, and postData reads the row from
                // actionPosition.
                postData(1);
                break;
            case 2:
                postData(2);
                break;
            case 3:
                postData(3);
                break;
            case 4:
                postData(4);
                break;
            case 5:
                postData(5);
                break;
            case 6:
                postData(6);
                break;
            case 7:
                postData(7);
                break;
            case 9:
                // Only the actionType-9 branch opens a page instead of sending a request.
                CreatePayPasswordActivity_.intent(this).start();
                break;
        }

    }

    /**
     * Dismissing the dialog leaves actionType and actionPosition as they are; the next YueAction
     * overwrites them.
     */
    @Override
    public void onCancelClick(int actionTag) {
    }

    /**
     * The four dialog helpers (cancel, confirm, start and end service, delete) differ only in the
     * last line of text. No request is sent until the user presses OK.
     */
    void cancleAction() {
        actionDialog.setContentText("我能·" + datalist.get(actionPosition).getTitle() + "\n\n取消订单");
        actionDialog.show();

    }

    void confirmAction() {
        actionDialog.setContentText("我能·" + datalist.get(actionPosition).getTitle() + "\n\n确认订单");
        actionDialog.show();
    }

    void payAction() {

        // Payment goes straight to the password page when a pay password exists; otherwise the
        // dialog offers to create one, as actionType 9.
        if (AppContext.getInstance().getInfoutil().getIsSetPay())
            page.goPayPasswordActivity(this, datalist.get(actionPosition).getOrderNumber(), 0, datalist.get(actionPosition).getLastPrice(), datalist.get(actionPosition).getTitle(), PAY);
        else {
            actionType = 9;
            actionDialog.setContentText("您尚未设置支付密码,立即设置?");
            actionDialog.setTag(9);
            actionDialog.show();
        }
    }

    void startServiceAction() {
        actionDialog.setContentText("我能·" + datalist.get(actionPosition).getTitle() + "\n\n开始服务");
        actionDialog.show();
    }

    void endServiceAction() {
        actionDialog.setContentText("我能·" + datalist.get(actionPosition).getTitle() + "\n\n结束服务");
        actionDialog.show();
    }

    /**
     * Opens the comment page directly, without the dialog, passing the avatar URL, title and order
     * number. goCommentBack then sets the row's status to 6.
     */
    void commentAction() {
        page.goAddCommentActivit(this, datalist.get(actionPosition).getPersonPicture().getImageUrl(), datalist.get(actionPosition).getTitle(), datalist.get(actionPosition).getOrderNumber(), COMMENT);
    }

    void deleteOrderAction() {
        actionDialog.setContentText("我能·" + datalist.get(actionPosition).getTitle() + "\n\n删除订单");
        actionDialog.show();
    }

    /**
     * Flag 9 loads a page of the list. Flags 1 to 5 and 7 send one order action. Each action case
     * captures pendingOrder before building its request, and the tag string passed to getPageData
     * decides which branch of dataSuccess or dataFailed handles the reply.
     */
    void postData(int flag) {
        switch (flag) {
            case 9:
                Client.PbReqFossaMyAuctionOrderList.Builder listBuilder = Client.PbReqFossaMyAuctionOrderList.newBuilder();
                listBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                listBuilder.setPage(pageIndex);
                listBuilder.setType(dataType);
                // Sends the current pageIndex and dataType. The "data" tag is what both callbacks
                // compare against.
                Api.getInstance(this).getPageData(1605,
                        listBuilder.build().toByteArray(), this, "data", true);
                break;
            case 1:
                // Captured here rather than when the response arrives, so the response updates the
                // order that was actually sent.
                pendingOrder = datalist.get(actionPosition);
                Client.PbReqPostCancelPostOrder.Builder builder = Client.PbReqPostCancelPostOrder.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setOrderNumber(String.valueOf(datalist.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1112,
                        builder.build().toByteArray(), this, "cancleorder", true);
                break;
            case 2:
                pendingOrder = datalist.get(actionPosition);
                Client.PbReqPostConfirmPostOrder.Builder confirmBuilder = Client.PbReqPostConfirmPostOrder.newBuilder();
                confirmBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                confirmBuilder.setOrderNumber(String.valueOf(datalist.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1108,
                        confirmBuilder.build().toByteArray(), this, "checkorder", true);
                break;
            case 3:
                pendingOrder = datalist.get(actionPosition);
                Client.PbReqPostPayPostOrder.Builder payBuilder = Client.PbReqPostPayPostOrder.newBuilder();
                payBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                payBuilder.setOrderNumber(String.valueOf(datalist.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1109,
                        payBuilder.build().toByteArray(), this, "payorder", true);
                break;
            case 4:
                pendingOrder = datalist.get(actionPosition);
                Client.PbReqPostStartPostOrder.Builder startBuilder = Client.PbReqPostStartPostOrder.newBuilder();
                startBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                startBuilder.setOrderNumber(String.valueOf(datalist.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1110,
                        startBuilder.build().toByteArray(), this, "startorder", true);
                break;
            case 5:
                pendingOrder = datalist.get(actionPosition);
                Client.PbReqPostEndPostOrder.Builder endBuilder = Client.PbReqPostEndPostOrder.newBuilder();
                endBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                endBuilder.setOrderNumber(String.valueOf(datalist.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1111,
                        endBuilder.build().toByteArray(), this, "endorder", true);
                break;
            case 7:
                pendingOrder = datalist.get(actionPosition);
                Client.PbReqFossaDelOrder.Builder deleteBuilder = Client.PbReqFossaDelOrder.newBuilder();
                deleteBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                deleteBuilder.setOrderNumber(String.valueOf(datalist.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1607,
                        deleteBuilder.build().toByteArray(), this, "deleteorder", true);
                break;
        }
    }

    /**
     * Relies on actionPosition still pointing at the row chosen before the pay page opened. It
     * sets the same status 3 as a successful payorder response.
     */
    @OnActivityResult(PAY)
    void goPayBack(int resultCode, Intent intent) {

        if (PAY == resultCode) {
            datalist.get(actionPosition).setStatus(3);
            adapter.updata(datalist, options, this, dataType);
        }

    }

    /**
     * Only a result code equal to COMMENT (100) marks the row as commented with status 6. Any
     * other code, such as a cancel, leaves the row unchanged.
     */
    @OnActivityResult(COMMENT)
    void goCommentBack(int resultCode, Intent intent) {

        if (resultCode == COMMENT) {
            datalist.get(actionPosition).setStatus(6);
            adapter.updata(datalist, options, this, dataType);
        }

    }

    /**
     * Returning from the detail page reloads the list from page 1 with the current dataType.
     */
    @OnActivityResult(DETAIL)
    void goDetailBack(int resultCode, Intent intent) {

        if (DETAIL == resultCode)
            onRefresh();

    }

}
