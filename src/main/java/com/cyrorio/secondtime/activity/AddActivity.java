/*
 * Runs the screen where a user publishes an event: a title, content (limited to 180 characters),
 * start and end times, a fee, an area, an address and up to six images. Picked photos are
 * compressed, saved as copies and uploaded one after another, each upload's callback starting the
 * next through the shared currentIndex. Each accepted upload adds its token to tokenList and an
 * image entry to dataList, kept in the same order. Area data is loaded from a bundled JSON asset
 * on a background thread and turned into a county id by the address picker. Confirming checks the
 * fields in a fixed order and sends a protobuf request whose reply closes the screen with result
 * 200.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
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
import com.cyrorio.secondtime.util.TimeUtil;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.MyDateDialog;
import com.cyrorio.secondtime.view.MyTimeDialog;
import com.cyrorio.secondtime.view.NoScrollGridView;
import com.cyrorio.secondtime.view.addresspicker.AddressPicker;
import com.cyrorio.secondtime.view.addresspicker.DateTimePicker;
import com.cyrorio.secondtime.view.popview.PopImageSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 发布活动
 */
@EActivity(R.layout.page_addactivity)
public class AddActivity extends ModelActivity implements EditUserInfoImageAdapter.EditUserInfoImageListener, BaseDialog.BaseListener, EditNumChange.EditChatNumCallBack, UploadImageCallback, DataCallback, PopImageSelection.SelectImageSorce, AddressPicker.OnAddressPickListener, DateTimePicker.OnYearMonthDayPickListener {

    /**
     * Injected by view id; the injected fields are only usable once createView has run.
     */
    @ViewById
    EditText etTitle, etContent, etStartTime, etCutTime, etFee, etCity, etAddress;
    @ViewById
    LinearLayout llRule;
    @Bean
    EditUserInfoImageAdapter adapter;
    @ViewById
    NoScrollGridView gvMain;
    @ViewById
    RelativeLayout rlConent;
    @ViewById
    TextView tvConfirm;
    /**
     * 选择时间标志 0为开始时间 1 为截止时间)
     */
    private int timeFlag, currentIndex;
    private MyDateDialog datePickerDialog;
    private String startTime = "", endTime = "";
    private MyTimeDialog timePickerDialog;
    private TimeUtil timeUtil;
    private GoPage page;
    private BaseDialog dialog;
    private GalleryFinalUtil galleryFinalUtil;
    private int actionPosition;
    private PopImageSelection popImage;
    private int size;

    private DateTimePicker dateTimePicker;
    private AddressPicker addressPicker;

    private ArrayList<AddressPicker.Province> provinceList;

    /**
     * Stays 0 until a county is picked; tvConfirm treats 0 as no area chosen.
     */
    private int areaId;

    private GetWindowSize getWindowSize;

    private int width_image;
    DisplayImageOptions options;
    /**
     * Holds the uploaded images followed by one empty ImageModel that acts as the add tile, so the
     * list always ends with that tile.
     */
    private List<ImageModel> dataList;

    /**
     * tokenList gets one token per accepted upload, in the same order the images sit in dataList,
     * so index i names the same image in both; targeturlList holds the saved copies of the current
     * batch, indexed by upload index.
     */
    private List<String> tokenList, targeturlList;
    List<PhotoInfo> photoInfoList;

    /**
     * With six images the add tile sits at index 6, which gvMain checks for.
     */
    private final int maxSize = 6;
    /**
     * Set by deleteImage and read when the dialog's OK is pressed, since the dialog callback
     * carries no position.
     */
    private int delete_position;
    String targeturl = null;

    /**
     * Runs after view injection, so the views are usable here; the area load starts first so its
     * thread can work while the rest is set up.
     */
    @AfterViews
    void createView() {
        setTitle("发布活动");
        timeUtil = new TimeUtil();
        page = new GoPage();
        getWindowSize = new GetWindowSize(this);
        options = new AllUtil().getOptionNoCircle();
        provinceList = new ArrayList<>();
        getAreaData();

        etContent.addTextChangedListener(new EditNumChange(etContent, this, 180));
        /** 初始化选择图片控件*/
        initGrid();

        dialog = new BaseDialog(this, this, "");
        popImage = new PopImageSelection(this, this);
    }

    /**
     * 初始化选择图片控件
     */
    private void initGrid() {
        // dataList is null only on the first call, so calling this again keeps the current images
        // and just rebinds them.
        if (dataList == null) {
            dataList = new ArrayList<>();
            tokenList = new ArrayList<>();
            /** 添加默认一个按钮*/
            dataList.add(new ImageModel());
        }
        // Three tiles per row after subtracting eight margins; for example a 1080px window with a
        // 30px margin gives (1080 - 240) / 3 = 280px per tile.
        width_image = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 8) / 3;
        adapter.updata(dataList, width_image, options, this);
        gvMain.setAdapter(adapter);
    }

    private void getAreaData() {
        // Reading and parsing the asset happens off the main thread; provinceList is replaced as a
        // whole when parsing finishes.
        new Thread() {
            @Override
            public void run() {
                super.run();
                GetAreaUtil getAreaUtil = new GetAreaUtil();
                String result = getAreaUtil.getFromAssets(AddActivity.this, "area.json");
                provinceList = new Gson().fromJson(result, new TypeToken<List<AddressPicker.Province>>() {
                }.getType());
                // If the parse yields no provinces, the method calls itself, which starts another
                // thread and reads the asset again.
                if (!AllUtil.matchList(provinceList)) {
                    getAreaData();
                }
            }
        }.start();
    }

    @Click
    void llRule() {
        // Opens the publishing rules as a web page in GroupWeb, passing the address and title as
        // extras.
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.app.example/index.php?s=/Home/Index/getTxtWeb/type/6");
        bundle.putString("title", "发布规范");
        Intent intent = new Intent(this, GroupWeb.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Click
    void btnInfo() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        // Drops the trailing add tile so only real images are serialized; the remaining list goes
        // back to the caller as JSON under "data" with result code 200.
        dataList.remove(dataList.size() - 1);
        bundle.putString("data", new Gson().toJson(dataList));
        it.putExtras(bundle);
        setResult(200, it);
        finish();
    }


    /**
     * 删除图片
     */

    @Override
    public void deleteImage(int position) {
        // Only the position is stored here; the removal waits for the user to confirm in
        // onOkClick.
        delete_position = position;
        dialog.setContentText("亲，确定删除第 " + (position + 1) + " 图片么？");
        dialog.show();
    }

    @ItemClick
    void gvMain(int position) {
        actionPosition = position;
        // Index 6 can only be the add tile when six images are present, so this tap is refused
        // with a message.
        if (position == maxSize) {
            ShowSuperActivityToast(this, "最多能加" + maxSize + "张照片哦，亲~", 0, SuperToast.Background.GRAY);
        } else if (position == (dataList.size() - 1)) {
            SoftKey.closeSoft(etContent, this);
            if (popImage.isShowing()) {
                popImage.dismiss();
            }
            popImage.showAtLocation(rlConent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 删除图片
     */
    @Override
    public void onOkClick(int actionTag) {
        // Removing the same index from both lists keeps token i matched with image i; the add tile
        // stays last because it follows every image.
        tokenList.remove(delete_position);
        dataList.remove(delete_position);
        adapter.updata(dataList, width_image, options, this);
    }

    @Override
    public void onCancelClick(int actionTag) {

    }

    @Override
    public void chatNum(int Num, int id) {
    }

    @Override
    public void uploadSuccess(String strdata, String type, int index) {
        // Uploads from this screen are tagged "newimage"; other types are ignored.
        if (type.equals("newimage")) {
            UploadImageBackModel model = new Gson().fromJson(strdata, UploadImageBackModel.class);
            // A status of 1 means the server accepted the file and returned a token.
            if (model.getStatus() == 1) {
                tokenList.add(model.getToken());
                ImageModel imageModel = new ImageModel();
                imageModel.setImageToken(model.getToken());
                imageModel.setImageUrl(targeturlList.get(index));
                imageModel.setNetUrl(false);
                // Inserting at size() - 1 puts the new image just before the add tile, so the tile
                // stays last.
                dataList.add((dataList.size() - 1), imageModel);
                adapter.updata(dataList, width_image, options, this);
                gvMain.setAdapter(adapter);
            } else {
                ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
            }
            // The next file is started here whether or not the status was 1, and by uploadFailed
            // too.
            if (currentIndex != targeturlList.size()) {
                // currentIndex++ passes the current value and then advances it; with three files,
                // the picker starts index 0 (currentIndex becomes 1), and successive callbacks
                // start 1 and 2 until currentIndex equals 3 and the chain stops.
                Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
            }
        }
    }

    @Override
    public void uploadFailed(String strdata, String type, int index) {
        ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
        // A failed upload still moves the chain on to the next file, so one bad file does not stop
        // the rest of the batch.
        if (type.equals("newimage") && currentIndex != targeturlList.size()) {
            Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
        }
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            // The "publish" tag set in tvConfirm routes the reply here; a parsed reply shows the
            // server message and closes the screen with result 200.
            if (type.equals("publish")) {
                Client.PbResEventPublish model = Client.PbResEventPublish.parseFrom(bytes);
                ShowSuperToast(this, model.getBaseServerInfo().getMsg());
                setResult(200);
                finish();
            }
        } catch (InvalidProtocolBufferException e) {
            // On a reply that cannot be parsed, the stack trace is printed and the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {

    }

    /***************************************************************选择时间********************************************************************************************/


    @Click
    void etStartTime() {
        timeFlag = 0;
        getDateTImePicker();
    }

    @Click
    void etCutTime() {
        timeFlag = 1;
        getDateTImePicker();
    }

    /**
     * 获取时间选择控件
     */
    public void getDateTImePicker() {
        // The picker is created once and reused; a tap while it is showing closes it, otherwise it
        // is shown again with its last state.
        if (AllUtil.isObjectNotNull(dateTimePicker)) {
            if (dateTimePicker.isShowing()) {
                dateTimePicker.dismiss();
            } else {
                dateTimePicker.show();
            }
        } else {
            dateTimePicker = new DateTimePicker(this);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);//获取的月份比正常小1个月，即5月=4
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            //设置范围
            dateTimePicker.setRange(2000, 2050);
            // The picker starts on today's date, with the range limited to the years 2000 to 2050.
            dateTimePicker.setSelectedItem(year, month + 1, day);
            dateTimePicker.setOnDatePickListener(this);
            dateTimePicker.show();
        }
    }

    /**
     * 地址选择控件
     */
    @Click
    void etCity() {
        // Like the date picker, the address picker is built on first use and then only toggled.
        if (AllUtil.isObjectNotNull(addressPicker)) {
            if (addressPicker.isShowing()) {
                addressPicker.dismiss();
            } else {
                addressPicker.show();
            }
        } else {
            // The picker starts on the province, city and district stored in the app's user info.
            addressPicker = new AddressPicker(this, "请选择活动城市", provinceList);
            addressPicker.setSelectedItem(AppContext.getInstance().getInfoutil().getProvince(), AppContext.getInstance().getInfoutil().getCity(),
                    AppContext.getInstance().getInfoutil().getDistrict());
            addressPicker.setOnAddressPickListener(this);
            addressPicker.show();
        }
    }

    @Override
    public void onAddressPicked(String province, String city, String county) {
        // The field only shows the names joined as province-city-county; the id used for the
        // request comes from onAddressPicker.
        String strArea = province + "-" + city + "-" + county;
        etCity.setText(strArea);
    }

    @Override
    public void onAddressPicker(int proinceIndex, int cityIndex, int countyIndex) {
        // The three indices walk provinceList down to the picked county, whose string id is parsed
        // into areaId.
        ArrayList<AddressPicker.City> mycitiList = provinceList.get(proinceIndex).getNext();
        ArrayList<AddressPicker.County> countyList = mycitiList.get(cityIndex).getNext();
        int id = Integer.valueOf(countyList.get(countyIndex).getId());
        areaId = id;
    }

    @Click
    void tvConfirm() {
        // Checks run in this order and stop at the first failure, showing one message for it;
        // images are checked through tokenList, so only accepted uploads count.
        if (AllUtil.matchEditText(etTitle)) {
            ShowSuperActivityToast(this, "请输入活动标题，亲~", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etContent)) {
            ShowSuperActivityToast(this, "请输入活动内容，亲~", 0, SuperToast.Background.GRAY);
        } else if (tokenList == null || tokenList.size() == 0) {
            ShowSuperActivityToast(this, "至少上传一张图片，亲~", 0, SuperToast.Background.GRAY);
        } else if (areaId == 0) {
            ShowSuperActivityToast(this, "请选择活动地区，亲~", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etAddress)) {
            ShowSuperActivityToast(this, "请输入活动地址，亲~", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etStartTime)) {
            ShowSuperActivityToast(this, "请输入活动开始时间，亲~", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etCutTime)) {
            ShowSuperActivityToast(this, "请输入活动截止时间，亲~", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etFee)) {
            ShowSuperActivityToast(this, "请输入活动费用，亲~", 0, SuperToast.Background.GRAY);
        } else {
            // Times are sent as the text shown in the fields, in the year-month-day hour:minute
            // form set by onDatePicked.
            Client.PbReqEventPublish.Builder builder = Client.PbReqEventPublish.newBuilder();
            builder.setAddress(AllUtil.getText(etAddress));
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setContent(AllUtil.getText(etContent));
            builder.setEndTime(AllUtil.getText(etCutTime));
            builder.setEventTime(AllUtil.getText(etStartTime));
            builder.setTitle(AllUtil.getText(etTitle));
            // The fee field takes digits only, and an empty one is refused above.
            builder.setPrice(Integer.valueOf(AllUtil.getText(etFee)));
            builder.setUnits("");
            builder.setAreasId(areaId);
            if (AllUtil.matchList(tokenList)) {
                for (int i = 0; i < tokenList.size(); i++) {
                    builder.addImageToken(tokenList.get(i));
                }
            }

            // The serialized request goes out with code 1301 and the "publish" tag that
            // dataSuccess matches on.
            Api.getInstance(getApplicationContext()).getPageData(1301, builder.build().toByteArray(), this, "publish", true);
        }
    }

    @Override
    public void onDatePicked(String year, String month, String day, String hour, String minute) {
        /** 优先判断用户选择的开始时间是否大于结束时间有效，不通过则无效并提示用户*/
        if (timeFlag == 0) {
            // timeFlag, set by whichever field was tapped, decides whether the pick is the start
            // or the end.
            startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
            if (AllUtil.matchString(endTime)) {
                // Ordering is only checked once the other time exists; a false result from
                // checkTime(end, start) rejects the pick.
                if (!timeUtil.checkTime(endTime, startTime)) {
                    /** 开始时间大于结束时间，提示用户并不允许选择 */
                    ShowSuperActivityToast(this, "开始时间不能比截止时间早，亲~", 0, SuperToast.Background.GRAY);
                    // The shown start stays the one later picks are checked against.
                    startTime = AllUtil.getText(etStartTime);
                } else {
                    /**开始时间比结束事件早，可以选择*/
                    etStartTime.setText(startTime);
                }
            } else {
                /**还没有选择结束时间，不做限制*/
                etStartTime.setText(startTime);
            }
        } else {
            /** 优先判断用户选择的结束时间是否小于开始时间有效，不通过则无效并提示用户  */
            endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
            // The end is checked against the start only when a start has already been accepted.
            if (AllUtil.matchString(startTime)) {
                /** 可以判断先后顺序 */
                if (!timeUtil.checkTime(endTime, startTime)) {
                    /**结束时间早于开始时间，提示用户并不允许选择*/
                    ShowSuperActivityToast(this, "开始时间不能比截止时间早，亲~", 0, SuperToast.Background.GRAY);
                    // On rejection the stored end goes back to the text in the end field, so the
                    // last accepted end is what later start picks are checked against.
                    endTime = AllUtil.getText(etCutTime);
                } else {
                    /** 结束时间晚于开始时间，可以选择*/
                    etCutTime.setText(endTime);
                }
            } else {
                /**可以选择，但是不知道和开始时间的大小关系*/
                etCutTime.setText(endTime);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen leaves the foreground.
        SoftKey.closeSoft(etContent, this);
    }

    /**
     * 图片管理器类，处理图片监听回调
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        // Builds a new targeturlList for the picked photos, then starts the upload chain with the
        // first file.
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            photoInfoList = resultList;
            targeturlList = new ArrayList<>();
            for (int i = 0; i < photoInfoList.size(); i++) {
                Date date = new Date(System.currentTimeMillis());
                // The current time in milliseconds becomes the name the compressed copy is saved
                // under.
                dateTime = date.getTime() + "";
                LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
                File file = new File(photoInfoList.get(i).getPhotoPath());
                // Paths whose file no longer exists are skipped, so targeturlList can be shorter
                // than resultList and upload indices follow targeturlList only.
                if (file.exists()) {
                    Bitmap bitmap = NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl = NewImageUtils.saveToSdCard(AddActivity.this, bitmap, dateTime);
                    targeturlList.add(targeturl);
                    // The bitmap is only needed for saving, so it is recycled once the copy is
                    // written.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            // With no usable files nothing is uploaded; currentIndex was reset to 0 when the
            // picker opened.
            if (!targeturlList.isEmpty()) {
                Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), AddActivity.this, currentIndex++, "newimage", true);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's error text as a plain toast.
            ShowToast(errorMsg);
        }
    };
    /**
     * Holds the file name last used for a saved copy.
     */
    String dateTime;

    @Override
    public void selectFromAlbum() {
        // A new batch starts its upload index at 0.
        currentIndex = 0;
        /** 动态设置数量*/
        size = maxSize - tokenList.size();
        // The picker may return only as many photos as slots remain; with two accepted images,
        // size is 6 - 2 = 4.
        galleryFinalUtil = new GalleryFinalUtil(getApplicationContext(), mOnHanlderResultCallback, size);
        galleryFinalUtil.openGalleryMuti();
    }

    @Override
    public void selectFromCammera() {
        // Same reset and slot limit as selectFromAlbum, but the photo comes from the camera.
        currentIndex = 0;
        /** 动态设置数量*/
        size = maxSize - tokenList.size();
        galleryFinalUtil = new GalleryFinalUtil(getApplicationContext(), mOnHanlderResultCallback, size);
        galleryFinalUtil.openCamera();
    }
}
