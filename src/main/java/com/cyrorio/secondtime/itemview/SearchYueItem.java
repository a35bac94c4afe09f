/*
 * Shows one Client.PListModel post as a list row: name, service time, age with a sex icon and
 * colour, title, price per unit, content, avatar, identity status, service type and up to three
 * square pictures. The @ViewById fields are filled only after SearchYueItem_ inflates the layout,
 * so bind must be called after that. bind first stores the model, position, picture options, image
 * size and listener in fields, then calls the set helpers, which read those fields. Clicks on the
 * delete and refresh icons report the stored position back through the listener.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyCreateAcivityAdapter;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.view.ColoredRatingBar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_searchyue)
public class SearchYueItem extends RelativeLayout {
    /**
     * These view fields are null until the SearchYueItem_ subclass inflates the layout and assigns
     * them.
     */
    @ViewById
    TextView tvName, tvServiceTime, tvAge, tvTitle, tvConent, tvPrice,
            tvIDCard, tvServiceType;
    @ViewById
    ColoredRatingBar rbReputation;
    @ViewById
    ImageView logo, ivIdCard, ivDelete, ivRefresh;
    @ViewById
    LinearLayout llImage, llIDCard;
    @ViewById
    ImageView image1, image2, image3;
    /**
     * Written by bind and read later by the helpers and click handlers, so they describe the most
     * recently bound row.
     */
    Context context;
    Client.PListModel model;
    int position;
    MyCreateAcivityAdapter.HandleActivityListener listener;
    DisplayImageOptions options2;
    int imageWidth;

    public SearchYueItem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Depends on bind having stored a listener; only the six-argument bind supplies one.
     */
    @Click
    void ivDelete() {
        listener.shareActivity(position);
    }

    /**
     * Passes both the row position and the post id so the listener can find the row and the post.
     */
    @Click
    void ivRefresh() {
        listener.refreshActivity(position, model.getPostId());
    }

    /**
     * Hides both action icons and binds with a null listener. The six-argument overload never
     * changes the icons' visibility, so its callers set that themselves.
     */
    public void bind(Client.PListModel model, DisplayImageOptions options, DisplayImageOptions options2, int imageWidth, int position) {
        ivDelete.setVisibility(GONE);
        ivRefresh.setVisibility(GONE);
        bind(model, options, options2, imageWidth, position, null);
    }

    public void bind(Client.PListModel model, DisplayImageOptions options, DisplayImageOptions options2, int imageWidth, int position, MyCreateAcivityAdapter.HandleActivityListener listener) {
        this.imageWidth = imageWidth;
        this.model = model;
        this.options2 = options2;
        this.position = position;
        this.listener = listener;
        tvName.setText(AllUtil.getSelfValue(model.getNickname()));
        tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(model.getServiceTime()));
        // Appending to a string gives setText a String, so a numeric age is shown as text instead
        // of being treated as a resource id.
        tvAge.setText(model.getAge() + "");
        tvTitle.setText("我能·" + AllUtil.getSelfValue(model.getTitle()));
        // For example, price 50 and units u give "50 元/ u".
        tvPrice.setText(model.getPrice() + " 元/ " + AllUtil.getSelfValue(model.getUnits()));
        tvConent.setText(AllUtil.getSelfValue(model.getContent()));
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);
        setSex();
        setIDCard();
        setServiceType();
        setImageList();

    }

    /**
     * Only the values 1, 2 and 3 set a label; any other value leaves tvServiceType's current text
     * unchanged.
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

    /**
     * Each picture is sized to imageWidth square. When matchList rejects the picture list, the
     * whole picture row is hidden. Otherwise the loop runs to getPostPictureCount and shows one
     * picture per index; indexes above 2 match no case. With two pictures, i=0 shows image1 and
     * hides the other two, then i=1 shows image2, so image3 stays hidden.
     */
    void setImageList() {
        // This is image1's own params object, changed in place and then also set on image2, so
        // both share the right margin of nSize10.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
        params.height = imageWidth;
        params.width = imageWidth;
        params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize10), 0);
        if (AllUtil.matchList(model.getPostPictureList())) {
            llImage.setVisibility(VISIBLE);
            for (int i = 0; i < model.getPostPictureCount(); i++) {
                if (i != 3) {
                    switch (i) {
                        case 0:
                            AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(0).getBigUrl()), image1, options2);
                            image1.setVisibility(VISIBLE);
                            // Hiding the later images here clears pictures left from an earlier
                            // bind; the following iterations show them again if they exist.
                            image2.setVisibility(GONE);
                            image3.setVisibility(GONE);
                            image1.setLayoutParams(params);
                            break;
                        case 1:
                            AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(1).getBigUrl()), image2, options2);
                            image2.setVisibility(VISIBLE);
                            image3.setVisibility(GONE);
                            image2.setLayoutParams(params);
                            break;
                        case 2:
                            AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(2).getBigUrl()), image3, options2);
                            image3.setVisibility(VISIBLE);
                            // image3 gets its own params with no margin because it is the last
                            // picture in the row.
                            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) image3.getLayoutParams();
                            params3.height = imageWidth;
                            params3.width = imageWidth;
                            params3.setMargins(0, 0, 0, 0);
                            image3.setLayoutParams(params3);
                            break;
                    }
                }
            }
        } else {
            llImage.setVisibility(GONE);
        }
    }

    /**
     * A sex of 1 gives the male icon and blue text, and 2 gives the female icon and pink text. Any
     * other value clears the icon and leaves the text colour as it was.
     */
    private void setSex() {
        Drawable drawable = null;
        switch (model.getSex()) {
            case 1:
                drawable = getResources().getDrawable(R.mipmap.logo_male);
                tvAge.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 2:
                drawable = getResources()
                        .getDrawable(R.mipmap.logo_female);
                tvAge.setTextColor(getResources().getColor(R.color.pink));
                break;
        }
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's bounds, so without this step the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        tvAge.setCompoundDrawables(drawable, null, null, null);
    }

    private void setIDCard() {
        // Fresh right-aligned params are built on every bind. An isIdentity of 1 shows the
        // verified text and icon; every other value shows the unverified ones.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        llIDCard.setLayoutParams(params);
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
