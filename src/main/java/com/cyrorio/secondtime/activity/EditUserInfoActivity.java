/*
 * An identity-verification screen that collects three ID-card photos plus a nickname and age, and
 * submits them to the server. Tapping a photo slot records the slot in actionFlag and opens a
 * single-photo gallery. The gallery callback compresses and saves a copy of the photo, then
 * uploads it tagged "top", "bottom" or "face", and uploadSuccess stores the returned token for
 * that slot. Submit packs the tokens and nickname into a protobuf request under tag "data"; on
 * success the values are saved locally, returned to the caller through setResult, and the screen
 * finishes. The cardFlag extra decides whether the slots open the gallery or only show a toast.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.api.UploadImageCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.UploadImageBackModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GalleryFinalUtil;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewImageUtils;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.PersionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Screen class that acts as the sink for both image-upload callbacks (UploadImageCallback) and
 * protobuf request callbacks (DataCallback), and as the listener for the leave-confirmation
 * dialog.
 */
@EActivity(R.layout.page_edituserinfo)
public class EditUserInfoActivity extends ModelActivity implements
        UploadImageCallback, DataCallback, BaseDialog.BaseListener {
    /**
     * Result code handed to setResult in dataSuccess; the calling screen must match 100 to read
     * the returned bundle.
     */
    private final int GO_EDIT_USERINFO = 100;

    @ViewById
    RelativeLayout btnModelBack;
    @ViewById
    ImageView ivHead;
    @ViewById
    TextView tvTopFace,tvBottomFace,tvPersonFace,tvSubmit,tvTopFaceTip,tvBottomFaceTip,tvPersonFaceTip;
    @ViewById
    EditText etNickName, etAge;

    private DisplayImageOptions options;

    /**
     * tokenTop, tokenBottom and tokenFacec hold the server token for each photo slot. They stay
     * null until an upload of that slot reports status 1, and a later successful upload of the
     * same slot overwrites the value.
     */
    private String tokenImage, tokenTop, tokenBottom, tokenFacec;
    private boolean isSet = false;

    /**
     * Prefilled into the nickname and age fields by initPage through AllUtil.getSelfValue.
     */
    @Extra
    String strName, strAge; // 昵称&年龄
    /**
     * Review state of the ID card. Values 0 and 3 let the three photo slots open the gallery; 1
     * and 2 only relabel the slots and make taps show a toast.
     */
    @Extra
    int cardFlag;
    private PersionDialog persionDialog;
    /**
     * Slot chosen by the last tap (1 front, 2 back, 3 holding the card). It is set before the
     * gallery opens and read later in the gallery callback, so it must not change between the two.
     */
    private int actionFlag = 0;
    private GalleryFinalUtil galleryFinalUtil;
    /**
     * 缓存图片
     * */
    List<PhotoInfo> photoInfoList;

    String dateTime;
    /**
     * Index into targeturlList of the copy to upload; reset to 0 by selectPic before each gallery
     * launch.
     */
    private int currentIndex = 0;
    String targeturl = null;
    /**
     * 缓存的路径集合
     * */
    private List<String> targeturlList;
    /**
     * Runs after the views are bound, so initPage can safely write to them. baseDialog must be
     * built here, because both back paths call show() on it.
     */
    @AfterViews
    void createView() {
        setTitle("身份认证");
        options = new AllUtil().getOptionWithCircle(this);
        baseDialog = new BaseDialog(this, this, "确定取消身份认证？");
        initPage();
        persionDialog = new PersionDialog(this);
    }

    private void initPage() {
        // The avatar is loaded from the URL held in the app-wide info store, using the circular
        // display options built in createView.
        AllUtil.getImageloader(this).displayImage(
                AllUtil.getImageUrl(AppContext.getInstance().getInfoutil()
                        .getHeadUrl()), ivHead, options);
        // Cases 0 and 3 explicitly enable the three slot buttons; cases 1 and 2 only change their
        // labels and leave the enabled state as the layout sets it.
        switch (cardFlag) {
            case 0: // 正常
                tvTopFace.setText("点击上传");
                tvBottomFace.setText("点击上传");
                tvPersonFace.setText("点击上传");
                tvTopFace.setEnabled(true);
                tvBottomFace.setEnabled(true);
                tvPersonFace.setEnabled(true);
                break;
            case 1: // 通过
                tvTopFace.setText("审核通过");
                tvBottomFace.setText("审核通过");
                tvPersonFace.setText("审核通过");
                break;
            case 2: // 审核中
                tvTopFace.setText("审核中");
                tvBottomFace.setText("审核中");
                tvPersonFace.setText("审核中");
                break;
            case 3: // 审核未通过
                tvTopFace.setText("审核未通过");
                tvBottomFace.setText("审核未通过");
                tvPersonFace.setText("审核未通过");
                tvTopFace.setEnabled(true);
                tvBottomFace.setEnabled(true);
                tvPersonFace.setEnabled(true);
                break;

            default:
                break;
        }

        etNickName.setText(AllUtil.getSelfValue(strName));
        etAge.setText(AllUtil.getSelfValue(strAge));
    }

    /**
     * Sends the edit request only when at least one photo token exists; otherwise it shows a toast
     * and nothing is sent. The nickname is added only on the sending path, and age is not part of
     * this request. The tag "data" is how dataSuccess and dataFailed recognise the reply.
     */
    @Click
    void tvSubmit() {
        Client.PbReqUserEditUserData.Builder builder = Client.PbReqUserEditUserData
                .newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        // Each token is set only when matchString accepts it, so a slot that was never uploaded
        // leaves its picture field unset in the request.
        if (AllUtil.matchString(tokenTop)) {
            builder.setFrontCardPicture(tokenTop);
        }
        if (AllUtil.matchString(tokenBottom)) {
            builder.setBackCardPicture(tokenBottom);
        }
        if (AllUtil.matchString(tokenFacec)) {
            builder.setTakeCardPicture(tokenFacec);
        }
        if (AllUtil.matchString(tokenTop) || AllUtil.matchString(tokenBottom)
                || AllUtil.matchString(tokenFacec)) {
            builder.setNickname(AllUtil.getText(etNickName));
            Api.getInstance(EditUserInfoActivity.this)
                    .getPageData(
                            1011,
                            builder.build().toByteArray(), this,
                            "data", true);
        } else {
            ShowSuperActivityToast(this, "请上传图片", 0,
                    SuperToast.Background.GRAY);
        }
    }

    @Click
    void tvAlbum() {
    }

    @Click
    void tvCamera() {
    }

    /**
     * The type string set in the gallery callback picks the branch. Each branch parses the JSON
     * reply and treats status 1 as success: it stores the token and marks the slot uploaded. Any
     * other status only shows a failure toast, and a token stored by an earlier success is kept.
     */
    @Override
    public void uploadSuccess(String strdata, String type, int index) {
        if (type.equals("top")) {
            UploadImageBackModel model = new Gson().fromJson(strdata,
                    UploadImageBackModel.class);
            if (model.getStatus() == 1) {
                isSet = true;
                tokenTop = model.getToken();
                tvTopFace.setText("已上传");
                ShowSuperActivityToast(this, "身份证正面照上传成功", 0,
                        SuperToast.Background.GRAY);
            } else {
                ShowSuperActivityToast(this, "身份证正面照上传失败", 0,
                        SuperToast.Background.GRAY);
            }
        }
        if (type.equals("bottom")) {
            UploadImageBackModel model = new Gson().fromJson(strdata,
                    UploadImageBackModel.class);
            if (model.getStatus() == 1) {
                isSet = true;
                tokenBottom = model.getToken();
                tvBottomFace.setText("已上传");
                ShowSuperActivityToast(this, "身份证背面照上传成功", 0,
                        SuperToast.Background.GRAY);
            } else {
                ShowSuperActivityToast(this, "身份证背面照上传失败", 0,
                        SuperToast.Background.GRAY);
            }
        }
        if (type.equals("face")) {
            UploadImageBackModel model = new Gson().fromJson(strdata,
                    UploadImageBackModel.class);
            if (model.getStatus() == 1) {
                isSet = true;
                tokenFacec = model.getToken();
                tvPersonFace.setText("已上传");
                ShowSuperActivityToast(this, "手持身份证正面照上传成功", 0,
                        SuperToast.Background.GRAY);

            } else {
                ShowSuperActivityToast(this, "手持身份证正面照上传失败", 0,
                        SuperToast.Background.GRAY);
            }
        }
    }

    /**
     * Changes only the slot label; a token from an earlier successful upload of the same slot
     * stays set and will still be submitted.
     */
    @Override
    public void uploadFailed(String strdata, String type, int index) {
        if (type.equals("top")) {
            tvTopFace.setText("上传失败");
        }
        if (type.equals("bottom")) {
            tvBottomFace.setText("上传失败");
        }
        if (type.equals("face")) {
            tvPersonFace.setText("上传失败");
        }
    }

    /**
     * Handles the reply to the submit request. It saves the nickname, and the age when the field
     * is not empty, to the local info store. It then returns age, name and isUpload to the caller
     * and finishes.
     */
    @Override
    public void dataSuccess(byte[] bytes, String tag) {
        try {
            if (tag.equals("data")) {
                Client.PbResUserEditUserData model = Client.PbResUserEditUserData
                        .parseFrom(bytes);
                ShowSuperToast(this, "提交成功");
                boolean isUpload = false;
                // With state 0, the card state is saved as 2 and isUpload is set only when all
                // three tokens are present. For example, with only front and back uploaded, the
                // state stays unchanged and isUpload stays false.
                switch (cardFlag) {
                    case 0:
                        if ((AllUtil.matchString(tokenTop)
                                && AllUtil.matchString(tokenBottom) && AllUtil
                                .matchString(tokenFacec))) {
                            AppContext.getInstance().getInfoutil()
                                    .saveIDCard(2);
                            isUpload = true;
                        }
                        break;
                    case 3:
                        if ((AllUtil.matchString(tokenTop)
                                && AllUtil.matchString(tokenBottom) && AllUtil
                                .matchString(tokenFacec))) {
                            AppContext.getInstance().getInfoutil()
                                    .saveIDCard(2);
                        }
                        isUpload = true;
                        break;

                    default:
                        break;
                }
                AppContext.getInstance().getInfoutil()
                        .saveNick(AllUtil.getText(etNickName));
                // The age field takes digits only; a cleared field keeps the stored age.
                if (AllUtil.matchString(AllUtil.getText(etAge))) {
                    AppContext.getInstance().getInfoutil()
                            .saveAge(Integer.valueOf(AllUtil.getText(etAge)));
                }
                // Age goes back as the raw field text rather than the parsed number, so the caller
                // receives an empty string when the field was cleared.
                Bundle bundle = new Bundle();
                Intent it = new Intent();
                bundle.putString("age", AllUtil.getText(etAge));
                bundle.putString("name", AllUtil.getText(etNickName));
                bundle.putBoolean("isUpload", isUpload);
                it.putExtras(bundle);
                setResult(GO_EDIT_USERINFO, it);
                finish();
                if (AllUtil.matchString(tokenImage)) {
                    AppContext.getInstance().getInfoutil()
                            .saveHeadUrl(model.getAvatar());
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String tag) {
        // Only the submit request uses tag "data", so a failure of any other request is ignored
        // here.
        if (tag.equals("data")) {
            ShowSuperActivityToast(this, "提交失败", 0,
                    SuperToast.Background.GRAY);
        }
    }


    /**
     * actionFlag is set even when the state blocks the gallery. That is harmless, because it is
     * only read after selectPic opens the gallery.
     */
    @Click
    void tvTopFace() {
        actionFlag = 1;
        switch (cardFlag) {
            case 0:
                selectPic();
                break;
            case 1:
                ShowSuperActivityToast(this, "身份证已审核通过", 0,
                        SuperToast.Background.GRAY);
                break;
            case 2:
                ShowSuperActivityToast(this, "审核中，请耐心等待，亲~", 0,
                        SuperToast.Background.GRAY);
                break;
            case 3:
                selectPic();
                break;

            default:
                break;
        }

    }

    @Click
    void tvBottomFace() {
        actionFlag = 2;
        switch (cardFlag) {
            case 0:
                selectPic();
                break;
            case 1:
                ShowSuperActivityToast(this, "身份证已审核通过", 0,
                        SuperToast.Background.GRAY);
                break;
            case 2:
                ShowSuperActivityToast(this, "审核中，请耐心等待，亲~", 0,
                        SuperToast.Background.GRAY);
                break;
            case 3:
                selectPic();
                break;

            default:
                break;
        }
    }

    @Click
    void tvPersonFace() {
        actionFlag = 3;
        switch (cardFlag) {
            case 0:
                selectPic();
                break;
            case 1:
                ShowSuperActivityToast(this, "身份证已审核通过", 0,
                        SuperToast.Background.GRAY);
                break;
            case 2:
                ShowSuperActivityToast(this, "审核中，请耐心等待，亲~", 0,
                        SuperToast.Background.GRAY);
                break;
            case 3:
                selectPic();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the gallery in single-selection mode with the shared result callback; the -1 argument
     * is passed through to GalleryFinalUtil unchanged.
     */
    public void selectPic(){
        currentIndex=0;
        galleryFinalUtil=new GalleryFinalUtil(this,mOnHanlderResultCallback,-1);
        galleryFinalUtil.openGallerySingle();
    }
    /**
     * Receives the chosen photos, writes a compressed copy of each existing file, and uploads the
     * copy at currentIndex for the slot held in actionFlag.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback=new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            photoInfoList = resultList;
            targeturlList=new ArrayList<>();

            for(int i=0;i<photoInfoList.size();i++){
                // The current time in milliseconds is passed to saveToSdCard along with the
                // bitmap, and the returned path is what gets uploaded.
                Date date = new Date(System.currentTimeMillis());
                dateTime = date.getTime() + "";
                LogUtils.v(TAG,photoInfoList.get(i).getPhotoPath());
                File file =new File(photoInfoList.get(i).getPhotoPath());
                // Paths whose file is missing are skipped. If none survive, the early return below
                // ends the flow with no upload and no message to the user.
                if(file.exists()){
                    Bitmap bitmap= NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl = NewImageUtils.saveToSdCard(EditUserInfoActivity.this,bitmap, dateTime);
                    targeturlList.add(targeturl);
                    // The bitmap is recycled once saved, to free its memory; only the saved file
                    // is used after this point.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            if (targeturlList.isEmpty()) {
                return;
            }
            String path="file://"+targeturlList.get(currentIndex);
            String type="";
            // Any actionFlag other than 1, 2 or 3 leaves type empty, so uploadSuccess and
            // uploadFailed would match no branch for that upload.
            switch (actionFlag){
                case 1://上面
                    type="top";
                    break;
                case 2://底部
                    type="bottom";
                    break;
                case 3://脸部
                    type="face";
                    break;
            }
            // The post-increment sends index 0 and leaves currentIndex at 1. Since selectPic
            // resets it to 0 and opens a single-photo gallery, only the first saved copy is
            // uploaded. The type string routes the callback to the matching token.
            Api.getInstance(EditUserInfoActivity.this).uploadImage(targeturlList.get(currentIndex), EditUserInfoActivity.this, currentIndex++,type, true);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ShowToast(errorMsg);
        }
    };
    /**
     * Confirming the dialog leaves the screen and discards any uploaded tokens without submitting
     * them.
     */
    @Override
    public void onOkClick(int tag) {
        finish();
    }

    @Override
    public void onCancelClick(int tag) {

    }
    private BaseDialog baseDialog;
    /**
     * Asks for confirmation before leaving once any token is set; with no uploads yet it finishes
     * straight away.
     */
    @Click
    void btnModelBack() {
        if (AllUtil.matchString(tokenImage) || AllUtil.matchString(tokenFacec)
                || AllUtil.matchString(tokenTop)
                || AllUtil.matchString(tokenBottom)) {
            baseDialog.show();
        } else {
            finish();
        }

    }

    /**
     * Handles the back key on its press event with the same token check as btnModelBack, so
     * hardware back and the on-screen back button behave alike.
     */
    public boolean onKeyDown(int key, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (AllUtil.matchString(tokenImage)
                    || AllUtil.matchString(tokenFacec)
                    || AllUtil.matchString(tokenTop)
                    || AllUtil.matchString(tokenBottom)) {
                baseDialog.show();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * The dialog type uses the same numbering as actionFlag: 1 front, 2 back, 3 holding the card.
     */
    @Click
    void tvTopFaceTip() {
        persionDialog.setType(1);
        persionDialog.show();
    }

    @Click
    void tvBottomFaceTip() {
        persionDialog.setType(2);
        persionDialog.show();
    }

    @Click
    void tvPersonFaceTip() {
        persionDialog.setType(3);
        persionDialog.show();
    }

    /**
     * Hides the soft keyboard through the age field as the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftKey.closeSoft(etAge, this);
    }
}
