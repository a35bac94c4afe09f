/*
 * Activity shell that sets a shared model_layout holding a header, a back button, right-side
 * buttons, a count badge and a guide overlay. Every setContentView call made by a subclass is
 * routed into the layoutContent container inside that layout, so subclass screens keep the common
 * header. A receiver for the progress broadcast from showLoadingProgressDialog and
 * dismissProgressDialog shows or dismisses a ProgressHUD. Helper methods show several kinds of
 * toast and let subclasses restyle or hide header parts. onCreate must run first: findView fills
 * the view fields the helpers use, and initView registers the receiver that onDestroy unregisters.
 */
package com.cyrorio.secondtime.modelactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.util.ShowProgress;
import com.cyrorio.secondtime.view.ProgressHUD;

public class ModelActivity extends AbstractAsyncActivity implements
		DialogInterface.OnCancelListener {
	private RelativeLayout layoutContent, layoutHead, btnBack;
	ProgressHUD mProgressHUD;
	private RelativeLayout relativeLoaind;
	private ImageView imgLoading;
	SuperActivityToast mSuperActivityToast;
	private TextView tvCount;
	SuperToast mSuperToast;
	SuperCardToast mSuperCardToast;
	private ImageView imgGuide;
	Toast mToast;
	/**
	 * Reuses a single Toast and only swaps its text, so rapid calls update the visible message
	 * instead of queuing new toasts. Null or empty text is ignored. Posting through runOnUiThread
	 * lets worker threads call this.
	 */
	public void ShowToast(String text) {

		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(getApplicationContext(), text,
								Toast.LENGTH_SHORT);
					} else {
						mToast.setText(text);
					}
					mToast.show();
				}
			});
		}
	}

	/**
	 * Unlike the other toast helpers, this does not post to the UI thread itself. It builds a
	 * fresh gray toast on every call, lasting 2000 ms.
	 */
	public void ShowSuperToast(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			mSuperToast = new SuperToast(context);
			mSuperToast.setBackground(SuperToast.Background.GRAY);
			mSuperToast.setAnimations(SuperToast.Animations.SCALE);
			mSuperToast.setDuration(2000);
			mSuperToast.setTextSize(14);
			mSuperToast.setText(text);
			mSuperToast.show();
		}
	}

	/**
	 * A new toast is built on each call and kept in mSuperActivityToast, so onDestroy can dismiss
	 * the most recent one. An icon of 0 means no icon is set.
	 */
	public void ShowSuperActivityToast(final Activity activity,
			final String text, final int icon, final int backgroundColor) {
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSuperActivityToast = new SuperActivityToast(activity,
							SuperToast.Type.STANDARD);
					mSuperActivityToast.setBackground(backgroundColor);
					mSuperActivityToast
							.setAnimations(SuperToast.Animations.SCALE);
					mSuperActivityToast.setDuration(2000);
					mSuperActivityToast.setTextSize(14);
					if (icon != 0) {
						mSuperActivityToast.setIcon(icon,
								SuperToast.IconPosition.LEFT);
					}
					mSuperActivityToast.setText(text);
					mSuperActivityToast.show();
				}
			});
		}
	}

	/**
	 * Card toast attached to this activity. A backgroundColor of 0 keeps the library default, and
	 * an icon of 0 skips the icon.
	 */
	public void ShowSuperCardToast(final String text, final int icon,
			final int backgroundColor) {
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSuperCardToast = new SuperCardToast(ModelActivity.this);
					if (backgroundColor != 0) {
						mSuperCardToast.setBackground(backgroundColor);
					}
					mSuperCardToast.setAnimations(SuperToast.Animations.FADE);
					mSuperCardToast.setDuration(2000);
					mSuperCardToast.setTextSize(14);
					if (icon != 0) {
						mSuperCardToast.setIcon(icon,
								SuperToast.IconPosition.LEFT);
					}
					mSuperCardToast.setText(text);
					mSuperCardToast.setTouchToDismiss(true);
					((LinearLayout) mSuperCardToast.getView().findViewById(
							R.id.root_layout)).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.weight= 0;
					mSuperCardToast.getView()
							.findViewById(R.id.message_textview)
							.setLayoutParams(layoutParams);
					mSuperCardToast.show();
				}
			});
		}
	}

	/**
	 * Default back handler, which finishes the activity when btnModelBack is clicked.
	 * setBackButtonListener replaces it.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnModelBack:
				ModelActivity.this.finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The progress action is a global broadcast, so every ModelActivity that currently has this
	 * receiver registered reacts to it, not just the sender.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.cyrorio.broadcast.progress")) {
				// A state of true creates a new ProgressHUD with this activity as its cancel
				// listener. A state of false dismisses the last HUD stored in mProgressHUD, if
				// there is one.
				if (intent.getExtras().getBoolean("state")) {
					mProgressHUD = ProgressHUD.show(context, "请稍后", true, false,
							ModelActivity.this);
				} else {
					if (mProgressHUD != null) {
						mProgressHUD.dismiss();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the Activity version directly, because this class's own overrides add into
		// layoutContent, and that view only exists after model_layout is set and findView has run.
		super.setContentView(R.layout.model_layout);
		findView();
		initView();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SuperActivityToast.onSaveState(outState);
	}

	/**
	 * Inflates the subclass layout and adds it to layoutContent, filling both dimensions, instead
	 * of replacing the whole window content.
	 */
	@Override
	public void setContentView(int layoutResID) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutContent.addView(View.inflate(this, layoutResID, null), params);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// A null view is ignored, so the container stays as it was.
		if (view != null) {
			layoutContent.addView(view, params);
		}
	}

	@Override
	public void setContentView(View view) {
		// A value of -1 is MATCH_PARENT for both width and height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		setContentView(view, layoutParams);
	}

	/**
	 * 初始化界面控件
	 */

	private void findView() {
		// These fields stay null until onCreate calls findView, so calling any header helper
		// earlier throws a NullPointerException.
		layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);
		// 中间头部件
		layoutHead = ((RelativeLayout) findViewById(R.id.includeHead));
		// 后退
		btnBack = (RelativeLayout) findViewById(R.id.btnModelBack);
		relativeLoaind = (RelativeLayout) findViewById(R.id.relativeLayout);
		imgLoading = (ImageView) findViewById(R.id.imgLoading);
		tvCount = (TextView) findViewById(R.id.tvModelCount);
	}

	/**
	 * 隐藏中间部件
	 */
	public void hideHead() {
		layoutHead.setVisibility(View.GONE);

	}

	/**
	 * 消息条数隐藏
	 */
	public void hideCount() {
		tvCount.setVisibility(View.GONE);
	}

	/**
	 * 显示底部栏目如消息条目的值
	 * 
	 * @param count
	 */
	public void setCount(String count) {
		// A null count leaves the badge as it was. Any other string, even an empty one, is written
		// and made visible.
		if (count != null) {
			tvCount.setText(count);
			tvCount.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 隐藏返回键
	 */
	public void hideBack() {
		btnBack.setVisibility(View.GONE);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btnBack.setOnClickListener(clickListener);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		registerReceiver(broadcastReceiver, new IntentFilter(
				"com.cyrorio.broadcast.progress"));
	}

	/**
	 * 设置返回键事件监听
	 * @param clickListener
	 */
	public void setBackButtonListener(OnClickListener clickListener) {
		// Overwrites the default listener field as well, so the back button no longer finishes the
		// activity unless the new listener does so.
		this.clickListener = clickListener;
		btnBack.setOnClickListener(this.clickListener);
	}

	/**
	 * 设置返回键样式设计
	 * @param resourceId
	 * @param listener
	 */
	public void setBackButtonDraw(int resourceId,OnClickListener listener){
		// Unlike setBackButtonListener, this leaves the stored clickListener field unchanged.
		btnBack.setBackgroundResource(resourceId);
		btnBack.setOnClickListener(listener);
	}
	
	/**
	 * 设置右键监听事件
	 * @param listener
	 */
	public void setRightButtonListener(OnClickListener listener,int btn_style) {
		// btn_style is a background resource id, and the button is made visible even if the layout
		// hides it.
		TextView btnInfo = (TextView) findViewById(R.id.btnInfo);
		btnInfo.setOnClickListener(listener);
		btnInfo.setBackgroundResource(btn_style);
		btnInfo.setVisibility(View.VISIBLE);

	}

	/**
	 * 设置标题右部btnNext按钮的事件监听和背景
	 * @param listener
	 * @param btn_style
	 */
	public void setRightNext(OnClickListener listener, int btn_style) {
		// Same as setRightButtonListener, but it acts on the btnNext view.
		TextView btnInfo = (TextView) findViewById(R.id.btnNext);
		btnInfo.setOnClickListener(listener);
		btnInfo.setBackgroundResource(btn_style);
		btnInfo.setVisibility(View.VISIBLE);

	}

	/**
	 * 隐藏btnNext的按钮
	 */
	public void setHideInfo() {
		TextView btnInfo = (TextView) findViewById(R.id.btnNext);
		btnInfo.setVisibility(View.GONE);
	}

	/**
	 * 返回设置好文字和背景的btnInfo按钮
	 * @param resId
	 * @param name
	 * @return
	 */
	protected TextView getButton(int resId, String name) {
		// Returns the configured view so the caller can attach its own listener.
		TextView btnInfo = (TextView) findViewById(R.id.btnInfo);
		btnInfo.setText(name);
		btnInfo.setBackgroundResource(resId);
		btnInfo.setVisibility(View.VISIBLE);
		return btnInfo;
	}

	/**
	 * 返回设置好背景的btnInfo按钮
	 * @param resId
	 * @return
	 */
	protected TextView getButton(int resId) {
		TextView btnInfo = (TextView) findViewById(R.id.btnInfo);
		btnInfo.setBackgroundResource(resId);
		btnInfo.setVisibility(View.VISIBLE);
		return btnInfo;
	}

	/**
	 * 进度框取消时回调
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * 设置标题名字
	 * @param titleName
	 */
	protected void setTitle(String titleName) {
		((TextView) findViewById(R.id.txtHeadline)).setText(titleName);
	}

	/**
	 * 隐藏标题，可选是否使用动画
	 * @param animation
	 */
	public void hideTitle(Boolean animation) {
		final View view = findViewById(R.id.includeHead);
		// The Boolean is unboxed here, so passing null throws.
		if (animation) {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			// Measuring with UNSPECIFIED specs gives a measured height even before the first
			// layout pass. For example, a 96 px header slides from y 0 to y -96 over 800 ms,
			// starting after a 300 ms delay.
			view.measure(w, h);
			TranslateAnimation mAnimation = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, -view.getMeasuredHeight());
			mAnimation.setDuration(800);
			mAnimation.setStartOffset(300);
			mAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// TranslateAnimation does not keep its end position by default, so without
					// GONE the header would snap back into place when the animation finishes.
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(mAnimation);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示标题界面
	 */
	public void showTitle() {
		final View view = findViewById(R.id.includeHead);
		// Shows the header at once, with no animation.
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the guide overlay is visible, Back clicks it, which hides it, and consumes the
			// event instead of leaving the activity.
			if (imgGuide != null && imgGuide.getVisibility() == View.VISIBLE) {
				imgGuide.performClick();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy hands this activity to AppManager.finishActivity before the receiver is
		// unregistered.
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		// Only the toast stored last is dismissed, so it does not outlive the window.
		if (mSuperActivityToast != null) {
			mSuperActivityToast.dismiss();
			mSuperActivityToast = null;
		}
		System.gc();
	}

	@Override
	protected void onPause() {
		// Asks a new ShowProgress built on this activity to dismiss its progress dialog before the
		// pause reaches the superclass.
		ShowProgress sp = new ShowProgress(this);
		sp.dismissProgressDialog();
		super.onPause();
	}

	public interface onGuideListener {
		public void setGuideListener();
	}

	/**
	 * 图片半透明引导页
	 * @param resId
	 * @param flag
	 */
	protected void setGuide(int resId ,String flag) {
		// imgGuide is stored in the field so that onKeyDown can route Back to it while the overlay
		// is showing.
		imgGuide = (ImageView) findViewById(R.id.ivMasks);
		try {
			imgGuide.setVisibility(View.VISIBLE);
			imgGuide.setBackgroundResource(resId);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			imgGuide.setVisibility(View.INVISIBLE);
		}

		imgGuide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// GONE removes the overlay from layout, so onKeyDown stops treating Back as a
				// guide click.
				imgGuide.setVisibility(View.GONE);
			}
		});

	}


}
