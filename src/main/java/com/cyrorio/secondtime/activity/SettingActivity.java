/*
 * Settings screen that routes taps to other pages, sending the user to login first when no account
 * is stored, and talks to the server through Api for two actions: a version check and a logout.
 * Both requests pass this activity as the DataCallback with a string tag ("version" or "logout"),
 * and dataSuccess branches on that tag to parse the matching reply. The shared updateDialog is
 * reused for two prompts, told apart by its tag, which onOkClick reads when the user confirms.
 * Logging out, whether from the server reply or from a change-password result of 300, clears the
 * stored credentials, sends a broadcast and finishes with result 300.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyvelix.api.CallBack;
import com.cyvelix.init.CYVELIXConfig;
import com.cyvelix.init.UserInfo;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.PhoneUtil;
import com.cyrorio.secondtime.util.UpdateManager;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.SingleDialog;

import java.net.MalformedURLException;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_setting)
public class SettingActivity extends ModelActivity implements
        DataCallback, CompoundButton.OnCheckedChangeListener, SingleDialog.SingleActionListener, BaseDialog.BaseListener {

    @ViewById
    TextView tvUserInfo;

    @ViewById
    TextView tvChangePw;

    @ViewById
    TextView tvWifi;

    @ViewById
    TextView tvTel;

    @ViewById
    TextView tvAboutUs;

    @ViewById
    TextView tvShareCode;

    @ViewById
    TextView tvCheckVersion;

    @ViewById
    TextView tvSuggestion;

    @ViewById
    TextView tvlogoOut;

    @ViewById
    CheckBox cbWifi;

    @ViewById
    TextView tvVersionName;

    @ViewById
    TextView tvKFOnline;
    @ViewById
    TextView tvChangePayPw;

    @ViewById
    TextView tvSetHomePage;

    final int GO_CHANGE_PW = 100;

    private GoPage page;

    private BaseDialog updateDialog;
    /**
     * Download address from the latest version reply; it stays empty until a reply with load type
     * 1 or 2 arrives, and onOkClick reads it when tag 1 is confirmed.
     */
    private String apk_url = "";

    @AfterViews
    void createView() {
        setTitle("设置");
        // The dialog is built once and made non-cancelable, so the user must press one of its
        // buttons; its content is set for each prompt just before it is shown.
        if (updateDialog == null) {
            updateDialog = new BaseDialog(this, this,"");
            updateDialog.setCancelable(false);
        }

        page = new GoPage();
        // The listener is attached before setChecked, so restoring the stored value can fire
        // onCheckedChanged, which only writes that same value back.
        cbWifi.setOnCheckedChangeListener(this);
        cbWifi.setChecked(AppContext.getInstance().getInfoutil().getImageType());
        tvVersionName.setText("V" + new PhoneUtil(this).getAppVersion());
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the logout row and the customer-service init
        // follow an account that another page stored or cleared.
        checkisLogin();
        super.onResume();
    }

    void checkisLogin() {
        // An empty stored account means nobody is logged in; the same test gates several of the
        // click handlers below.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            tvlogoOut.setVisibility(View.GONE);
        } else {
            tvlogoOut.setVisibility(View.VISIBLE);
            initKF();
        }
    }

    /** The customer-service address (host:port) and app id: settings, pointed elsewhere with setKF. */
    private static String kfHelpAddress = "help.example";
    private static String kfAppId = "";

    /**
     * The fields are static, so the values apply to every later initKF call in the process until
     * set again.
     */
    public static void setKF(String helpAddress, String appId) {
        kfHelpAddress = helpAddress;
        kfAppId = appId;
    }

    /** The customer-service init for the logged-in account; its reply opens the gate of tvKFOnline. */
    void initKF() {
        UserInfo userInfo = new UserInfo();
        // The account and nick are read fresh on each call, so a changed nick is picked up on the
        // next resume.
        userInfo.setEmail(AppContext.getInstance().getInfoutil().getAccount());
        userInfo.setName(AppContext.getInstance().getInfoutil().getNick());
        userInfo.setHelpAddress(kfHelpAddress);
        userInfo.setAppId(kfAppId);
        CYVELIXConfig.INSTANCE.init(this, userInfo, new CallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String result) {
            }
        });
    }

    @Click
    void tvUserInfo() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            page.goToUserInfo(this);
        }
    }
    @Click
    void tvKFOnline(){
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            CYVELIXConfig.INSTANCE.startZaldaRixActivity(this);
        }
    }

    @Click
    void tvChangePw() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            page.goChangePw(this, GO_CHANGE_PW);
        }
    }
    @Click
    void tvChangePayPw() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            // With an account but no pay password set, the shared dialog is shown with tag 2
            // instead, and confirming it opens the create-pay-password page through onOkClick.
            if (AppContext.getInstance().getInfoutil().getIsSetPay()) {
                page.goChangePayPasswordActivity(this);
            } else {
                updateDialog.setContentText("您尚未设置支付密码,立即设置？");
                updateDialog.setTag(2);
                updateDialog.show();
            }
        }
    }

    @Click
    void tvWifi() {

    }

    @Click
    void tvTel() {
        Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        // The dialer is started in a new task rather than stacked on this activity's task.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    @Click
    void tvAboutUs() {
        page.goAboutUs(this);
    }

    @Click
    void tvShareCode() {
        QRCodeActivity_.intent(this).start();
    }

    @Click
    void tvCheckVersion() {
        Client.PbReqFossaGetVersionInfo.Builder builder = Client.PbReqFossaGetVersionInfo.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        // The numeric code and the tag "version" go to Api with this activity as callback; the tag
        // comes back as the url argument of dataSuccess or dataFailed to route the reply.
        Api.getInstance(this).getPageData(1614, builder.build().toByteArray(), this, "version", true);
    }

    @Click
    void tvSuggestion() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            startActivity(page.goLogin(this));
        } else {
            page.goSuggestion(this);
        }
    }

    @Click
    void tvlogoOut() {
        Client.PbReqUserLogout.Builder builder = Client.PbReqUserLogout.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        // Only sends the request; the local credentials are cleared in logout once the reply is
        // parsed in dataSuccess.
        Api.getInstance(this).getPageData(1003, builder.build().toByteArray(), this, "logout", true);
    }

    @Override
    public void dataSuccess(byte[] t, String url) {
        try {
            // Both branches are plain ifs on the tag: a tag matching neither is ignored, and a
            // parse failure is only printed, leaving the screen as it was.
            if (url.equals("logout")) {
                Client.PbResUserLogout model = Client.PbResUserLogout.parseFrom(t);
                Client.PbBaseServerInfo info = model.getBaseServerInfo();
                ShowSuperToast(this, info.getMsg());
                logout();
            }
            if (url.equals("version")) {
                Client.PbResFossaGetVersionInfo model = Client.PbResFossaGetVersionInfo.parseFrom(t);
                // Load type 0 shows a toast, 1 the two-button updateDialog with tag 1, and 2 the
                // single-button dialog; any other value does nothing. For example, a reply with
                // load type 2 stores its URL and shows singleDialog, whose button leads to
                // onOkClick(1).
                if (model.getLoadType() == 0) {
                    ShowSuperActivityToast(this, "已经是最新版本了，亲~", 0, SuperToast.Background.GRAY);
                } else {
                    if (model.getLoadType() == 1) {
                        apk_url = model.getDownloadUrl();
                        updateDialog.setContentText("发现新版本");
                        updateDialog.setTag(1);
                        updateDialog.show();
                    }
                    if (model.getLoadType() == 2) {
                        apk_url = model.getDownloadUrl();
                        // singleDialog is created on first need and then kept, so later replies
                        // show the same dialog with the same text.
                        if (singleDialog == null) {
                            singleDialog = new SingleDialog(this, "发现新版本，马上下载更新", "确定");
                            singleDialog.setListener(this);
                        }
                        singleDialog.show();
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears account, token, session id and TID but leaves the nick; the broadcast sends status 0
     * on the shared intent field, and result 300 lets the calling page react just as goChangePw
     * does here.
     */
    private void logout() {
        AppContext.getInstance().getInfoutil().saveAccount("");
        AppContext.getInstance().getInfoutil().saveToken("");
        AppContext.getInstance().getInfoutil().saveSessionId("");
        AppContext.getInstance().getInfoutil().saveTID("");
        intent.putExtra("status", 0);
        sendBroadcast(intent);
        setResult(300);
        finish();
    }

    @Override
    public void dataFailed(byte[] t, String url) {
        try{
            Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(t);
            Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
            // Only server code 1018 is acted on: the stored session is wiped, nick included, and
            // the screen closes without the broadcast or result that logout sends. Other codes and
            // unparseable bytes change nothing.
            if (failedInfo.getCode() == 1018) {
                AppContext.getInstance().getInfoutil().saveSessionId("");
                AppContext.getInstance().getInfoutil().saveToken("");
                AppContext.getInstance().getInfoutil().saveAccount("");
                AppContext.getInstance().getInfoutil().saveTID("");
                AppContext.getInstance().getInfoutil().saveNick("");
                finish();
            }
        }catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @OnActivityResult(GO_CHANGE_PW)
    void goChangePw(int resultCode, Intent i) {
        // A change-password page that finishes with 300 triggers the full logout here, which in
        // turn finishes this page with 300.
        if (resultCode == 300) {
            logout();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Stores the checkbox state as the image-type preference, which createView reads back to
        // set the box.
        AppContext.getInstance().getInfoutil().saveImageType(b);
    }

    private SingleDialog singleDialog;

    /**
     * Built once per activity; each logout puts status 0 into it again before sending.
     */
    private Intent intent = new Intent("com.cyrorio.secondtime.communication.RECEIVER");

    @Override
    public void onOkClick(final int tag) {
        try {
            if (tag == 1) {
                // The URL is built only when AllUtil.matchString accepts apk_url; a
                // MalformedURLException turns into a failure toast rather than escaping the
                // handler.
                if (AllUtil.matchString(apk_url)) {
                    UpdateManager mUpdateManager = new UpdateManager(this, new URL(apk_url));
                    mUpdateManager.checkUpdateInfo();
                }
            }
        } catch (MalformedURLException e) {
            ShowSuperActivityToast(this, "下载失败", 0, SuperToast.Background.GRAY);
            e.printStackTrace();
        }
        // Tag 2 is checked outside the try, so it runs no matter how the URL handling went.
        if (tag==2){
            page.goCreatePayPasswordActivity(this);
        }

    }

    @Override
    public void onCancelClick(int Tag) {

    }

    @Override
    public void actionListener(final String flag) {
        // The single-button dialog has one action, so any flag is treated as a confirmed download,
        // the same as tag 1 from updateDialog.
        onOkClick(1);
    }

}
