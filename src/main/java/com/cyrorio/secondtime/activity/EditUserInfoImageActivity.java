/*
 * Lets the user review, delete and add profile images, then posts the final list of image tokens
 * to the server and hands the list back to the caller. The JSON extra fills dataList and a
 * parallel tokenList, and a blank ImageModel kept at the end of dataList acts as the add cell in
 * the grid. Picked photos are compressed to local files and uploaded one at a time, each upload
 * callback starting the next via currentIndex, and each accepted image is inserted before the add
 * cell. The finish button sends every token; on success the list, minus the add cell, returns as
 * JSON with result code 200.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GalleryFinalUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewImageUtils;
import com.cyrorio.secondtime.view.BaseDialog;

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
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_edituserinfoimage)
public class EditUserInfoImageActivity extends ModelActivity
        implements EditUserInfoImageAdapter.EditUserInfoImageListener,
        BaseDialog.BaseListener, UploadImageCallback, DataCallback {

    @Bean
    EditUserInfoImageAdapter adapter;
    @ViewById
    GridView gvMain;
    @ViewById
    TextView btnInfo;
    DisplayImageOptions options;
    private int width_image;
    private GetWindowSize getWindowSize;
    /**
     * Grid entries, with the blank add cell kept last; each image entry at index i lines up with
     * tokenList at index i.
     */
    private List<ImageModel> dataList;
    @Extra
    String data;
    private int delete_position;
    private BaseDialog dialog;
    private GalleryFinalUtil galleryFinalUtil;
    private PhotoInfo photoInfo;
    private int size;
    /**
     * Index of the next path in targeturlList to upload; reset to 0 before each gallery pick and
     * advanced by one as each upload starts.
     */
    private int currentIndex = 0;
    private List<String> tokenList;

    @AfterViews
    void createView() {
        setTitle("编辑图片");
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setPadding(0, 0, (int) getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
        btnInfo.setText("完成");
        getWindowSize = new GetWindowSize(this);
        options = new AllUtil().getOptionNoCircle();
        initGrid();
        dialog = new BaseDialog(this, this, "");
    }


    private void initGrid() {

        tokenList = new ArrayList<>();

        // When the extra fails AllUtil.matchString the list starts empty, so only the add cell is
        // shown.
        if (AllUtil.matchString(data)) {
            dataList = new Gson().fromJson(data, new TypeToken<List<ImageModel>>() {
            }.getType());

            for (int i = 0; i < dataList.size(); i++) {
                tokenList.add(dataList.get(i).getImageToken());
            }
        } else {
            dataList = new ArrayList<>();
        }


        // The blank model is the add cell; the click handler treats the last position as a request
        // to pick photos.
        dataList.add(new ImageModel());
        // Three columns after eight margins of nSize10, e.g. a 1080 px screen with nSize10 of 30
        // px gives (1080 - 240) / 3 = 280 px per image.
        width_image = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 8) / 3;
        adapter.updata(dataList, width_image, options, this);
        gvMain.setAdapter(adapter);
    }


    @Click
    void btnInfo() {
        Client.PbReqUserUploadSpaceImage.Builder builder = Client.PbReqUserUploadSpaceImage.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        // Sends every token in tokenList, both those from the incoming extra and those from new
        // uploads.
        for (int i = 0; i < tokenList.size(); i++) {
            builder.addImageToken(tokenList.get(i));
        }
        // The reply arrives in dataSuccess or dataFailed, neither of which checks the type tag.
        Api.getInstance(this).getPageData(1008,
                builder.build().toByteArray(),
                this, "uploadimage", true);
    }


    @Override
    public void deleteImage(final int position) {
        // Kept until the dialog's OK button runs onOkClick, which removes this index.
        delete_position = position;
        dialog.setContentText("亲，确定删除第 " + (position + 1) + " 图片么？");
        dialog.show();
    }

    @ItemClick
    void gvMain(int position) {

        // With six images the add cell sits at position 6, so tapping it shows the limit message
        // instead of opening the gallery.
        if (position == 6) {
            ShowSuperActivityToast(this, "最多能加6张形象照片哦，亲~", 0, SuperToast.Background.GRAY);
        } else if (position == dataList.size() - 1) {
            currentIndex = 0;
            // The gallery may return only as many photos as slots remain, e.g. 4 tokens leave 6 -
            // 4 = 2.
            size = 6 - tokenList.size();
            galleryFinalUtil = new GalleryFinalUtil(this, mOnHanlderResultCallback, size);
            galleryFinalUtil.openGalleryMuti();
        }
    }

    List<PhotoInfo> photoInfoList;
    private final int maxSize = 6;
    String dateTime;
    private List<String> targeturlList;
    String targeturl = null;
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            photoInfoList = resultList;
            targeturlList = new ArrayList<>();

            for (int i = 0; i < photoInfoList.size(); i++) {
                // Each saved copy is named after the current time in milliseconds.
                Date date = new Date(System.currentTimeMillis());
                dateTime = date.getTime() + "";
                LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
                File file = new File(photoInfoList.get(i).getPhotoPath());
                // Paths whose file is missing are skipped, so targeturlList can be shorter than
                // resultList.
                if (file.exists()) {
                    Bitmap bitmap = NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl = NewImageUtils.saveToSdCard(EditUserInfoImageActivity.this, bitmap, dateTime);
                    targeturlList.add(targeturl);
                    // Frees the bitmap's memory once its compressed copy is on disk.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

            }

            if (!targeturlList.isEmpty()) {
                // Starts only the first upload; later ones are chained from uploadSuccess and
                // uploadFailed. The post-increment passes 0 as the index and leaves currentIndex
                // at 1.
                Api.getInstance(EditUserInfoImageActivity.this).uploadImage(targeturlList.get(currentIndex), EditUserInfoImageActivity.this, currentIndex++, "newimage", true);
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ShowToast(errorMsg);
        }
    };


    @Override
    public void onOkClick(int actionTag) {
        // Removes the same index from both lists, which relies on tokenList keeping the order of
        // dataList's image entries.
        dataList.remove(delete_position);
        tokenList.remove(delete_position);
        adapter.updata(dataList, width_image, options, this);
    }

    @Override
    public void onCancelClick(int actionTag) {

    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        // Drops the trailing add cell so only real images go back to the caller.
        dataList.remove(dataList.size() - 1);
        bundle.putString("data", new Gson().toJson(dataList));
        it.putExtras(bundle);
        setResult(200, it);
        finish();
    }


    @Override
    public void dataFailed(byte[] bytes, String type) {

    }


    @Override
    public void uploadSuccess(String strdata, String type, int index) {
        if (type.equals("newimage")) {
            UploadImageBackModel model = new Gson().fromJson(strdata, UploadImageBackModel.class);
            // Only a status of 1 adds the image; its returned token both joins tokenList and is
            // stored on the new grid item.
            if (model.getStatus() == 1) {
                tokenList.add(model.getToken());

                ImageModel imageModel = new ImageModel();
                imageModel.setImageToken(model.getToken());
                // index is the value passed when this upload started, so it selects the matching
                // local path.
                imageModel.setImageUrl(targeturlList.get(index));
                imageModel.setNetUrl(false);
                // Inserting at size - 1 keeps the add cell last.
                dataList.add(dataList.size() - 1, imageModel);

                adapter.updata(dataList, width_image, options, this);
                gvMain.setAdapter(adapter);
            } else {
                ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
            }

            // The chain stops once every collected path has been sent, whether each upload was
            // accepted or not.
            if (currentIndex != targeturlList.size()) {
                Api.getInstance(this).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
            }


        }
    }


    /**
     * Shows a message and sends the next file of the batch.
     */
    @Override
    public void uploadFailed(String strdata, String type, int index) {
        ShowSuperActivityToast(this, "上传图片失败", 0, SuperToast.Background.GRAY);
        // Uploads of other types end here without starting another.
        if (type.equals("newimage") && currentIndex != targeturlList.size()) {
            Api.getInstance(this).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
        }
    }
}
