/*
 * A screen for posting a topic: the user writes text, with the characters left counted down from
 * 180, and adds up to six images from the album or camera. Each picked image is compressed, saved
 * locally and uploaded one at a time. Each returned token is kept in tokenList and in an
 * ImageModel shown in the grid. dataList keeps an empty ImageModel as its last entry, which acts
 * as the add cell, so new images go in just before it. Confirm sends the text and tokens as
 * request 1401, and its "publish" reply closes the screen with result 100.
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
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewImageUtils;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.NoScrollGridView;
import com.cyrorio.secondtime.view.popview.PopImageSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_addtopic)
public class AddTopicActivity extends ModelActivity implements EditUserInfoImageAdapter.EditUserInfoImageListener, BaseDialog.BaseListener, EditNumChange.EditChatNumCallBack, UploadImageCallback, DataCallback, PopImageSelection.SelectImageSorce {

    /**
     * Draws dataList into gvMain; it is refilled through updata after every change to the list.
     */
    @Bean
    EditUserInfoImageAdapter adapter;

    /**
     * 图片缓存地址
     */
    private List<String> targeturlList;
    /**
     * Index in targeturlList of the next path to upload. It is reset to 0 before each pick and
     * moved on as each upload starts.
     */
    private int currentIndex = 0;
    String targeturl = null;
    List<PhotoInfo> photoInfoList;
    String dateTime;
    private GalleryFinalUtil galleryFinalUtil;
    private List<ImageModel> dataList;
    /**
     * Holds one upload token per image, in the same order as dataList minus its trailing add cell,
     * so index i names the same image in both lists.
     */
    private List<String> tokenList;
    private int delete_position;

    private BaseDialog dialog;
    private int width_image;
    private int actionPosition;
    /**
     * Cap on images: a click at this grid position shows a toast, and the picker is offered only
     * maxSize minus the tokens already held.
     */
    private final int maxSize = 6;
    private int size;
    DisplayImageOptions options;
    private PopImageSelection popImage;

    @AfterViews
    void createView() {
        setTitle("发布话题");
        getWindowSize = new GetWindowSize(this);
        options = new AllUtil().getOptionNoCircle();
        // Reports the characters left out of 180 through chatNum, which writes them into
        // tvWordNum.
        etContent.addTextChangedListener(new EditNumChange(etContent, this, 180));
        initGrid();
        // A confirm dialog for deleting an image; its OK lands in onOkClick.
        dialog = new BaseDialog(this, this, "");
        popImage = new PopImageSelection(this, this);
    }

    @ViewById
    TextView tvConfirm, tvWordNum;
    @ViewById
    RelativeLayout rlConent;
    @ViewById
    NoScrollGridView gvMain;
    @ViewById
    EditText etContent;
    @ViewById
    LinearLayout llRule;

    @Click
    void llRule() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://app.example/index.php?s=/Home/Index/getTxtWeb/type/6");
        bundle.putString("title", "发布规范");
        Intent intent = new Intent(this, GroupWeb.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Click
    void btnInfo() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        // Drops the trailing add cell so only real images are turned into JSON and returned with
        // result 200.
        dataList.remove(dataList.size() - 1);
        bundle.putString("data", new Gson().toJson(dataList));
        it.putExtras(bundle);
        setResult(200, it);
        finish();
    }

    private GetWindowSize getWindowSize;

    /**
     * Only the first call creates the lists and the add cell, so a later call keeps the images
     * already added.
     */
    private void initGrid() {
        if (dataList == null) {
            dataList = new ArrayList<>();
            tokenList = new ArrayList<>();
            dataList.add(new ImageModel());
        }
        // Splits the screen width, minus eight nSize10 margins, into three columns; e.g. 1080 px
        // with a 20 px margin gives (1080 - 160) / 3 = 306 px.
        width_image = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 8) / 3;
        adapter.updata(dataList, width_image, options, this);
        gvMain.setAdapter(adapter);
    }


    @Override
    public void deleteImage(int position) {
        delete_position = position;
        // The position is shown 1-based, so position 0 reads as image 1.
        dialog.setContentText("亲，确定删除第 " + (position + 1) + " 图片么？");
        dialog.show();
    }

    @ItemClick
    void gvMain(int position) {
        actionPosition = position;
        // With six images the add cell sits at index 6, so tapping it hits the cap instead of
        // opening the picker.
        if (position == maxSize) {
            ShowSuperActivityToast(this, "最多能加" + maxSize + "张形象照片哦，亲~", 0, SuperToast.Background.GRAY);
        } else {
            // Only the last cell, the add cell, opens the picker; taps on image cells do nothing
            // here. The keyboard is closed and any open popup is dismissed before it is shown
            // again at the bottom.
            if (position == dataList.size() - 1) {
                SoftKey.closeSoft(etContent,this);
                if (popImage.isShowing()) {
                    popImage.dismiss();
                }
                popImage.showAtLocation(rlConent, Gravity.BOTTOM, 0, 0);
            }
        }
    }


    @Override
    public void onOkClick(int actionTag) {
        // Removing the same index from both lists keeps tokens lined up with their images.
        dataList.remove(delete_position);
        tokenList.remove(delete_position);
        adapter.updata(dataList, width_image, options, this);
    }

    @Override
    public void onCancelClick(int actionTag) {

    }

    @Override
    public void chatNum(int Num, int id) {
        tvWordNum.setText("剩余" + Num + "字");
    }

    @Override
    public void uploadSuccess(String strdata, String type, int index) {
        if (type.equals("newimage")) {
            UploadImageBackModel model = new Gson().fromJson(strdata, UploadImageBackModel.class);
            if (model.getStatus() == 1) {
                tokenList.add(model.getToken());
                ImageModel imageModel = new ImageModel();
                imageModel.setImageToken(model.getToken());
                // index is the value given when this upload started, so it picks out this image's
                // local path.
                imageModel.setImageUrl(targeturlList.get(index));
                imageModel.setNetUrl(false);
                // Inserted before the add cell, so the add cell stays last.
                dataList.add(dataList.size() - 1, imageModel);
                adapter.updata(dataList, width_image, options, this);
                gvMain.setAdapter(adapter);
            } else {
                ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
            }
            // The next upload starts only when this one returns, so uploads run one by one in pick
            // order; currentIndex++ passes the old value and then moves on. E.g. with 3 paths,
            // uploads 0, 1 and 2 each start the next, and after 2 currentIndex is 3, so the chain
            // stops.
            if (currentIndex != targeturlList.size()) {
                Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
            }
        }
    }

    @Override
    public void uploadFailed(String strdata, String type, int index) {
        ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
        // A failed upload still starts the next one, so one bad image does not halt the rest of
        // the batch.
        if (type.equals("newimage") && currentIndex != targeturlList.size()) {
            Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
        }
    }

    @Click
    void tvConfirm() {
        // The toast branch runs when AllUtil.matchEditText returns true; otherwise the request is
        // built.
        if (AllUtil.matchEditText(etContent)) {
            ShowSuperActivityToast(this, "还没编辑内容呢！亲~", 0, SuperToast.Background.GRAY);
        } else {
            // Without a client builder in AppContext nothing is sent and there is no message.
            if (AppContext.getInstance().getClientBuilder() != null) {
                Client.PbReqTopicPublish.Builder builder = Client.PbReqTopicPublish.newBuilder();
                builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
                builder.setContent(AllUtil.getText(etContent));
                if (AllUtil.matchList(tokenList)) {
                    for (int i = 0; i < tokenList.size(); i++) {
                        builder.addImageToken(tokenList.get(i));
                    }
                }
                // The reply comes back tagged "publish" in dataSuccess.
                Api.getInstance(getApplicationContext()).getPageData(1401, builder.build().toByteArray(), this, "publish", true);
            }
        }
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        if (type.equals("publish")) {
            ShowSuperActivityToast(this, "发布成功~", 0, SuperToast.Background.GRAY);
            // Result 100 marks a published topic, apart from the 200 that btnInfo returns.
            setResult(100);
            finish();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        SoftKey.closeSoft(etContent,this);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            photoInfoList = resultList;
            targeturlList = new ArrayList<>();
            for (int i = 0; i < photoInfoList.size(); i++) {
                // Each saved copy is named by the current time in milliseconds.
                Date date = new Date(System.currentTimeMillis());
                dateTime = date.getTime() + "";
                LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
                File file = new File(photoInfoList.get(i).getPhotoPath());
                // Paths that no longer exist are skipped, so targeturlList can be shorter than the
                // picked list.
                if (file.exists()) {
                    Bitmap bitmap = NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl = NewImageUtils.saveToSdCard(AddTopicActivity.this, bitmap, dateTime);
                    targeturlList.add(targeturl);
                    // The bitmap is only needed for saving, so its memory is released right after.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            // Starts the upload chain with the first path; an empty list starts nothing.
            if (currentIndex < targeturlList.size()) {
                Api.getInstance(getApplicationContext()).uploadImage(targeturlList.get(currentIndex), AddTopicActivity.this, currentIndex++, "newimage", true);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ShowToast(errorMsg);
        }
    };

    @Override
    public void selectFromAlbum() {
        currentIndex = 0;
        // Free slots; e.g. with 2 tokens held the picker allows 6 - 2 = 4 more.
        size = maxSize - tokenList.size();
        galleryFinalUtil = new GalleryFinalUtil(getApplicationContext(), mOnHanlderResultCallback, size);
        galleryFinalUtil.openGalleryMuti();
    }

    @Override
    public void selectFromCammera() {
        currentIndex = 0;
        size = maxSize - tokenList.size();
        galleryFinalUtil = new GalleryFinalUtil(getApplicationContext(), mOnHanlderResultCallback, size);
        galleryFinalUtil.openCamera();
    }
}
