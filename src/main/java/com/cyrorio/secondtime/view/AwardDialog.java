/*
 * Prize notice dialog. It shows the award text and offers two buttons. The copy button puts a
 * fixed account name on the clipboard and shows a tip. The OK button dismisses the dialog, which
 * is otherwise not cancelable.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.util.AllUtil;

public class AwardDialog extends Dialog implements android.view.View.OnClickListener {

	private ImageView logo;
	private TextView tvTip;
	private TextView tvCopy;
	private TextView tvOk;
	
	private Context context;
	private String strAward;
	private ClipboardManager clipboardManager;
	
	public AwardDialog(Context context, String strAward) {
		super(context, R.style.basedialog);
		this.context = context;
		this.strAward = strAward;
		if(null == clipboardManager) {
			// Obtained once in the constructor, so onClick can use it without another lookup.
			clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(context).inflate(
				R.layout.view_awarddialog, null);
		logo = (ImageView) view.findViewById(R.id.logo);
		tvTip = (TextView) view.findViewById(R.id.tvTip);
		tvCopy = (TextView) view.findViewById(R.id.tvCopy);
		tvOk = (TextView) view.findViewById(R.id.tvOk);

		logo.setImageResource(R.mipmap.getaward);
		// The award is concatenated into the message as given; a null strAward prints as "null".
		tvTip.setText("\n\n恭喜你获得："+strAward+"\n\n请在我们微信公众号进行兑奖 \n\n公众号:时间达人\n");
		
		tvCopy.setOnClickListener(this);
		tvOk.setOnClickListener(this);
		
		this.setContentView(view);
		// With cancel off, the back key does not close the dialog, so tvOk is the only way out in
		// this class.
		this.setCancelable(false);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOk:
			this.dismiss();
			break;
		case R.id.tvCopy:
			// Copies the fixed account name, not the award text.
			clipboardManager.setText("时间达人");
			AllUtil.tip(context, "复制成功，马上去领奖吧~");
			break;
		default:
			break;
		}
	}
}
