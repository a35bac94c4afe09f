/*
 * A concrete AuctionListItem that inflates R.layout.item_auctionlist into itself and then looks up
 * every view field of the parent class by id. The constructor registers this instance with its own
 * OnViewChangedNotifier. onFinishInflate inflates once and then notifies that notifier, so
 * onViewChanged runs. Create it through build when making it in code, since that call performs the
 * inflation.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuctionListItem_ extends AuctionListItem implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AuctionListItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view constructed in code never receives that
     * callback from the framework.
     */
    public static AuctionListItem build(Context context) {
        AuctionListItem_ instance = new AuctionListItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call, from the framework after XML inflation or
        // from a repeated call, from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_auctionlist, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so the static register call
        // attaches the listener to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvXin = (TextView) hasViews.findViewById(R.id.tvXin);
        tvAge = (TextView) hasViews.findViewById(R.id.tvAge);
        tvServiceDate = (TextView) hasViews.findViewById(R.id.tvServiceDate);
        tvAddress = (TextView) hasViews.findViewById(R.id.tvAddress);
        tvNick = (TextView) hasViews.findViewById(R.id.tvNick);
        ivSex = (ImageView) hasViews.findViewById(R.id.ivSex);
        tvRob = (TextView) hasViews.findViewById(R.id.tvRob);
        tvSaveMoney = (TextView) hasViews.findViewById(R.id.tvSaveMoney);
        tvStartPrice = (TextView) hasViews.findViewById(R.id.tvStartPrice);
        tvServiceTime = (TextView) hasViews.findViewById(R.id.tvServiceTime);
        ivIdCard = (ImageView) hasViews.findViewById(R.id.ivIdCard);
        tvSingleAdd = (TextView) hasViews.findViewById(R.id.tvSingleAdd);
        tvAction = (TextView) hasViews.findViewById(R.id.tvAction);
        tvType = (TextView) hasViews.findViewById(R.id.tvType);
        logo = (ImageView) hasViews.findViewById(R.id.logo);
    }
}
