/*
 * Fills one auction row from a Client.PbAuctionDetailModel: the avatar, reputation rating,
 * nickname, age, title, service time, prices and description, then the sex icon, identity badge
 * and service-type block. bind stores the model, position and listener in fields. The delete click
 * later reads those fields, so it acts on whichever auction was bound last. The view fields are
 * filled by MyRobItem_ after inflation, so bind must run after that.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyYueAdapter;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_myrob)
public class MyRobItem extends RelativeLayout {

    @ViewById
    ImageView logo;
    @ViewById
    TextView tvType, tvAddress, tvServiceTime, tvDes, tvNick, tvArea, tvAction, tvSingleAdd, tvAge, tvStartPrice;
    Client.PbAuctionDetailModel model;
    @ViewById
    RatingBar rbReputation;
    @ViewById
    ImageView ivIdCard, ivDelete;
    Context context;

    public MyRobItem(Context context) {
        super(context);
        this.context = context;
    }

    @Click
    void ivDelete() {
        // Uses the listener, model and position stored by the latest bind. The bind without a
        // listener hides the delete icon.
        listener.deleteMyYue(model.getAuctionId(), position);
    }

    /**
     * Read-only variant: hides the delete icon, then binds with a null listener. The four-argument
     * bind never makes the icon visible again.
     */
    public void bind(Client.PbAuctionDetailModel model, DisplayImageOptions options, int position) {
        ivDelete.setVisibility(View.GONE);
        bind(model, options, null, position);
    }

    int position;

    MyYueAdapter.MyYueListListener listener;

    /**
     * The fields are stored first because ivDelete() and the helper methods read them rather than
     * the parameters.
     */
    public void bind(Client.PbAuctionDetailModel model, DisplayImageOptions options, MyYueAdapter.MyYueListListener listener, int position) {
        this.position = position;
        this.listener = listener;
        this.model = model;
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);
        // The grade goes through its string form into Float.valueOf, so a grade of 4 becomes "4"
        // and then 4.0f for the rating bar.
        rbReputation.setRating(Float.valueOf(model.getGrade() + ""));
        tvNick.setText("昵称：" + AllUtil.getSelfValue(model.getNickname()));
        tvAge.setText(model.getAge() + "");
        tvAction.setText("竞拍：" + AllUtil.getSelfValue(model.getTitle()));
        tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(model.getServiceDate()) + "   " + AllUtil.getSelfValue(model.getServiceTime()));
        tvStartPrice.setText("起步价：" + model.getStartPrice() + "元");
        tvSingleAdd.setText("单次加价：" + model.getOncePrice() + "元");

        // The leading spaces indent the first line of the description text.
        tvDes.setText("           " + AllUtil.getSelfValue(model.getContent()));

        setSex();
        setIDCard();
        setServiceType();
    }

    /**
     * Only called for service type 2. Area code 0, 1 or 2 picks the same-city, in-province or
     * nationwide text. Any other code makes the label INVISIBLE, which keeps its space in the
     * layout, unlike GONE.
     */
    private void setRange() {
        AllUtil.printMsg("areaid----" + model.getAreasId());
        tvArea.setVisibility(View.VISIBLE);
        switch (model.getAreasId()) {
            case 0:
                tvArea.setText("服务区域：仅同城");
                break;
            case 1:
                tvArea.setText("服务区域：限省内");
                break;
            case 2:
                tvArea.setText("服务区域：可全国");
                break;
            default:
                tvArea.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Types 1 and 3 show the address and hide the area, and type 2 does the reverse through
     * setRange. A type outside 1 to 3 matches no case, so the three views keep what the previous
     * bind set on this reused row.
     */
    void setServiceType() {
        switch (model.getServiceType()) {
            case 1:
                tvType.setText("到卖家那");
                tvAddress.setVisibility(View.VISIBLE);
                tvArea.setVisibility(View.GONE);
                // Appending "" means getSelfValue always receives a non-null string, and a null
                // address arrives as "null".
                tvAddress.setText(AllUtil.getSelfValue(model.getServiceAddress() + ""));
                break;
            case 2:
                tvType.setText(" 去买家那");
                tvAddress.setVisibility(View.GONE);
                tvArea.setVisibility(View.VISIBLE);
                setRange();
                break;
            case 3:
                tvType.setText("线上服务");
                tvAddress.setVisibility(View.VISIBLE);
                tvArea.setVisibility(View.GONE);
                tvAddress.setText(AllUtil.getSelfValue(model.getServiceAddress() + ""));
                break;
        }
    }

    /**
     * Code 1 gives the male icon and blue age text, and code 2 the female icon and pink text. Any
     * other code clears the icon but keeps the text color from the previous bind.
     */
    private void setSex() {
        Drawable drawable = null;
        switch (model.getUserSex()) {
            case 1:
                drawable = getResources().getDrawable(R.mipmap.logo_male);
                tvAge.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 2:
                drawable = getResources().getDrawable(R.mipmap.logo_female);
                tvAge.setTextColor(getResources().getColor(R.color.pink));
                break;
        }
        // unknown sex has no icon
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds. Without this call the
            // icon would keep empty bounds and draw at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tvAge.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Only an identity value of exactly 1 shows the verified badge; 0 or any other value shows the
     * unverified one.
     */
    private void setIDCard() {
        if (model.getIsIdentity() == 1)
            Pass();
        else
            UnPass();
    }

    void Pass() {
        ivIdCard.setImageResource(R.mipmap.logo_idcard);
    }

    void UnPass() {
        ivIdCard.setImageResource(R.mipmap.logo_notidcard);
    }

}
