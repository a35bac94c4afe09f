/*
 * Subclass of RobBeOrderItem that inflates item_roborder into itself, looks up each @ViewById
 * field by id, and routes clicks on tv1 and tv2 to the parent's tv1() and tv2(). The constructor
 * registers the instance with its own OnViewChangedNotifier. build then calls onFinishInflate; on
 * its first run that method inflates the layout and fires the notifier, which calls onViewChanged
 * to assign the fields. Until onFinishInflate has run, the view fields are null, so instances
 * should come from build before bind is called.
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

public final class RobBeOrderItem_
    extends RobBeOrderItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second onFinishInflate call inflating the layout into the same view again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RobBeOrderItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the instance already inflated, so bind can use the view fields immediately.
     */
    public static RobBeOrderItem build(Context context) {
        RobBeOrderItem_ instance = new RobBeOrderItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_roborder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and attaches to the current notifier. Swapping
        // in this instance's notifier and then restoring the previous one confines the
        // registration to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        tvSingleAdd = ((TextView) hasViews.findViewById(R.id.tvSingleAdd));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        tvServiceType = ((TextView) hasViews.findViewById(R.id.tvServiceType));
        ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
        tvStartPrice = ((TextView) hasViews.findViewById(R.id.tvStartPrice));
        tvNick = ((TextView) hasViews.findViewById(R.id.tvNick));
        tvAge = ((TextView) hasViews.findViewById(R.id.tvAge));
        tv2 = ((TextView) hasViews.findViewById(R.id.tv2));
        tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
        tvArea = ((TextView) hasViews.findViewById(R.id.tvArea));
        tvAction = ((TextView) hasViews.findViewById(R.id.tvAction));
        tvOrderState = ((TextView) hasViews.findViewById(R.id.tvOrderState));
        tvNum = ((TextView) hasViews.findViewById(R.id.tvNum));
        tv3 = ((TextView) hasViews.findViewById(R.id.tv3));
        tvTotalPrice = ((TextView) hasViews.findViewById(R.id.tvTotalPrice));
        tvTel = ((TextView) hasViews.findViewById(R.id.tvTel));
        ivSex = ((ImageView) hasViews.findViewById(R.id.ivSex));
        tvDes = ((TextView) hasViews.findViewById(R.id.tvDes));
        tv1 = ((TextView) hasViews.findViewById(R.id.tv1));
        tvTip = ((TextView) hasViews.findViewById(R.id.tvTip));
        // findViewById returns null when the layout lacks the id; the checks then skip wiring the
        // click instead of failing.
        if (tv1 != null) {
            tv1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    tv1();
                }
            });
        }
        if (tv2 != null) {
            tv2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    tv2();
                }
            });
        }
    }

}
