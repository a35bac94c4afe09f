/*
 * Concrete ComplaintItem that inflates item_complaint into itself and fills the annotated view
 * fields. The static build method creates the instance, and its constructor registers the instance
 * with its own OnViewChangedNotifier. build then calls onFinishInflate, which inflates the layout
 * and notifies that notifier, so onViewChanged looks up each view by id. Obtain rows through
 * build, because bind relies on fields that exist only after this sequence has run.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComplaintItem_ extends ComplaintItem implements
		HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ComplaintItem_(Context context) {
		super(context);
		init_();
	}

	public static ComplaintItem build(Context context) {
		ComplaintItem_ instance = new ComplaintItem_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag stops a second onFinishInflate call from inflating the layout again and adding
		// duplicate children.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_complaint, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// This instance's notifier is swapped in only for the registration call, so the listener
		// is attached to it; the previous notifier is then put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public void onViewChanged(HasViews hasViews) {
		tvContent1 = (TextView) hasViews.findViewById(R.id.tvContent1);
		llme = (LinearLayout) hasViews.findViewById(R.id.llme);
		tvTime2 = (TextView) hasViews.findViewById(R.id.tvTime2);
		tvContent2 = (TextView) hasViews.findViewById(R.id.tvContent2);
		logo2 = (ImageView) hasViews.findViewById(R.id.logo2);
		tvTime1 = (TextView) hasViews.findViewById(R.id.tvTime1);
		logo1 = (ImageView) hasViews.findViewById(R.id.logo1);
		llhe = (LinearLayout) hasViews.findViewById(R.id.llhe);
	}

}
