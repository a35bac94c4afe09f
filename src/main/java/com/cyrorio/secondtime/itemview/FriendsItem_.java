/*
 * Concrete FriendsItem created through build, which constructs the view, registers it with its
 * private OnViewChangedNotifier and then calls onFinishInflate. That call inflates item_friends
 * into this RelativeLayout once and notifies the notifier, which calls onViewChanged to look up
 * each annotated field by id. The bind helpers in FriendsItem write to these fields, so a row can
 * be used only after build has returned.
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

public final class FriendsItem_ extends FriendsItem implements
		HasViews, OnViewChangedListener {

	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public FriendsItem_(Context context) {
		super(context);
		init_();
	}

	public static FriendsItem build(Context context) {
		FriendsItem_ instance = new FriendsItem_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// This guard stops the layout from being inflated twice if onFinishInflate is called
		// again; without it, the layout's children would be added a second time.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_friends, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	/**
	 * Each view used by the bind helpers is assigned here; if an id is missing from the layout,
	 * findViewById returns null and that field stays null.
	 */
	public void onViewChanged(HasViews hasViews) {
		logo = (ImageView) hasViews.findViewById(R.id.logo);
		tvAge = (TextView) hasViews.findViewById(R.id.tvAge);
		llImage = (LinearLayout) hasViews.findViewById(R.id.llImage);
		tvTID = (TextView) hasViews.findViewById(R.id.tvTID);
		tvIDCard = (TextView) hasViews.findViewById(R.id.tvIDCard);
		tvXin = (TextView) hasViews.findViewById(R.id.tvXin);
		image2 = (ImageView) hasViews.findViewById(R.id.image2);
		ivIdCard = (ImageView) hasViews.findViewById(R.id.ivIdCard);
		image3 = (ImageView) hasViews.findViewById(R.id.image3);
		tvName = (TextView) hasViews.findViewById(R.id.tvName);
		image1 = (ImageView) hasViews.findViewById(R.id.image1);
	}

}
