/*
 * Displays one comment under a post as a row with the commenter's avatar, nickname, comment text
 * and a floor number. Tapping the avatar opens that commenter's friend zone page, using the uid
 * from the last bound model.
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

@EViewGroup(R.layout.item_postdetail)
public class PostDetailItem   extends RelativeLayout {

    @ViewById
    ImageView logo;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvFloor;
    @ViewById
    TextView tvReply;
    Context context;
    GoPage page;
    Client.CommentList model;

    public PostDetailItem(Context context) {
        super(context);
        this.context = context;
        page = new GoPage();
    }

    public void bind(Client.CommentList model, int size,int pos, DisplayImageOptions options2){
        this.model = model;
        tvName.setText(AllUtil.getSelfValue(model.getNickname()));
        tvReply.setText(AllUtil.getSelfValue(model.getComment()));
        // Floors count down from the list size. For example, with size 5, pos 0 shows floor 5 and
        // pos 4 shows floor 1.
        int flor = size - pos;
        tvFloor.setText(flor + " 楼" );
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options2);
    }
    @Click
    void logo(){
        // Needs bind to have set the model first, because the uid comes from it.
        new GoPage().goFriendZoneActivity(context, model.getUid());
    }
}
