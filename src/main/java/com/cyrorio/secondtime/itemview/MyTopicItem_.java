/*
 * Subclass of MyTopicItem that inflates item_topic into itself, assigns every view field by id and
 * forwards delete-icon clicks to ivDelete(). The constructor links this object to its own
 * notifier. build then calls onFinishInflate to inflate the layout and fire that notifier, which
 * runs onViewChanged. The fields stay null until then, so bind has to follow build.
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

public final class MyTopicItem_
    extends MyTopicItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyTopicItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * The framework does not inflate views made with new, so build calls onFinishInflate itself to
     * load the layout.
     */
    public static MyTopicItem build(Context context) {
        MyTopicItem_ instance = new MyTopicItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflation when onFinishInflate is called more than once, which
        // would add a duplicate set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_topic, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through a static current notifier. This one is swapped in briefly, and
        // the previous one is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        tvLike = ((TextView) hasViews.findViewById(R.id.tvLike));
        tvNick = ((TextView) hasViews.findViewById(R.id.tvNick));
        tvComment = ((TextView) hasViews.findViewById(R.id.tvComment));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        image3 = ((ImageView) hasViews.findViewById(R.id.image3));
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        llImage = ((LinearLayout) hasViews.findViewById(R.id.llImage));
        image1 = ((ImageView) hasViews.findViewById(R.id.image1));
        middle = ((LinearLayout) hasViews.findViewById(R.id.middle));
        tvContent = ((TextView) hasViews.findViewById(R.id.tvContent));
        ivDelete = ((ImageView) hasViews.findViewById(R.id.ivDelete));
        ivBg = ((ImageView) hasViews.findViewById(R.id.ivBg));
        tvShare = ((TextView) hasViews.findViewById(R.id.tvShare));
        image2 = ((ImageView) hasViews.findViewById(R.id.image2));
        // Without an ivDelete view in the layout, no click handler is set, and ivDelete() is never
        // triggered from here.
        if (ivDelete != null) {
            ivDelete.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyTopicItem_.this.ivDelete();
                }

            });
        }
    }

}
