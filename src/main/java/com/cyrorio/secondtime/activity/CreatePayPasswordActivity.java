/*
 * Lets the user set a payment password by entering it twice, checking the pair locally and then
 * sending it to the server. tvOk validates in a fixed order, builds a protobuf request with the
 * shared client info, and sends it tagged "change". dataSuccess and dataFailed choose their
 * handling by that tag. On success the set-password flag is saved in user info and the page
 * closes.
 */
package com.cyrorio.secondtime.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.SoftKey;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置支付密码
 *
 */
@EActivity(R.layout.page_createpaypw)
public class CreatePayPasswordActivity extends ModelActivity implements
		DataCallback {

	@ViewById TextView tvOk;
	@ViewById EditText etPw,etPwAgain;
	
	@AfterViews void createView(){
		setTitle("支付密码设置");
	}

	
	@Click void tvOk() {
		String pw=AllUtil.getText(etPw);
		String pw_again=AllUtil.getText(etPwAgain);
		if(AllUtil.matchEditText(etPw))
		{
			AllUtil.tip(this, "请输入支付密码，亲~");
			return;
		}
		if(AllUtil.matchEditText(etPwAgain))
		{
			AllUtil.tip(this, "请确认密码，亲~");
			return;
		}
		// Equality is tested before length, so 12 and 123 report a mismatch rather than a short
		// password, while 123 and 123 pass here and stop at the length check.
		if(!pw.equals(pw_again))
		{
			AllUtil.tip(this, "两次支付密码不匹配，亲~");
			return;
		}
		// Only a lower bound is enforced, so any length of 6 or more passes.
		if(pw.length()<6)
		{
			AllUtil.tip(this, "支付密码为6位数");
			return;
		}
		Client.PbReqUserSetPayPassword.Builder builder=Client.PbReqUserSetPayPassword.newBuilder();
		builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
		builder.setPayPassword(pw);
		// The "change" tag must match the checks in dataSuccess and dataFailed, or the reply is
		// ignored.
		Api.getInstance(this).getPageData(1005,
				builder.build().toByteArray(), this, "change",true);
		
		
	}

	@Override
	public void dataSuccess(byte[] result, String requestCode) {
		if (requestCode.equals("change")) {
			AllUtil.tip(this, "支付密码设置成功！");
			// Saving the flag before finish lets other pages read that a payment password now
			// exists.
			AppContext.getInstance().getInfoutil().saveIsSetPay(true);
			finish();
		} 
	}

	@Override
	public void dataFailed(byte[] result, String requestCode) {
		try {
			if(requestCode.equals("change")){
				// A failed reply is parsed as PbResUserSetPayPassword and its server message is
				// shown; if parsing throws, only the stack trace is printed and no tip appears.
				Client.PbResUserSetPayPassword model=Client.PbResUserSetPayPassword.parseFrom(result);
				AllUtil.tip(this, model.getBaseServerInfo().getMsg());
			}
			
			
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SoftKey.closeSoft(etPw, this);
	}
	
}
