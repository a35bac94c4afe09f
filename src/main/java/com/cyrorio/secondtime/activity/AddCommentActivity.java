/*
 * Lets the user write a comment and give a star rating for an order, attach up to six photos, and
 * submit them. Picked photos are compressed, saved locally and uploaded one after another through
 * a shared counter. Each successful upload adds its token to tokenList and its image to the grid
 * just before the trailing add tile. Confirming checks the text and rating, then sends the tokens,
 * order number, text and stars in one protobuf request. Both lists are created in initGrid, so
 * createView must run before any pick, delete or post.
 */
package com.cyrorio.secondtime.activity;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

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
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.EditNumChange;
import com.cyrorio.secondtime.util.GalleryFinalUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewImageUtils;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.NoScrollGridView;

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

@EActivity(R.layout.page_addcomment)
public class AddCommentActivity extends ModelActivity implements EditUserInfoImageAdapter.EditUserInfoImageListener, BaseDialog.BaseListener, EditNumChange.EditChatNumCallBack, UploadImageCallback, DataCallback {

    @ViewById
    TextView tvTitle, tvWordNum, tvConfirm;

    @ViewById
    ImageView ivHead;

    @ViewById
    RatingBar rbReputation;

    @ViewById
    EditText etContent;

    @ViewById
    NoScrollGridView gvMain;

    @Bean
    EditUserInfoImageAdapter adapter;
    /**
     * options is the circular style for the head image; options2 is the plain style for the grid
     * thumbnails.
     */
    DisplayImageOptions options, options2;
    private List<ImageModel> dataList;//数据源
    private int width_image;
    private BaseDialog dialog;//删除弹框;
    private int delete_position;
    private GalleryFinalUtil galleryFinalUtil;
    private GetWindowSize getWindowSize;
    /**
     * Index of the next entry in targeturlList to upload; each upload call passes its current
     * value and then increments it.
     */
    private int currentIndex = 0;
    /**
     * Local paths of the compressed copies from the latest gallery pick; the upload callbacks read
     * from it by index.
     */
    private List<String> targeturlList;
    // 已经选择好的照片
    List<PhotoInfo> photoInfoList;
    String dateTime;
    String targeturl = null;

    /**
     * Free photo slots, computed just before the gallery opens as maxSize minus the tokens already
     * held.
     */
    private int size;// 当前能再选几个
    private final int maxSize = 6;// 最多可上传几个

    /**
     * Filled from the launching intent; strImage and strTitle only set the header.
     */
    @Extra
    String strOrderNumber, strImage, strTitle;
    /**
     * Upload tokens, in the same order as the image entries in dataList; the placeholder tile has
     * no token.
     */
    private List<String> tokenList;

    @AfterViews
    void createView() {
        setTitle("发表评价");
        getWindowSize = new GetWindowSize(this);
        AllUtil allUtil = new AllUtil();
        options = allUtil.getOptionWithCircle(this);
        options2 = allUtil.getOptionNoCircle();
        AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(strImage), ivHead, options);

        tvTitle.setText("我能·" + AllUtil.getSelfValue(strTitle));
        // The watcher caps the text at 180 characters and reports back through chatNum, which
        // updates tvWordNum.
        etContent.addTextChangedListener(new EditNumChange(etContent, this, 180));

        initGrid();
        dialog = new BaseDialog(this, this, "");
    }

    /**
     * Sends nothing when the client builder is null, so the page simply stays open.
     */
    void postData() {
        if (AppContext.getInstance().getClientBuilder() != null) {
            Client.PbReqPostAddComment.Builder builder = Client.PbReqPostAddComment.newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            for (int i = 0; i < tokenList.size(); i++) {
                builder.addImageToken(tokenList.get(i));
            }
            builder.setOrderNumber(strOrderNumber);
            builder.setComment(AllUtil.getText(etContent));
            // The rating is cast to an int, so a rating of 3.5 is sent as 3.
            builder.setStarCount((int) rbReputation.getRating());
            // The "publish" tag is what dataSuccess and dataFailed match on.
            Api.getInstance(this).getPageData(1113, builder.build().toByteArray(), this, "publish", true);
        }
    }

    /**
     * 初始化九宫格
     */
    private void initGrid() {
        // Creates the lists only once. The first ImageModel is the empty add tile, which always
        // stays last.
        if (dataList == null) {
            dataList = new ArrayList<ImageModel>();
            tokenList = new ArrayList<>();
            dataList.add(new ImageModel());
        }
        // Three columns share the width left after ten spacing units. For example, a 1080px window
        // with a 30px unit gives (1080 - 300) / 3 = 260px per cell.
        width_image = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 10) / 3;
        adapter.updata(dataList, width_image, options2, this);
        gvMain.setAdapter(adapter);
    }

    @Click
    void btnInfo() {
        finish();
    }

    // 删除图片
    @Override
    public void deleteImage(int position) {
        // Kept until the dialog answers, because onOkClick receives only the action tag.
        delete_position = position;// 点击删除时的第几个图片（position）
        dialog.setContentText("亲，确定删除第 " + (position + 1) + " 图片么？");
        dialog.show();
    }

    // 加载图片
    @ItemClick
    void gvMain(int position) {
        // 添加的布局为数据源最后一个
        if (position == maxSize) {
            // With six images the add tile sits at index 6, so tapping it only shows the limit
            // tip.
            AllUtil.tip(this, "最多能加" + maxSize + "张形象照片哦，亲~");
        } else if (position == dataList.size() - 1) {
            // Restarts the upload counter, because targeturlList is rebuilt for this pick.
            currentIndex = 0;
            size = maxSize - tokenList.size();
            // 获取图片
            galleryFinalUtil = new GalleryFinalUtil(this, mOnHanlderResultCallback, size);
            galleryFinalUtil.openGalleryMuti();
        }
    }

    // 图片选择回调
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each picked file that exists is compressed and saved under the current time in
            // milliseconds; missing files are skipped, so targeturlList may be shorter than the
            // pick.
            photoInfoList = resultList;
            targeturlList = new ArrayList<String>();
            for (int i = 0; i < photoInfoList.size(); i++) {
                Date current = new Date(System.currentTimeMillis());
                dateTime = "" + current.getTime();
                LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
                File file = new File(photoInfoList.get(i).getPhotoPath());

                if (file.exists()) {
                    // 保存缩略图
                    Bitmap bitmap = NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl = NewImageUtils.saveToSdCard(AddCommentActivity.this, bitmap, dateTime);
                    targeturlList.add(targeturl);

                    // The bitmap is only needed to write the file, so its memory is released at
                    // once.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            // 没有可上传的图片时不发起上传
            if (!targeturlList.isEmpty()) {
                // Starts the chain with the first path. The callbacks then send the rest one by
                // one until currentIndex reaches the list size.
                Api.getInstance(AddCommentActivity.this).uploadImage(targeturlList.get(currentIndex), AddCommentActivity.this, currentIndex++, "newimage", true);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ShowToast(errorMsg);
        }
    };

    @Override
    public void onOkClick(int actionTag) {
        // Same index in both lists: image entries sit before the add tile, in the same order as
        // their tokens.
        tokenList.remove(delete_position);
        dataList.remove(delete_position);
        adapter.updata(dataList, width_image, options2, this);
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
            UploadImageBackModel item = new Gson().fromJson(strdata, UploadImageBackModel.class);
            // A status of 1 counts as success; any other value only shows a tip, and the chain
            // still goes on.
            if (item.getStatus() == 1) {// modify 根据实际刷新界面
                tokenList.add(item.getToken());
                ImageModel dataModel = new ImageModel();
                dataModel.setImageToken(item.getToken());
                dataModel.setImageUrl(targeturlList.get(index));
                dataModel.setNetUrl(false);
                // Inserts before the last element so the add tile stays at the end.
                dataList.add(dataList.size() - 1, dataModel);
                adapter.updata(dataList, width_image, options2, this);
                gvMain.setAdapter(adapter);
            } else {
                AllUtil.tip(this, "上传图片失败");
            }
            //图片逐个上传
            if (currentIndex != targeturlList.size()) {
                // Each upload is sent only after the previous one has answered, which keeps index
                // in step with targeturlList.
                Api.getInstance(this).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
            }
        }
    }

    @Override
    public void uploadFailed(String strdata, String type, int index) {
        AllUtil.tip(this, "上传图片失败");
        //图片逐个上传
        if (type.equals("newimage") && currentIndex != targeturlList.size()) {
            // A failed upload doesn't stop the chain; the next path is still sent.
            Api.getInstance(this).uploadImage(targeturlList.get(currentIndex), this, currentIndex++, "newimage", true);
        }
    }

    @Click
    void tvConfirm() {
        // Validation order: the empty-text check comes first, then a zero rating blocks the post.
        if (AllUtil.matchEditText(etContent)) {
            AllUtil.tip(this, "还没编辑内容呢！亲~");
        } else if (rbReputation.getRating() == 0) {
            AllUtil.tip(this, "请为服务质量评分，亲~");
        } else {
            postData();
        }
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        if (type.equals("publish")) {
            AllUtil.tip(this, "评价成功~");
            // Result code 100 lets the launching screen know a comment was published.
            setResult(100);
            finish();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        if (type.equals("publish")) {
            AllUtil.tip(this, "评价失败~");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard tied to etContent when the page leaves the foreground.
        SoftKey.closeSoft(etContent, this);
    }
}
