/*
 * An auction listing card: bind writes the seller nickname, age, auction title, service date and
 * time, starting price and per-bid increment, then sets the sex icon and age colour, the credit
 * label and the avatar. The view fields are filled by the AuctionListItem_ subclass, so an
 * instance must come from AuctionListItem_.build or layout inflation before bind is called.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_auctionlist)
public class AuctionListItem extends LinearLayout {
    Context context;
    @ViewById
    ImageView ivSex;
    @ViewById
    TextView tvXin, tvAge, tvServiceDate, tvAddress, tvNick, tvRob, tvSaveMoney, tvStartPrice, tvSingleAdd, tvType, tvAction, tvServiceTime;
    @ViewById
    ImageView ivIdCard, logo;

    Client.PostAuctionListModel model;
    DisplayImageOptions options;

    public AuctionListItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(Client.PostAuctionListModel model, DisplayImageOptions options) {
        this.options = options;
        this.model = model;

        tvNick.setText("昵称：" + AllUtil.getSelfValue(model.getNickname()));
        // Appending an empty string turns the numeric age into text; an int passed directly to
        // setText would be read as a string resource id.
        tvAge.setText(model.getAge() + "");
        tvAction.setText("竞拍：" + AllUtil.getSelfValue(model.getTitle()));
        tvServiceDate.setText(AllUtil.getSelfValue(model.getServiceDate()));
        tvServiceTime.setText(AllUtil.getSelfValue(model.getServiceTime()));
        tvStartPrice.setText("起步价：" + model.getStartPrice() + "元");
        tvSingleAdd.setText("单次加价：" + model.getOncePrice() + "元");

        setSex();
        setXin(model.getSellerCredit());
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);

    }

    /**
     * Only sex codes 1 and 2 are handled; any other value leaves the icon and age colour from the
     * previous bind.
     */
    void setSex() {
        if (model.getUserSex() == 1) {
            ivSex.setImageResource(R.mipmap.logo_male);
            tvAge.setTextColor(getResources().getColor(R.color.blue));
        }

        if (model.getUserSex() == 2) {
            ivSex.setImageResource(R.mipmap.logo_female);
            tvAge.setTextColor(getResources().getColor(R.color.pink));
        }
    }

    /**
     * Maps the credit score onto five contiguous inclusive bands covering 350 to 950. For example,
     * 600 falls in 551 to 600 and gets the second label, while a score outside 350 to 950 leaves
     * the label text unchanged.
     */
    private void setXin(int score) {

        if (350 <= score && score <= 550) {
            tvXin.setText("较差");
        }

        if (551 <= score && score <= 600) {
            tvXin.setText("中等");
        }

        if (601 <= score && score <= 650) {
            tvXin.setText("良好");
        }

        if (651 <= score && score <= 700) {
            tvXin.setText("优秀");
        }


        if (701 <= score && score <= 950) {
            tvXin.setText("极好");
        }
    }

}
