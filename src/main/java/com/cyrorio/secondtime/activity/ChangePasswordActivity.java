/*
 * Changes the login password. tvChange checks the three fields and sends a type-1 change request
 * with code 1006 tagged "change". On success the screen toasts, returns result 300 and closes.
 */
package com.cyrorio.secondtime.activity;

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
import com.cyrorio.secondtime.util.SuperToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_changepw)
public class ChangePasswordActivity extends ModelActivity implements DataCallback {
    @ViewById
    EditText etPw, etPwAgain,etOldPw;
    @ViewById
    TextView tvChange, tvForget;

    @AfterViews
    void createView() {
        setTitle("修改登录密码");
    }

    @Click
    void tvForget(){
        // Passes 1 to the forgot-password flow, where the pay-password screen passes 2.
        new GoPage().goForgetPw(this,1);
    }
    @Click
    void tvChange() {
        String oldPw = AllUtil.getText(etOldPw);
        String pw = AllUtil.getText(etPw);
        String pwAgain = AllUtil.getText(etPwAgain);
        // Checks run in order and only the first failure is toasted, so nothing is sent until all
        // pass.
        if (AllUtil.matchEditText(etOldPw)){
            ShowSuperActivityToast(this, "请输入原始密码，亲~", 0, SuperToast.Background.GRAY);
        }else if (AllUtil.matchEditText(etPw)){
            ShowSuperActivityToast(this, "请输入新密码，亲~", 0, SuperToast.Background.GRAY);
        } else if (AllUtil.matchEditText(etPwAgain)){
            ShowSuperActivityToast(this, "请确认新密码，亲~", 0, SuperToast.Background.GRAY);
        }else if (!pw.equals(pwAgain)){
            ShowSuperActivityToast(this, "两次输入的新密码不一致，亲~", 0, SuperToast.Background.GRAY);
        }else if (pw.length()<6){
            ShowSuperActivityToast(this, "您的新密码过于简单，亲~", 0, SuperToast.Background.GRAY);
        }else{
            Client.PbReqUserChangePassword.Builder data = Client.PbReqUserChangePassword.newBuilder();
            data.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
            data.setPassword(oldPw);
            data.setNewPassword(pw);
            // Type 1 marks a login-password change. The pay screen sends the same message with
            // type 2.
            data.setType(1);
            Api.getInstance(this).getPageData(1006, data.build().toByteArray(), ChangePasswordActivity.this, "change", true);
        }

    }

    @Override
    public void dataSuccess(byte[] data, String flag) {
        if (flag.equals("change")) {
            SuperToastUtil.ShowSuperToastNormal(ChangePasswordActivity.this, "登录密码修改成功");
            setResult(300);
            finish();
        }
    }

    @Override
    public void dataFailed(byte[] data, String flag) {

    }
}
