/*
 * Sets the new password after the SMS check, using the account, code and changeType passed in from
 * the verification screen. Both fields must be filled and equal before a reset request carrying
 * the password, phone number, type and code is posted under code 1009. On success it returns
 * result code 10000, which the verification screen reads as its cue to close as well; on failure
 * it shows the message from the server's reply.
 */
package com.cyrorio.secondtime.activity;

import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.SuperToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_forgetpw_confirm)
public class ForgetPasswordConfirmActivity extends ModelActivity implements DataCallback {

    @ViewById
    EditText etPassword;
    @ViewById
    EditText etPasswordConfirm;
    @ViewById
    TextView tvConfirm;

    @Extra
    String code;
    @Extra
    String account;
    @Extra
    int changeType;


    @AfterViews
    void createView() {

        if(changeType == 1){
            setTitle("登录密码重置");
        }else {
            setTitle("支付密码重置");

            // Only type 2 is limited to six digits; other types besides 1 get the payment title
            // without these limits.
            if(changeType == 2) {
                String digits = "0123456789";
                etPassword.setKeyListener(DigitsKeyListener.getInstance(digits));
                etPasswordConfirm.setKeyListener(DigitsKeyListener.getInstance(digits));
                etPassword.setInputType(0x00000092);
                etPasswordConfirm.setInputType(0x00000092);

                // One filter array is shared by both fields, capping each at six characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                etPassword.setFilters(filters);
                etPasswordConfirm.setFilters(filters);
            }
        }
    }

    @Click
    void tvConfirm() {

        String password = AllUtil.getText(etPassword);
        String passwordConfirm = AllUtil.getText(etPasswordConfirm);

        if (AllUtil.matchEditText(etPassword)) {
            ShowSuperActivityToast(this, "请输入新密码，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (AllUtil.matchEditText(etPasswordConfirm)) {
            ShowSuperActivityToast(this, "请输入确认密码，亲~", 0, SuperToast.Background.GRAY);
            shake();
        } else if (!password.equals(passwordConfirm) ) {
            ShowSuperActivityToast(this, "两次输入的密码不一致，亲~", 0, SuperToast.Background.GRAY);
            shake();
        }else {
            //重置密码
            Client.PbReqUserResetPassword.Builder builder = Client.PbReqUserResetPassword.newBuilder();
            builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            builder.setPassword(password);
            builder.setMobile(account);
            // changeType is sent unchanged as the reset type.
            builder.setType(changeType);
            builder.setVerificationCode(code);
            Api.getInstance(this).getPageData(1009, builder.build().toByteArray(), this, "modify", true);

        }

    }


    @Override
    public void dataSuccess(byte[] bytes, String type) {
        // Null bytes leave the screen open with no message.
        if(AllUtil.isObjectNotNull(bytes)){
            if (changeType == 1) {
                SuperToastUtil.ShowSuperToastNormal(this,"登录密码重置成功");
            }
            if (changeType == 2) {
                SuperToastUtil.ShowSuperToastNormal(this,"支付密码重置成功");
            }
            // 10000 tells the verification screen to finish too.
            setResult(10000);
            finish();
        }
    }

    @Override
    public void dataFailed(byte[] bytes, String type) {
        try {
            // The failure body is read as a change-password reply to get its server message; a
            // parse error is only logged.
            Client.PbResUserChangePassword model = Client.PbResUserChangePassword.parseFrom(bytes);

            // Types other than 1 and 2 show no message.
            if (changeType == 1) {
                SuperToastUtil.ShowSuperToastNormal(this,model.getBaseServerInfo().getMsg());
            }
            if (changeType == 2) {
                SuperToastUtil.ShowSuperToastNormal(this,model.getBaseServerInfo().getMsg());
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void shake() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        tvConfirm.startAnimation(shake);
    }


}
