/*
 * A full-width popup, inflated from view_pophead_selection, that offers album, camera and cancel
 * choices for an avatar. The constructor inflates the layout, sizes the window and hands the view
 * to initComplement. That method binds the three text views to this class's onClick. onClick
 * forwards an album or camera tap to the caller's PopAvatarSelectionListener and then dismisses
 * the window on every tap.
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

public class PopAvatarSelection extends PopupWindow implements View.OnClickListener {
	Context context;

	private TextView tvAlbumSelectAvatar;
	private TextView tvCameraChangeAvatar;
	private TextView tvCancle;
	
	private GoPage page;

	private PopAvatarSelectionListener listener;

	/**
	 * The listener is called without a null check whenever album or camera is tapped.
	 */
	public PopAvatarSelection(Context context,PopAvatarSelectionListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		View popView = LayoutInflater.from(context).inflate(
				R.layout.view_pophead_selection, null);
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
		tvAlbumSelectAvatar = (TextView) view
				.findViewById(R.id.tvAlbumSelectAvatar);
		tvCameraChangeAvatar = (TextView) view
				.findViewById(R.id.tvCameraChangeAvatar);
		tvCancle = (TextView) view.findViewById(R.id.tvCancle);
		
		tvAlbumSelectAvatar.setOnClickListener(this);
		tvCameraChangeAvatar.setOnClickListener(this);
		tvCancle.setOnClickListener(this);
		
		// A background is set together with outside-touchable, so a tap outside the window can
		// dismiss it.
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.popAnimation);
	}
	public interface PopAvatarSelectionListener{
		public void albumSelectAvatar();
		public void cameraChangeAvatar();
	}

	@Override
	public void onClick(View v) {

		// Cancel has no case and falls through to dismiss without notifying the listener.
		switch (v.getId()) {
		case R.id.tvAlbumSelectAvatar:
			listener.albumSelectAvatar();
			break;
		case R.id.tvCameraChangeAvatar:
			listener.cameraChangeAvatar();
			break;
		}
		dismiss();
	}
}
