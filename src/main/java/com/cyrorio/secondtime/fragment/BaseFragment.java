/*
 * Gives subclass fragments three ways to show a short message. ShowToast reuses one system Toast.
 * The two SuperToast variants are built fresh on each call with a two-second duration, text size
 * 14 and an optional left icon, and they show nothing when the text is empty or null.
 */
package com.cyrorio.secondtime.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.cyrorio.secondtime.R;

public class BaseFragment extends Fragment {
	/**
	 * Reused so repeated calls change the text of one toast instead of creating another.
	 */
	Toast mToast;
	SuperActivityToast mSuperActivityToast;
	SuperCardToast mSuperCardToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void ShowToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	/**
	 * An icon value of 0 means no icon.
	 */
	public void ShowSuperActivityToast(String text, int icon, int backgroundColor) {
		if (TextUtils.isEmpty(text))
			return;
		mSuperActivityToast = new SuperActivityToast(getActivity(), SuperToast.Type.STANDARD);
		mSuperActivityToast.setBackground(backgroundColor);
		mSuperActivityToast.setAnimations(SuperToast.Animations.SCALE);
		mSuperActivityToast.setDuration(2000);
		mSuperActivityToast.setTextSize(14);
		if (icon != 0)
			mSuperActivityToast.setIcon(icon, SuperToast.IconPosition.LEFT);
		mSuperActivityToast.setText(text);
		mSuperActivityToast.show();
	}

	public void ShowSuperCardToast(String text, int icon, int backgroundColor) {
		if (TextUtils.isEmpty(text))
			return;
		mSuperCardToast = new SuperCardToast(getActivity());
		mSuperCardToast.setBackground(backgroundColor);
		mSuperCardToast.setAnimations(SuperToast.Animations.FADE);
		mSuperCardToast.setDuration(2000);
		mSuperCardToast.setTextSize(14);
		if (icon != 0)
			mSuperCardToast.setIcon(icon, SuperToast.IconPosition.LEFT);
		mSuperCardToast.setText(text);
		mSuperCardToast.setTouchToDismiss(true);

		// Centres the card's root layout and gives the message view wrap-content width with weight
		// 0, so the text sits in the middle instead of being stretched.
		LinearLayout rootLayout = (LinearLayout) mSuperCardToast.getView().findViewById(R.id.root_layout);
		rootLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 0.0f;
		mSuperCardToast.getView().findViewById(R.id.message_textview).setLayoutParams(params);
		mSuperCardToast.show();
	}

	/**
	 * Dismisses the last activity toast when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSuperActivityToast != null) {
			mSuperActivityToast.dismiss();
			mSuperActivityToast = null;
		}
	}

}
