/*
 * Binds the collection item's views once its layout is inflated. The constructor registers this
 * object with its own notifier. build() inflates item_collect into the view and fires that
 * notifier. onViewChanged then looks up each child view into the inherited fields and attaches the
 * click handler for ivDistance. Callers should get instances through build(), because a bare
 * constructor leaves every view field unset until onFinishInflate runs.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCollectionItem_
    extends MyCollectionItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so item_collect is inflated and the view fields are bound at most
     * once per instance, even if the method is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyCollectionItem_(Context context) {
        super(context);
        init_();
    }

    public static MyCollectionItem build(Context context) {
        MyCollectionItem_ instance = new MyCollectionItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_collect, this);
            // Calls onViewChanged on the registered listener, which is this object, so every view
            // field is filled right after inflation and before any bind.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one so the registration below lands on
        // it, then restores the previous one; without the swap the listener would be registered
        // with whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        ivDistance = ((ImageView) hasViews.findViewById(R.id.ivDistance));
        tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
        image2 = ((ImageView) hasViews.findViewById(R.id.image2));
        ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
        llImage = ((LinearLayout) hasViews.findViewById(R.id.llImage));
        tvConent = ((TextView) hasViews.findViewById(R.id.tvConent));
        image1 = ((ImageView) hasViews.findViewById(R.id.image1));
        tvIDCard = ((TextView) hasViews.findViewById(R.id.tvIDCard));
        tvServiceType = ((TextView) hasViews.findViewById(R.id.tvServiceType));
        image3 = ((ImageView) hasViews.findViewById(R.id.image3));
        tvAge = ((TextView) hasViews.findViewById(R.id.tvAge));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        ivSex = ((ImageView) hasViews.findViewById(R.id.ivSex));
        tvName = ((TextView) hasViews.findViewById(R.id.tvName));
        {
            // findViewById yields null when the layout has no such id, so the listener is attached
            // only if the view exists; a tap calls ivDistance().
            View view = hasViews.findViewById(R.id.ivDistance);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ivDistance();
                    }

                }
                );
            }
        }
    }

}
