/*
 * Runs a form that submits a profession certificate for review, or edits or deletes an existing
 * one when a nonzero id extra is given. With an id, it first loads the record (tag "data") and
 * fills in the fields, image tokens and pictures. Each of the two certificate photos is picked
 * from the gallery, compressed, saved locally and uploaded. The returned token and an uploaded
 * flag are stored per photo, chosen by actionFlag. Submit checks the fields and both flags, then
 * sends the tokens with the text; three BaseDialogs, told apart by action tag 0, 1 or 2, confirm
 * leaving, deleting and resubmitting through onOkClick.
 */
package com.cyrorio.secondtime.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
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
 * Server requests and image uploads all use this activity as their callback; each response is
 * routed by the string tag given when its call was made.
 */
@EActivity(R.layout.page_profession_auth)
public class ProfessionAuthActivity extends ModelActivity implements
        BaseDialog.BaseListener, DataCallback, UploadImageCallback {

    /**
     * Zero means a new certification; any other value is the job id to load, update or delete.
     */
    @Extra
    int id = 0;
    @ViewById
    RelativeLayout btnModelBack;
    @ViewById
    TextView btnInfo, tvSubmit;
    @ViewById
    EditText etProfessionName, etProfessionRanks, etRealName, etCertNo, etMemo;
    @ViewById
    ImageView ivCertFace, ivHoldCertFace;
    @ViewById
    LinearLayout llSubmit;
    /**
     * Latest gallery selection and the local paths of its compressed copies; targeturl keeps the
     * last saved path, which uploadSuccess displays.
     */
    List<PhotoInfo> photoInfoList;
    private List<String> targeturlList;
    String targeturl = null;
    private boolean isSet = false;
    /**
     * 0 selects the certificate photo and 1 the hand-held photo; the image click handlers set it
     * before the gallery opens, and it is read when the gallery result arrives.
     */
    private int actionFlag = 0;
    private final int maxSize = 6;
    /**
     * Upload tokens sent as the picture fields on submit; they come either from uploadSuccess or
     * from the loaded record.
     */
    private String tokenCertFace, tokenHoldCertFace;
    private boolean isEdit = false;
    /**
     * Both must be true before submit sends anything; loading an existing record sets both.
     */
    private boolean isCertUpload = false, isHoldCertUpload = false;
    private DisplayImageOptions options;
    /**
     * Index into targeturlList of the next file to upload; selectPic resets it to 0.
     */
    private int currentIndex = 0;
    private BaseDialog baseDialog, deleteDialog, updateDialog;
    private GalleryFinalUtil galleryFinalUtil;
    private Client.JobListModel jobModel;
    private int size;
    String dateTime;
    private PersionDialog persionDialog;
    /**
     * Gallery result handler: for each picked photo whose file exists, it compresses the image,
     * saves a copy under a timestamp name and records the path, then uploads one file.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            photoInfoList = resultList;
            targeturlList = new ArrayList<String>();
            for (int i = 0; i < photoInfoList.size(); i++) {
                // The current time in milliseconds becomes the saved file's name, so each pick
                // writes a new copy.
                Date date = new Date(System.currentTimeMillis());
                dateTime = date.getTime() + "";
                LogUtils.v(TAG, photoInfoList.get(i).getPhotoPath());
                File file = new File(photoInfoList.get(i).getPhotoPath());
                if (file.exists()) {
                    Bitmap bitmap = NewImageUtils.compressImageFromFile(photoInfoList.get(i).getPhotoPath());
                    targeturl = NewImageUtils.saveToSdCard(ProfessionAuthActivity.this, bitmap, dateTime);
                    targeturlList.add(targeturl);
                    // The bitmap is only needed to write the copy, so it is recycled right after
                    // saving.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            String type = "";
            // uploadSuccess matches this type string to decide which photo a token belongs to; an
            // actionFlag outside 0 and 1 leaves it empty.
            switch (actionFlag) {
                case 0:
                    type = "certFace";
                    break;
                case 1:
                    type = "holdCertFace";
                    break;
            }
            // If no picked file existed, the list is empty and nothing is uploaded.
            if (currentIndex >= targeturlList.size()) {
                return;
            }
            // Only the file at currentIndex is sent, then the index is advanced. With single
            // selection and currentIndex reset to 0, this uploads the one picked photo.
            Api.getInstance(ProfessionAuthActivity.this).uploadImage(targeturlList.get(currentIndex), ProfessionAuthActivity.this, currentIndex++, type, true);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ShowToast(errorMsg);
        }
    };

    @AfterViews
    void createView() {
        this.setTitle("职业认证");
        options = new AllUtil().getOptionNoCircle();
        // baseDialog uses tag 0, which onOkClick treats as "close the screen".
        baseDialog = new BaseDialog(this, this, "确定取消职业认证？", 0);
        persionDialog = new PersionDialog(this);
        //数据回传
        initData(id);
    }

    /**
     * For a nonzero id, builds the delete dialog (tag 1) and requests the record with tag "data";
     * for id 0 nothing is loaded and deleteDialog stays null.
     */
    public void initData(int id) {
        //修改职业认证数据回传
        if (id != 0) {
            deleteDialog = new BaseDialog(this, this, "确定删除职业认证？", 1);
            Client.PbReqFossaJobDetail.Builder build = Client.PbReqFossaJobDetail.newBuilder();
            build.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            build.setJobId(id);
            Api.getInstance(getApplicationContext()).getPageData(1625, build.build().toByteArray(), this, "data", true);
        }
    }

    @Click
    void btnInfo() {
        deleteDialog.show();
    }

    @Click
    void tvSubmit() {
        if (AllUtil.matchEditText(etProfessionName)) {
            ShowSuperActivityToast(this, "请输入职业名称", 0, SuperToast.Background.GRAY);
        } else if (etProfessionName.getText().toString().length() > 12 || etProfessionName.getText().toString().length() < 2) {
            ShowSuperActivityToast(this, "职业名称只能 2~9 个字符", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etRealName)) {
            ShowSuperActivityToast(this, "请输入真实姓名", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etCertNo)) {
            ShowSuperActivityToast(this, "请输入证书编号", 0, SuperToast.Background.GRAY);
        } else if (!isCertUpload) {
            ShowSuperActivityToast(this, "请上传证书正面照", 0, SuperToast.Background.GRAY);
        } else if (!isHoldCertUpload) {
            ShowSuperActivityToast(this, "请上传手持证书正面照", 0, SuperToast.Background.GRAY);
        } else {
            Client.PbReqFossaJobCheck.Builder jobCheckBuilder = Client.PbReqFossaJobCheck.newBuilder();
            jobCheckBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            jobCheckBuilder.setJobName(AllUtil.getText(etProfessionName));
            jobCheckBuilder.setRealName(AllUtil.getText(etRealName));
            jobCheckBuilder.setCertificateNumber(AllUtil.getText(etCertNo));
            jobCheckBuilder.setFrontPicture(tokenCertFace);
            jobCheckBuilder.setHandPicture(tokenHoldCertFace);
            // Title and remark are optional and are only set when matchEditText does not report
            // the field as empty.
            if (!AllUtil.matchEditText(etProfessionRanks)) {
                jobCheckBuilder.setJobTitle(AllUtil.getText(etProfessionRanks));
            }
            if (!AllUtil.matchEditText(etMemo)) {
                jobCheckBuilder.setRemark(AllUtil.getText(etMemo));
            }
            // Editing passes the job id. A record with status 1 is not sent directly; it goes
            // through the update dialog (tag 2), whose OK rebuilds this same request in onOkClick.
            if (id != 0) {
                jobCheckBuilder.setJobId(id);
                if (jobModel != null && jobModel.getStatus() == 1) {
                    updateDialog = new BaseDialog(this, this, "您已通过认证\n继续提交将重新审核？", 2);
                    updateDialog.show();
                    return;
                }
            }
            // The "submit" tag makes dataSuccess toast the server message and close the screen.
            Api.getInstance(this).getPageData(1623, jobCheckBuilder.build().toByteArray(), this, "submit", true);
        }
    }

    @Click
    void ivCertFace() {
        actionFlag = 0;
        selectPic();
    }

    @Click
    void ivHoldCertFace() {
        actionFlag = 1;
        selectPic();
    }

    @Override
    public void dataSuccess(byte[] data, String action) {
        try {
            if (action.equals("submit")) {
                Client.PbResFossaJobCheck model = Client.PbResFossaJobCheck.parseFrom(data);
                this.ShowSuperToast(this, model.getBaseServerInfo().getMsg());
                finish();
            }
            if (action.equals("data")) {
                Client.PbResFossaJobDetail jobDetailModel = Client.PbResFossaJobDetail.parseFrom(data);
                jobModel = jobDetailModel.getJobDetail();
                etProfessionName.setText(jobModel.getJobName());
                etProfessionRanks.setText(jobModel.getJobTitle());
                etRealName.setText(jobModel.getRealName());
                etCertNo.setText(jobModel.getCertificateNumber());
                etMemo.setText(jobModel.getRemark());
                // Loaded tokens count as already uploaded, so an edited record can be resubmitted
                // without picking new photos.
                tokenCertFace = jobModel.getFrontPicture().getToken();
                tokenHoldCertFace = jobModel.getHandPicture().getToken();
                isCertUpload = true;
                isHoldCertUpload = true;
                // Shows the server's small image URLs, resolved through AllUtil.getImageUrl.
                AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(jobModel.getFrontPicture().getSmallUrl()), ivCertFace, options);
                AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(jobModel.getHandPicture().getSmallUrl()), ivHoldCertFace, options);
                // status 2 locks the form; other states stay editable
                if (jobModel.getStatus() != 2) {
                    btnInfo.setText("删除");
                    btnInfo.setVisibility(View.VISIBLE);
                } else {
                    btnInfo.setText("删除");
                    btnInfo.setVisibility(View.VISIBLE);
                    etProfessionName.setEnabled(false);
                    etProfessionRanks.setEnabled(false);
                    etRealName.setEnabled(false);
                    etCertNo.setEnabled(false);
                    etMemo.setEnabled(false);
                    ivCertFace.setClickable(false);
                    ivHoldCertFace.setClickable(false);
                    llSubmit.setVisibility(View.GONE);
                }
            }
            if (action.equals("delete")) {
                Client.PbResFossaDelJob delJobModel = Client.PbResFossaDelJob.parseFrom(data);
                ShowSuperActivityToast(this, delJobModel.getBaseServerInfo().getMsg(), 0, SuperToast.Background.GRAY);
                finish();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] data, String action) {
        this.ShowSuperToast(this, "网络异常");
    }

    @Override
    public void uploadSuccess(String strdata, String match, int index) {
        if (match.equals("certFace")) {
            UploadImageBackModel model = new Gson().fromJson(strdata, UploadImageBackModel.class);
            if (model.getStatus() == 1) {
                isCertUpload = true;
                tokenCertFace = model.getToken();
                // The preview uses the local compressed copy rather than a server URL.
                AllUtil.getImageloader(this).displayImage("file://" + targeturl, ivCertFace, options);
                ShowSuperActivityToast(this, "证书正面照上传成功", 0, SuperToast.Background.GRAY);
            } else {
                ShowSuperActivityToast(this, "证书正面照上传失败", 0, SuperToast.Background.GRAY);
            }
        }
        if (match.equals("holdCertFace")) {
            UploadImageBackModel model = new Gson().fromJson(strdata, UploadImageBackModel.class);
            if (model.getStatus() == 1) {
                isHoldCertUpload = true;
                tokenHoldCertFace = model.getToken();
                AllUtil.getImageloader(this).displayImage("file://" + targeturl, ivHoldCertFace, options);
                ShowSuperActivityToast(this, "手持证书正面照上传成功", 0, SuperToast.Background.GRAY);
            } else {
                ShowSuperActivityToast(this, "手持证书正面照上传失败", 0, SuperToast.Background.GRAY);
            }
        }
    }

    @Override
    public void uploadFailed(String strdata, String match, int index) {
        this.ShowSuperToast(this, "网络异常");
    }

    public void selectPic() {
        // Resetting the index makes the next gallery result upload from its first file.
        currentIndex = 0;
        // A new GalleryFinalUtil is built for each pick and bound to the shared result handler.
        galleryFinalUtil = new GalleryFinalUtil(this, mOnHanlderResultCallback, -1);
        galleryFinalUtil.openGallerySingle();
    }

    @Override
    public void onOkClick(int actionTag) {
        if (actionTag == 1) {
            Client.PbReqFossaDelJob.Builder delJobBuild = Client.PbReqFossaDelJob.newBuilder();
            delJobBuild.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            delJobBuild.setJobId(id);
            Api.getInstance(getApplicationContext()).getPageData(1626, delJobBuild.build().toByteArray(), this, "delete", false);
        } else if (actionTag == 2) {
            Client.PbReqFossaJobCheck.Builder jobCheckBuilder = Client.PbReqFossaJobCheck.newBuilder();
            jobCheckBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            jobCheckBuilder.setJobName(AllUtil.getText(etProfessionName));
            jobCheckBuilder.setRealName(AllUtil.getText(etRealName));
            jobCheckBuilder.setCertificateNumber(AllUtil.getText(etCertNo));
            jobCheckBuilder.setFrontPicture(tokenCertFace);
            jobCheckBuilder.setHandPicture(tokenHoldCertFace);
            if (!AllUtil.matchEditText(etProfessionRanks)) {
                jobCheckBuilder.setJobTitle(AllUtil.getText(etProfessionRanks));
            }
            if (!AllUtil.matchEditText(etMemo)) {
                jobCheckBuilder.setRemark(AllUtil.getText(etMemo));
            }
            jobCheckBuilder.setJobId(id);
            Api.getInstance(this).getPageData(1623, jobCheckBuilder.build().toByteArray(), this, "submit", true);
        } else {
            finish();
        }
    }

    @Override
    public void onCancelClick(int actionTag) {

    }

    @Click
    void btnModelBack() {
        if (AllUtil.matchString(tokenCertFace) || AllUtil.matchString(tokenHoldCertFace)) {
            baseDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (AllUtil.matchString(tokenCertFace) || AllUtil.matchString(tokenHoldCertFace)) {
                baseDialog.show();
            } else {
                finish();
            }
        }
        return false;
    }
}
