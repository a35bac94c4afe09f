/*
 * Subclass that inflates fragment_mine2, binds every annotated view field by id, attaches click
 * listeners that call the matching handlers, and then calls createView. Binding runs through
 * OnViewChangedNotifier: onCreate temporarily installs this instance's notifier so init_ registers
 * the fragment as a listener, and onViewCreated fires notifyViewChanged, which calls onViewChanged
 * with the fragment itself as HasViews. findViewById searches contentView_, which is set from
 * onCreateView until onDestroyView. builder() creates instances and passes arguments into them.
 */
package com.cyrorio.secondtime.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFragment2_ extends MineFragment2
    implements HasViews, OnViewChangedListener
{

    /**
     * build() creates this subclass rather than the base class, so the binding and listeners below
     * are in place, and hands it the arguments collected by FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MineFragment2>
    {


        @Override
        public MineFragment2 build() {
            MineFragment2_ fragment_ = new MineFragment2_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    private View contentView_;

    /**
     * One notifier per fragment instance; the only listener registered on it is this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previously installed notifier; init_ must run while this one
        // is installed, and restoring the old one after super.onCreate confines the registration
        // to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null by default, so the layout is inflated here with
        // attachToRoot false and the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so later lookups return null and the destroyed hierarchy is not
        // held by this field.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists and contentView_ is set, so onViewChanged can find every id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivIdCard = ((ImageView) hasViews.findViewById(R.id.ivIdCard));
        tvYueOrder = ((TextView) hasViews.findViewById(R.id.tvYueOrder));
        tvOrderComment = ((TextView) hasViews.findViewById(R.id.tvOrderComment));
        tvTid = ((TextView) hasViews.findViewById(R.id.tvTid));
        tvMsg = ((TextView) hasViews.findViewById(R.id.tvMsg));
        ivSet = ((ImageView) hasViews.findViewById(R.id.ivSet));
        tvAge = ((TextView) hasViews.findViewById(R.id.tvAge));
        tvMyRob = ((TextView) hasViews.findViewById(R.id.tvMyRob));
        tLike = ((TextView) hasViews.findViewById(R.id.tLike));
        tvName = ((TextView) hasViews.findViewById(R.id.tvName));
        tvCollected = ((TextView) hasViews.findViewById(R.id.tvCollected));
        tvFlow = ((TextView) hasViews.findViewById(R.id.tvFlow));
        llAge = ((LinearLayout) hasViews.findViewById(R.id.llAge));
        tvRobOrder = ((TextView) hasViews.findViewById(R.id.tvRobOrder));
        tvWallet = ((TextView) hasViews.findViewById(R.id.tvWallet));
        ivHead = ((ImageView) hasViews.findViewById(R.id.ivHead));
        tvActivity = ((TextView) hasViews.findViewById(R.id.tvActivity));
        tvMyYue = ((TextView) hasViews.findViewById(R.id.tvMyYue));
        tvTopic = ((TextView) hasViews.findViewById(R.id.tvTopic));
        ivSex = ((ImageView) hasViews.findViewById(R.id.ivSex));
        {
            // Each block looks its view up again and skips the listener when the id is absent, so
            // a missing view gets no handler instead of failing.
            View view = hasViews.findViewById(R.id.ivSet);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.ivSet();
                    }
                });
            }
        }
        {
            // Routes to the menu handler, which checks islogin before navigating.
            View view = hasViews.findViewById(R.id.tvActivity);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvActivity();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvYueOrder);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvYueOrder();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvOrderComment);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvOrderComment();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvTopic);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvTopic();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvMyRob);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvMyRob();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvRobOrder);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvRobOrder();
                    }
                });
            }
        }
        {
            // Avatar taps choose between the user-info and login screens inside ivHead.
            View view = hasViews.findViewById(R.id.ivHead);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.ivHead();
                    }
                });
            }
        }
        {
            // Name taps end up in ivHead too, since tvName delegates there.
            View view = hasViews.findViewById(R.id.tvName);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvName();
                    }
                });
            }
        }
        {
            // T_ID taps delegate to ivHead as well.
            View view = hasViews.findViewById(R.id.tvTid);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvTid();
                    }
                });
            }
        }
        {
            // Wallet taps go through the same login gate as the other menu entries.
            View view = hasViews.findViewById(R.id.tvWallet);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvWallet();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvMsg);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvMsg();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvFlow);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvFlow();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvCollected);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvCollected();
                    }
                });
            }
        }
        {
            // The like entry uses the field tLike, whose name does not follow the tv prefix; its
            // id must match that name.
            View view = hasViews.findViewById(R.id.tLike);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tLike();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tvMyYue);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment2_.this.tvMyYue();
                    }
                });
            }
        }
        // Called last, after every field and listener is set, so createView can use all views; it
        // runs again each time the view is recreated.
        createView();
    }

}
