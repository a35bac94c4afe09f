/*
 * Shows a dialog with no title bar, containing an image, a message parsed as HTML and two text
 * buttons. Pressing a button tells an ImageDialogListener which one was pressed, along with the
 * caller's Tag. The constructors only store the texts, the image resource and the Tag. The views
 * are looked up and filled in onCreate, so setContentText must work whether it runs before or
 * after that point. Either button calls the listener first and then dismisses the dialog.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

/**
 * 简单对话框默认带两个按钮，一个确定，一个取消
 * 
 */
public class ImageDialog extends Dialog implements android.view.View.OnClickListener {

	private String strContent;
	private String strRightString;
	private String strLeft;
	private TextView tvContent;
	private TextView tvLeft;
	private TextView tvRight;
	private ImageView logo;
	private ImageDialogListener baseListener;
	private Context context;
	/**
	 * Passed back unchanged in both listener callbacks, so one listener can tell several dialogs
	 * apart.
	 */
	private int Tag;
	private int resId;

	public ImageDialog(Context context, ImageDialogListener baseListener, String str_contentText, int resId,
			int Tag) {
		super(context, R.style.basedialog);
		this.baseListener = baseListener;
		this.context = context;
		this.strContent = str_contentText;
		// These defaults are used by the short constructor. strRightString is shown on tvLeft,
		// which fires onCancelClick, and strLeft is shown on tvRight, which fires onOkClick.
		this.strRightString = "取消";
		this.strLeft = "确定";
		this.resId = resId;
		this.Tag = Tag;
	}

	public ImageDialog(Context context, ImageDialogListener baseListener, String str_contentText,
			String str_righttext, String str_lefttext, int resId, int Tag) {
		super(context, R.style.basedialog);
		this.baseListener = baseListener;
		this.context = context;
		this.strContent = str_contentText;
		this.strRightString = str_righttext;
		this.strLeft = str_lefttext;
		this.resId = resId;
		this.Tag = Tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_image, null);
		setContentView(view);

		tvContent = (TextView) findViewById(R.id.tvContent);
		tvContent.setText(Html.fromHtml(strContent));
		tvLeft = (TextView) findViewById(R.id.tvLeft);
		tvRight = (TextView) findViewById(R.id.tvRight);
		logo = (ImageView) findViewById(R.id.logo);

		tvLeft.setText(strRightString);
		tvRight.setText(strLeft);

		tvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		logo.setImageResource(resId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLeft:
			baseListener.onCancelClick(Tag);
			dismiss();
			break;
		case R.id.tvRight:
			baseListener.onOkClick(Tag);
			dismiss();
			break;
		}
	}

	public void setContentText(String str) {
		this.strContent = str;
		// Before onCreate the views are null, so only the field is updated and onCreate renders it
		// later. After onCreate the text is set as given, without the HTML parsing that onCreate
		// applies.
		if(tvContent != null){
			tvContent.setText(strContent);
		}
	};

	public interface ImageDialogListener {
		void onOkClick(int tag);

		void onCancelClick(int tag);
	}
}
