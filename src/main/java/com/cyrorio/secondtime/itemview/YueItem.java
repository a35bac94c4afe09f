/*
 * Renders one service listing card: the poster's avatar, name, age, sex, distance, identity and
 * job checks, title, price, description, service type and up to three pictures. bind saves model,
 * imageWidth and options2 into fields first and fills the plain texts. It then calls setSex,
 * setIDCard, setServiceType and setImageList, which read those fields. Tapping the avatar opens
 * login when no account is stored, otherwise the poster's friend zone.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.ColoredRatingBar;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_yue)
public class YueItem extends RelativeLayout {
    Context context;

    @ViewById
    ImageView logo;

    @ViewById
    TextView tvAge, tvDistance, tvIDCard, tvIsAuth, tvName, tvServiceTime, tvTitle, tvPrice, tvConent, tvServiceType;
    @ViewById
    ImageView ivSex, ivIdCard;

    @ViewById
    ImageView image1, image2, image3;
    @ViewById
    LinearLayout llImage;
    /**
     * Listing bound most recently; read by the helper methods and by the avatar click.
     */
    Client.PListModel model;
    /**
     * Pixel edge of each square picture, supplied by the caller of bind.
     */
    int imageWidth;
    GoPage page;
    @ViewById
    ColoredRatingBar rbReputation;
    List<ImageModel> imagelist;
    DisplayImageOptions options2;

    public YueItem(Context context) {
        super(context);
        this.context = context;
        page = new GoPage();
    }

    /**
     * An empty account string means no one is signed in, so the login intent is started instead of
     * the friend zone.
     */
    @Click
    void logo() {
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            context.startActivity(page.goLogin(context));
        } else {
            page.goFriendZoneActivity(context, model.getUid());
        }
    }

    public void bind(Client.PListModel model, DisplayImageOptions options, DisplayImageOptions options2, int imageWidth) {
        this.imageWidth = imageWidth;
        this.model = model;
        this.options2 = options2;
        tvName.setText(AllUtil.getSelfValue(model.getNickname()));
        tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(model.getServiceTime()));
        tvDistance.setText("距我" + AllUtil.getSelfValue(model.getDistance()) + "km");
        // Age is an int; concatenating it with an empty string makes it text, so setText doesn't
        // treat it as a resource id.
        tvAge.setText(model.getAge() + "");

        // TextUtils.isEmpty covers both null and an empty string, so the label is hidden in either
        // case and shown with the text otherwise.
        if (TextUtils.isEmpty(model.getJobCheck()))
            tvIsAuth.setVisibility(View.GONE);
        else {
            tvIsAuth.setVisibility(View.VISIBLE);
            tvIsAuth.setText(model.getJobCheck());
        }
        tvTitle.setText("我能·" + AllUtil.getSelfValue(model.getTitle()));
        tvPrice.setText(model.getPrice() + " 元/ " + AllUtil.getSelfValue(model.getUnits()));
        tvConent.setText(AllUtil.getSelfValue(model.getContent()));
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);
        setSex();
        setIDCard();
        setServiceType();
        setImageList();
    }

    /**
     * Only codes 1, 2 and 3 set a label; any other code leaves tvServiceType showing whatever text
     * it had before.
     */
    void setServiceType() {
        switch (model.getServiceType()) {
            case 1:
                tvServiceType.setText("服务方式：到卖家那");
                break;
            case 2:
                tvServiceType.setText("服务方式：去买家那");
                break;
            case 3:
                tvServiceType.setText("服务方式：线上服务");
                break;
        }
    }

    void setImageList() {
        // p is image1's own params object, set up here with the square size and a right margin
        // before the loop. It is also applied to image2, so both share that one instance.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) image1.getLayoutParams();
        p.height = imageWidth;
        p.width = imageWidth;
        p.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
        if (AllUtil.matchList(model.getPostPictureList())) {
            llImage.setVisibility(View.VISIBLE);
            // The loop covers at most three pictures. Case 0 hides image2 and image3 and later
            // cases show them again, so with two pictures the row ends with image1 and image2
            // visible and image3 gone.
            for (int i = 0; i < model.getPostPictureCount() && i != 3; i++) {
                switch (i) {
                    case 0:
                        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(0).getBigUrl()), image1, options2);
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.GONE);
                        image3.setVisibility(View.GONE);
                        image1.setLayoutParams(p);
                        break;
                    case 1:
                        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(1).getBigUrl()), image2, options2);
                        image2.setVisibility(View.VISIBLE);
                        image3.setVisibility(View.GONE);
                        image2.setLayoutParams(p);
                        break;
                    case 2:
                        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(2).getBigUrl()), image3, options2);
                        image3.setVisibility(View.VISIBLE);
                        // The third picture gets its own params with zero margins, so no right gap
                        // follows the last image.
                        LinearLayout.LayoutParams t = (LinearLayout.LayoutParams) image3.getLayoutParams();
                        t.height = imageWidth;
                        t.width = imageWidth;
                        t.setMargins(0, 0, 0, 0);
                        image3.setLayoutParams(t);
                        break;
                }
            }
        } else {
            llImage.setVisibility(View.GONE);
        }
    }

    private void setSex() {
        // 1 and 2 choose the sex icon and a matching text color for age and the job-check label;
        // other values leave the previous icon and colors.
        switch (model.getSex()) {
            case 1:
                ivSex.setBackgroundResource(R.mipmap.icon_sex_male);
                tvAge.setTextColor(context.getResources().getColor(R.color.color_2ba0f1));
                tvIsAuth.setTextColor(context.getResources().getColor(R.color.color_2ba0f1));
                break;
            case 2:
                ivSex.setBackgroundResource(R.mipmap.icon_sex_female);
                tvAge.setTextColor(context.getResources().getColor(R.color.color_fd5c58));
                tvIsAuth.setTextColor(context.getResources().getColor(R.color.color_fd5c58));
                break;
        }
    }

    private void setIDCard() {
        // Only 1 counts as verified; every other value, including 0 or negative codes, shows the
        // unverified text and icon.
        switch (model.getIsIdentity()) {
            case 1:
                tvIDCard.setText("身份已认证");
                Pass();
                break;
            default:
                tvIDCard.setText("身份未认证");
                UnPass();
                break;
        }
    }

    void Pass() {
        ivIdCard.setImageResource(R.mipmap.logo_idcard);
    }

    void UnPass() {
        ivIdCard.setImageResource(R.mipmap.logo_notidcard);
    }
}
