/*
 * Shows a title-less dialog that asks for a report reason and passes the trimmed text to a
 * ReportListener. The constructor stores the fixed title and button labels, and onCreate inflates
 * the layout and binds them. onClick sends the two buttons to cancel or confirm, and both paths
 * hide the soft keyboard before dismissing.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.util.SuperToastUtil;

public class ReportDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private ReportListener reportListener;
	private TextView tvTitle;
	private TextView tvLeft;
	private TextView tvRight;
	private EditText etContent;
	private String strTitle;
	private String strLeft;
	private String strRightString;

	/**
	 * reportListener must be non-null, because onClick calls it without a check.
	 */
	public ReportDialog(Context context, ReportListener reportListener) {
		super(context, R.style.basedialog);
		this.reportListener = reportListener;
		this.context = context;
		strTitle = "举报原因";
		strRightString = "取消";
		strLeft = "确定";
		if (null != etContent) {
			etContent.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(
				R.layout.report_dialog, null);
		setContentView(view);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(strTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvRight = (TextView) findViewById(R.id.tvRight);
		// The left view gets the cancel label and the right view gets the confirm label, which
		// matches the handlers in onClick.
		tvLeft.setText(strRightString);
		tvRight.setText(strLeft);
		tvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		// The transparent window background means only the inflated layout draws a visible
		// background.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvLeft:
			reportListener.onCancelClick();
			SoftKey.closeSoft(etContent, context);
			dismiss();
			break;
		case R.id.tvRight:
			// Input made only of whitespace trims to empty and is rejected with a toast. The
			// dialog then stays open and the listener is not called.
			String content = etContent.getText().toString().trim();
			if ("".equals(content)) {
				SuperToastUtil.ShowSuperToastNormal(context, "请填写举报原因!");
			} else {
				reportListener.onConfirmClick(content);
				SoftKey.closeSoft(etContent, context);
				dismiss();
			}
			break;

		default:
			break;
		}

	}

	public interface ReportListener {
		void onCancelClick();

		void onConfirmClick(String content);
	}

}
