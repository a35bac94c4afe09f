/*
 * Subclass of MarqueeText that plugs into the AndroidAnnotations view framework. Each constructor
 * runs init_. The static build methods construct an instance and call onFinishInflate themselves,
 * so a view created in code goes through the same step as an inflated one.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MarqueeText_
    extends MarqueeText
    implements HasViews
{

    /**
     * Guards onFinishInflate so that the view-changed notification fires at most once per
     * instance, however many times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MarqueeText_(Context context) {
        super(context);
        init_();
    }

    public MarqueeText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MarqueeText_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MarqueeText build(Context context) {
        MarqueeText_ instance = new MarqueeText_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier as the static current one and then puts the previous
        // one back. Nothing is registered in between, so the static notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MarqueeText build(Context context, AttributeSet attrs, int defStyle) {
        MarqueeText_ instance = new MarqueeText_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static MarqueeText build(Context context, AttributeSet attrs) {
        MarqueeText_ instance = new MarqueeText_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}
