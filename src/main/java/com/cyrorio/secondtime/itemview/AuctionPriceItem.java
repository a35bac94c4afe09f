/*
 * A bidder row showing the nickname, the bid amount with a currency prefix and the avatar; tapping
 * the avatar opens that bidder's friend-zone page through GoPage.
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

@EViewGroup(R.layout.item_auctionprice)
public class AuctionPriceItem extends RelativeLayout {
    Context context;
    @ViewById
    ImageView logo;
    @ViewById
    TextView tvName, tvPrice;

    Client.PbJoinMemModel model;

    public AuctionPriceItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(Client.PbJoinMemModel model, DisplayImageOptions options) {
        this.model = model;
        tvName.setText(AllUtil.getSelfValue(model.getNickname()));
        // The amount is concatenated as it is, with no formatting or rounding.
        tvPrice.setText("￥  " + model.getMoney());

        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);

    }

    @Click
    void logo() {
        new GoPage().goFriendZoneActivity(context,model.getUid());
    }
}
