/*
 * Subclass of TopicItem that inflates R.layout.item_topic into itself, fills the inherited view
 * fields and wires the four click handlers. The constructor registers the instance as a listener
 * on its private notifier. build then calls onFinishInflate, which inflates the layout once and
 * fires that notifier, and that in turn runs onViewChanged. Until then every view field is null,
 * so bind should only be called on an instance obtained from build.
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

public final class TopicItem_
        extends TopicItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and views are looked up only once, even if
     * onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TopicItem_(Context context) {
        super(context);
        init_();
    }

    public static TopicItem build(Context context) {
        TopicItem_ instance = new TopicItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_topic, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own notifier just long enough
        // to register this as its listener. It is then restored so other views' registrations are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the declared field type; a missing id leaves that field null.
        logo = ((ImageView) hasViews.findViewById(R.id.logo));
        tvShare = ((TextView) hasViews.findViewById(R.id.tvShare));
        middle = ((LinearLayout) hasViews.findViewById(R.id.middle));
        image3 = ((ImageView) hasViews.findViewById(R.id.image3));
        ivBg = ((ImageView) hasViews.findViewById(R.id.ivBg));
        tvNick = ((TextView) hasViews.findViewById(R.id.tvNick));
        ivDelete = ((ImageView) hasViews.findViewById(R.id.ivDelete));
        tvComment = ((TextView) hasViews.findViewById(R.id.tvComment));
        image1 = ((ImageView) hasViews.findViewById(R.id.image1));
        image2 = ((ImageView) hasViews.findViewById(R.id.image2));
        llImage = ((LinearLayout) hasViews.findViewById(R.id.llImage));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        tvContent = ((TextView) hasViews.findViewById(R.id.tvContent));
        tvLike = ((TextView) hasViews.findViewById(R.id.tvLike));
        View view_comment = hasViews.findViewById(R.id.tvComment);
        // Click listeners are attached only when the view exists, and each one delegates to the
        // matching TopicItem handler.
        if (view_comment != null) {
            view_comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicItem_.this.tvComment();
                }
            });
        }
        View view_logo = hasViews.findViewById(R.id.logo);
        if (view_logo != null) {
            view_logo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicItem_.this.logo();
                }
            });
        }
        View view_tvLike = hasViews.findViewById(R.id.tvLike);
        if (view_tvLike != null) {
            view_tvLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicItem_.this.tvLike();
                }
            });
        }
        View view_tvShare = hasViews.findViewById(R.id.tvShare);
        if (view_tvShare != null) {
            view_tvShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicItem_.this.tvShare();
                }
            });
        }
    }
}
