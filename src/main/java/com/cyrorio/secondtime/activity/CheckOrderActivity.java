/*
 * Shows the order form for one service and places the order. The JSON extra strdata gives a
 * CheckOrderModel. Its service type decides which label shows and whether the address can be
 * edited, and its price starts the total. The user sets a count, date, time slot and note; tvOk
 * checks them and postData sends the order request. A successful reply shows the order number and
 * marks the order done. Before that, back and cancel ask for confirmation; after it, they simply
 * finish the activity.
 */
package com.cyrorio.secondtime.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.CheckOrderModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.DataUntil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.MyDateDialog;
import com.cyrorio.secondtime.view.SingleDialog;
import com.cyrorio.secondtime.view.addresspicker.DateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_checkorder)
public class CheckOrderActivity extends ModelActivity implements DataCallback, BaseDialog.BaseListener, SingleDialog.SingleActionListener,DateTimePicker.OnYearMonthDayPickListener {

    @ViewById
    EditText etAddress, etDes,etDate,etTime;

    @ViewById
    TextView tvCome, tvGo, tvOnline, tvPrice,tvTotalPrice,tvCount,tvOk,tvCancle;
    @ViewById
    RelativeLayout btnModelBack, rlMinus, rlAdd;

    private int count = 1;
    /**
     * Kept equal to count times the unit price by changing it in steps of getPrice. With price 50
     * and count 3 it is 150; one minus gives 100.
     */
    private int totalPrice;

    @Extra
    String strdata; // json
    private CheckOrderModel checkModel;

   private DataUntil dateUtil;
    GoPage page;
    private SingleDialog singleDialog;
    /**
     * Shared by tvCancle and notEnoughMoney. Texts and the tag set by notEnoughMoney stay on it
     * for later shows, because tvCancle sets only the content text.
     */
    private BaseDialog dialog;
    private MyDateDialog datePickerDialog;
    /**
     * Created on the first tap of etDate; later taps toggle it between shown and dismissed.
     */
    private DateTimePicker dateTimePicker;
    @AfterViews
    void createView() {
        setTitle("立即下单");
        dateUtil = new DataUntil();
        page = new GoPage();
        checkModel = new Gson().fromJson(strdata, CheckOrderModel.class);
        // Must run after checkModel is parsed, since cases 1 and 2/3 fill or clear etAddress from
        // it.
        setServiceType(checkModel.getServiceType());
        totalPrice = checkModel.getPrice();
        tvPrice.setText("" + checkModel.getPrice() + " 元/ " + checkModel.getUnit());
        setTotalPrice();

    }


    @Override
    public void dataSuccess(byte[] b, String tag) {
        try {
            if (tag.equals("data")) {
                Client.PbResPostAddPostOrder model = Client.PbResPostAddPostOrder.parseFrom(b);
                // The dialog is built once. This activity is its listener, so confirming it calls
                // actionListener, which finishes the activity.
                if(!AllUtil.isObjectNotNull(singleDialog)){
                singleDialog = new SingleDialog(this, "订单生成\n\n订单号："+ AllUtil.getSelfValue(model.getOrderNumber())+"\n\n 卖家在"+AllUtil.getSelfValue(model.getAging())+"内未确认，订单将自动取消\n\n 请在小窝中服务订单中查看。", "确定");
                    singleDialog.setListener(this);
                }
                singleDialog.show();
                // After this, back and btnModelBack finish directly instead of asking to cancel,
                // and the cancel button is disabled and greyed so the placed order cannot be
                // cancelled here.
                isOrderSuccess = true;
                tvCancle.setEnabled(false);
                tvCancle.setTextColor(getResources().getColor(R.color.gray_light));

            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dataFailed(byte[] b, String tag) {
        if(tag.equals("data")){
            AllUtil.tip(this,"下单失败！");
        }

    }

    void notEnoughMoney(){
        if (!AllUtil.isObjectNotNull(dialog)) {
            dialog = new BaseDialog(this, this, "");

        }
        // Tag 1 is passed back as actionTag, but onOkClick ignores it and finishes in every case.
        dialog.setTag(1);
        dialog.setContentText("您的平台账户余额不足，亲");
        dialog.setRightText("充啊~");
        dialog.setLeftText("哎，算了~");
        dialog.show();
    }

    @Click
    void rlMinus(){
        minusCount();
    }
    @Click
    void rlAdd(){
        addCount();
    }

    @Click
     void  etDate(){
        getDateTimePicker();
    }
    @Click
    void tvCome(){
        etAddress.setEnabled(true);
    }
    @Click
    void tvGo(){
        etAddress.setEnabled(true);
    }

    @Click
    void tvCancle(){
        if (!AllUtil.isObjectNotNull(dialog)) {
            dialog = new BaseDialog(this, this, "");
        }
        dialog.setContentText("确定取消下单吗，亲~");
        dialog.show();
    }
    @Click
    void tvOk(){

        // Checks run in order: date, time slot, then the address only for types 2 and 3. Type 1
        // skips the address because setServiceType fills it from the model and locks the field.
        if(AllUtil.matchEditText(etDate)){
           AllUtil.tip(this,"请选择预约时间，亲~");
        }else if(AllUtil.matchEditText(etTime)){
            AllUtil.tip(this,"请填写预约时间段，亲~");
        }else if(checkModel.getServiceType()==2){
            if(AllUtil.matchEditText(etAddress)){
                AllUtil.tip(this,"请输入您的详细地址，亲~");
            }else{
                postData();
            }

        }else if(checkModel.getServiceType() == 3){
            if(AllUtil.matchEditText(etAddress)){
                AllUtil.tip(this,"请输入您的线上的联系方式，亲~");
            }else{
                postData();
            }
        }else{
            postData();
        }
    }
    @Override
    public void onOkClick(int actionTag) {
        // Confirming either dialog finishes the activity without placing an order.
        finish();
    }

    @Override
    public void onCancelClick(int actionTag) {

    }

    /**
     * Holds the last picked date as year-month-day. It is assigned before the check, so it may
     * hold a date that was rejected.
     */
    String strData="";
    public void getDateTimePicker() {
        if (AllUtil.isObjectNotNull(dateTimePicker)) {
            if (dateTimePicker.isShowing()) {
                dateTimePicker.dismiss();
            } else {
                dateTimePicker.show();
            }
        } else{
            dateTimePicker = new DateTimePicker(this, 0);
            // 得到当前时间
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH);
            int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
            // 日期选择器
            dateTimePicker.setRange(2000, 2050);
            // Calendar.MONTH counts from 0, so 1 is added to give the picker a month of 1 to 12.
            dateTimePicker.setSelectedItem(year, month + 1, day);
            dateTimePicker.setOnDatePickListener(this);
            // 显示时间选择器
            dateTimePicker.show();
        }
    }

    @Override
    public void onDatePicked(String year, String month, String day, String hour,
                             String minute) {

        // Hour and minute are ignored; only the day is used. The picker's strings are compared
        // with today's date formatted as yyyy-MM-dd.
        strData =year + "-" + month + "-" + day;
        Date utilDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(formatter.format(utilDate));

        if(dateUtil.checkDate(formatter.format(utilDate), strData)){
            etDate.setText(""+strData);
        }else {

            AllUtil.tip(this,"日期不能早于今天，亲~");
            // When checkDate rejects the date, etDate keeps its previous text.
            return;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            if(isOrderSuccess){
                finish();
            }else{
                tvCancle();
            }
        }
        return false;
    }


    private boolean isOrderSuccess = false;


    @Click
    void btnModelBack(){

        if(isOrderSuccess){
            finish();
        }else{
            tvCancle();
        }
    }


    void addCount() {

        count++;
        totalPrice = totalPrice + checkModel.getPrice();
        setTotalPrice();
    }

    void minusCount() {
        // The count never drops below 1, so totalPrice never falls below one unit price.
        if (count == 1) {
            AllUtil.tip(this, "至少一份哦，亲~");
        } else {
            count--;
            totalPrice = totalPrice - checkModel.getPrice();
            setTotalPrice();
        }
    }

    void setTotalPrice() {
        tvCount.setText("" + count);
        tvTotalPrice.setText(totalPrice + " 元");

    }


    /**
     * Types 1, 2 and 3 show the come, go and online label respectively. Only type 1 locks the
     * address to the model's value; types 2 and 3 clear it for the user to enter. Other values
     * change nothing.
     */
    void setServiceType(int flag) {
        switch (flag) {
            case 1:
                tvGo.setVisibility(View.GONE);
                tvCome.setVisibility(View.VISIBLE);
                tvOnline.setVisibility(View.GONE);
                etAddress.setEnabled(false);
                etAddress.setText(AllUtil.getSelfValue(checkModel.getAddress()));
                break;
            case 2:
                tvGo.setVisibility(View.VISIBLE);
                tvCome.setVisibility(View.GONE);
                tvOnline.setVisibility(View.GONE);
                etAddress.setEnabled(true);
                etAddress.setText("");
                break;
            case 3:
                tvOnline.setVisibility(View.VISIBLE);
                tvGo.setVisibility(View.GONE);
                tvCome.setVisibility(View.GONE);
                etAddress.setEnabled(true);
                etAddress.setText("");
                etAddress.setHint("请输入您的线上联系方式，亲~");

                break;
        }
    }


    void postData()  {

        // Without client info nothing is sent and no message is shown.
        if (AppContext.getInstance().getClientBuilder() != null) {
            Client.PbReqPostAddPostOrder.Builder builder = Client.PbReqPostAddPostOrder.newBuilder();
            AllUtil.printMsg(AppContext.getInstance().getClientBuilder().getSessionId() + "====" + AppContext.getInstance().getClientBuilder().getToken());
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setPostId(checkModel.getPostId());
            builder.setCount(count);
            builder.setDate(AllUtil.getText(etDate));
            builder.setMark(AllUtil.getText(etDes));
            builder.setTime(AllUtil.getText(etTime)); // 预约时间段
            // The address comes from the model for type 1 and from the field for types 2 and 3;
            // any other type sends no address.
            if (checkModel.getServiceType() == 1) {
                builder.setAddress(checkModel.getAddress());

            }
            if (checkModel.getServiceType() == 2) {
                builder.setAddress(AllUtil.getText(etAddress));
            }
            if (checkModel.getServiceType() == 3) {
                builder.setAddress(AllUtil.getText(etAddress));
            }
            byte[] bytes = builder.build().toByteArray();
            // The "data" tag routes the reply to dataSuccess or dataFailed.
            Api.getInstance(this).getPageData(1107, bytes, this, "data", true);
        }

    }

    @Override
    public void actionListener(String flag) {
        // Called when the order-created dialog is confirmed; it leaves the form.
        finish();
    }
}
