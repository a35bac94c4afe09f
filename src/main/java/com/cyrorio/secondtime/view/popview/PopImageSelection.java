/*
 * A full-width popup, inflated from view_popimageselection, that asks whether to take an image
 * from the camera or the album, or to cancel. After inflating and sizing the window, the
 * constructor has initComplement bind all three text views to onClick. onClick routes album and
 * camera taps to the SelectImageSorce listener and dismisses the popup after any tap.
 */
package com.cyrorio.secondtime.view.popview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.util.GoPage;

public class PopImageSelection extends PopupWindow implements View.OnClickListener {
	Context context;

	private TextView tvCamera;
	private TextView tvAlbum;
	private TextView tvCancle;
	
	private GoPage page;

	/**
	 * Must be non-null before album or camera is tapped, since onClick calls it directly.
	 */
	private SelectImageSorce listener;

	public PopImageSelection(Context context,SelectImageSorce listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		View popView = LayoutInflater.from(context).inflate(
				R.layout.view_popimageselection, null);
		setContentView(popView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		initComplement(popView);
	}
	/**
	 * 控件关联
	 * @param view
	 */
	private void initComplement(View view) {
		tvCamera = (TextView) view
				.findViewById(R.id.tvCamera);
		tvAlbum = (TextView) view
				.findViewById(R.id.tvAlbum);
		tvCancle = (TextView) view.findViewById(R.id.tvCancle);
		
		tvCamera.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
		
		// Outside touches plus a background let a tap outside the window close it.
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.popAnimation);
	}
	public interface SelectImageSorce{
		public void selectFromAlbum();
		public void selectFromCammera();
	}

	@Override
	public void onClick(View v) {

		// Cancel matches no case, so it only reaches the dismiss call below.
		switch (v.getId()) {
		case R.id.tvAlbum:
			listener.selectFromAlbum();
			break;
		case R.id.tvCamera:
			listener.selectFromCammera();
			break;
		}
		dismiss();
	}
}
