/*
 * Shows the user's service orders, one tab as buyer and one as seller, in a pull-to-refresh list,
 * and lets the user act on each order. List pages and order actions are sent as protobuf requests
 * through Api, and replies come back to dataSuccess or dataFailed tagged with an action string
 * that selects the branch. A row button reaches YueAction, which records the row and action type
 * and either opens another screen or shows the shared confirmation dialog. Confirming the dialog
 * reaches onOkClick and then postData. Replies and activity results update the in-memory list and
 * rebind the adapter, and some paths reload from page 1 instead.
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
import com.cyrorio.secondtime.adapter.YueOrderAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.YueOrderModel;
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

@EActivity(R.layout.page_myroborder)
public class MyYueOrderActivity extends ModelActivity implements DataCallback,
        PullDownView.OnPullDownListener, AdapterView.OnItemClickListener,
        YueOrderAdapter.YueOrderListener, BaseDialog.BaseListener {
    @ViewById
    PullDownView lvMain;
    @Bean
    YueOrderAdapter adapter;
    @ViewById
    TextView tvYueOk, tvBeYue;

    private boolean isFirstPage = true;
    private int pageIndex;
    private List<YueOrderModel> datalistYue;
    private int paddingWidth;
    /**
     * Set to 0 by the tvYueOk tab and to 1 by the tvBeYue tab. It is sent as the list request type
     * and passed to the adapter on every rebind.
     */
    private int dataType;// 订单类型(0:买家,1:卖家)

    private GoPage page;
    /**
     * Index into datalistYue of the order last tapped or acted on. Every later request and every
     * activity result reads it; order action replies use the order captured when sent.
     */
    private int actionPosition;
    /**
     * Order captured by postData when a cancel, start, end or delete request is sent. The replies
     * for those actions update or remove this object rather than reading actionPosition again.
     */
    private YueOrderModel pendingOrder;
    /**
     * Action chosen in YueAction (1 to 7). onOkClick reads it later, so it must stay unchanged
     * while the confirmation dialog is open.
     */
    private int actionType;
    /**
     * A single dialog shared by the cancel, start, end, delete and pay-password prompts. Each
     * prompt rewrites its text before showing it.
     */
    private BaseDialog actionDialog;

    /**
     * Request codes for launched screens. goPayBack and goCommentBack also require the returned
     * result code to equal these values before they change an order's status.
     */
    private final int COMMENT = 100;
    private final int PAY = 200;
    private final int START = 300;
    private final int END = 400;
    private final int DETAIL = 500;
    private AllUtil allUtil;
    private DisplayImageOptions options;

    @AfterViews
    void createView() {
        setTitle("服务订单");
        page = new GoPage();
        allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        initListView();
        paddingWidth = getResources()
                .getDimensionPixelOffset(R.dimen.nSize5);
        actionDialog = new BaseDialog(
                MyYueOrderActivity.this,
                this,
                "");
        onRefresh();
    }

    // 初始化列表数据
    private void initListView() {
        // The adapter holds this same list instance. Later replies mutate it in place and call
        // updata again instead of replacing it.
        datalistYue = new ArrayList<YueOrderModel>();
        adapter.updata(datalistYue, options, this,dataType);
        lvMain.setAdapter(adapter);
        lvMain.getListView().setDivider(
                getResources().getDrawable(R.color.dilogGray));
        lvMain.getListView().setSelector(R.color.full_transparent);
        lvMain.getListView().setVerticalScrollBarEnabled(false);
        lvMain.setOnItemClickListener(this);
        lvMain.setOnPullDownListener(this);
        // The footer stays hidden until a list reply brings at least five orders.
        lvMain.setHideFooter();
    }

    @Click
    void tvYueOk() {
        // Switches to the buyer tab, which is dataType 0, and reloads from page 1.
        tvYueOk.setTextColor(getResources().getColor(R.color.white));
        tvBeYue.setTextColor(getResources().getColor(R.color.txt_black));
        tvYueOk.setBackgroundResource(R.drawable.bg_tap_left_pink);
        tvBeYue.setBackgroundResource(R.drawable.bg_pink_add);
        // Padding is applied again after the background changes because a background drawable can
        // carry its own padding. This keeps both tabs the same height.
        tvYueOk.setPadding(0, paddingWidth, 0,
                paddingWidth);
        tvBeYue.setPadding(0, paddingWidth, 0,
                paddingWidth);
        isFirstPage = true;
        dataType = 0;
        onRefresh();
    }

    @Click
    void tvBeYue() {
        // Switches to the seller tab, which is dataType 1, and reloads from page 1.
        tvYueOk.setTextColor(getResources().getColor(R.color.txt_black));
        tvBeYue.setTextColor(getResources().getColor(R.color.white));
        tvYueOk.setBackgroundResource(R.drawable.bg_pink_minus);
        tvBeYue.setBackgroundResource(R.drawable.bg_tap_right_pink);
        tvYueOk.setPadding(0, paddingWidth, 0,
                paddingWidth);
        tvBeYue.setPadding(0, paddingWidth, 0,
                paddingWidth);
        dataType = 1;
        isFirstPage = false;
        onRefresh();

    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View childView,
                            int position, long rowid) {
        // The list position is one ahead of the data index, so position 1 opens datalistYue index
        // 0.
        actionPosition = position - 1;
        // A seller tapping an order with status 1 gets the same check-detail screen as the confirm
        // action. Every other case opens the plain detail screen with the current tab type. Both
        // receive the order as Gson JSON.
        if (dataType==1 && datalistYue.get(actionPosition).getStatus()==1){
            page.goYueOrderCheckDetailActivity(MyYueOrderActivity.this, new Gson().toJson(datalistYue.get(actionPosition)), DETAIL);
        }else
            page.goYueOrderDetailActivity(MyYueOrderActivity.this, new Gson().toJson(datalistYue.get(actionPosition)), dataType, DETAIL);
    }

    @OnActivityResult(DETAIL)
    void goDetailBack(int result, Intent data) {
        // Reloads from page 1 the way onRefresh does.
        if (DETAIL == result) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down, tab switches and a returning detail screen all come through here. The page is
        // reset to 1, so the reply replaces the list instead of appending to it.
        pageIndex = 1;
        postData(9);
    }

    @Override
    public void onMore() {
        // The index is bumped before the request. It is rolled back in dataFailed if the request fails.
        pageIndex++;
        postData(9);
    }

    @Override
    public void dataSuccess(byte[] bytes, String action) {
        try {
            // The list reply acts on pageIndex as it is now. That is 1 after onRefresh, or the
            // bumped value after onMore.
            if (action.equals("data")) {
                // Both loading indicators are stopped, whichever one started the request.
                lvMain.RefreshComplete();
                lvMain.notifyDidMore();
                Client.PbResFossaMyPostOrderList model = Client.PbResFossaMyPostOrderList
                        .parseFrom(bytes);
                // Fewer than five orders hides the "more" footer, for example a page of 3. Five or
                // more shows it.
                if (model.getMyPostOrderListCount() < 5) {
                    lvMain.setHideFooter();
                } else {
                    lvMain.setShowFooter();
                }

                // 判断是否是最后一页
                if (model.getMyPostOrderListCount() == 0) {
                    // An empty first page clears the list and shows a message for the current tab.
                    // An empty later page only reports that there is no more data, and the orders
                    // already loaded stay.
                    if (pageIndex == 1) {
                        datalistYue.clear();
                        lvMain.setHideFooter();
                        ShowSuperActivityToast(MyYueOrderActivity.this,
                                dataType == 0 ? "暂无您的买家服务订单，亲~" : "暂无您的卖家服务订单，亲~",
                                0,
                                SuperToast.Background.GRAY);
                    } else {
                        ShowSuperActivityToast(MyYueOrderActivity.this,
                                "没有更多数据了",
                                0,
                                SuperToast.Background.GRAY);
                    }
                }
                // Page 1 replaces the list and later pages append to it. For example, page 2 with
                // 5 orders grows a 5-item list to 10.
                if (pageIndex == 1) {
                    datalistYue.clear();
                }
                for (int i = 0; i < model.getMyPostOrderListCount(); i++) {
                    // Each protobuf entry is copied field by field into a YueOrderModel, because
                    // the adapter and the Gson JSON passed to detail screens use that model.
                    YueOrderModel temp = new YueOrderModel();
                    temp.setAvatar(model.getMyPostOrderList(i).getAvatar());
                    temp.setContent(model.getMyPostOrderList(i).getContent());
                    temp.setCount(model.getMyPostOrderList(i).getCount());
                    temp.setLastPrice(model.getMyPostOrderList(i).getLastPrice());
                    temp.setMobile(model.getMyPostOrderList(i).getMobile());
                    temp.setNickname(model.getMyPostOrderList(i).getNickname());
                    temp.setOrderNumber(model.getMyPostOrderList(i)
                            .getOrderNumber());
                    temp.setPrice(model.getMyPostOrderList(i).getPrice());
                    temp.setReserveDate(model.getMyPostOrderList(i)
                            .getReserveDate());
                    temp.setReserveTime(model.getMyPostOrderList(i)
                            .getReserveTime());
                    temp.setServiceAddress(model.getMyPostOrderList(i)
                            .getServiceAddress());
                    temp.setServiceType(model.getMyPostOrderList(i)
                            .getServiceType());
                    temp.setStatus(model.getMyPostOrderList(i).getStatus());
                    temp.setTitle(model.getMyPostOrderList(i).getTitle());
                    temp.setUid(model.getMyPostOrderList(i).getUid());
                    temp.setUnits(model.getMyPostOrderList(i).getUnits());
                    temp.setOrderId(model.getMyPostOrderList(i).getOrderId());
                    temp.setRemark(model.getMyPostOrderList(i).getRemark());
                    datalistYue.add(temp);
                }
                adapter.updata(datalistYue, options, this,dataType);
            }
            if (action.equals("cancleorder")) {
                // A cancelled order is shown with status 0. It stays in the list and is not
                // reloaded.
                pendingOrder.setStatus(0);
                adapter.updata(datalistYue, options, this,dataType);
                ShowSuperActivityToast(MyYueOrderActivity.this, "订单取消成功",
                        0, SuperToast.Background.GRAY);
            }
            if (action.equals("checkorder")) {
                // This branch updates the row at actionPosition, not pendingOrder.
                datalistYue.get(actionPosition).setStatus(2);
                adapter.updata(datalistYue, options, this,dataType);
                ShowSuperActivityToast(MyYueOrderActivity.this, "订单已确认",
                        0, SuperToast.Background.GRAY);
            }
            if (action.equals("payorder")) {
                // Status 3 marks the order paid, the same value goPayBack sets.
                datalistYue.get(actionPosition).setStatus(3);
                adapter.updata(datalistYue, options, this,dataType);
                ShowSuperActivityToast(MyYueOrderActivity.this, "支付成功",
                        0, SuperToast.Background.GRAY);
            }
            if (action.equals("startorder")) {
                // Start and end set status 4 and 5 on the order captured when the request was
                // sent, so a later tap that moves actionPosition does not redirect the reply.
                pendingOrder.setStatus(4);
                adapter.updata(datalistYue, options, this,dataType);
                ShowSuperActivityToast(MyYueOrderActivity.this, "服务已开始",
                        0, SuperToast.Background.GRAY);
            }
            if (action.equals("endorder")) {
                pendingOrder.setStatus(5);
                adapter.updata(datalistYue, options, this,dataType);
                ShowSuperActivityToast(MyYueOrderActivity.this, "服务已结束",
                        0, SuperToast.Background.GRAY);
            }
            if (action.equals("deleteorder")) {
                // The captured order is removed from the list by object, not by index.
                datalistYue.remove(pendingOrder);
                adapter.updata(datalistYue, options, this,dataType);
                ShowSuperActivityToast(MyYueOrderActivity.this, "订单删除成功",
                        0, SuperToast.Background.GRAY);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String action) {
        // Indicators are stopped on every failure, including failures of order actions.
        lvMain.RefreshComplete();
        lvMain.notifyDidMore();
        // Only a failed page load rolls back. For example, onMore bumps page 2 to 3, and a failure
        // brings it back to 2. Page 1 never drops below 1.
        if (action.equals("data") && pageIndex > 1) {
            pageIndex--;
        }
        try {
            Client.PbResDefault defaultdata = Client.PbResDefault
                    .parseFrom(bytes == null ? new byte[0] : bytes);
            Client.PbBaseServerInfo faileInfo = defaultdata.getBaseServerInfo();
            // Code 1018 blanks the saved session id, token, account, TID and nick, then closes
            // this screen. The action toast below is still shown after finish.
            if (faileInfo.getCode() == 1018) {// 错误码1018时清空登录信息并退出当前页面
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
        // Each action label gets its own failure toast. No local order state is changed on
        // failure.
        if (action.equals("data")) {
            ShowSuperActivityToast(MyYueOrderActivity.this, "订单获取失败",
                    0, SuperToast.Background.GRAY);
        }
        if (action.equals("cancleorder")) {
            ShowSuperActivityToast(MyYueOrderActivity.this, "订单取消失败",
                    0, SuperToast.Background.GRAY);
        }
        if (action.equals("checkorder")) {
            ShowSuperActivityToast(MyYueOrderActivity.this, "确认订单失败",
                    0, SuperToast.Background.GRAY);
        }
        if (action.equals("payorder")) {
            ShowSuperActivityToast(MyYueOrderActivity.this, "支付失败",
                    0, SuperToast.Background.GRAY);
        }
        if (action.equals("startorder")) {
            ShowSuperActivityToast(MyYueOrderActivity.this, "服务开始失败",
                    0, SuperToast.Background.GRAY);
        }
        if (action.equals("endorder")) {
            ShowSuperActivityToast(MyYueOrderActivity.this, "服务结束失败",
                    0, SuperToast.Background.GRAY);
        }
        if (action.equals("deleteorder")) {
            ShowSuperActivityToast(MyYueOrderActivity.this, "订单删除失败",
                    0, SuperToast.Background.GRAY);
        }
    }

    @Override
    public void YueAction(int index, int iType, int id) {
        actionPosition = index;// 确定点击位置，用于根据position进行倒数据
        actionType = iType;
        // Cancel, start, end and delete only show the confirmation dialog and send nothing yet.
        // Confirm, pay and comment open another screen right away. Unknown types do nothing.
        switch (actionType) {
            case 1:// 取消
                cancleAction();
                break;
            case 2:// 确认
                confirmAction();
                break;
            case 3:// 支付
                payAction();
                break;
            case 4:// 开始服务
                startServiceAction();
                break;
            case 5:// 结束服务
                endServiceAction();
                break;
            case 6:// 评价
                commentAction();
                break;
            case 7:// 删除
                deleteOrderAction();
                break;
        }
    }

    @Override
    public void onOkClick(int tag) {
        // Tag 8 is set only by the pay-password prompt in payAction. OK there leads to creating a
        // pay password instead of running actionType; either answer clears the tag.
        if (tag == 8) {
            actionDialog.setTag(0);
            page.goCreatePayPasswordActivity(MyYueOrderActivity.this);
        } else {
            // Dispatches the action recorded by YueAction to postData. Only cancel, start, end and
            // delete can reach here through the dialog, because the other actions never show it.
            switch (actionType) {
                case 1:// 取消
                    postData(1);
                    break;
                case 2:// 确认
                    postData(2);
                    break;
                case 3:// 支付
                    postData(3);
                    break;
                case 4:// 开始服务
                    postData(4);
                    break;
                case 5:// 结束服务
                    postData(5);
                    break;
                case 6:// 评价
                    postData(6);
                    break;
                case 7:// 删除订单
                    postData(7);
                    break;
                case 8:
                    page.goCreatePayPasswordActivity(MyYueOrderActivity.this);
                    break;
            }
        }
    }

    @Override
    public void onCancelClick(int tag) {
        // Resets the tag so that a declined pay-password prompt does not turn the next OK into the
        // pay-password path.
        actionDialog.setTag(0);
    }

    void cancleAction() {
        // The prompt is built from the selected order's title. The same dialog is reused for
        // start, end and delete with different wording.
        actionDialog.setContentText("我能·"
                + datalistYue.get(actionPosition).getTitle()
                + "\n\n取消订单");
        actionDialog.show();
    }

    void confirmAction() {
        page.goYueOrderCheckDetailActivity(MyYueOrderActivity.this, new Gson().toJson(datalistYue.get(actionPosition)), DETAIL);
    }

    void payAction() {
        // With a pay password already saved, the pay screen opens directly with the order number,
        // final price and title, and its result arrives in goPayBack. Otherwise the dialog asks to
        // create one and is tagged 8 so that onOkClick can tell the answer apart.
        if (AppContext.getInstance().getInfoutil().getIsSetPay()) {
            page.goPayPasswordActivity(
                    MyYueOrderActivity.this,
                    datalistYue.get(actionPosition).getOrderNumber(),
                    0,
                    datalistYue.get(actionPosition).getLastPrice(),
                    datalistYue.get(actionPosition)
                            .getTitle(), PAY);
        } else {
            actionDialog.setContentText("您尚未设置支付密码,立即设置?");
            actionDialog.setTag(8);
            actionDialog.show();
        }
    }

    void startServiceAction() {
        actionDialog.setContentText("我能·"
                + datalistYue.get(actionPosition).getTitle()
                + "\n\n开始服务");
        actionDialog.show();
    }

    void endServiceAction() {
        actionDialog.setContentText("我能·"
                + datalistYue.get(actionPosition).getTitle()
                + "\n\n结束服务");
        actionDialog.show();
    }

    void commentAction() {
        // Opens the comment screen for the selected order. A successful result is handled by
        // goCommentBack, which marks the order with status 6.
        page.goAddCommentActivit(
                MyYueOrderActivity.this,
                datalistYue.get(actionPosition).getAvatar(),
                datalistYue.get(actionPosition).getTitle(),
                datalistYue.get(actionPosition).getOrderNumber(), COMMENT);
    }

    void deleteOrderAction() {
        actionDialog.setContentText("我能·"
                + datalistYue.get(actionPosition).getTitle()
                + "\n\n删除订单");
        actionDialog.show();

    }

    void postData(int tag) {
        // Tags 1, 4, 5 and 7 capture pendingOrder and send a request carrying the client info and
        // the order number as a string. Each passes a label that dataSuccess and dataFailed match
        // on. Tags 2, 3 and 6 only open screens, and tag 9 fetches a list page.
        switch (tag) {
            case 1:// 取消
                // pendingOrder is set before the request is sent so that the reply branch can find
                // this order even if actionPosition changes meanwhile.
                pendingOrder = datalistYue.get(actionPosition);
                Client.PbReqPostCancelPostOrder.Builder model = Client.PbReqPostCancelPostOrder
                        .newBuilder();
                model.setBaseClientInfo(AppContext.getInstance()
                        .getClientBuilder());
                model.setOrderNumber(String.valueOf(datalistYue
                        .get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1112 & 0xFFFF,
                        model.build().toByteArray(), this, "cancleorder", true);
                break;
            case 2:// 确认
                page.goYueOrderCheckDetailActivity(MyYueOrderActivity.this, new Gson().toJson(datalistYue.get(actionPosition)), DETAIL);
                break;
            case 3:// 支付
                page.goPayPasswordActivity(MyYueOrderActivity.this, datalistYue
                        .get(actionPosition).getOrderNumber(), 0, datalistYue
                        .get(actionPosition).getLastPrice(), datalistYue.get(
                        actionPosition).getTitle(), PAY);
                break;
            case 4:// 开始服务
                pendingOrder = datalistYue.get(actionPosition);
                Client.PbReqPostStartPostOrder.Builder startmodel = Client.PbReqPostStartPostOrder
                        .newBuilder();
                startmodel.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                startmodel.setOrderNumber(String.valueOf(datalistYue.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1110 & 0xFFFF,
                        startmodel.build().toByteArray(), this, "startorder", true);
                break;
            case 5:// 结束服务
                pendingOrder = datalistYue.get(actionPosition);
                Client.PbReqPostEndPostOrder.Builder endmodel = Client.PbReqPostEndPostOrder
                        .newBuilder();
                endmodel.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                endmodel.setOrderNumber(String.valueOf(datalistYue.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1111 & 0xFFFF,
                        endmodel.build().toByteArray(), this, "endorder", true);
                break;
            case 6:// 评价
                page.goAddCommentActivit(
                        MyYueOrderActivity.this,
                        datalistYue.get(actionPosition).getAvatar(),
                        datalistYue.get(actionPosition).getTitle(),
                        datalistYue.get(actionPosition).getOrderNumber(), COMMENT);
                break;
            case 7:// 删除订单
                pendingOrder = datalistYue.get(actionPosition);
                Client.PbReqFossaDelOrder.Builder deleteModel = Client.PbReqFossaDelOrder.newBuilder();
                deleteModel.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                deleteModel.setOrderNumber(String.valueOf(datalistYue.get(actionPosition).getOrderNumber()));
                Api.getInstance(this).getPageData(1607 & 0xFFFF,deleteModel.build().toByteArray(), MyYueOrderActivity.this, "deleteorder", true);
                break;
            case 9://刷新数据
                Client.PbReqFossaMyPostOrderList.Builder infoModel = Client.PbReqFossaMyPostOrderList
                        .newBuilder();
                infoModel.setBaseClientInfo(AppContext.getInstance()
                        .getClientBuilder());
                // The page number is 1-based, and the type chooses buyer (0) or seller (1) orders
                // for the current tab.
                infoModel.setPage(pageIndex);
                infoModel.setType(dataType);
                Api.getInstance(this).getPageData(1604 & 0xFFFF,
                        infoModel.build().toByteArray(), this, "data", true);
                break;
        }
    }

    @OnActivityResult(PAY)
    void goPayBack(int resultCode, Intent data) {
        // Only a result code equal to PAY counts as success. The order at actionPosition is then
        // shown as paid (3) without reloading from the server.
        if (PAY == resultCode) {
            datalistYue.get(actionPosition).setStatus(3);
            adapter.updata(datalistYue, options, this,dataType);
        }
    }

    @OnActivityResult(COMMENT)
    void goCommentBack(int resultCode, Intent data) {
        // A matching COMMENT result marks the order at actionPosition with status 6 locally, again
        // without a reload.
        if (COMMENT == resultCode) {
            datalistYue.get(actionPosition).setStatus(6);
            adapter.updata(datalistYue, options, this,dataType);
        }
    }

}
