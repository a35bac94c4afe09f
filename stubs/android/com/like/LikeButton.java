// Stand-in for the LikeButton library's LikeButton view: an image that a tap toggles between liked and not liked.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {
	private boolean liked;
	private boolean ownIcons;
	private OnLikeListener listener;

	public LikeButton(Context context) {
		this(context, null);
	}

	public LikeButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ownIcons = getDrawable() == null;
		setClickable(true);
		show();
	}

	public void setOnLikeListener(OnLikeListener listener) {
		this.listener = listener;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
		show();
	}

	@Override
	public boolean performClick() {
		liked = !liked;
		show();
		if (listener != null) {
			if (liked) {
				listener.liked(this);
			} else {
				listener.unLiked(this);
			}
		}
		return super.performClick();
	}

	private void show() {
		// A drawable given in the layout shows the state through state_selected.
		setSelected(liked);
		if (ownIcons) {
			setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		}
	}
}
