/*
 * Subclass of the post row that inflates the item layout into itself, finds the child views by id,
 * stores them in the parent's fields and wires the three action icons to the parent's click
 * methods. The constructor registers this row with its own view-changed notifier. build then calls
 * onFinishInflate, which inflates the layout and fires that notifier, and the notifier calls
 * onViewChanged. The parent's view fields stay null until that chain has run, so rows should come
 * from build before bind is called.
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

public final class MyYueItem_
        extends MyYueItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice if onFinishInflate is called again, first by build and then
     * possibly by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyYueItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Runs onFinishInflate at once, because a row made in code is never inflated by the framework
     * and its views would otherwise stay unset.
     */
    public static MyYueItem build(Context context) {
        MyYueItem_ instance = new MyYueItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_myyue, this);
            // Triggers onViewChanged on the listener registered in init_, after the layout
            // children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The library keeps one current notifier statically. It is swapped in only long enough to
        // register this row, then the previous one is restored so that other views being built are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks that id; the casts assume the layout
        // uses these widget types.
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        ivDelete = ((ImageView) hasViews.findViewById(R.id.ivDelete));
        tvAge = ((TextView) hasViews.findViewById(R.id.tvAge));
        ivRefresh = ((ImageView) hasViews.findViewById(R.id.ivRefresh));
        ivEdit = ((ImageView) hasViews.findViewById(R.id.ivEdit));
        llImage = ((LinearLayout) hasViews.findViewById(R.id.llImage));
        tvServiceType = ((TextView) hasViews.findViewById(R.id.tvServiceType));
        llIDCard = ((LinearLayout) hasViews.findViewById(R.id.llIDCard));
        image2 = ((ImageView) hasViews.findViewById(R.id.image2));
        ivSex = ((ImageView) hasViews.findViewById(R.id.ivSex));
        tvIDCard = ((TextView) hasViews.findViewById(R.id.tvIDCard));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
        rbReputation = ((ColoredRatingBar) hasViews.findViewById(R.id.rbReputation));
        image1 = ((ImageView) hasViews.findViewById(R.id.image1));
        tvServiceTime = ((TextView) hasViews.findViewById(R.id.tvServiceTime));
        tvName = ((TextView) hasViews.findViewById(R.id.tvName));
        image3 = ((ImageView) hasViews.findViewById(R.id.image3));
        tvConent = ((TextView) hasViews.findViewById(R.id.tvConent));
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        {
            View view = hasViews.findViewById(R.id.ivDelete);
            // Attaches a click handler only when the view exists, so a layout without this icon
            // does not crash here.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Routes the click to the parent's handler, which reports the bound
                        // position to the listener.
                        MyYueItem_.this.ivDelete();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivRefresh);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyYueItem_.this.ivRefresh();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivEdit);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyYueItem_.this.ivEdit();
                    }
                });
            }
        }
    }

}
