/*
 * Completes BeYueOrderItem as an AndroidAnnotations view. It inflates item_beyueorder into itself,
 * and onViewChanged then looks up the child views, stores them in the inherited fields and routes
 * taps on tv1 and tv2 to the inherited tv1() and tv2() methods. The constructor registers the view
 * with its own notifier through init_. onFinishInflate inflates the layout and fires that
 * notifier, so the view fields stay null until onFinishInflate has run; build does both steps in
 * order.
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

public final class BeYueOrderItem_
  extends BeYueOrderItem
  implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is inflated and the views bound only once
     * even though build calls it and the framework may call it again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier on which only this view is registered, so notifyViewChanged reaches
     * just this object's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BeYueOrderItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns a view that is already inflated and bound, because onFinishInflate runs before
     * return; a view made with the plain constructor has null view fields until inflation.
     */
    public static BeYueOrderItem build(Context context) {
        BeYueOrderItem_ instance = new BeYueOrderItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view, so
            // findViewById on this finds them.
            inflate(getContext(), R.layout.item_beyueorder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current static notifier is swapped for this instance's one around the registration
        // and then restored, so the listener lands on this view's notifier and whatever notifier
        // was active before is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        tvTip = ((TextView) hasViews.findViewById(R.id.tvTip));
        tvType = ((TextView) hasViews.findViewById(R.id.tvType));
        tvNum = ((TextView) hasViews.findViewById(R.id.tvNum));
        tvTel = ((TextView) hasViews.findViewById(R.id.tvTel));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvSinglePrice = ((TextView) hasViews.findViewById(R.id.tvSinglePrice));
        tvState = ((TextView) hasViews.findViewById(R.id.tvState));
        tvCount = ((TextView) hasViews.findViewById(R.id.tvCount));
        tvDes = ((TextView) hasViews.findViewById(R.id.tvDes));
        tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
        tvName = ((TextView) hasViews.findViewById(R.id.tvName));
        tvTotalPrice = ((TextView) hasViews.findViewById(R.id.tvTotalPrice));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        tv2 = ((TextView) hasViews.findViewById(R.id.tv2));
        tv1 = ((TextView) hasViews.findViewById(R.id.tv1));
        // findViewById returns null when the layout has no such id, so click listeners are
        // attached only to views that exist.
        if (tv2 != null) {
            tv2.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    tv2();
                }

            });
        }
        if (tv1 != null) {
            tv1.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    tv1();
                }

            });
        }
    }

}
