/*
 * Shows one topic comment as a list row with the commenter's name, the reply text, a floor label
 * and an avatar; tapping the avatar opens the commenter's friend zone. bind stores the model so
 * that the avatar click can read the uid of the comment it shows.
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

@EViewGroup(R.layout.item_topicdetail)
public class TopicDetailItem extends RelativeLayout {
    @ViewById
    TextView tvName, tvFloor, tvReply;
    @ViewById
    ImageView logo;
    Context context;
    Client.TopicCommentList model;


    public TopicDetailItem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The floor is size minus pos. For example, with size 5, pos 0 gives "5 楼" and pos 4 gives 1,
     * which shows the special first-floor label instead of a number.
     */
    public void bind(Client.TopicCommentList model, int size, int pos, DisplayImageOptions options2) {
        this.model = model;
        tvName.setText(AllUtil.getSelfValue(model.getNickname()));
        tvReply.setText(AllUtil.getSelfValue(model.getComment()));
        int flor = size - pos;
        if (flor == 1) tvFloor.setText("沙发达人");
        else {
            tvFloor.setText(flor + " 楼");
        }

        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options2);
    }

    @Click
    void logo() {
        new GoPage().goFriendZoneActivity(context, model.getUid());
    }
}
