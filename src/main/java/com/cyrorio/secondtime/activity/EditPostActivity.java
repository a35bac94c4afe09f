/*
 * Edits an existing service post in one screen, loading the post, letting the user change its
 * fields and images, then publishing the changes. After the views are bound, the post detail is
 * requested and its response fills the text fields, picks the service type and puts each stored
 * picture into the image grid. Picked photos are compressed, saved and uploaded one at a time, and
 * each returned token is added to the grid. dataList holds the grid's images with one add-button
 * placeholder always last, and tokenList holds the image tokens in the same order without the
 * placeholder. Deleting an image and publishing both rely on that order.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.EditUserInfoImageAdapter;
import com.cyrorio.secondtime.adapter.TagAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.api.UploadImageCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.AbilityModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.HomeTagModel;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.model.UploadImageBackModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.EditNumChange;
import com.cyrorio.secondtime.util.GalleryFinalUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.Infoutil;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewImageUtils;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.ImageDialog;
import com.cyrorio.secondtime.view.NoScrollGridView;
import com.cyrorio.secondtime.view.SingleDialog;
import com.cyrorio.secondtime.view.popview.PopImageSelection;
import com.cyrorio.secondtime.view.popview.SelectTagWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as the callback target for the network API, upload API, dialogs, image picker pop-up and
 * tag pop-up, so their results all come back to methods of this activity.
 */
@EActivity(R.layout.page_editpost)
public class EditPostActivity extends ModelActivity
        implements EditUserInfoImageAdapter.EditUserInfoImageListener, BaseDialog.BaseListener, ImageDialog.ImageDialogListener, DataCallback, SingleDialog.SingleActionListener, UploadImageCallback, EditNumChange.EditChatNumCallBack, PopImageSelection.SelectImageSorce, SelectTagWindow.TagSelectListener {
    @ViewById
    LinearLayout llTitle, llMyAddress, llType, llCome, llGo, llOnline, llRule;
    @ViewById
    EditText etMyAddress, etUnit, etServiceTime, etServiceContent, etPrice, etTitle;
    @ViewById
    TextView tvType, tvConfirm, tvTip1;
    @ViewById
    NoScrollGridView gvMain;
    @ViewById
    RelativeLayout rlConent;

    @Extra
    int postId;

    private Infoutil infoutil;
    private int secondPosition;
    private int firstPosition;
    private int thirdPosition;
    private int typeId;
    private SingleDialog singleDialog;
    private int size;


    private String abilityName;


    private int abilityId = 19;
    private int serviceType = 1;//1、COME_TO_ME 2、GO_TO_HIM 3、ON_ONLINE
    @Bean
    EditUserInfoImageAdapter adapter;

    //图片部分
    private List<ImageModel> dataList;
    /**
     * Upload tokens in the same order as the images in dataList. Its size is the number of images,
     * which sets both the publish check and how many more photos may be picked.
     */
    private List<String> tokenList;
    /**
     * Paths of the compressed copies saved for the current batch of picked photos. The upload
     * index passed to the API is a position in this list.
     */
    private List<String> targeturlList;
    private GalleryFinalUtil galleryFinalUtil;
    /**
     * Cell width handed to the grid adapter. It is computed once in initGrid.
     */
    private int width_image;
    private GetWindowSize getWindowSize;
    String dateTime;
    private GoPage page;
    private int actionPosition;

    //选图弹窗
    private PopImageSelection popImage;

    @Override
    public void deleteImage(int position) {
        delete_position = position;
        // The position is zero-based, so the message shows position + 1. The removal itself waits
        // for onOkClick, which reads delete_position.
        dialog.setContentText("亲，确定删除第 " + (position + 1) + " 张图片么？");
        dialog.show();
    }

    @ItemClick
    void gvMain(int position) {
        actionPosition = position;
        // With six images the placeholder sits at index 6, so tapping it shows the limit tip and
        // never opens the picker.
        if (position == 6) {//最多6张
            AllUtil.tip(EditPostActivity.this, "最多能加6张形象照片哦，亲~");
            return;
        }
        //最后一格是添加图片按钮
        if (position == dataList.size() - 1) {
            // Only the last cell, the placeholder, opens the picker. The keyboard is closed first,
            // and a pop-up already showing is dismissed before it is shown again.
            SoftKey.closeSoft(etServiceContent, EditPostActivity.this);
            if (popImage.isShowing()) {
                popImage.dismiss();
            }
            popImage.showAtLocation(rlConent, Gravity.BOTTOM, 0, 0);
        }
    }

    private int delete_position;
    private BaseDialog dialog;
    DisplayImageOptions options;

    @AfterViews
    void createView() {
        setTitle("编辑服务");
        page = new GoPage();
        infoutil = new Infoutil(this);
        getWindowSize = new GetWindowSize(this);
        options = new AllUtil().getOptionNoCircle();
        initGrid();
        dialog = new BaseDialog(EditPostActivity.this, this, "");
        popImage = new PopImageSelection(EditPostActivity.this, this);
    }

    private void initGrid() {
        // The lists are created only on the first call, with the placeholder as their only
        // element, so later image inserts can go just before it.
        if (dataList == null) {
            tokenList = new ArrayList<>();
            dataList = new ArrayList<>();
            dataList.add(new ImageModel());
        }
        // Three columns share the window width after subtracting eight times the nSize10
        // dimension. For example, a 1080 px window with a 20 px dimension gives (1080 - 160) / 3 =
        // 306 px.
        width_image = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 8) / 3;
        postData();
    }

    public void postData() {
        Client.PbReqPostDetail.Builder builder = Client.PbReqPostDetail.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setPostId(postId);
        builder.setPage(1);
        // The "data" tag sends the response to the detail branch of dataSuccess.
        Api.getInstance(this).getPageData(1104, builder.build().toByteArray(), this, "data", true);

    }

    @Click
    void btnInfo() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        // Drops the trailing placeholder so the JSON result holds only real images. The activity
        // then finishes, so the list is not used again.
        dataList.remove(dataList.size() - 1);
        bundle.putString("data", new Gson().toJson(dataList));
        it.putExtras(bundle);
        setResult(200, it);
        finish();
    }

    //DialogListener
    @Override
    public void onOkClick(int actionTag) {
        // Any tag other than 2 is treated as confirming the pending image delete.
        switch (actionTag) {
            case 2:
                break;
            default:
                // Removes the same index from both lists. This works only while tokenList order
                // matches the order of images in dataList.
                tokenList.remove(delete_position);
                dataList.remove(delete_position);
                adapter.updata(dataList, width_image, options, this);
                break;
        }
    }

    @Override
    public void onCancelClick(int actionTag) {

    }

    @Override
    public void chatNum(int Num, int id) {

    }

    @Click
    void tvConfirm() {
        // If there is no client info, the tap does nothing.
        if (AppContext.getInstance().getClientBuilder() == null) {

        } else {
            // Checks run in order and stop at the first failure with a tip. For example, a title
            // of eight characters is rejected before the content is looked at.
            if (AllUtil.matchEditText(etTitle)) {
                AllUtil.tip(EditPostActivity.this, "请填写职能，亲~");
                return;
            }
            String title = etTitle.getText().toString();
            if (title.length() > 7) {
                AllUtil.tip(EditPostActivity.this, "职能为1-7个字符,亲~!");
                return;
            }
            if (AllUtil.matchEditText(etServiceContent)) {
                AllUtil.tip(EditPostActivity.this, "请简单介绍一下你的职能，亲~");
                return;
            }
            if (AllUtil.matchEditText(etServiceTime)) {
                AllUtil.tip(EditPostActivity.this, "请输入服务时间，亲~");
                return;
            }
            String serviceTime = etServiceTime.getText().toString();
            if (serviceTime.length() > 12) {
                AllUtil.tip(EditPostActivity.this, "服务时间为0-12个字符，亲~");
                return;
            }
            if (AllUtil.matchEditText(etPrice)) {
                AllUtil.tip(EditPostActivity.this, "请选输入价格，亲~");
                return;
            }
            // The price text is parsed as an int. A value of 0 is rejected.
            int price = Integer.parseInt(AllUtil.getText(etPrice));
            if (price == 0) {
                AllUtil.tip(EditPostActivity.this, "价格必须大于0，亲~");
                return;
            }
            if (AllUtil.matchEditText(etUnit)) {
                AllUtil.tip(EditPostActivity.this, "请输入单位，亲~");
                return;
            }
            // An address is required only for service type 1, the only type that sends one.
            if (serviceType == 1 && AllUtil.matchEditText(etMyAddress)) {
                AllUtil.tip(EditPostActivity.this, "请输入您的地址，亲~");
                return;
            }
            // At least one uploaded or loaded image token is needed to publish.
            if (tokenList == null || tokenList.size() == 0) {
                AllUtil.tip(EditPostActivity.this, "至少上传一张图片，亲~");
                return;
            }
            Client.PbReqPostPublish.Builder builder = Client.PbReqPostPublish.newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setFunctionId(abilityId);
            builder.setContent(AllUtil.getText(etServiceContent));
            builder.setServiceTime(AllUtil.getText(etServiceTime));
            builder.setPrice(Integer.valueOf(AllUtil.getText(etPrice)));
            builder.setUnits(AllUtil.getText(etUnit));
            builder.setTitle(AllUtil.getText(etTitle));
            builder.setPostId(postId);

            // serviceType decides which enum value is sent. An address is added only for type 1.
            if (serviceType == 1) {
                builder.setServiceAddress(AllUtil.getText(etMyAddress));
                builder.setServiceType(Client.PbServiceType.COME_TO_ME);
            }
            if (serviceType == 2) {
                builder.setServiceType(Client.PbServiceType.GO_TO_HIM);
            }
            if (serviceType == 3) {
                builder.setServiceType(Client.PbServiceType.ON_ONLINE);
            }
            for (int i = 0; i < tokenList.size(); i++) {
                builder.addImageToken(tokenList.get(i));
            }
            // The "publish" tag sends the response to the success-dialog branch of dataSuccess.
            Api.getInstance(this).getPageData(1102, builder.build().toByteArray(), this, "publish", true);
        }
    }

    @OnActivityResult(200)
    void onSelectCategoryBack(int resultCode, Intent data) {
        // Runs only when both the request code and the result code are 200. Any missing extra
        // defaults to 0.
        if (resultCode == 200) {
            firstPosition = data.getIntExtra("f", 0);
            secondPosition = data.getIntExtra("s", 0);
            thirdPosition = data.getIntExtra("t", 0);
            typeId = data.getIntExtra("typeid", 0);
        }
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("publish")) {
                // The success dialog is created once and reused. Its button ends up in
                // actionListener, which closes the activity.
                if (!AllUtil.isObjectNotNull(singleDialog)) {
                    singleDialog = new SingleDialog(EditPostActivity.this, "修改成功\n\n您可以在 小窝中的已发服务 中查看服务", "确定");
                    singleDialog.setListener(this);
                }
                singleDialog.show();
            }
            if (type.equals("data")) {
                // A parse failure is caught below and only printed, leaving the form as it was.
                Client.PbResPostDetail model = Client.PbResPostDetail.parseFrom(bytes);
                Client.PListModel dataModel = model.getPostDetail();
                if (dataModel != null) {
                    etTitle.setText(dataModel.getTitle());
                    etServiceContent.setText(dataModel.getContent());
                    etServiceTime.setText(dataModel.getServiceTime());
                    etPrice.setText(dataModel.getPrice() + "");
                    etUnit.setText(dataModel.getUnits());
                    etMyAddress.setText(dataModel.getServiceAddress());
                    // The post keeps its service type unless another is picked.
                    abilityId = dataModel.getFunctionId();
                    // Calls the same handlers as the type buttons, so serviceType, the highlighted
                    // button and the address row all match the loaded post. Any other value leaves
                    // all three unchanged.
                    switch (dataModel.getServiceType()) {
                        case 1:
                            llCome();
                            break;
                        case 2:
                            llGo();
                            break;
                        case 3:
                            llOnline();
                            break;
                    }
                    if (dataModel.getPostPictureCount() > 0) {
                        for (int i = 0; i < dataModel.getPostPictureList().size(); i++) {
                            ImageModel imageModel = new ImageModel();
                            imageModel.setImageToken(dataModel.getPostPicture(i).getToken());
                            imageModel.setImageUrl(dataModel.getPostPicture(i).getSmallUrl());
                            imageModel.setNetUrl(true);
                            tokenList.add(dataModel.getPostPicture(i).getToken());
                            // Inserting at size - 1 keeps the placeholder last. For example, [add]
                            // becomes [p0, add] and then [p0, p1, add].
                            dataList.add(dataList.size() - 1, imageModel);
                        }
                    }
                    // The adapter is refreshed and set again after all pictures are added.
                    adapter.updata(dataList, width_image, options, this);
                    gvMain.setAdapter(adapter);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        // The same message is shown for any failed request, whatever the type tag.
        AllUtil.tip(EditPostActivity.this, "修改服务失败，亲~");

    }

    @Override
    public void uploadSuccess(String strdata, String type, int index) {
        if (type.equals("newimage")) {
            UploadImageBackModel model = new Gson().fromJson(strdata, UploadImageBackModel.class);
            // Only status 1 adds the token and image. The local saved path is used as the image
            // URL, flagged as not a network URL.
            if (model.getStatus() == 1) {
                tokenList.add(model.getToken());
                ImageModel imageModel = new ImageModel();
                imageModel.setImageToken(model.getToken());
                imageModel.setImageUrl(targeturlList.get(index));
                imageModel.setNetUrl(false);
                dataList.add(dataList.size() - 1, imageModel);
                adapter.updata(dataList, width_image, options, this);
                gvMain.setAdapter(adapter);
            } else {
                AllUtil.tip(EditPostActivity.this, "上传图片失败");
            }
            // 依次上传剩余的图片
            if (currentIndex != targeturlList.size()) {
                // currentIndex++ passes the current index and then advances it. With three photos,
                // the uploads go 0, 1 and 2, and the chain stops when currentIndex reaches 3.
                Api.getInstance(this).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
            }
        }
    }

    @Override
    public void uploadFailed(String strdata, String type, int index) {
        AllUtil.tip(EditPostActivity.this, "上传图片失败");
        // 依次上传剩余的图片
        if (type.equals("newimage") && currentIndex < targeturlList.size()) {
            // A failed upload still moves on to the next photo, so one failure does not stop the
            // rest of the batch.
            Api.getInstance(this).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen is paused.
        SoftKey.closeSoft(etPrice, EditPostActivity.this);
    }

    @Click
    void llCome() {
        serviceType = 1;
        llCome.setBackgroundResource(R.drawable.bg_square_pink);
        llGo.setBackgroundResource(R.drawable.bg_gray);
        llOnline.setBackgroundResource(R.drawable.bg_gray);
        // Only this type shows the address row, which tvConfirm then requires.
        llMyAddress.setVisibility(View.VISIBLE);
    }

    @Click
    void llGo() {
        serviceType = 2;
        llGo.setBackgroundResource(R.drawable.bg_square_pink);
        llCome.setBackgroundResource(R.drawable.bg_gray);
        llOnline.setBackgroundResource(R.drawable.bg_gray);
        llMyAddress.setVisibility(View.GONE);
    }

    @Click
    void llOnline() {
        serviceType = 3;
        llGo.setBackgroundResource(R.drawable.bg_gray);
        llCome.setBackgroundResource(R.drawable.bg_gray);
        llOnline.setBackgroundResource(R.drawable.bg_square_pink);
        llMyAddress.setVisibility(View.GONE);
    }

    @Click
    void llRule() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://www.app-host.example/index.php?s=/Home/Index/getTxtWeb/type/6");
        bundle.putString("title", "发布规范");
        // Opens the web page activity with the publishing rules URL and title as extras.
        Intent intent = new Intent(this, GroupWeb.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private List<HomeTagModel> taglist;
    private SelectTagWindow tagPop;
    @Bean
    TagAdapter tagPopAdapter;

    @Click
    void llType() {
        // The tag list is built from the stored ability JSON on the first tap and then kept, even
        // if it ends up empty.
        if (taglist == null) {
            taglist = new ArrayList<HomeTagModel>();
            if (AllUtil.matchString(infoutil.getAbility())) {
                List<AbilityModel> temp = new Gson().fromJson(infoutil.getAbility(), new TypeToken<List<AbilityModel>>() {
                }.getType());
                for (int i = 0; i < temp.size(); i++) {
                    HomeTagModel model = new HomeTagModel();
                    model.setId(temp.get(i).getId());
                    model.setSelected(false);
                    model.setName(temp.get(i).getName());
                    taglist.add(model);
                }
            }
        }
        if (taglist.size() > 0) {
            // Nothing is shown when there are no tags. The pop-up is created once with adapter
            // mode 1 and then reused.
            if (tagPop == null) {
                tagPop = new SelectTagWindow(EditPostActivity.this, this, taglist, tagPopAdapter, 1);
            }
            tagPop.showAtLocation(rlConent, Gravity.BOTTOM, 0, 0);
        }
    }

    @OnActivityResult(100)
    void selectAbilityBack(int resultCode, Intent intent) {
        // Runs only when both the request code and the result code are 100. It then replaces the
        // ability id and shows the returned name.
        if (resultCode == 100) {
            abilityId = intent.getIntExtra("aID", 0);
            abilityName = intent.getStringExtra("name");
            tvType.setText(abilityName);
            tvType.setTextColor(getResources().getColor(R.color.txt_black));
        }
    }


    @Override
    public void actionListener(String flag) {
        // The only listener registered in this activity is the success dialog's, so this closes
        // the screen after a successful edit.
        finish();
    }

    @Override
    public void selectedTag(int position, HomeTagModel model) {
        // A tag picked in the pop-up becomes the function id sent on publish, and its name is
        // shown in black.
        abilityId = model.getId();
        abilityName = model.getName();
        tvType.setText(abilityName);
        tvType.setTextColor(getResources().getColor(R.color.txt_black));
    }


    private int currentIndex = 0;
    String targeturl = null;
    List<PhotoInfo> photoInfoList;
    private final int maxSize = 6;

    @Override
    public void selectFromAlbum() {
        currentIndex = 0;
        // Allows only the slots left below six. For example, two images allow four more.
        // currentIndex is reset so the new batch uploads from index 0.
        size = maxSize - tokenList.size();
        galleryFinalUtil = new GalleryFinalUtil(this, mOnHanlderResultCallback, size);
        galleryFinalUtil.openGalleryMuti();
    }

    @Override
    public void selectFromCammera() {
        currentIndex = 0;
        size = maxSize - tokenList.size();
        galleryFinalUtil = new GalleryFinalUtil(this, mOnHanlderResultCallback, size);
        galleryFinalUtil.openCamera();
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each photo whose file exists is compressed, saved under a name built from the
            // current time in milliseconds, and added to targeturlList. Its bitmap is recycled
            // after saving. Photos with missing files are skipped.
            photoInfoList = resultList;
            targeturlList = new ArrayList<>();
            for (int i = 0; i < photoInfoList.size(); i++) {
                Date date = new Date(System.currentTimeMillis());
                dateTime = date.getTime() + "";
                LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
                File file = new File(photoInfoList.get(i).getPhotoPath());
                if (file.exists()) {
                    Bitmap bitmap = NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl = NewImageUtils.saveToSdCard(EditPostActivity.this, bitmap, dateTime);
                    targeturlList.add(targeturl);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            if (!targeturlList.isEmpty()) {
                // Starts the upload chain with the first saved path. The next uploads are started
                // from uploadSuccess or uploadFailed.
                Api.getInstance(EditPostActivity.this).uploadImage(targeturlList.get(currentIndex), EditPostActivity.this, currentIndex++, "newimage", true);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's error message as a toast.
            ShowToast(errorMsg);
        }
    };
}
