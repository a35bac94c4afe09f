/*
 * Inflates the item_roborder layout into this RobOrderItem subclass once, then fills the inherited
 * view fields and wires two click handlers. The constructor registers this object with its own
 * OnViewChangedNotifier. Inflation happens in onFinishInflate, reached through build() or the
 * framework. Inflation then calls notifyViewChanged, which runs onViewChanged to look up each view
 * by id. The inherited view fields are assigned only in onViewChanged, so they hold nothing usable
 * until onFinishInflate has run.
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

public final class RobOrderItem_
extends RobOrderItem
implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is reached more than once; without it
     * the layout's children would be added to this view again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RobOrderItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view built in code rather than from XML gets no onFinishInflate call from an inflater, so
     * build() calls it itself before returning.
     */
    public static RobOrderItem build(Context context) {
        RobOrderItem_ instance = new RobOrderItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this view.
            inflate(getContext(), R.layout.item_roborder, this);
            // Calls onViewChanged on the listener registered in init_, which is this object.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier used for registration is held in static state, so this one is swapped in,
        // this object is registered, and the previous one is restored; that order keeps other
        // views' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null, and a view of another type makes the cast throw
        // ClassCastException.
        tvAction = ((TextView) hasViews.findViewById(R.id.tvAction));
        ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
        tvTel = ((TextView) hasViews.findViewById(R.id.tvTel));
        tv1 = ((TextView) hasViews.findViewById(R.id.tv1));
        tvNum = ((TextView) hasViews.findViewById(R.id.tvNum));
        tvStartPrice = ((TextView) hasViews.findViewById(R.id.tvStartPrice));
        tvNick = ((TextView) hasViews.findViewById(R.id.tvNick));
        tvTip = ((TextView) hasViews.findViewById(R.id.tvTip));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        tv3 = ((TextView) hasViews.findViewById(R.id.tv3));
        tv2 = ((TextView) hasViews.findViewById(R.id.tv2));
        tvSingleAdd = ((TextView) hasViews.findViewById(R.id.tvSingleAdd));
        tvOrderState = ((TextView) hasViews.findViewById(R.id.tvOrderState));
        tvArea = ((TextView) hasViews.findViewById(R.id.tvArea));
        ivSex = ((ImageView) hasViews.findViewById(R.id.ivSex));
        tvTotalPrice = ((TextView) hasViews.findViewById(R.id.tvTotalPrice));
        tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
        tvServiceType = ((TextView) hasViews.findViewById(R.id.tvServiceType));
        tvAge = ((TextView) hasViews.findViewById(R.id.tvAge));
        tvDes = ((TextView) hasViews.findViewById(R.id.tvDes));
        {
            // A click listener is attached only if the view exists; clicks are forwarded to the
            // inherited method of the same name.
            View view = hasViews.findViewById(R.id.tv1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv1();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv2();
                    }
                }
                );
            }
        }
    }

}
