/*
 * Completes CircleActivityItem as an AndroidAnnotations view. It inflates item_circleactivity into
 * itself, then onViewChanged assigns every inherited view field and routes taps on ivDelete,
 * ivShare and logo to the inherited methods of the same names. The constructor registers this view
 * on its own notifier. onFinishInflate inflates and notifies, so the parent's bind methods can
 * only touch views after onFinishInflate; build performs that call before returning.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleActivityItem_
        extends CircleActivityItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate-and-bind step so it happens once per instance, whether onFinishInflate is
     * reached through build or through the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance; init_ registers the view on it and onFinishInflate fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CircleActivityItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Factory to use instead of the constructor; it calls onFinishInflate so the returned view
     * already holds its children and bound fields.
     */
    public static CircleActivityItem build(Context context) {
        CircleActivityItem_ instance = new CircleActivityItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * super.onFinishInflate runs on every call, while the guarded block runs only on the first.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_circleactivity, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier current only while registering, then restores the previous
     * one so other views being built keep their own registration.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The views are looked up in no particular order; each lookup is independent. A missing id
     * only leaves that field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tvAddress = ((TextView) hasViews.findViewById(R.id.tvAddress));
        ivShare = ((ImageView) hasViews.findViewById(R.id.ivShare));
        llImage = ((LinearLayout) hasViews.findViewById(R.id.llImage));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        image2 = ((ImageView) hasViews.findViewById(R.id.image2));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvNick = ((TextView) hasViews.findViewById(R.id.tvNick));
        ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
        image3 = ((ImageView) hasViews.findViewById(R.id.image3));
        tvCutTime = ((TextView) hasViews.findViewById(R.id.tvCutTime));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        tvPeopleCount = ((TextView) hasViews.findViewById(R.id.tvPeopleCount));
        image1 = ((ImageView) hasViews.findViewById(R.id.image1));
        tvDes = ((TextView) hasViews.findViewById(R.id.tvDes));
        ivDelete = ((ImageView) hasViews.findViewById(R.id.ivDelete));
        rlOut = ((RelativeLayout) hasViews.findViewById(R.id.rlOut));
        tvIDCard = ((TextView) hasViews.findViewById(R.id.tvIDCard));
        // The click listeners are set only for views that were found, so a layout without one of
        // these ids does not fail here.
        if (ivDelete != null) {
            ivDelete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ivDelete();
                }

            });
        }
        if (ivShare != null) {
            ivShare.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ivShare();
                }

            });
        }
        if (logo != null) {
            logo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    logo();
                }

            });
        }
    }

}
