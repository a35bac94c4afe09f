/*
 * Inflates the item_yueorder layout into a YueOrderItem, fills its @ViewById fields and sends taps
 * on tv1 and tv2 to YueOrderItem.tv1() and tv2(). The constructor registers this object with a
 * private notifier. onFinishInflate inflates the layout once and fires the notifier, which runs
 * onViewChanged. build() runs these steps in order, so the item can be passed to bind as soon as
 * it returns.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YueOrderItem_ extends YueOrderItem implements HasViews, OnViewChangedListener {
    
    	/**
    	 * Keeps inflation and view lookup to at most once per instance.
    	 */
    	private boolean alreadyInflated_ = false;
    	
    	
    	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    	
    	
    
    	public YueOrderItem_(Context context) {
    		super(context);
    		init_();
    	}

    	/**
    	 * Calls onFinishInflate itself because views created in code never get that callback; bind
    	 * would otherwise hit null fields.
    	 */
    	public static YueOrderItem build(Context context) {
    		YueOrderItem_ instance = new YueOrderItem_(context);
    		instance.onFinishInflate();
    		return instance;
    	}
    	
    	@Override
    	public void onFinishInflate() {
    		if (!alreadyInflated_) {
    			alreadyInflated_ = true;
    			inflate(getContext(), R.layout.item_yueorder, this);
    			onViewChangedNotifier_.notifyViewChanged(this);
    		}
    		super.onFinishInflate();
    	}
    	
    	
    	private void init_() {
    		// Puts this instance's notifier in place only while registering, then restores the
    		// previous one.
    		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    		OnViewChangedNotifier.registerOnViewChangedListener(this);
    		OnViewChangedNotifier.replaceNotifier(previousNotifier);
    	}

    	
    	@Override
    	public void onViewChanged(HasViews hasViews) {
    		// An id missing from the layout leaves its field null, and a view of another type
    		// throws ClassCastException.
    		tvCount = ((TextView) hasViews.findViewById(R.id.tvCount));
    		tvTip = ((TextView) hasViews.findViewById(R.id.tvTip));
    		logo = ((ImageView) hasViews.findViewById(R.id.logo));
    		tvName = ((TextView) hasViews.findViewById(R.id.tvName));
    		tvType = ((TextView) hasViews.findViewById(R.id.tvType));
    		tvDes = ((TextView) hasViews.findViewById(R.id.tvDes));
    		tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
    		tv2 = ((TextView) hasViews.findViewById(R.id.tv2));
    		tvNum = ((TextView) hasViews.findViewById(R.id.tvNum));
    		tvTel = ((TextView) hasViews.findViewById(R.id.tvTel));
    		tv1 = ((TextView) hasViews.findViewById(R.id.tv1));
    		tvSinglePrice = ((TextView) hasViews.findViewById(R.id.tvSinglePrice));
    		tvState = ((TextView) hasViews.findViewById(R.id.tvState));
    		tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
    		tvTotalPrice = ((TextView) hasViews.findViewById(R.id.tvTotalPrice));
    		tv3 = ((TextView) hasViews.findViewById(R.id.tv3));
    		// Listeners are attached only after tv1 and tv2 are assigned above, and are skipped
    		// when a button is missing from the layout.
    		if (tv2!= null) {
    			tv2.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					YueOrderItem_.this.tv2();
    				}
    			}
    					);
    		}
    		if (tv1!= null) {
    			tv1.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					YueOrderItem_.this.tv1();
    				}
    			}
    					);
    		}
    	}

    	
    }
