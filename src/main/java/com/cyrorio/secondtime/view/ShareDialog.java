/*
 * Shows a title-less dialog with five share icons. A tap reports a fixed numeric code for that
 * icon through ShareListener, then dismisses the dialog.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cyrorio.secondtime.R;

public class ShareDialog extends Dialog implements
		android.view.View.OnClickListener {
	private ImageView ivWXfriend;
	private ImageView ivWXcircle, ivWeibo, ivQQ, ivZone;
	private Context context;

	/**
	 * The listener must be non-null before any icon is tapped, because onClick calls it without a
	 * check.
	 */
	private ShareListener listener;

	public ShareDialog(Context context, ShareListener lisetener) {
		super(context, R.style.basedialog);
		this.context = context;
		this.listener = lisetener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.page_share,
				null);
		setContentView(view);
		ivWXfriend = (ImageView) view.findViewById(R.id.ivWXfriend);
		ivWXcircle = (ImageView) view.findViewById(R.id.ivWXcircle);
		ivWeibo = (ImageView) view.findViewById(R.id.ivWeibo);
		ivQQ = (ImageView) view.findViewById(R.id.ivQQ);
		ivZone = (ImageView) view.findViewById(R.id.ivZone);
		ivWXfriend.setOnClickListener(this);
		ivWXcircle.setOnClickListener(this);
		ivWeibo.setOnClickListener(this);
		ivQQ.setOnClickListener(this);
		ivZone.setOnClickListener(this);
		// The back key can close the dialog without any shareType call.
		setCancelable(true);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	/**
	 * Receives 100, 200, 300, 400 or 500 for ivWXfriend, ivWXcircle, ivWeibo, ivQQ and ivZone
	 * respectively.
	 */
	public interface ShareListener {
		void shareType(int type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivWXfriend:
			listener.shareType(100);
			break;
		case R.id.ivWXcircle:
			listener.shareType(200);
			break;
		case R.id.ivWeibo:
			listener.shareType(300);
			break;
		case R.id.ivQQ:
			listener.shareType(400);
			break;
		case R.id.ivZone:
			listener.shareType(500);
			break;

		}
		// This sits outside the switch, so the dialog closes after every click this handler
		// receives, including ids with no case.
		dismiss();
	}

}
