/*
 * A comment row: bind fills nickname, comment text and avatar from a Client.CommentList and labels
 * the floor by counting back from the list size, and tapping the avatar opens that commenter's
 * friend-zone page.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_activitydetail)
public class ActivityDetailItem extends RelativeLayout {
    Context context;
    @ViewById
    ImageView logo;
    @ViewById
    TextView tvName, tvReply, tvFloor;

    Client.CommentList model;

    public ActivityDetailItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(Client.CommentList model, int size, int pos, DisplayImageOptions options2) {
        this.model = model;

        tvName.setText(AllUtil.getSelfValue(model.getNickname()));
        tvReply.setText(AllUtil.getSelfValue(model.getComment()));

        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options2);

        // Floors count down from the top of the list: with size 10, position 0 is floor 10 and
        // position 9 is floor 1, which gets the special first-floor label instead of a number.
        int flor = size - pos;

        if (flor == 1) {
            tvFloor.setText("沙发达人");
        } else {
            tvFloor.setText("" + (flor) + " 楼");
        }

    }

    @Click
    void logo() {
        new GoPage().goFriendZoneActivity(context, model.getUid());
    }
}
