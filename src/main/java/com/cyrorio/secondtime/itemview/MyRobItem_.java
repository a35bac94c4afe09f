/*
 * Subclass of MyRobItem that inflates item_myrob into itself, assigns the view fields by id and
 * routes delete-icon clicks to ivDelete(). The constructor registers this object with its own
 * notifier. build then calls onFinishInflate, which inflates the layout once and fires that
 * notifier so onViewChanged fills the fields. Until then the fields are null, so bind must not run
 * earlier.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRobItem_
    extends MyRobItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyRobItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made with new is not inflated by the framework, so build calls onFinishInflate itself
     * to load the layout.
     */
    public static MyRobItem build(Context context) {
        MyRobItem_ instance = new MyRobItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate call from inflating again and adding a second
        // set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_myrob, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through a static current notifier. This instance's notifier is swapped
        // in just long enough to register, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        tvType = ((TextView) hasViews.findViewById(R.id.tvType));
        tvAddress = ((TextView) hasViews.findViewById(R.id.tvAddress));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
        ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
        tvDes = ((TextView) hasViews.findViewById(R.id.tvDes));
        tvNick = ((TextView) hasViews.findViewById(R.id.tvNick));
        tvArea = ((TextView) hasViews.findViewById(R.id.tvArea));
        tvAction = ((TextView) hasViews.findViewById(R.id.tvAction));
        tvSingleAdd = ((TextView) hasViews.findViewById(R.id.tvSingleAdd));
        rbReputation = ((RatingBar) hasViews.findViewById(R.id.rbReputation));
        tvAge = ((TextView) hasViews.findViewById(R.id.tvAge));
        tvStartPrice = ((TextView) hasViews.findViewById(R.id.tvStartPrice));
        ivDelete = ((ImageView) hasViews.findViewById(R.id.ivDelete));
        // The click handler is attached only when the layout contains an ivDelete view.
        if (ivDelete != null) {
            ivDelete.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyRobItem_.this.ivDelete();
                }

            });
        }
    }

}
