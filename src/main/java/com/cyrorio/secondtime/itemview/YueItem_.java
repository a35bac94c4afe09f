/*
 * Inflates the item_yue layout into a YueItem, fills its view fields from that layout and makes
 * taps on logo call YueItem.logo(). The constructor first registers this object with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look up the child views. Creating the item through build() runs
 * both steps in order, so the fields are filled as soon as it returns.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.view.ColoredRatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YueItem_ extends YueItem implements HasViews, OnViewChangedListener {
    
    	/**
    	 * Makes sure the layout is inflated and the views are looked up at most once, even if
    	 * onFinishInflate runs more than once.
    	 */
    	private boolean alreadyInflated_ = false;
    	
    	
    	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    	
    	
    
    	public YueItem_(Context context) {
    		super(context);
    		init_();
    	}

    	/**
    	 * A view made in code does not get the framework's onFinishInflate callback, so build
    	 * calls it itself; without this call the view fields would stay null.
    	 */
    	public static YueItem build(Context context) {
    		YueItem_ instance = new YueItem_(context);
    		instance.onFinishInflate();
    		return instance;
    	}
    	
    	@Override
    	public void onFinishInflate() {
    		if (!alreadyInflated_) {
    			alreadyInflated_ = true;
    			inflate(getContext(), R.layout.item_yue, this);
    			onViewChangedNotifier_.notifyViewChanged(this);
    		}
    		// The superclass callback runs every time, including calls where the inflate step was
    		// skipped.
    		super.onFinishInflate();
    	}
    	
    	
    	private void init_() {
    		// Swaps this instance's notifier in as the current static one so that the registration
    		// attaches to it, then puts back the previous notifier so other views' registrations
    		// are not affected.
    		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    		OnViewChangedNotifier.registerOnViewChangedListener(this);
    		OnViewChangedNotifier.replaceNotifier(previousNotifier);
    	}

    	
    	@Override
    	public void onViewChanged(HasViews hasViews) {
    		// Each field comes from the layout just inflated: an id missing from item_yue leaves
    		// the field null, and a view of another type throws ClassCastException.
    		ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
    		llImage = ((LinearLayout) hasViews.findViewById(R.id.llImage));
    		tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
    		tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
    		tvName = ((TextView) hasViews.findViewById(R.id.tvName));
    		rbReputation = ((ColoredRatingBar) hasViews.findViewById(R.id.rbReputation));
    		tvAge = ((TextView) hasViews.findViewById(R.id.tvAge));
    		image1 = ((ImageView) hasViews.findViewById(R.id.image1));
    		tvIsAuth = ((TextView) hasViews.findViewById(R.id.tvIsAuth));
    		image2 = ((ImageView) hasViews.findViewById(R.id.image2));
    		tvConent = ((TextView) hasViews.findViewById(R.id.tvConent));
    		ivSex = ((ImageView) hasViews.findViewById(R.id.ivSex));
    		tvServiceType = ((TextView) hasViews.findViewById(R.id.tvServiceType));
    		image3 = ((ImageView) hasViews.findViewById(R.id.image3));
    		logo = ((ImageView) hasViews.findViewById(R.id.logo));
    		tvIDCard = ((TextView) hasViews.findViewById(R.id.tvIDCard));
    		tvDistance = ((TextView) hasViews.findViewById(R.id.tvDistance));
    		tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
    		{
    			// If the layout has no logo view, no click handler is set and nothing else fails.
    			View view = hasViews.findViewById(R.id.logo);
    			if (view!= null) {
    				view.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						YueItem_.this.logo();
    					}
    				}
    						);
    			}
    		}
    	}

    	
    }
