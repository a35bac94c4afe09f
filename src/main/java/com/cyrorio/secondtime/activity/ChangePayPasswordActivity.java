/*
 * Changes the six-digit payment password using the login screen's layout. createView turns all
 * three fields into digit-only password fields capped at six characters. tvChange validates them
 * and sends a type-2 change request with code 1006 tagged "change". Success toasts and closes
 * without setting a result, and failure toasts an error.
 */
package com.cyrorio.secondtime.activity;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.util.SuperToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_changepw)
public class ChangePayPasswordActivity extends ModelActivity implements DataCallback {
    @ViewById
    EditText etPw, etPwAgain,etOldPw;
    @ViewById
    TextView tvChange, tvForget;

    @AfterViews
    void createView() {
        setTitle("修改支付密码");
        // Only these characters can be typed into the three fields.
        String digits = "0123456789";
        etOldPw.setKeyListener(DigitsKeyListener.getInstance(digits));
        etPw.setKeyListener(DigitsKeyListener.getInstance(digits));
        etPwAgain.setKeyListener(DigitsKeyListener.getInstance(digits));
        etPwAgain.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        etPw.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        etOldPw.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // One filter array is shared by all three fields. It truncates input past six characters,
        // so pasting "1234567" keeps "123456".
        InputFilter[] filters= {new InputFilter.LengthFilter(6)};
        etOldPw.setFilters(filters);
        etPw.setFilters(filters);
        etPwAgain.setFilters(filters);
        etOldPw.setHint("请输入原始支付密码");
        etPw.setHint("请输入新支付密码");
        etPwAgain.setHint("请确认新支付密码");
    }

    @Click
    void tvForget(){
        // Passes 2 to the forgot-password flow, where the login screen passes 1.
        new GoPage().goForgetPw(this,2);
    }
    @Click
    void tvChange() {
        String oldPw = AllUtil.getText(etOldPw);
        String pw = AllUtil.getText(etPw);
        String pwAgain = AllUtil.getText(etPwAgain);
        if (AllUtil.matchEditText(etOldPw)){
            ShowSuperActivityToast(this, "请输入原支付密码，亲~", 0, SuperToast.Background.GRAY);
        }else if (AllUtil.matchEditText(etPw)){
            ShowSuperActivityToast(this, "请输入新支付密码，亲~", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etPwAgain)){
            ShowSuperActivityToast(this, "请确认新支付密码，亲~", 0, SuperToast.Background.GRAY);
        }else if (!pw.equals(pwAgain)){
            ShowSuperActivityToast(this, "两次输入的新支付密码不一致，亲~", 0, SuperToast.Background.GRAY);
        }else if (pw.length()!=6){
            ShowSuperActivityToast(this, "支付密码必须为6位数，亲~", 0, SuperToast.Background.GRAY);
        }else{
            Client.PbReqUserChangePassword.Builder data = Client.PbReqUserChangePassword.newBuilder();
            data.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            data.setPassword(oldPw);
            data.setNewPassword(pw);
            // Type 2 marks a payment-password change on the same request used for login passwords.
            data.setType(2);
            Api.getInstance(this).getPageData(1006, data.build().toByteArray(), ChangePayPasswordActivity.this, "change", true);
        }

    }

    @Override
    public void dataSuccess(byte[] data, String flag) {
        if (flag.equals("change")) {
            SuperToastUtil.ShowSuperToastNormal(ChangePayPasswordActivity.this, "支付密码修改成功");
            // Unlike the login screen, this closes without setting a result code.
            finish();
        }
    }

    @Override
    public void dataFailed(byte[] data, String flag) {
        if (flag.equals("change")){
            SuperToastUtil.ShowSuperToastNormal(ChangePayPasswordActivity.this, "修改失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard through etPw as the screen is destroyed.
        SoftKey.closeSoft(etPw,this);
    }
}
