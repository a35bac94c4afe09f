/*
 * Runs quick phone registration in two stages. tvGetCode asks NewSMUtil for an SMS code and starts
 * a 60-second countdown that locks its button. tvRegist checks every field in a fixed order and
 * then hands the code to NewSMUtil for verification. Only when NewSMUtil calls submitSuccess does
 * the activity build the register request, with the phone, the password, the code and the sex
 * chosen in the radio group, and send it. The reply reaches dataSuccess, which closes the page, or
 * dataFailed, which shows the server message.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullweb.GroupWeb;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.NewSMUtil;
import com.cyrorio.secondtime.util.RegularUtil;
import com.cyrorio.secondtime.util.SuperToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 快速注册
 */
@EActivity(R.layout.page_regist)
public class RegistActivity extends ModelActivity implements DataCallback, RadioGroup.OnCheckedChangeListener,
        NewSMUtil.SmCodeCallBackListener {
    /**
     * Copied from the inputs in tvRegist and read again in submitSuccess, so submitSuccess relies
     * on a tvRegist call that passed validation.
     */
    String account;
    String password;
    String pwAgain;
    /**
     * Countdown length, 60000 ms; it must stay declared above timer, because field initializers
     * run top to bottom and timer reads it, so placed below it would still be 0.
     */
    private int time = 60 * 1000;
    @ViewById
    EditText etAccount;
    @ViewById
    EditText etPw;
    @ViewById
    EditText etPwAgain;
    @ViewById
    TextView tvRegist;
    @ViewById
    EditText etMsgCode;
    @ViewById
    TextView tvGetCode;
    @ViewById
    TextView tvAgreement;
    @ViewById
    CheckBox cbRead;
    @ViewById
    RadioGroup radioGroup;

    /**
     * Male unless the female radio is picked; sent as sex 1 or 2.
     */
    private boolean isMale = true;

    // 规则验证
    private RegularUtil regularUtil;

    @AfterViews
    void createView() {
        setTitle("快速注册");
        regularUtil = new RegularUtil();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Click
    void tvGetCode() {
        // NewSMUtil is created on first use by either button; onDestroy releases it.
        if (smUtil == null) {
            smUtil = new NewSMUtil(this, this);
        }
        // The phone must be non-empty and pass checkMoblie before a code is requested; each
        // failure shows a toast and shakes the register button.
        if (AllUtil.matchEditText(etAccount)) {
            ShowSuperActivityToast(this,
                    "请输入手机号，亲~", 0,
                    SuperToast.Background.GRAY);
            shake();
        } else if (!regularUtil.checkMoblie(AllUtil.getText(etAccount))) {
            ShowSuperActivityToast(
                    this, "手机号格式不正确，亲~", 0, SuperToast.Background.GRAY);
            shake();
        }else {
            smUtil.getSMCode(AllUtil.getText(etAccount));
            // Disabled and greyed until the timer's onFinish enables it again, so no new code can
            // be requested within 60 s.
            tvGetCode.setEnabled(false);
            tvGetCode.setBackgroundResource(R.color.gray);
            timer.start();
        }
    }

    /**
     * Ticks once a second over the 60 s held in time.
     */
    private CountDownTimer timer = new CountDownTimer(time, 1000) {
        /**
         * 定时过程
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, e.g. 59800 ms left shows 59.
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        /**
         * 定时完成
         */
        @Override
        public void onFinish() {
            // Puts the button back in its ready state.
            tvGetCode.setEnabled(true);
            tvGetCode.setBackgroundResource(R.color.red);
            tvGetCode.setText("获取验证码");
        }
    };

    private NewSMUtil smUtil;
    @Override
    protected void onDestroy() {
        // Unregisters the SMS handler and cancels the countdown so that neither calls back into
        // this activity after it is destroyed.
        if (smUtil!=null) {
            smUtil.unRegistEventHandler();
            smUtil=null;
        }
        timer.cancel();
        super.onDestroy();
    }
    @Click
    void tvAgreement() {
        // 协议
        if (cbRead.isChecked()) {
            // Tapping the agreement text toggles the checkbox; the agreement page opens only when
            // the box becomes checked.
            cbRead.setChecked(false);
        } else {
            cbRead.setChecked(true);
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.agreement-host.example/index.php?s=/Home/Index/getTxtWeb/type/1");
            bundle.putString("title", "用户协议");
            Intent intent = new Intent(RegistActivity.this, GroupWeb.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Click
    void tvRegist() {
        if (smUtil==null) {
            smUtil=new NewSMUtil(this, this);
        }
        account = AllUtil.getText(etAccount);
        password = AllUtil.getText(etPw);
        pwAgain = AllUtil.getText(etPwAgain);
        // The checks run in this order and stop at the first failure: phone, password and
        // confirmation present, phone format, matching passwords, length at least 6, code present,
        // agreement checked; e.g. "12345" typed twice fails on length.
        if (AllUtil.matchEditText(etAccount)) {
            ShowSuperActivityToast(RegistActivity.this,
                    "请输入手机号，亲~", 0,
                    SuperToast.Background.GRAY);
            shake();
        } else if (AllUtil.matchEditText(etPw)) {
            ShowSuperActivityToast(RegistActivity.this,
                    "请输入密码，亲~", 0,
                    SuperToast.Background.GRAY);
            shake();
        } else if (AllUtil.matchEditText(etPwAgain)) {
            ShowSuperActivityToast(
                    RegistActivity.this, "请输入确认密码，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (!regularUtil.checkMoblie(account)) {
            ShowSuperActivityToast(
                    RegistActivity.this, "手机号格式不正确，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (!password.equals(pwAgain)) {
            ShowSuperActivityToast(this, "两次输入的密码不匹配，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (password.length() < 6) {
            ShowSuperActivityToast(RegistActivity.this, "您的密码过于简单，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (AllUtil.matchEditText(etMsgCode)) {
            ShowSuperActivityToast(RegistActivity.this, "请输入验证码，亲~", 0, SuperToast.Background.GRAY);
            shake();
        }else if(!cbRead.isChecked()){
            ShowSuperActivityToast(RegistActivity.this, "请阅读我们的用户协议，亲~", 0, SuperToast.Background.GRAY);
            shake();
        }else {
            // Only verifies the code; the register request is sent from submitSuccess once
            // NewSMUtil reports success.
            smUtil.submitCode(account, etMsgCode.getText().toString());
        }
    }

    /**
     * Broadcasts the progress action with the boolean under "state"; the call inside resolves to
     * the Context overload that takes an Intent, not to this method.
     */
    private void sendBroadcast(boolean state) {
        Intent intent = new Intent();
        intent.setAction("com.cyrorio.broadcast.progress");
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    @Override
    public void dataSuccess(byte[] bytes, String type) {
        try {
            // Every success reply is read as a register response whatever its type tag, since
            // register is the only request this activity sends; the page then closes.
            Client.PbResUserRegister model = Client.PbResUserRegister
                    .parseFrom(bytes);
            model.getBaseServerInfo();
            SuperToastUtil.ShowSuperToastNormal(this, "注册成功");
            finish();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        try {
            // The failure body is parsed as a default response so that the server's message can be
            // shown in red; a body that fails to parse is only logged.
            Client.PbResDefault defaultdata = Client.PbResDefault
                    .parseFrom(bytes);
            Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
            ShowSuperActivityToast(RegistActivity.this, failedInfo.getMsg(), 0, SuperToast.Background.RED);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves isMale unchanged.
        switch (checkedId) {
            case R.id.radioMale:
                isMale = true;
                break;
            case R.id.radioFemale:
                isMale = false;
                break;
        }
    }

    /**
     * 抖动
     */
    public void shake() {
        // The shake plays on the register button for every validation failure, including those in
        // tvGetCode.
        Animation shake = AnimationUtils.loadAnimation(RegistActivity.this, R.anim.shake);//加载动画资源文件
        tvRegist.startAnimation(shake); //给组件播放动画效果
    }

    @Override
    public void getSuccess() {
        ShowSuperActivityToast(RegistActivity.this, "获取成功", 0, SuperToast.Background.GRAY);
    }

    @Override
    public void submitSuccess() {
        // Looper.prepare gives the calling thread a message loop, and Looper.loop at the end
        // blocks that thread while it runs the loop.
        Looper.prepare();
        Client.PbReqUserRegister.Builder builder = Client.PbReqUserRegister.newBuilder();
        builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
        builder.setPassword(password);
        builder.setUsername(account);
        // The code is read again from the input field when the request is built.
        builder.setVerificationCode(AllUtil.getText(etMsgCode));
        if (isMale) {
            builder.setUsersex(1);
        }else {
            builder.setUsersex(2);
        }
        // 发送网络请求
        Api.getInstance(this).getPageData(1001,
                builder.build().toByteArray(), this, "regist", true);
        Looper.loop();
    }

    @Override
    public void fail(int status, String msg) {
        // SMS failures show the message from NewSMUtil in red.
        ShowSuperActivityToast(RegistActivity.this, msg,
                0,
                SuperToast.Background.RED);
    }
}
