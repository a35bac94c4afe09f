/*
 * Builds the form for entering an auction listing: choosing a category, morning or night session,
 * service type and range, city, prices, one person picture and up to six images. It then submits
 * the listing as a protobuf request. Click handlers write the choices into plain int fields such
 * as hallType, serviceType, serviceArea, AreaId and abilityId, which postData(1) reads when it
 * builds the request. Images go through GalleryFinal, are compressed and saved locally, then
 * uploaded one at a time in a chain driven by currentIndex; each returned token is kept in
 * tokenList. The deposit is half the start price with a floor of 100, checked against the balance
 * fetched at startup before the request is sent. A single shared BaseDialog serves three actions,
 * and its tag selects the branch that onOkClick runs.
 */
package com.cyrorio.secondtime.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.EditUserInfoImageAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.api.UploadImageCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.UploadImageBackModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.EditNumChange;
import com.cyrorio.secondtime.util.GalleryFinalUtil;
import com.cyrorio.secondtime.util.GetAreaUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewImageUtils;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.NoScrollGridView;
import com.cyrorio.secondtime.view.SingleDialog;
import com.cyrorio.secondtime.view.addresspicker.AddressPicker;
import com.cyrorio.secondtime.view.popview.PopImageSelection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Every remote result comes back through the callback interfaces listed below. DataCallback
 * results are told apart by the type strings "publish" and "money", and upload results by "face"
 * and "newimage".
 */
@EActivity(R.layout.page_addauction)
public class AddAuctionActivity extends ModelActivity implements UploadImageCallback,
        EditUserInfoImageAdapter.EditUserInfoImageListener, DataCallback, EditNumChange.EditChatNumCallBack, SingleDialog.SingleActionListener, BaseDialog.BaseListener, PopImageSelection.SelectImageSorce, AddressPicker.OnAddressPickListener{
    @ViewById
    TextView tvTitle;
    @ViewById
    EditText etServiceContent;
    @ViewById
    EditText etAuctionServiceTime;
    @ViewById
    TextView tvAuctionStartTime;
    @ViewById
    TextView tvAuctionServerDate;
    @ViewById
    EditText etStartPrice;
    @ViewById
    EditText etSinglePrice;
    @ViewById
    TextView tvAuctionCity;
    @ViewById
    EditText etMyAddress;
    @ViewById
    ImageView ivFace;
    @ViewById
    TextView tvTip1;
    @ViewById
    TextView tvTip2;
    @ViewById
    TextView tvAreaCountry;
    @ViewById
    TextView tvAreaProvince;
    @ViewById
    TextView tvAreaCity;
    @ViewById
    LinearLayout llRule;
    @ViewById
    TextView tvOk;//开拍

    @ViewById
    RelativeLayout rlConent;
    @ViewById
    NoScrollGridView gvImage;
    @ViewById
    EditText etSavePrice;
    /**
     * The grid adapter reads dataList. Its last entry is always the empty ImageModel that acts as
     * the add cell.
     */
    @Bean
    EditUserInfoImageAdapter adapter;
    /**
     * Holds the uploaded images in order plus one trailing placeholder, so dataList.size() is
     * always tokenList.size() + 1. Index i in tokenList matches index i in dataList, which lets
     * deleteImage remove the same position from both.
     */
    private List<ImageModel> dataList;
    /**
     * Holds the server tokens of the uploaded grid images, in upload order. These are sent as
     * image tokens, and an empty list blocks submission.
     */
    private List<String> tokenList;

    @ViewById
    TextView tvMorning;
    @ViewById
    TextView tvNight;

    /**
     * Read by postData and mapped to the wire value: 1 becomes matches id 0 and 2 becomes matches
     * id 1.
     */
    private int hallType=1;//1上午，2下午
    private String strAuctionMorningTime;
    private String strAuctionNightTime;

    @ViewById
    LinearLayout llCome;
    @ViewById
    LinearLayout llGo;
    @ViewById
    LinearLayout llOnline;

    @ViewById
    LinearLayout llMyAddress;//我的地址
    @ViewById
    LinearLayout llMyAreaRange;//我的服务范围

    private GoPage page;
    /**
     * Stays 0 until a category returns from the selection page; tvOk treats 0 as nothing chosen.
     */
    private int abilityId;//技能ID

    private int serviceType=1;//1上门，2上他家，3线上，上门默认哦
    private int serviceArea=1;//全国1，省份2，城市3 默认全国
    private GetWindowSize getWindowSize;
    private ArrayList<AddressPicker.Province> provinceList;

    /**
     * The id of the city picked in the address picker, parsed from the province list. A value of 0
     * means no city has been chosen yet, and tvOk refuses to submit.
     */
    private int AreaId;

    private SingleDialog singleDialog;

    /**
     * The deposit computed in chatNum from the start price. It is shown in the confirm dialog and
     * compared with leftMoney before publishing.
     */
    private int savePrice;

    /**
     * One dialog reused for the deposit confirmation (tag 0), image deletion (tag 1) and the
     * recharge prompt (tag 2). Each caller resets the text and tag before showing it.
     */
    private BaseDialog baseDialog;
    /**
     * The usable balance, filled by the "money" response or by the wallet page's result. It stays
     * 0 if neither has arrived.
     */
    private int leftMoney;

    private int actionPosition;

    @ViewById
    TextView tvMyAddressTip;
    /**
     * The grid position stored by deleteImage until the user confirms with tag 1.
     */
    private int delete_position;

    /**
     * The person picture's upload token; this initial string is sent until ivFace uploads one.
     */
    private String faceToken = "faceToken";
    private DisplayImageOptions options;
    private int width_image;
    private int size;
    /**
     * Chooses the upload tag in the gallery callback: 1 uploads as "face" (set by ivFace), and 0
     * uploads as "newimage" (set by gvImage).
     */
    private int imageActionType;//0添加
    private GalleryFinalUtil galleryFinalUtil;
    private PopImageSelection popImage;
    List<PhotoInfo> photoInfoList;
    private List<String> targeturlList;
    String dateTime;
    String targeturl = null;
    /**
     * Points at the next entry of targeturlList to upload. It is passed to uploadImage as the
     * index and then incremented, so the callbacks can look up the local path of the image that
     * just finished.
     */
    private int currentIndex = 0;//当前上传第几张图片
    private final int maxSize = 6;
    private AddressPicker addressPicker;

    /**
     * Runs once the views are bound. The balance query starts first so leftMoney is likely set
     * before the user confirms. Calling tvMorning() makes the morning session the default and
     * fills both date labels.
     */
    @AfterViews
    void createView() {
        postData(2);//查询余额
        setTitle("报名竞拍");
        strAuctionMorningTime=getTommorrowTime(1);
        strAuctionNightTime=getTommorrowTime(2);
        tvMorning();
        page = new GoPage();
        getWindowSize = new GetWindowSize(this);
        provinceList=new ArrayList<>();
        getAreaData();//获得默认城市列表
        // Each edit of the start price calls back into chatNum, which recomputes the deposit.
        etStartPrice.addTextChangedListener(new EditNumChange(etStartPrice,this,200));

        options= new AllUtil().getOptionNoCircle();
        initGrid();
        popImage = new PopImageSelection(this, this);
    }

    /**
     * Creates the lists only on the first call and seeds dataList with the placeholder add cell.
     */
    private void initGrid() {
        if (dataList == null) {
            tokenList = new ArrayList<>();
            dataList = new ArrayList<>();
            dataList.add(new ImageModel());
        }
        // Fits three cells per row after subtracting eight margins. For example, a 1080-pixel
        // window with a 30-pixel nSize10 gives (1080 - 240) / 3 = 280 pixels per cell.
        width_image = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 8) / 3;
        adapter.updata(dataList, width_image, options,this);
        gvImage.setAdapter(adapter);
    }

    /**
     * Parses the bundled area.json into provinceList on a background thread. If the result fails
     * AllUtil.matchList, the method calls itself, which starts another thread and parses again.
     */
    private void getAreaData() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                GetAreaUtil getAreaUtil=new GetAreaUtil();
                String result = getAreaUtil.getFromAssets(AddAuctionActivity.this, "area.json");
                provinceList = new Gson().fromJson(result, new TypeToken<List<AddressPicker.Province>>(){}.getType());
                if(!AllUtil.matchList(provinceList)){
                    getAreaData();
                }
            }
        }.start();
    }

    //头像
    @Click
    void ivFace() {
        // Marks the next gallery result as the person picture, so it uploads under the "face" tag.
        imageActionType=1;
        SoftKey.closeSoft(etServiceContent, this);
        if(popImage.isShowing()){
            popImage.dismiss();
        }
        // The keyboard is closed first so the picture-source popup sits at the bottom of rlConent.
        // If the popup is already showing, it is dismissed and then shown again.
        popImage.showAtLocation(rlConent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Creates the picker on the first tap, passing the provinceList that exists at that moment and
     * preselecting the province, city and district stored in AppContext. Later taps only toggle
     * the same picker.
     */
    @Click
    void tvAuctionCity(){
        if(AllUtil.isObjectNotNull(addressPicker)){
            if(addressPicker.isShowing()){
                addressPicker.dismiss();
            }else{
                addressPicker.show();
            }
        }else{
            addressPicker = new AddressPicker(this, "请选择竞拍地区",provinceList);
            addressPicker.setSelectedItem(
                    AppContext.getInstance()
                            .getInfoutil()
                            .getProvince(), AppContext.getInstance().getInfoutil()
                    .getCity(), AppContext.getInstance().getInfoutil()
                    .getDistrict());
            // The county column is hidden because only the city is used for the listing.
            addressPicker.setHideCounty(true);
            addressPicker.setOnAddressPickListener(this);
            addressPicker.show();
        }
    }

    /**
     * Only the city name is displayed; province and county are ignored here.
     */
    @Override
    public void onAddressPicked(String province, String city, String county) {
        tvAuctionCity.setText(AllUtil.getSelfValue(city));
    }

    /**
     * Converts the picked indices to an id by reading the city's entry under the province.
     * Integer.valueOf throws if that id string is not numeric.
     */
    @Override
    public void onAddressPicker(int proinceIndex, int cityIndex, int countyIndex) {
        int id = Integer.valueOf(provinceList.get(proinceIndex).getNext().get(cityIndex).getId());
        AreaId = id;
    }

    //图片
    @ItemClick
    void gvImage(int position){
        // With six images present, dataList has seven entries and the add cell sits at position 6
        // (maxSize), so tapping it only shows the limit toast.
        if(position==maxSize){//表示最大只能添加6张图片
            ShowSuperActivityToast(this, "最多能加"+maxSize+"张照片哦，亲~", 0, SuperToast.Background.GRAY);
            return;
        }
        // Only the last cell, the add cell, opens the picture-source popup; taps on existing
        // images do nothing here.
        if(position==dataList.size()-1){
            imageActionType=0;
            SoftKey.closeSoft(etServiceContent, this);
            if(popImage.isShowing()){
                popImage.dismiss();
            }
            popImage.showAtLocation(rlConent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Click
    void tvTitle(){//技能Id
        // When the stored hall string is empty, a toast is shown and the selection page is not
        // opened.
        if(AppContext.getInstance().getInfoutil().getHall().equals("")){
            ShowSuperActivityToast(this, "暂无开放职能可供选择，亲~", 0, SuperToast.Background.GRAY);
        }else{
            page.goSelectHallAbilityActivity(this,100);
        }
    }

    //会场选择返回
    @OnActivityResult(100)
    void selectHallBack(int resultCode,Intent data){
        if(resultCode==100){
            tvTitle.setText(data.getStringExtra("name"));
            abilityId=data.getIntExtra("abilityId",0);
        }
    }

    /**
     * Selects the morning session. The start label uses tomorrow's date and the service date is
     * two days ahead.
     */
    @Click
    void tvMorning(){
        hallType=1;
        tvMorning.setBackgroundResource(R.drawable.bg_square_pink);
        tvNight.setBackgroundResource(R.drawable.bg_gray);
        tvAuctionStartTime.setText(AllUtil.getSelfValue(strAuctionMorningTime));
        tvAuctionServerDate.setText(getTheDayAfterTommorrowTime(2));
    }

    /**
     * Selects the night session. Its service date is three days ahead, one day later than the
     * morning session's.
     */
    @Click
    void tvNight(){
        hallType=2;
        tvMorning.setBackgroundResource(R.drawable.bg_gray);
        tvNight.setBackgroundResource(R.drawable.bg_square_pink);
        tvAuctionStartTime.setText(AllUtil.getSelfValue(strAuctionNightTime));
        tvAuctionServerDate.setText(getTheDayAfterTommorrowTime(3));
    }

    /**
     * Service type 1 shows the address field and hides the range options. The same field is reused
     * with a different hint and label in llOnline.
     */
    @Click
    void llCome(){
        serviceType=1;
        llCome.setBackgroundResource(R.drawable.bg_square_pink);
        llGo.setBackgroundResource(R.drawable.bg_gray);
        llOnline.setBackgroundResource(R.drawable.bg_gray);
        llMyAddress.setVisibility(View.VISIBLE);
        llMyAreaRange.setVisibility(View.GONE);
        etMyAddress.setHint("请输入您的服务地址，亲~");
        tvMyAddressTip.setText("地址：");
    }

    /**
     * Service type 2 hides the address field and shows the range choices. Calling tvAreaCountry()
     * resets the range to nationwide every time this type is chosen.
     */
    @Click
    void llGo(){
        serviceType=2;
        llGo.setBackgroundResource(R.drawable.bg_square_pink);
        llCome.setBackgroundResource(R.drawable.bg_gray);
        llOnline.setBackgroundResource(R.drawable.bg_gray);
        llMyAddress.setVisibility(View.GONE);
        llMyAreaRange.setVisibility(View.VISIBLE);
        tvAreaCountry();
    }

    /**
     * Service type 3 reuses the address field for an online contact, which tvOk then requires.
     */
    @Click
    void llOnline(){
        serviceType=3;
        llOnline.setBackgroundResource(R.drawable.bg_square_pink);
        llGo.setBackgroundResource(R.drawable.bg_gray);
        llCome.setBackgroundResource(R.drawable.bg_gray);
        llMyAddress.setVisibility(View.VISIBLE);
        llMyAreaRange.setVisibility(View.GONE);
        etMyAddress.setHint("请输入您线上联系方式，亲~");
        tvMyAddressTip.setText("联系方式：");
    }

    /**
     * The three range handlers only set serviceArea and highlight the chosen option. postData
     * reads serviceArea only when serviceType is 2.
     */
    @Click
    void tvAreaCountry(){//全国
        serviceArea=1;
        tvAreaCountry.setBackgroundResource(R.drawable.bg_square_pink);
        tvAreaProvince.setBackgroundResource(R.drawable.bg_gray);
        tvAreaCity.setBackgroundResource(R.drawable.bg_gray);
    }

    @Click
    void tvAreaProvince(){//省份
        serviceArea=2;
        tvAreaCountry.setBackgroundResource(R.drawable.bg_gray);
        tvAreaProvince.setBackgroundResource(R.drawable.bg_square_pink);
        tvAreaCity.setBackgroundResource(R.drawable.bg_gray);
    }

    @Click
    void tvAreaCity(){//城市
        serviceArea=3;
        tvAreaCountry.setBackgroundResource(R.drawable.bg_gray);
        tvAreaProvince.setBackgroundResource(R.drawable.bg_gray);
        tvAreaCity.setBackgroundResource(R.drawable.bg_square_pink);
    }

    //发布规范
    @Click
    void llRule(){
        Bundle bundle=new Bundle();
        bundle.putString("url", "http://www.app.example/index.php?s=/Home/Index/getTxtWeb/type/6");
        bundle.putString("title", "发布规范");
        Intent intent = new Intent(this, GroupWeb.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //开拍
    @Click
    void tvOk(){
      if(abilityId==0){
          ShowSuperActivityToast(this, "请选择会场", 0, SuperToast.Background.GRAY);
      }else if(AllUtil.matchEditText(etServiceContent)){
          ShowSuperActivityToast(this, "请编辑你的服务内容", 0, SuperToast.Background.GRAY);
      }else if(tokenList==null || tokenList.size()==0){
          ShowSuperActivityToast(this, "至少上传一张图片，亲~", 0, SuperToast.Background.GRAY);
      }else if(AllUtil.matchEditText(etAuctionServiceTime)){
          ShowSuperActivityToast(this, "请输入服务时间段", 0, SuperToast.Background.GRAY);
      }else if(AllUtil.matchEditText(etStartPrice)){
            ShowSuperActivityToast(this, "请输入你的起步价", 0, SuperToast.Background.GRAY);
        }else if(AllUtil.matchEditText(etSinglePrice)){
            ShowSuperActivityToast(this, "请输入单次加价", 0, SuperToast.Background.GRAY);
        }else if(AreaId==0){
            ShowSuperActivityToast(this, "请选择竞拍要发布的城市", 0, SuperToast.Background.GRAY);
        }else if(serviceType==1 && AllUtil.matchEditText(etMyAddress)){
            ShowSuperActivityToast(this, "请输入你的服务地址", 0, SuperToast.Background.GRAY);
        }else if(serviceType==3 && AllUtil.matchEditText(etMyAddress)){
            ShowSuperActivityToast(this, "请输入您的线上联系方式", 0, SuperToast.Background.GRAY);
                        }else{
                            if(!AllUtil.isObjectNotNull(baseDialog)){
                                baseDialog= new BaseDialog(this, this, "提交审核会自动冻结"+savePrice+"元为竞拍保证金 \n\n竞拍失败或服务结束归还保证金到平台账户。");
                            }
                            // The text is set again because the dialog may have been built earlier
                            // with different text for deletion or recharge.
                            baseDialog.setContentText("提交审核会自动冻结"+savePrice+"元为竞拍保证金 \n\n竞拍失败或服务结束归还保证金到平台账户。");
                            baseDialog.setTag(0);
                            baseDialog.show();
                        }

    }

    /**
     * Sends one of two requests, and only when AppContext holds client info; otherwise nothing is
     * sent and no callback fires. Flag 1 publishes the listing with request id 1201 under
     * "publish". Flag 2 queries the balance with id 1619 under "money".
     */
    void postData(int flag){
        if(AppContext.getInstance().getClientBuilder()!=null){
            switch (flag){
                case 1:
                    Client.PbReqPostAuctionPublish.Builder builder= Client.PbReqPostAuctionPublish.newBuilder();
                    builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    builder.setCateId(abilityId);//职能id
                    builder.setPersonPicture(faceToken);
                    builder.setContent(AllUtil.getText(etServiceContent));
                    switch (hallType){
                        case 1:
                            builder.setMatchesId(0);//场次,0表示上午
                        break;
                        case 2:
                            builder.setMatchesId(1);//场次,1表示下午
                        break;
                    }
                    builder.setServiceTime(AllUtil.getText(etAuctionServiceTime));//服务时段
                    // parseInt runs on the raw field text. tvOk only checks that the fields are
                    // not empty before this point.
                    builder.setStartPrice(Integer.parseInt(AllUtil.getText(etStartPrice)));//起步价
                    builder.setOncePrice(Integer.parseInt(AllUtil.getText(etSinglePrice)));//单次加价
                    builder.setAreasId(AreaId);
                    //===服务类型
                    if(serviceType==1){
                        builder.setServiceType(Client.PbServiceType.COME_TO_ME);//上门
                        builder.setServiceAddress(AllUtil.getText(etMyAddress));//服务地址
                    }
                    // Type 2 sends a service range in place of an address. serviceArea values 1, 2
                    // and 3 map to country, province and city.
                    if(serviceType==2){
                        builder.setServiceType(Client.PbServiceType.GO_TO_HIM);//去他那
                        switch (serviceArea){
                            case 1:
                                builder.setServiceRange(Client.PbServiceRange.SERVICE_RANGE_COUNTRY);//全国
                            break;
                            case 2:
                                builder.setServiceRange(Client.PbServiceRange.SERVICE_RANGE_PROVINCE);//省份
                                break;
                            case 3:
                                builder.setServiceRange(Client.PbServiceRange.SERVICE_RANGE_CITY);//城市
                                break;
                        }
                    }
                    if(serviceType==3){
                        builder.setServiceType(Client.PbServiceType.ON_ONLINE);//线上
                        builder.setServiceAddress(AllUtil.getText(etMyAddress));
                    }
                    // Image tokens are added in upload order, matching the order the grid shows.
                    if(AllUtil.matchList(tokenList)){
                        for(int i=0;i<tokenList.size();i++){
                            builder.addImageToken(tokenList.get(i));
                        }
                    }
                    Api.getInstance(getApplicationContext()).getPageData(1201, builder.build().toByteArray(), this,"publish",true);
                    break;
                case 2:
                    Client.PbReqFossaGetUserMoneyInfo.Builder builder2=Client.PbReqFossaGetUserMoneyInfo.newBuilder();
                    builder2.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                    Api.getInstance(getApplicationContext()).getPageData(1619, builder2.build().toByteArray(), this,"money",false);
                    break;
            }
        }
    }

    //拍卖开始时间显示
    @SuppressLint("SimpleDateFormat")
    private String getTommorrowTime(int flag){
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        sf.format(date);

        long timestamp = date.getTime() / 1000 + 60 * 60 * 24;
        date.setTime(timestamp * 1000);
        String nextDate_2 = sf.format(date).toString();
        System.out.println(nextDate_2);
        switch (flag){
            case 1:
                nextDate_2=nextDate_2+"    12:00 - 14:00";//上午时间段
                break;
            case 2:
                nextDate_2=nextDate_2+"    20:00 - 22:00";//下午时间段
                break;
        }
        return "竞拍开始时间："+nextDate_2;
    }

    @SuppressLint("SimpleDateFormat")
    private String getTheDayAfterTommorrowTime(int day){
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        sf.format(date);

        long timestamp = date.getTime() / 1000 + 60 * 60 * 24 * day;
        date.setTime(timestamp * 1000);
        String nextDate_2 = sf.format(date).toString();
        System.out.println(nextDate_2);
        return "服务日期： "+nextDate_2+"";
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if(type.equals("publish")){
                Client.PbResPostAuctionPublish.parseFrom(bytes);
                if (!AllUtil.isObjectNotNull(singleDialog)) {
                    singleDialog = new SingleDialog(this, "提交审核 \n\n请在 小窝的易发竞拍 中查看审核情况", "确定");
                    singleDialog.setListener(this);
                }
                if (!singleDialog.isShowing()) {
                    singleDialog.show();
                }
            }

            // Stores the usable balance that onOkClick compares with the deposit.
            if(type.equals("money")){
                Client.PbResFossaGetUserMoneyInfo model=Client.PbResFossaGetUserMoneyInfo.parseFrom(bytes);
                leftMoney=model.getUseMoney();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        if(type.equals("publish")){
            Client.PbResDefault defaultdata;
            try {
                defaultdata = Client.PbResDefault.parseFrom(bytes);
                Client.PbBaseServerInfo failedInfo=defaultdata.getBaseServerInfo();
                ShowSuperActivityToast(this, failedInfo.getMsg(), 0, SuperToast.Background.GRAY);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void actionListener(String flag) {
        finish();
    }

    @Override
    public void chatNum(int Num, int id) {
        if(AllUtil.matchEditText(etStartPrice)){
            etSavePrice.setText("");
        }else if(AllUtil.getText(etStartPrice).length()>9){//一亿
            ShowSuperActivityToast(this, "您出价太高了，亲 \n\n价格限定在1亿以内", 0, SuperToast.Background.GRAY);
        }else{
            savePrice=(int)Math.ceil(Double.parseDouble(AllUtil.getText(etStartPrice))/2);
            if(savePrice<100){
                savePrice=100;
                etSavePrice.setText("100  元");
            }else{
                etSavePrice.setText(savePrice+"  元");
            }
        }
    }

    @Override
    public void onOkClick(int actionTag) {
        switch (actionTag) {
            case 0:
                if(savePrice<leftMoney) {
                    postData(1);
                }else{
                    if(!AllUtil.isObjectNotNull(baseDialog)){
                        baseDialog= new BaseDialog(this, this, "平台账户可用余额不足，是否充值？");
                    }
                    baseDialog.setContentText("平台账户可用余额不足，是否充值？");
                    baseDialog.setTag(2);
                    baseDialog.show();
                }
                break;

                case 1:
                    tokenList.remove(delete_position);
                    dataList.remove(delete_position);
                    adapter.updata(dataList, width_image, options, this);
                    break;
                    case 2://充值
                        MyWalletActivity_.intent(this).from(300).startForResult(300);
                        break;
        }
    }

    //充值完成返回
    @OnActivityResult(300)
    void chargeBack(int resultCode,Intent data){
        if(resultCode==300){
            leftMoney=data.getIntExtra("usemoney",0);
        }
    }

    @Override
    public void onCancelClick(int actionTag) {

    }

    @Override
    public void deleteImage(int position) {
        delete_position=position;
        if(baseDialog==null){
            baseDialog= new BaseDialog(this, this, "");
        }
        baseDialog.setContentText("亲，确定删除第 "+(position+1)+" 图片么？");
        baseDialog.setTag(1);
        baseDialog.show();
    }

    /**
     * For each picked photo whose file exists, the image is compressed, saved locally under a name
     * from the current time in milliseconds, and its path collected; the bitmap is then recycled.
     * Photos whose file is missing are skipped. If any paths remain, only the first upload starts
     * here, and the upload callbacks send the rest.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            photoInfoList=resultList;
            targeturlList=new ArrayList<>();
            for(int i=0;i<photoInfoList.size();i++){
                Date date=new Date(System.currentTimeMillis());
                dateTime=date.getTime()+"";
                LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
                File file=new File(photoInfoList.get(i).getPhotoPath());
                if (file.exists())// 如果文件存在
                {
                    Bitmap bitmap= NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl=NewImageUtils.saveToSdCard(AddAuctionActivity.this,bitmap,dateTime);
                    targeturlList.add(targeturl);
                    if(!bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }
            }
            if (!targeturlList.isEmpty()) {
                // currentIndex is passed before it is incremented, so index 0 goes out with this
                // call and the counter moves to 1.
                Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), AddAuctionActivity.this, currentIndex++, imageActionType==1?"face":"newimage",true);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ShowToast(errorMsg);
        }
    };

    @Override
    public void uploadSuccess(String strdata, String type, int index) {
        if(type.equals("face")){
            UploadImageBackModel model=new Gson().fromJson(strdata, UploadImageBackModel.class);
            if(model.getStatus()==1){
                faceToken=model.getToken();
                AllUtil.getImageloader(this).displayImage("file://"+targeturlList.get(index), ivFace, options);
            }else{
                ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
            }
        }
        if(type.equals("newimage")){
            UploadImageBackModel model=new Gson().fromJson(strdata, UploadImageBackModel.class);
            if(model.getStatus()==1){
                tokenList.add(model.getToken());
                ImageModel imageModel=new ImageModel();
                imageModel.setImageToken(model.getToken());
                imageModel.setImageUrl(targeturlList.get(index));
                imageModel.setNetUrl(false);
                dataList.add(dataList.size()-1,imageModel);
                adapter.updata(dataList, width_image, options, this);
                gvImage.setAdapter(adapter);
            }else{
                ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
            }
            // Uploads continue one at a time, after either a good or a bad status, until
            // currentIndex reaches the number of saved paths.
            if(currentIndex!=targeturlList.size()){
                Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
            }
        }
    }

    @Override
    public void uploadFailed(String strdata, String type, int index) {
        ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
        // A failed grid image does not stop the chain; the next path is still uploaded. A failed
        // face upload only shows the toast.
        if (type.equals("newimage") && currentIndex != targeturlList.size()) {
            Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
        }
    }

    @Override
    public void selectFromAlbum() {
        currentIndex=0;//重置第几张从0开始
        size=maxSize-tokenList.size();
        //还可以上传的数量(比如开始选了3个，那么还可以再选两个，最多就是6个的样子)
        galleryFinalUtil= new GalleryFinalUtil(getApplicationContext(), mOnHanlderResultCallback, size);
        galleryFinalUtil.openGalleryMuti();
    }

    @Override
    public void selectFromCammera() {
        currentIndex=0;//重置第几张从0开始
        size=maxSize-tokenList.size();
        //还可以上传的数量(比如开始选了3个，那么还可以再选两个，最多就是6个的样子)
        galleryFinalUtil= new GalleryFinalUtil(getApplicationContext(), mOnHanlderResultCallback, size);
        galleryFinalUtil.openCamera();
    }
}
