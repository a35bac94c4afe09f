/*
 * Shows one auction order passed in as JSON, filling profile, price, service and image views and
 * relabelling three action buttons (tv1, tv2, tv3) from the order status and userType. Clicks on
 * those buttons route through orderState and userType either to another screen or to a shared
 * confirmation dialog, recording the pending action in actionType. Confirming calls postData,
 * which sends a protobuf request through Api tagged with a type string. dataSuccess matches that
 * string, moves the local status forward and redraws through initPageData; results from the pay
 * and comment screens do the same. On leaving, DETAIL is returned when the status differs from the
 * one captured at first render.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.RobOrderModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates a subclass that binds the views, injects the extras and wires the
 * click handlers; createView runs only after the views are bound.
 */
@EActivity(R.layout.page_roborderdetail)
public class MyRobOrderDetailActivity extends ModelActivity implements View.OnClickListener, DataCallback, BaseDialog.BaseListener {
    @ViewById
    RelativeLayout rlMain,btnModelBack;
    @ViewById
    ImageView logo,ivSex,ivIdCard;
    @ViewById
    TextView tvNick,tvAge,tvAction,tvServiceTime,tvStartPrice,tvSavePrice,tvSingleAdd,tvTel,tvDes,tvTotalPrice,tvArea,tvServiceType,tv1,tv2,tv3;
    @ViewById
    LinearLayout llImage;
    /**
     * Parsed once from strData. Status changes are then applied in place with setStatus, so every
     * redraw reads this same object.
     */
    private RobOrderModel dataModel;
    private BaseDialog actionDialog;
    private DisplayImageOptions options,options2;
    private GoPage page;
    private GetWindowSize getWindowSize;
    /**
     * Width in pixels given to every image added to llImage; it is computed once in createView.
     */
    private int imageWidth;
    /**
     * Built on the first image click and reused after that, so it reflects the image list at that
     * moment.
     */
    private List<String> imageList;
    /**
     * actionType records which confirmation is pending for onOkClick: 1 cancel, 4 start, 5 end, 7
     * delete, 8 customer service. orderState is the status from the last render, and the three
     * click handlers switch on it.
     */
    private int actionType,orderState;
    @Extra
    String strData;
    /**
     * Status as text from the first successful render; the exit paths compare it with the current
     * status.
     */
    private String strStatus;
    /**
     * userType 0 gets the active buttons (cancel, pay the difference, start, end, comment); any
     * other value sees mostly informational or delete buttons.
     */
    @Extra
    int userType;

    /**
     * COMMENT and PAY serve both as request codes for the screens they start and as the result
     * codes expected back. DETAIL is the result this screen reports to its caller.
     */
    private final int COMMENT=100,PAY=200,START=300,END=400,DETAIL=500;
    @AfterViews
    void createView(){
        setTitle("竞拍订单详情");

        page=new GoPage();

        AllUtil allUtil=new AllUtil();
        options=allUtil.getOptionNoCircle();
        options2=allUtil.getOptionWithCircle(this);

        getWindowSize=new GetWindowSize(this);
        // Screen width minus a margin of nSize10 on each side. For example, on a 1080 px screen
        // with nSize10 at 30 px the result is 1080 - 60 = 1020.
        imageWidth=getWindowSize.getWindowWidth()-getResources().getDimensionPixelOffset(R.dimen.nSize10)*2;
        // One dialog is shared by every confirmation. Its text is replaced before each show, and
        // onOkClick decides what OK means from the dialog tag or actionType.
        actionDialog=new BaseDialog(this,this,"");
        initPageData();
    }
    /**
     * Runs on creation and again after every status change, rewriting each view. A new status
     * value needs a case below, or the buttons keep their previous labels.
     */
    private void initPageData() {
        // Parsing happens only while no model exists, so a redraw after setStatus keeps the
        // updated status instead of reverting to the extra.
        if(!AllUtil.isObjectNotNull(dataModel)){
            dataModel = (RobOrderModel) new Gson().fromJson(strData, RobOrderModel.class);
        }

        // Gson returns null for a null strData; in that case the whole page is hidden and nothing
        // below runs.
        if(!AllUtil.isObjectNotNull(dataModel)){
            rlMain.setVisibility(View.INVISIBLE);
        }else {
            // Assigned only once, so later redraws do not overwrite the status that the exit check
            // compares against.
            if(strStatus==null) strStatus = dataModel.getStatus()+"";
            AllUtil.getImageloader(MyRobOrderDetailActivity.this).displayImage(AllUtil.getImageUrl(dataModel.getPersonPicture().getImageUrl()), logo, options2);
            tvNick.setText("昵称："+AllUtil.getSelfValue(dataModel.getNickname()));
            tvAge.setText(dataModel.getAge()+"");
            tvAction.setText("竞拍："+AllUtil.getSelfValue(dataModel.getTitle()));
            tvServiceTime.setText("服务时间："+ AllUtil.getSelfValue(dataModel.getServiceDate())+"   "+AllUtil.getSelfValue(dataModel.getServiceTime()));
            tvStartPrice.setText("起步价："+ AllUtil.getSelfValue(dataModel.getStartPrice())+" 元");
            tvSavePrice.setText("保证金："+dataModel.getDeposit()+" 元");
            tvSingleAdd.setText("单次加价："+AllUtil.getSelfValue(dataModel.getOncePrice())+" 元");
            tvTel.setText("联系电话：" + AllUtil.getSelfValue(dataModel.getMobile()));
            // The phone text is filled in but the view is always hidden here.
            tvTel.setVisibility(View.GONE);
            // Service type 1 hides the area row, 2 shows the address plus a range row, and 3 shows
            // the address with an online label. Any other value leaves both views as the layout
            // had them.
            switch ((int)dataModel.getServiceType()){
                case 1:
                    tvArea.setVisibility(View.GONE);
                    tvServiceType.setText("服务方式：到卖家那");
                    break;
                case 2:
                    tvServiceType.setText("服务方式：去买家那          "+AllUtil.getSelfValue(dataModel.getServiceAddress()));
                    tvArea.setVisibility(View.VISIBLE);
                    // Range codes "0", "1" and "2" map to same city, within the province and
                    // nationwide. The checks are separate ifs, but at most one can match; any
                    // other code leaves the previous area text.
                    if(dataModel.getServiceRange().equals("0")){
                        tvArea.setText("服务区域：仅同城");
                    }if(dataModel.getServiceRange().equals("1")){
                        tvArea.setText("服务区域：限省内");
                    }if(dataModel.getServiceRange().equals("2")){
                        tvArea.setText("服务区域：可全国");
                    }
                    break;
                case 3:
                    tvArea.setVisibility(View.GONE);
                    tvServiceType.setText("服务方式：线上服务"+"          "+AllUtil.getSelfValue(dataModel.getServiceAddress()));
                    break;
            }
            tvDes.setText("职能介绍："+AllUtil.getSelfValue(dataModel.getContent()));
            tvTotalPrice.setText("您的成交价： ￥ "+dataModel.getLastPrice()+" 元");
            setIDCard();
            setSex();
            setImages();
            // Refreshed on every render so the click handlers follow the newest status, including
            // after local changes from pay, start, end or comment.
            orderState=dataModel.getStatus();
            // Sets the labels and visibility of the three buttons for each status; the tv1, tv2
            // and tv3 handlers must stay in step with this table. Status 1 and unlisted values
            // leave the buttons untouched, and status 7 shows only a text note on tv1.
            switch (orderState){
                // Status 0 shows customer service and delete, with the complaint button hidden.
                case 0:
                    tv1.setText("投诉留言");
                    tv2.setText("专属客服");
                    tv3.setText("删除订单");
                    tv1.setVisibility(View.GONE);
                    tv2.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);
                    break;
                // Status 2: userType 0 can cancel or pay the remaining difference. Others see only
                // a note that the order is waiting for the buyer to pay.
                case 2:
                    if(userType==0){
                        tv1.setText("取消交易");
                        tv2.setText("补齐差价");
                        tv1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.GONE);
                    }else {
                        tv1.setText("等待买家付款");
                        tv1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.GONE);
                        tv3.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if(userType==0){
                        tv1.setText("投诉留言");
                        tv2.setText("专属客服");
                        tv3.setText("开始服务");
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                    }else{
                        tv1.setText("投诉留言");
                        tv2.setText("专属客服");
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if(userType==0){
                        tv1.setText("投诉留言");
                        tv2.setText("专属客服");
                        tv3.setText("结束服务");
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                    }else{
                        tv1.setText("投诉留言");
                        tv2.setText("专属客服");
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.GONE);
                    }

                    break;
                case 5:
                    if(userType==0){
                        tv1.setText("投诉留言");
                        tv2.setText("专属客服");
                        tv3.setText("评价服务");
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                    }else{
                        tv1.setText("投诉留言");
                        tv2.setText("专属客服");
                        tv3.setText("删除订单");
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                    }

                    break;
                case 6:
                    if(userType==0){
                        tv1.setText("投诉留言");
                        tv2.setText("专属客服");
                        tv3.setText("删除订单");
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                    }else{
                        tv1.setText("投诉留言");
                        tv2.setText("专属客服");
                        tv3.setText("删除订单");
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 7:
                    tv1.setText("申诉中");
                    tv1.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Click
    void tv1(){
        // Status 2 with userType 0 opens the cancel confirmation, and any other user gets a toast
        // asking them to wait. Status 0 and 3 to 6 go to the complaint screen.
        switch (orderState){
            case 0:
                complaintAction();
                break;
            case 2:
                if(userType==0){
                    cancleAction();
                }else {
                    ShowSuperActivityToast(this,"请耐心等待，亲~", 0, SuperToast.Background.GRAY);
                }
                break;
            case 3:
                complaintAction();
                break;
            case 4:
                complaintAction();
                break;
            case 5:
                complaintAction();
                break;
            case 6:
                complaintAction();
                break;
        }
    }
    @Click
    void tv2(){
        // Opens the customer service dialog for status 0 and 3 to 6. In status 2 only userType 0
        // reaches payment; for others a tap does nothing.
        switch (orderState){
            case 0:
                callCostomer();
                break;
            case 2:
                if(userType==0){
                    payAction();
                }
                break;
            case 3:
                callCostomer();
                break;
            case 4:
                callCostomer();
                break;
            case 5:
                callCostomer();
                break;
            case 6:
                callCostomer();
                break;
        }
    }
    @Click
    void tv3(){
        // Status 0 and 6 always confirm deletion. Status 3 and 4 start or end the service only for
        // userType 0. Status 5 opens the review for userType 0 and offers deletion to everyone
        // else.
        switch (orderState){
            case 0:
                deleteOrderAction();
                break;
            case 3:
                if(userType==0){
                    startServiceAction();
                }
                break;
            case 4:
                if(userType==0){
                    endServiceAction();
                }
                break;
            case 5:
                if(userType==0){
                    commentAction();
                }else {
                    deleteOrderAction();
                }
                break;
            case 6:
                deleteOrderAction();
                break;
        }
    }

    private void setIDCard() {
        // Only value 1 shows the verified icon; every other value shows the unverified one.
        if (dataModel.getIsIdentity() == 1) {
            ivIdCard.setImageResource(R.mipmap.logo_idcard);
        } else {
            ivIdCard.setImageResource(R.mipmap.logo_notidcard);
        }
    }

    void setSex(){
        // 1 selects the male icon with a blue age text and 2 the female icon with pink. Any other
        // value keeps the layout's defaults.
        if(dataModel.getSex()==1){
            ivSex.setImageResource(R.mipmap.logo_male);
            tvAge.setTextColor(getResources().getColor(R.color.blue));
        }
        if(dataModel.getSex()==2){
            ivSex.setImageResource(R.mipmap.logo_female);
            tvAge.setTextColor(getResources().getColor(R.color.pink));
        }
    }

    public void setImages(){
        if(dataModel.getImageList().size()>0){
            llImage.setVisibility(View.VISIBLE);
            // Cleared first so that redraws after a status change do not append duplicate images.
            llImage.removeAllViews();
            for (int i=0;i<dataModel.getImageList().size();i++){
                // The index travels with each view so a tap can open the viewer at the same
                // picture.
                addImage(dataModel.getImageList().get(i),i);
            }
        }else {
            llImage.setVisibility(View.GONE);
        }
    }

    private void addImage(ImageModel im,int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView img = new ImageView(this);
        params.width = imageWidth;
        // Keeps the source aspect ratio with integer arithmetic, multiplying before dividing. For
        // example, a 1020 px width and an 800 x 600 image give 1020 * 600 / 800 = 765 px.
        params.height=imageWidth*im.getHeight()/im.getWidth();
        params.setMargins(0,0,0,getResources().getDimensionPixelOffset(R.dimen.nSize10));
        img.setLayoutParams(params);
        img.setBackgroundColor(getResources().getColor(R.color.white));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Stored as a String because onClick casts the tag back to String before parsing it.
        img.setTag(String.valueOf(position));
        img.setOnClickListener(this);
        String url=im.getImageUrl();
        AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(url), img, options);
        llImage.addView(img);
    }
    @Override
    public void onClick(View v) {
        // Only the image views register this listener, so every tag here is a position string set
        // by addImage.
        int position=Integer.valueOf((String) v.getTag());
        if(!AllUtil.isObjectNotNull(imageList)){
            // URLs are copied in model order, matching the order in which addImage placed the
            // views, so the tapped position points to the same picture in the viewer.
            imageList=new ArrayList<>();
            for (int i=0;i<dataModel.getImageList().size();i++){
                imageList.add(dataModel.getImageList().get(i).getImageUrl());
            }
        }
        page.goBigImage(this,imageList,position);
    }

    @Override
    public void dataSuccess(byte[] data,String type) {
        try {
            if (type.equals("data")){
                // This is the only call that can raise the caught parse exception; the parsed
                // value is not kept.
                Client.PbResFossaMyAuctionOrderList.parseFrom(data);
            }
            if (type.equals("cancleorder")){
                // A cancelled order goes to status 0, which shows the customer service and delete
                // buttons.
                dataModel.setStatus(0);
                initPageData();
                ShowSuperActivityToast(this,"订单取消成功", 0, SuperToast.Background.GRAY);
            }
            if (type.equals("checkorder")){
                ShowSuperActivityToast(this,"订单已确认", 0, SuperToast.Background.GRAY);
            }
            if (type.equals("payorder")){
                // Pay, start and end move the status to 3, 4 and 5 respectively.
                dataModel.setStatus(3);
                initPageData();
                ShowSuperActivityToast(this,"支付成功", 0, SuperToast.Background.GRAY);
            }
            if (type.equals("startorder")){
                dataModel.setStatus(4);
                initPageData();
                ShowSuperActivityToast(this,"服务已开始", 0, SuperToast.Background.GRAY);
            }
            if (type.equals("endorder")){
                dataModel.setStatus(5);
                initPageData();
                ShowSuperActivityToast(this,"服务已结束", 0, SuperToast.Background.GRAY);
            }
            if (type.equals("deleteorder")){
                ShowSuperActivityToast(this,"订单删除成功", 0, SuperToast.Background.GRAY);
                // Deletion reports DETAIL to the caller and closes at once, skipping the status
                // comparison on exit.
                this.setResult(DETAIL);
                this.finish();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] data,String type) {
        if (type.equals("data")){
            ShowSuperActivityToast(this,"订单获取失败", 0, SuperToast.Background.GRAY);
        }
        if (type.equals("cancleorder")){
            ShowSuperActivityToast(this,"订单取消失败", 0, SuperToast.Background.GRAY);
        }
        if (type.equals("checkorder")){
            ShowSuperActivityToast(this,"确认订单失败", 0, SuperToast.Background.GRAY);
        }
        if (type.equals("payorder")){
            ShowSuperActivityToast(this,"支付失败", 0, SuperToast.Background.GRAY);
        }
        if (type.equals("startorder")){
            ShowSuperActivityToast(this,"服务开始失败", 0, SuperToast.Background.GRAY);
        }
        if (type.equals("endorder")){
            ShowSuperActivityToast(this,"服务结束失败", 0, SuperToast.Background.GRAY);
        }
        if (type.equals("deleteorder")){
            ShowSuperActivityToast(this,"订单删除失败", 0, SuperToast.Background.GRAY);
        }
    }

    @Override
    public void onOkClick(int tag) {
        // Tag 9 is set by payAction when no pay password exists. It is checked before actionType
        // so that OK opens the password setup instead; either answer clears the tag.
        if (tag == 9) {
            actionDialog.setTag(0);
            page.goCreatePayPasswordActivity(this);
        }
        else{
        // Values 1 to 7 are passed to postData under the same number, so those numbers must match
        // its cases.
        switch (actionType){
            case 1:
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
            case 8:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. The resolveActivity check skips the launch when no app can handle it,
                // avoiding an ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:10000000000"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
            case 9:
                CreatePayPasswordActivity_.intent(this);
                break;

        }
        }
    }
    @Override
    public void onCancelClick(int tag) {
        // Clearing the tag keeps a later confirmation from being taken as the pay password prompt.
        actionDialog.setTag(0);
    }

    void complaintAction(){
        page.goComplaintActivity(this,dataModel.getOrderId(),dataModel.getNickname(),dataModel.getTitle());
    }
    void callCostomer(){
        // OK on this dialog reaches case 8 in onOkClick, which opens the dialer.
        actionType=8;
        actionDialog.setContentText("专属客服\n\n400 000 0000");
        actionDialog.show();
    }
    void cancleAction(){
        actionType=1;
        actionDialog.setContentText("我能·"+dataModel.getTitle()+"\n\n确定取消订单吗，亲？");
        actionDialog.show();
    }
    void payAction(){
        // With a pay password set, the password screen is opened with the order number, final
        // price and title under request code PAY. Otherwise the dialog is tagged 9 so its OK leads
        // to password setup instead of an actionType branch.
        if(AppContext.getInstance().getInfoutil().getIsSetPay()) {
            page.goPayPasswordActivity(this, dataModel.getOrderNumber(), 0, dataModel.getLastPrice(), dataModel.getTitle(), PAY);
        }else{
            actionDialog.setContentText("您尚未设置支付密码,立即设置?");
            actionDialog.setTag(9);
            actionDialog.show();

        }
    }
    @OnActivityResult(PAY)
    void goPayBack(int code, Intent data) {
        // Only result code PAY counts as paid, setting status 3 locally without a server call from
        // this screen; any other result code changes nothing.
        switch (code) {
            case PAY:
                dataModel.setStatus(3);
                initPageData();
                break;
        }
    }
    void startServiceAction(){
        actionType=4;
        actionDialog.setContentText("我能·"+dataModel.getTitle()+"\n\n确定开始服务吗，亲？");
        actionDialog.show();
    }
    void endServiceAction(){
        actionType=5;
        actionDialog.setContentText("我能·"+dataModel.getTitle()+"\n\n确定结束服务吗，亲？");
        actionDialog.show();
    }
    void commentAction(){
        // The review screen is started with request code COMMENT, and goCommentBack handles its
        // result.
        page.goAddCommentActivit(MyRobOrderDetailActivity.this, dataModel.getPersonPicture().getImageUrl(), dataModel.getTitle(), dataModel.getOrderNumber(), COMMENT);
    }
    @OnActivityResult(COMMENT)
    void goCommentBack(int code, Intent data) {
        // A COMMENT result marks the order as reviewed (status 6), so the redraw offers only
        // deletion.
        switch (code) {
            case COMMENT:
                dataModel.setStatus(6);
                initPageData();
                break;
        }
    }
    void deleteOrderAction(){
        actionType=7;
        actionDialog.setContentText("我能·"+dataModel.getTitle()+"\n\n确定删除订单吗，亲？");
        actionDialog.show();
    }
//    确认订单
//    取消订单
//    支付订单
//    开始服务
//    结束服务
//    删除订单
    void postData(int index) {
        // Each branch builds a protobuf request carrying the shared client info from AppContext
        // and, where set, the order number as text. It sends the request through Api with a
        // command code and a type string; the same string comes back to dataSuccess or dataFailed
        // and must match the checks there.
        switch (index) {
            case 1:
                Client.PbReqPostCancelPostOrder.Builder request1 = Client.PbReqPostCancelPostOrder.newBuilder();
                request1.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                request1.setOrderNumber(dataModel.getOrderNumber()+"");
                Api.getInstance(this).getPageData(1112,request1.build().toByteArray(),  this, "cancleorder", true);
                break;
            case 2:
                Client.PbReqPostConfirmPostOrder.Builder request2=Client.PbReqPostConfirmPostOrder.newBuilder();
                request2.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                Api.getInstance(this).getPageData(1108,request2.build().toByteArray(),  this, "checkorder", true);
                break;
            case 3:
                Client.PbReqPostPayPostOrder.Builder request3= Client.PbReqPostPayPostOrder.newBuilder();
                request3.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                request3.setOrderNumber(dataModel.getOrderNumber()+"");
                Api.getInstance(this).getPageData(1109,request3.build().toByteArray(),  this, "payorder", true);
                break;
            case 4:
                Client.PbReqPostStartPostOrder.Builder request4= Client.PbReqPostStartPostOrder.newBuilder();
                request4.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                request4.setOrderNumber(dataModel.getOrderNumber()+"");
                Api.getInstance(this).getPageData(1110,request4.build().toByteArray(),  this, "startorder", true);
                break;
            case 5:
                Client.PbReqPostEndPostOrder.Builder request5= Client.PbReqPostEndPostOrder.newBuilder();
                request5.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                request5.setOrderNumber(dataModel.getOrderNumber()+"");
                Api.getInstance(this).getPageData(1111,request5.build().toByteArray(),  this, "endorder", true);
                break;
            case 7:
                Client.PbReqFossaDelOrder.Builder request7= Client.PbReqFossaDelOrder.newBuilder();
                request7.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                request7.setOrderNumber(dataModel.getOrderNumber()+"");
                Api.getInstance(this).getPageData(1607,request7.build().toByteArray(),  this, "deleteorder", true);
                break;
        }
    }
    @Click
    void btnModelBack() {
                // DETAIL is returned only when the current status differs from the one first shown.
                // Otherwise the screen closes with no explicit result.
                if(!strStatus.equals(dataModel.getStatus()+""))
                    this.setResult(DETAIL);
                this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as btnModelBack, so the caller sees DETAIL
        // whenever the status changed. The method returns false for every key, including back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!strStatus.equals(dataModel.getStatus()+""))
                this.setResult(DETAIL);
            this.finish();
        }

        return false;
    }
}
