package com.cyrorio.secondtime.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import org.androidannotations.annotations.EView;

/**
 * 跑马灯文字
 * 
 */
@EView
public class MarqueeText extends TextView {

	// 是否处于滚动模式
	private boolean isMarquee = false;
	// 控制焦点
	private boolean FOUCSABLE = true;
	/**
	 * These flags only set the initial focus behaviour; isFocused below decides whether the
	 * marquee runs.
	 */
	private boolean TOUCHMODEL = true;
	// 重复次数-1为无限
	private int REPEATCOUNT = -1;
	// 默认显示字数
	private final int WORDCOUNT = 5;

	public MarqueeText(Context context) {
		super(context);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		setMarqueeRepeatLimit(REPEATCOUNT); // 只有为ellipsize marquee设置有效，设置重复滚动的次数
		setFocusable(FOUCSABLE); // 设置可以获得焦点
		setSingleLine(true); // 设置单行显示
		setFocusableInTouchMode(TOUCHMODEL); // 点击后獲得焦點
	}

	// 必须重载获得焦点
	@Override
	public boolean isFocused() {
		// The marquee runs only while the view reports focus, so scrolling follows isMarquee
		// rather than real focus.
		return isMarquee;
	}

	public boolean isMarquee() {
		return isMarquee;
	}

	/**
	 * 用于切换文字是否能滚动
	 */
	public void setMarquee(Integer ems) {
		if (isMarquee) {
			isMarquee = false;
		} else {
			isMarquee = true;
		}
		setWordCount(ems);
		// Re-set the same text so the view lays out again with the new state and width.
		setText(getText());
	}

	/**
	 * 启动文字滚动
	 */
	public void startMarquee(Integer ems) {
		isMarquee = true;
		setWordCount(ems);
		setText(getText());
	}

	/**
	 * 停止滚动文字。Not named stopMarquee: TextView's own stopMarquee (protected since API 35)
	 * runs on every new layout, and this setText would lay out again without end.
	 */
	public void stopMarqueeText() {
		isMarquee = false;
		setText(getText());
	}

	private void setWordCount(Integer ems) {
		int temp;
		// Null, zero or negative falls back to WORDCOUNT: null, 0 or -3 give 5 ems, 8 gives 8.
		if (ems == null || ems.intValue() == 0) {
			temp = WORDCOUNT;
		} else if (ems.intValue() > 0) {
			temp = ems;
		} else {
			temp = WORDCOUNT;
		}
		setEms(temp);
	}
}
