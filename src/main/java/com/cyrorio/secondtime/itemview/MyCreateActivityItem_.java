/*
 * Wires MyCreateActivityItem's views. Construction registers this instance with its own notifier.
 * build() inflates item_mycreateactivity into the view and fires the notifier. onViewChanged then
 * fills every view field that the parent reads in bind and attaches click handlers to the refresh
 * and delete icons. Callers should create rows with build(), because bind touches the view fields
 * and they are null until onFinishInflate has run.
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

public final class MyCreateActivityItem_
  extends MyCreateActivityItem
  implements HasViews, OnViewChangedListener
{
  /**
   * Set on first inflation, so repeated onFinishInflate calls neither inflate the layout twice nor
   * rebind the fields.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public MyCreateActivityItem_(Context context)
  {
    super(context);
    init_();
  }
  
  public static MyCreateActivityItem build(Context context)
  {
    MyCreateActivityItem_ instance = new MyCreateActivityItem_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_mycreateactivity, this);
      // Runs onViewChanged on the registered listener, which is this object, filling the view
      // fields right after inflation.
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // The static current notifier is swapped for this instance's own just long enough to register
    // this listener, then restored, so registrations made by other instances are untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    this.logo = ((ImageView)hasViews.findViewById(R.id.logo));
    this.tvNick = ((TextView)hasViews.findViewById(R.id.tvNick));
    this.tvTitle = ((TextView)hasViews.findViewById(R.id.tvTitle));
    this.ivRefresh = ((ImageView)hasViews.findViewById(R.id.ivRefresh));
    this.tvIDCard = ((TextView)hasViews.findViewById(R.id.tvIDCard));
    this.tvDes = ((TextView)hasViews.findViewById(R.id.tvDes));
    this.tvCutTime = ((TextView)hasViews.findViewById(R.id.tvCutTime));
    this.llImage = ((LinearLayout)hasViews.findViewById(R.id.llImage));
    this.image3 = ((ImageView)hasViews.findViewById(R.id.image3));
    this.ivIdCard = ((ImageView)hasViews.findViewById(R.id.ivIdCard));
    this.image2 = ((ImageView)hasViews.findViewById(R.id.image2));
    this.tvAddress = ((TextView)hasViews.findViewById(R.id.tvAddress));
    this.image1 = ((ImageView)hasViews.findViewById(R.id.image1));
    this.rlOut = ((RelativeLayout)hasViews.findViewById(R.id.rlOut));
    this.ivDelete = ((ImageView)hasViews.findViewById(R.id.ivDelete));
    this.tvPeopleCount = ((TextView)hasViews.findViewById(R.id.tvPeopleCount));
    this.tvTime = ((TextView)hasViews.findViewById(R.id.tvTime));
    // The same local is reused for both icons. Each listener is attached only when findViewById
    // finds the view, and it forwards the tap to ivRefresh() or ivDelete().
    View view = hasViews.findViewById(R.id.ivRefresh);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View clickedView)
        {
          MyCreateActivityItem_.this.ivRefresh();
        }
      });
    }
    view = hasViews.findViewById(R.id.ivDelete);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View clickedView)
        {
          MyCreateActivityItem_.this.ivDelete();
        }
      });
    }
  }
}
