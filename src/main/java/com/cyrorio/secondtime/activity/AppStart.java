/*
 * A launch screen that fades in ivTop over 2500 ms while it builds base client info from stored
 * coordinates, sends a version check (request 1614) and starts the location service. A location
 * fix saves the new position and rebuilds the client info, while location types 505 or 62 show a
 * prompt whose confirm moves on. When the fade ends the app opens MainActivity_ and finishes,
 * unless the version check returned load type 2. In that case a dialog offers the update, and
 * confirming starts a download shown on a progress bar. singleDialog is shared by both prompts,
 * and its flag tells actionListener which one was confirmed.
 */
package com.cyrorio.secondtime.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.AppManager;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.LocationService;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.NewUpdateManager;
import com.cyrorio.secondtime.util.PhoneUtil;
import com.cyrorio.secondtime.view.AnimProgressBar;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.SingleDialog;

import java.net.MalformedURLException;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EActivity(R.layout.page_luncher)
public class AppStart extends ModelActivity implements Animation.AnimationListener, SingleDialog.SingleActionListener, DataCallback {

    @ViewById
    ImageView ivTop;
    @ViewById
    AnimProgressBar progressbar;
    @AnimationRes
    Animation alphaa;

    /**
     * Coordinates written into the client info; they start from the stored values and are replaced
     * by each good fix.
     */
    private double Latitude, Longitude;
    private int height;
    private int width;
    boolean islocation = false;

    private SingleDialog singleDialog;
    /**
     * Set when an update is offered. It keeps the splash from moving on at the end of the fade and
     * stops the location prompt from taking over the dialog.
     */
    boolean hasNew = false;
    private LocationService locationService;
    private NewUpdateManager updateManager;
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and location type 167 are ignored, with no prompt and no update.
            if (null != location && location.getLocType() != 167) {
                if (location.getLocType() == 505 || location.getLocType() == 62) {
                    //最好做个弹窗提醒，否则你这里都定位不到就无法进入APP啊
                    // An update prompt already up keeps the dialog and its flag.
                    if (hasNew) {
                        return;
                    }
                    if (singleDialog == null) {
                        singleDialog = new SingleDialog(AppStart.this, "请在手机设置中开启时间达人App的定位权限\n\n开启才能获取到周边信息，亲~", "确 定");
                        singleDialog.setListener(AppStart.this);
                    }
                    singleDialog.setFlag("location");
                    singleDialog.show();
                } else {
                    // The fix is saved as text and the client info is rebuilt, so later requests
                    // carry the new position.
                    Latitude = location.getLatitude();
                    Longitude = location.getLongitude();
                    AppContext.getInstance().getInfoutil().saveLat(location.getLatitude() + "");
                    AppContext.getInstance().getInfoutil().saveLon(location.getLongitude() + "");
                    AppContext.getInstance().getInfoutil().saveProvince(location.getProvince());
                    AppContext.getInstance().getInfoutil().saveCity(location.getCity());
                    AppContext.getInstance().getInfoutil().saveDistrict(location.getDistrict());
                    initBaseData();
                }
            }
        }
    };

    @AfterViews
    void createView() {
        hideHead();
        // The client info must exist before the version check below reads it from AppContext, so
        // it is built here from stored coordinates.
        Latitude = AppContext.getInstance().getInfoutil().getLat();
        Longitude = AppContext.getInstance().getInfoutil().getLon();
        height = getWindowSize(this).getWindowHeight();
        width = getWindowSize(this).getWindowWidth();
        initBaseData();

        Client.PbReqFossaGetVersionInfo.Builder builder = Client.PbReqFossaGetVersionInfo.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        Api.getInstance(getApplicationContext()).getPageData(1614, builder.build().toByteArray(), this, "checknew", false);
        // AnimationTime is a field set when the object is created, so it already holds 2500 by the
        // time this runs.
        alphaa.setDuration(AnimationTime);
        Latitude = AppContext.getInstance().getInfoutil().getLat();
        Longitude = AppContext.getInstance().getInfoutil().getLon();
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        JPushInterface.init(this);
        // The listener is attached before the animation starts, so onAnimationEnd is sure to fire.
        alphaa.setAnimationListener(this);
        ivTop.startAnimation(alphaa);
    }

    @Override
    protected void onResume() {
        JPushInterface.resumePush(this);
        super.onResume();
    }

    private int AnimationTime = 2500;

    @Override
    public void onAnimationEnd(Animation animation) {
        // With an update pending the screen stays open, so the download can run in it.
        if (!hasNew) {
            MainActivity_.intent(this).start();
            finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


    /**
     * Fills each field of a new base client info from the current coordinates, stored session and
     * token, and device data. It then puts it in AppContext and saves it; getSelfValue wraps the
     * stored and device values.
     */
    public void initBaseData() {
        String udid = AppContext.getInstance().getAppId();
        Client.PbBaseClientInfo.Builder clientBuilder = Client.PbBaseClientInfo.newBuilder();
        if (clientBuilder == null) {
            clientBuilder = Client.PbBaseClientInfo.newBuilder();
        }

        if (clientBuilder != null) {
            clientBuilder.setLatitude(Latitude);
            clientBuilder.setLongitude(Longitude);
            clientBuilder.setSessionId(AllUtil.getSelfValue(AppContext.getInstance().getInfoutil().getSessionId()));
            clientBuilder.setToken(AllUtil.getSelfValue(AppContext.getInstance().getInfoutil().getToken()));
            clientBuilder.setPlatform(2);
            clientBuilder.setOs("z");
            clientBuilder.setModel(getPhoneUtil(this).getPhoneModel());
            clientBuilder.setSw(width);
            clientBuilder.setSh(height);
            clientBuilder.setUdid(udid);
            clientBuilder.setIdfa("");
            clientBuilder.setImei(AllUtil.getSelfValue(getPhoneUtil(this).getImei()));
            clientBuilder.setImsi(AllUtil.getSelfValue(getPhoneUtil(this).getImsi()));
            clientBuilder.setNetwork(getPhoneUtil(this).getNetworkType());
            clientBuilder.setLanguage("zh");
            clientBuilder.setCountry("zh");
            clientBuilder.setBuild(7);
            clientBuilder.setVersion(AllUtil.getSelfValue(getPhoneUtil(this).getAppVersion()));
            clientBuilder.setPackagename(getPackageName());
            clientBuilder.setChannel(0);
            AppContext.getInstance().setClientBuilder(clientBuilder);
            LogUtils.e("AppStart", "base client info updated");
            AppContext.getInstance().getInfoutil().saveBaseClient(clientBuilder);
        }
    }

    private PhoneUtil phoneUtil;

    /**
     * Built once when first asked for and reused after; getWindowSize below works the same way.
     */
    public PhoneUtil getPhoneUtil(Context context) {
        if (phoneUtil == null) {
            phoneUtil = new PhoneUtil(context);
        }
        return phoneUtil;
    }

    private GetWindowSize getSize;

    public GetWindowSize getWindowSize(Context context) {
        if (getSize == null) {
            getSize = new GetWindowSize(context);
        }
        return getSize;
    }

    @Override
    protected void onStop() {
        // Location updates stop once the screen is no longer visible, and any running update
        // manager is given setFlag(true), as the cancel button does.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        if (updateManager != null) {
            updateManager.setFlag(true);
        }
        super.onStop();
    }

    @ViewById
    TextView tvDownloadCancle, tvProgress;
    @ViewById
    LinearLayout llDownloadDialog;

    /**
     * Cancelling the download flags the update manager, closes every activity through AppManager
     * and ends the process.
     */
    @Click
    void tvDownloadCancle() {
        updateManager.setFlag(true);
        AppManager.getAppManager().AppExit(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Empty until a version reply with load type 2 fills it; the download starts only when it
     * passes AllUtil.matchString.
     */
    private String apk_url = "";

    private BaseDialog updateDialog;

    /**
     * Sent by singleDialog with its current flag. "location" calls onAnimationEnd directly, which
     * moves on only if no update is pending.
     */
    @Override
    public void actionListener(String flag) {
        if (flag.equals("location")) {
            onAnimationEnd(null);
        }
        if (flag.equals("checknew")) {
            try {
                // Sets up the two progress bar images and shows the download panel before the
                // update manager starts.
                if (AllUtil.matchString(apk_url)) {
                    progressbar.setMax(100);
                    Bitmap bitmap1 = ((BitmapDrawable) getResources().getDrawable(R.mipmap.pb_anim_pic1)).getBitmap();
                    Bitmap bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.mipmap.pb_anim_pic2)).getBitmap();
                    progressbar.setBitmapBuffer1(bitmap1);
                    progressbar.setBitmapBuffer2(bitmap2);
                    llDownloadDialog.setVisibility(View.VISIBLE);
                    // A malformed download address throws before any download starts and is only
                    // logged.
                    updateManager = new NewUpdateManager(this, new URL(apk_url), listener);
                    updateManager.checkUpdateInfo();
                }
            } catch (MalformedURLException e) {
                AllUtil.printMsg("下载失败 ");
                e.printStackTrace();
            }
        }

    }

    DownLoadListener listener = new DownLoadListener() {
        @Override
        public void progressValue(int progress) {
            // The bar's max is 100, so the value is shown as a percent; e.g. 42 shows "42%".
            progressbar.setProgress(progress);
            tvProgress.setText(progress + "%");
        }
    };

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            if (type.equals("checknew")) {
                Client.PbResFossaGetVersionInfo model = Client.PbResFossaGetVersionInfo.parseFrom(bytes);
                // A reply after the splash has moved on finds no window to ask in.
                if (model.getLoadType() == 2 && !isFinishing()) {
                    // Marking the update first keeps the end of the fade from leaving this screen.
                    hasNew = true;
                    apk_url = model.getDownloadUrl();
                    if (singleDialog == null) {
                        singleDialog = new SingleDialog(AppStart.this, "发现新版本，功能更完善。\n\n马上下载更新", "确定");
                        singleDialog.setListener(this);
                    }
                    // The dialog may be the location prompt's, so its text is set anew.
                    singleDialog.setContentText("发现新版本，功能更完善。\n\n马上下载更新");
                    singleDialog.setFlag("checknew");
                    singleDialog.show();
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {

    }


    /**
     * Receives download progress from NewUpdateManager as a value the bar shows out of 100.
     */
    public interface DownLoadListener {
        void progressValue(int progress);
    }

}
