/*
 * Two-button confirm dialog. The constructors only store text and a tag, and onCreate applies them
 * to the inflated layout. The left button calls onCancelClick before dismissing. The right button
 * dismisses before calling onOkClick. Both pass the current Tag. The field names are crossed:
 * strRightString feeds tvLeft and strLeft feeds tvRight.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

public class BaseDialog extends Dialog implements android.view.View.OnClickListener {

	private BaseListener baseListener;
	private Context context;
	private String strContent;
	private String strLeft;
	private String strRightString;
	private TextView tvContent;
	private TextView tvLeft;
	private TextView tvRight;
	private int Tag;
	

	public BaseDialog(Context context, BaseListener baseListener, String str_contentText,
			String str_rightBtnText,
			String str_leftBtnText, int Tag) {
		super(context, R.style.basedialog);
		this.baseListener = baseListener;
		this.context = context;
		this.strContent = str_contentText;
		// The crossed assignment puts each text on its named side: BaseDialog(ctx, l, "msg", "OK",
		// "Cancel", 1) shows "OK" on tvRight and "Cancel" on tvLeft.
		this.strRightString = str_leftBtnText;
		this.strLeft = str_rightBtnText;
		this.Tag = Tag;
	}
	/**
	 * Tag keeps its default of 0 here, so both callbacks receive 0 unless setTag is called.
	 */
	public BaseDialog(Context context, BaseListener baseListener, String str_contentText) {
		super(context, R.style.basedialog);
		this.baseListener = baseListener;
		this.context = context;
		this.strContent = str_contentText;
		this.strRightString = "取消";
		this.strLeft = "确定";
	}
	public BaseDialog(Context context, BaseListener baseListener, String str_contentText,int Tag) {
		super(context, R.style.basedialog);
		this.baseListener = baseListener;
		this.context = context;
		this.strContent = str_contentText;
		this.strRightString = "取消";
		this.strLeft = "确定";
		this.Tag = Tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = LayoutInflater.from(context).inflate(R.layout.update,
			    null);
			  this.setContentView(view);
			  
			  // The dialog's own findViewById can be used because setContentView ran just above.
			  tvContent = (TextView) this.findViewById(R.id.tvContent);
			  tvContent.setText(strContent);
			  
			  tvLeft = (TextView) this.findViewById(R.id.tvLeft);
			  tvRight = (TextView) this.findViewById(R.id.tvRight);
			  
			  tvLeft.setText(strRightString);
			  tvRight.setText(strLeft);
			  
			  tvLeft.setOnClickListener(this);
			  tvRight.setOnClickListener(this);
			  
			  
			  this.getWindow().setBackgroundDrawableResource(
				      android.R.color.transparent);
	}

	public interface BaseListener {
		public void onOkClick(int tag);

		public void onCancelClick(int tag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLeft:
			// The cancel callback runs while the dialog is still showing, unlike the OK path.
			baseListener.onCancelClick(this.Tag);
			this.dismiss();
			break;
		case R.id.tvRight:
			// Dismissed before onOkClick, so the listener may show the dialog again.
			this.dismiss();
			baseListener.onOkClick(this.Tag);
			break;
		default:
			break;
		}
	}
	
	public void setContentText(String str) {
		strContent=str;
		// Before onCreate only the field is stored, and onCreate applies it later.
		if(null!=tvContent) {
			tvContent.setText(strContent);
		}
	}
	
	public void setTag(int tag) {
		// Tag is read at click time, so a change applies to the next click.
		this.Tag=tag;
	}
	
	public void setRightText(String str) {
		// Null restores the default. Only the field changes, so the call has a visible effect only
		// if made before onCreate.
		strLeft=(str==null?"确定":str);
	}
	
	public void setLeftText(String str) {
		strRightString=(str==null?"取消":str);
	}
}
