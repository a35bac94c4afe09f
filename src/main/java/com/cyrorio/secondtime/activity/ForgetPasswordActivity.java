/*
 * Checks a phone number by SMS code before a password reset, for the login password when
 * changeType is 1 and the payment password otherwise. Requesting a code validates the number,
 * sends it through NewSMUtil and locks the code button behind a 60-second countdown. Submitting
 * validates the number and a four-character code and hands both to NewSMUtil; its submitSuccess
 * callback opens the confirm screen with request code 10000, and a result code of 10000 from that
 * screen closes this one as well.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.NewSMUtil;
import com.cyrorio.secondtime.util.RegularUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_forgetpw)
public class ForgetPasswordActivity extends ModelActivity
        implements NewSMUtil.SmCodeCallBackListener {

    @ViewById
    EditText etAccount;
    @ViewById
    EditText etMsgCode;
    @ViewById
    TextView tvGetCode;
    @ViewById
    TextView tvNext;
    private NewSMUtil smUtil;
    private RegularUtil regularUtil;
    String account;
    String msgCode;
    @Extra
    int changeType;
    private GoPage page;

    @AfterViews
    void createView() {
        if (changeType == 1) {
            setTitle("登录密码找回");
        } else {
            setTitle("支付密码找回");
        }

        page = new GoPage();
        regularUtil = new RegularUtil();
    }

    private int time = 60000;
    /**
     * Ticks every 1000 ms for 60000 ms; onTick shows whole seconds left, e.g. 59400 ms left shows
     * 59.
     */
    private CountDownTimer timer = new CountDownTimer(time, 1000) {
        @Override
        public void onTick(long l) {
            tvGetCode.setText((l / 1000) + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Re-enables the code button only when the full countdown has run out.
            tvGetCode.setEnabled(true);
            tvGetCode.setBackgroundResource(R.color.red);
            tvGetCode.setText("获取验证码");

        }
    };

    @Click
    void tvGetCode() {

        if (AllUtil.matchEditText(etAccount)) {
            ShowSuperActivityToast(this, "请输入手机号，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (!regularUtil.checkMoblie(AllUtil.getText(etAccount))) {
            ShowSuperActivityToast(this, "手机号格式不正确，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else {
            // Created on first use and reused, so the code request and the submission go through
            // one NewSMUtil instance.
            if (smUtil == null) {
                smUtil= new NewSMUtil(this, this);
            }
            smUtil.getSMCode(AllUtil.getText(etAccount));
            // Stays disabled until the countdown's onFinish, blocking repeat code requests.
            tvGetCode.setEnabled(false);
            tvGetCode.setBackgroundResource(R.color.gray);
            timer.start();

        }

    }

    @Click
    void tvNext() {

        account = AllUtil.getText(etAccount);
        msgCode = AllUtil.getText(etMsgCode);
        if(smUtil == null){
            smUtil = new NewSMUtil(this, this);
        }
        if (AllUtil.matchEditText(etAccount)) {
            ShowSuperActivityToast(this, "请输入手机号，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (!regularUtil.checkMoblie(account)) {
            ShowSuperActivityToast(this, "手机号格式不正确，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (AllUtil.matchEditText(etMsgCode)) {
            ShowSuperActivityToast(this, "请输入验证码，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (AllUtil.getText(etMsgCode).length() != 4) {
            ShowSuperActivityToast(this, "验证码不正确，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else {
            // Blocks repeat submits; getSuccess, fail or a return from the confirm screen make it
            // clickable again.
            tvNext.setClickable(false);
            smUtil.submitCode(account,msgCode);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirm screen returns 10000 after a successful reset, so this screen closes too;
        // any other return from it only re-enables submit.
        if(resultCode == 10000){
            finish();
        } else if (requestCode == 10000) {
            tvNext.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating tvGetCode after the screen is
        // destroyed.
        if(AllUtil.isObjectNotNull(timer)) {
            timer.cancel();
            timer = null;
        }
    }

    public void shake() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        tvNext.startAnimation(shake);
    }

    @Override
    public void getSuccess() {
        ShowSuperActivityToast(this, "获取成功", 0, SuperToast.Background.GRAY);
        tvNext.setClickable(true);
    }

    @Override
    public void submitSuccess() {
        // Passes the checked account and code on, with request code 10000 that onActivityResult
        // matches.
        page.goForgetPasswordConfirm(this, account, msgCode,changeType,10000);
    }

    @Override
    public void fail(int status, String msg) {
        // Unlocks submit so the user can retry after the error message.
        tvNext.setClickable(true);
        ShowSuperActivityToast(this, msg, 0, SuperToast.Background.GRAY);
    }

}
