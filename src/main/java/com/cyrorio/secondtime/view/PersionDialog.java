/*
 * Shows a cancelable dialog with no title bar, holding an image and tip text for one of three
 * photo types chosen by setType. The type can be set before or after the dialog is created.
 * onCreate applies the stored type once the views exist, and setType applies it at once if they
 * already exist.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

/**
 * 个人信息提示image弹出框
 * 
 */
public class PersionDialog extends Dialog {


	private Context context;

	private ImageView logo;
	private TextView tvTip;

	/**
	 * Only 1, 2 and 3 choose an image and tip. Any other value, including the default 0, leaves
	 * the layout's own content in place.
	 */
	private int type;
	public PersionDialog(Context context) {
		super(context, R.style.basedialog);
		this.context = context;
	}
	// 设置为哪种提示类型
	public void setType(int type){
		this.type=type;
		// tvTip is null until onCreate runs, so before then the type is only stored.
		if(tvTip!=null){
		if(type==1){
			logo.setImageResource(R.mipmap.logo_cardtop);
			tvTip.setText("1、身份证上面的信息不能被遮挡，且清晰可见；\n2、照片请勿经行任何软件处理；");
		}
		if(type==2){
			logo.setImageResource(R.mipmap.logo_cardbottom);
			tvTip.setText("1、身份证有效期需要再1个月以上；\n2、身份证上面的信息不能被遮挡，且清晰可见；\n3、照片请勿经行任何软件处理；");
		}
		if(type==3){
			logo.setImageResource(R.mipmap.logo_take);
			tvTip.setText("1、免冠，建议未化妆，五官可见；\n2、身份证全部信息需要清晰无遮挡，否则将无法审核通过；\n3、完整露出手臂；\n4、请勿任何软件处理；");
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(context).inflate(R.layout.view_persiondialog, null);
		logo = (ImageView) view.findViewById(R.id.logo);
		tvTip = (TextView) view.findViewById(R.id.tvTip);
		if(type==1){
			logo.setImageResource(R.mipmap.logo_cardtop);
			tvTip.setText("1、身份证上面的信息不能被遮挡，且清晰可见；\n2、照片请勿经行任何软件处理；");
		}
		if(type==2){
			logo.setImageResource(R.mipmap.logo_cardbottom);
			tvTip.setText("1、身份证有效期需要再1个月以上；\n2、身份证上面的信息不能被遮挡，且清晰可见；\n3、照片请勿经行任何软件处理；");
		}
		if(type==3){
			logo.setImageResource(R.mipmap.logo_take);
			tvTip.setText("1、免冠，建议未化妆，五官可见；\n2、身份证全部信息需要清晰无遮挡，否则将无法审核通过；\n3、完整露出手臂；\n4、请勿任何软件处理；");
		}

		setContentView(view);
		setCancelable(true);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

}
