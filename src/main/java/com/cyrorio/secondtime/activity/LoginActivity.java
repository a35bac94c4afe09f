/*
 * Signs a user in by phone number and password and returns the session data to the caller. tvLogin
 * validates the fields, then builds a protobuf login request carrying the shared client info. It
 * sends the request through Api as request 1002 tagged login, with this activity as the
 * DataCallback. dataSuccess stores the returned token, session id and profile fields, starts push
 * and polling, and finishes with result code 200. dataFailed re-enables the login button so the
 * user can retry.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.service.PollingService;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.PhoneUtil;
import com.cyrorio.secondtime.util.PollingUtils;
import com.cyrorio.secondtime.util.PushUtils;
import com.cyrorio.secondtime.util.RegularUtil;
import com.cyrorio.secondtime.util.SoftKey;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 * page_login
 */
@EActivity(R.layout.page_login)
public class LoginActivity extends ModelActivity implements DataCallback
{
    @ViewById
    EditText etAccount, etPw;
    @ViewById
    TextView tvLogin, tvRegist, tvForget;
    private String headUrl;
    private GetWindowSize getSize;
    // 正则处理
    private RegularUtil regularUtil;
    private PhoneUtil phoneUtil;
    /*
     * 跳转页面工具类
     */
    private GoPage page;
    /**
     * Filled from the login response and empty until dataSuccess runs.
     */
    private String strSessionId = "", strToken = "";

    @AfterViews
    void createView()
    {
        setTitle("登录");
        getSize = new GetWindowSize(this);
        phoneUtil = new PhoneUtil(this);
        regularUtil = new RegularUtil();
        // A saved non-empty account prefills the phone field and moves focus to the password, so a
        // returning user only types the password.
        String uid = AppContext.getInstance().getInfoutil().getAccountInfo();
        if (!"".equals(uid))
        {
            etAccount.setText(uid);
            etPw.requestFocus();
        }
    }

    @Click
    void tvLogin()
    {
        // 获取账号
        String account = AllUtil.getText(etAccount);
        // 获取密码
        String password = AllUtil.getText(etPw);
        // Checks stop at the first failure in this order: empty phone, bad phone format, empty
        // password. Each failure hides the keyboard, focuses the field with the cursor at its end
        // and shakes the button.
        if (AllUtil.matchEditText(etAccount))
        {
            ShowSuperActivityToast(this, "请输入手机号，亲~", 0, SuperToast.Background.GRAY);
            SoftKey.closeSoft(etAccount, LoginActivity.this);
            etAccount.requestFocus();
            etAccount.setSelection(etAccount.getText().length());
            shake();
        }
        else if (!regularUtil.checkMoblie(account))
        {
            ShowSuperActivityToast(LoginActivity.this, "手机号格式不正确，亲~", 0, SuperToast.Background.RED);
            SoftKey.closeSoft(etAccount, LoginActivity.this);
            etAccount.requestFocus();
            etAccount.setSelection(etAccount.getText().length());
            shake();
        }
        else if (AllUtil.matchEditText(etPw))
        {
            ShowSuperActivityToast(this, "请输入密码，亲~", 0, SuperToast.Background.GRAY);
            SoftKey.closeSoft(etPw, LoginActivity.this);
            etPw.requestFocus();
            etPw.setSelection(etPw.getText().length());
            shake();
        }
        else
        {
            Client.PbReqUserLogin.Builder loginModel = Client.PbReqUserLogin.newBuilder();
            // Attaches the shared client builder so the request carries the app's base client
            // info.
            loginModel.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            loginModel.setPassword(password);
            loginModel.setUsername(account);
            Client.PbReqUserLogin model = loginModel.build();
            // The button is disabled while the request is pending so it cannot be sent twice;
            // dataFailed turns it back on.
            tvLogin.setText("登录中...");
            tvLogin.setEnabled(false);
            // The reply arrives in dataSuccess or dataFailed with type login.
            Api.getInstance(getApplicationContext()).getPageData(1002, model.toByteArray(), LoginActivity.this, "login", true);
        }
    }

    /**
     * 跳转到注册界面
     */
    @Click
    void tvRegist()
    {
        getpage().goRegist(LoginActivity.this);
    }

    @Click
    void tvForget()
    {
        /** 跳转到找回密码界面，并传入跳转标志 **/
        getpage().goForgetPw(LoginActivity.this, 1);
    }

    /**
     * Creates the GoPage helper on first use and reuses it afterwards.
     */
    private GoPage getpage()
    {
        if (page == null)
        {
            page = new GoPage();
        }
        return page;
    }

    @Override
    public void dataSuccess(byte[] bytes, String type)
    {
        Client.PbResUserLogin model;
        try
        {
            // Throws InvalidProtocolBufferException if the bytes are not a valid response; the
            // catch below only prints it, and nothing is saved or returned.
            model = Client.PbResUserLogin.parseFrom(bytes);
            strToken = model.getToken();
            strSessionId = model.getSessionId();
            // 保存TOKEN
            AppContext.getInstance().getClientBuilder().setToken(strToken);
            AppContext.getInstance().getClientBuilder().setSessionId(strSessionId);
            // 保存sessionid
            AppContext.getInstance().getInfoutil().saveSessionId(strSessionId);
            // 保存token
            AppContext.getInstance().getInfoutil().saveToken(strToken);
            // 保存帐号
            AppContext.getInstance().getInfoutil().saveAccount(AllUtil.getText(etAccount));
            // saveAccountInfo stores the value that createView reads back with getAccountInfo to
            // prefill the phone field.
            AppContext.getInstance().getInfoutil().saveAccountInfo(AllUtil.getText(etAccount));
            // 保存性别
            AppContext.getInstance().getInfoutil().saveSex(model.getSex());
            // 保存年龄
            AppContext.getInstance().getInfoutil().saveAge(model.getAge());
            AppContext.getInstance().getInfoutil().saveTID(model.getTmId());
            AppContext.getInstance().getInfoutil().saveNick(model.getNickname());
            AppContext.getInstance().getInfoutil().saveUid(model.getUid());
            // 保存是否设置了支付密码
            if (model.getIsPayPassword() == 1)
            {
                AppContext.getInstance().getInfoutil().saveIsSetPay(true);
            }
            else
            {
                AppContext.getInstance().getInfoutil().saveIsSetPay(false);
            }
            headUrl = model.getAvatar();
            // 保存头像地址
            AppContext.getInstance().getInfoutil().saveHeadUrl(headUrl);
            // 保存是否认证了身份证
            AppContext.getInstance().getInfoutil().saveIDCard(model.getIsIdentity());
            // 初始化推送工具类
            new PushUtils(getApplicationContext());

            // 启用推送
            JPushInterface.resumePush(getApplicationContext());

            // Starts PollingService with interval 5; in this activity polling starts only after
            // the token and session id have been stored.
            PollingUtils.startPollingService(LoginActivity.this, 5, PollingService.class, "com.cyrorio.sencondtime.service.PollingService");
            /** 返回头像地址、手机号、token和sessionid **/
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            // Returns url, tel, token and sessionid with result code 200 so the caller can update
            // its state without rereading the stored info.
            bundle.putString("url", headUrl);
            bundle.putString("tel", AllUtil.getText(etAccount));
            bundle.putString("token", model.getToken());
            bundle.putString("sessionid", model.getSessionId());
            it.putExtras(bundle);
            setResult(200, it);
            LoginActivity.this.finish();
        }
        catch (InvalidProtocolBufferException e)
        // 登录序列化失败
        {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type)
    {
        // Restores the button that tvLogin disabled; every failure gets the same wrong-credentials
        // message, whatever its cause.
        tvLogin.setText("登录");
        tvLogin.setEnabled(true);
        ShowSuperActivityToast(this, "账号或者密码输入有误，亲~", 0, SuperToast.Background.RED);
        shake();
    }

    public void shake()
    {
        // Plays the shake animation on the login button after each validation failure and after a
        // failed login.
        Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake); // 加载动画资源文件
        tvLogin.startAnimation(shake);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, for example when another activity opens
        // over it.
        SoftKey.closeSoft(etPw, LoginActivity.this);
    }
}
