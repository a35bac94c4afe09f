/*
 * Inflates the item_searchyue layout into this SearchYueItem subclass once, assigns the parent's
 * @ViewById fields and routes delete and refresh clicks to the parent's handlers. The constructor
 * registers this object with a private OnViewChangedNotifier. Inflation happens in
 * onFinishInflate, reached through build() or the framework. Inflation then fires
 * notifyViewChanged, which calls onViewChanged to look up every view by id. Callers should create
 * rows with build() and call bind only afterwards, because the fields bind writes to are set here.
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

public final class SearchYueItem_
extends SearchYueItem
implements HasViews, OnViewChangedListener
{

    /**
     * Makes the layout inflate once even if onFinishInflate runs both from build() and from the
     * framework; a second inflate would duplicate the children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchYueItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views made in code get no onFinishInflate call from an inflater, so build() calls it before
     * handing the view back.
     */
    public static SearchYueItem build(Context context) {
        SearchYueItem_ instance = new SearchYueItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Using this as the root adds the layout's views as children of this item.
            inflate(getContext(), R.layout.item_searchyue, this);
            // Runs onViewChanged on the listener registered in init_, that is, this object.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through a static current notifier, so it is swapped to this instance's
        // notifier, this object is registered, and the old notifier is restored so other views are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id absent from the layout, and a view of a different
        // class makes the cast throw.
        tvAge = ((TextView) hasViews.findViewById(R.id.tvAge));
        image2 = ((ImageView) hasViews.findViewById(R.id.image2));
        image3 = ((ImageView) hasViews.findViewById(R.id.image3));
        ivRefresh = ((ImageView) hasViews.findViewById(R.id.ivRefresh));
        tvConent = ((TextView) hasViews.findViewById(R.id.tvConent));
        ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        tvServiceType = ((TextView) hasViews.findViewById(R.id.tvServiceType));
        ivDelete = ((ImageView) hasViews.findViewById(R.id.ivDelete));
        tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
        tvIDCard = ((TextView) hasViews.findViewById(R.id.tvIDCard));
        llImage = ((LinearLayout) hasViews.findViewById(R.id.llImage));
        tvName = ((TextView) hasViews.findViewById(R.id.tvName));
        rbReputation = ((ColoredRatingBar) hasViews.findViewById(R.id.rbReputation));
        image1 = ((ImageView) hasViews.findViewById(R.id.image1));
        llIDCard = ((LinearLayout) hasViews.findViewById(R.id.llIDCard));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        {
            // Listeners are attached only when the view is present; clicks call the parent's
            // ivDelete and ivRefresh, which report to the bound listener.
            View view = hasViews.findViewById(R.id.ivDelete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivDelete();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivRefresh);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivRefresh();
                    }
                }
                );
            }
        }
    }

}
