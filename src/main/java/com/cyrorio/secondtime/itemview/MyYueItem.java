/*
 * Shows one of the user's own posts as a list row, with the poster's name, age, sex and
 * verification badge, the post's title, price, content, service type and time, an avatar and up to
 * three post pictures. A caller builds the row so its child views exist, then calls a bind
 * overload for each model. The row keeps the model, position and listener from the latest bind,
 * and its delete, refresh and edit clicks pass the position, and the post id for refresh and edit,
 * to that listener.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyYueAdapter;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.view.ColoredRatingBar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_myyue)
public class MyYueItem extends RelativeLayout {

    @ViewById
    ImageView logo;
    /**
     * Kept from the constructor and used to reach the image loader and resources in bind and
     * setImageList.
     */
    Context context;
    @ViewById
    ImageView ivDelete;
    @ViewById
    ImageView ivRefresh;
    @ViewById
    ImageView ivEdit;
    @ViewById
    ColoredRatingBar rbReputation;
    @ViewById
    TextView tvName;
    @ViewById
    ImageView ivSex;
    @ViewById
    TextView tvAge;
    @ViewById
    ImageView ivIdCard;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvConent;
    @ViewById
    TextView tvServiceType;
    @ViewById
    TextView tvServiceTime;

    /**
     * The model from the latest bind; the refresh and edit clicks read its post id, so they depend
     * on bind having run first.
     */
    Client.PListModel model;
    @ViewById
    TextView tvIDCard;
    @ViewById
    LinearLayout llImage;

    DisplayImageOptions options2;
    @ViewById
    ImageView image1;
    @ViewById
    ImageView image2;
    @ViewById
    ImageView image3;
    int imageWidth;
    @ViewById
    LinearLayout llIDCard;
    int position;
    /**
     * Null when the five-argument bind was used.
     */
    MyYueAdapter.NewMyYueListListener listener;

    public MyYueItem(Context context) {
        super(context);
        this.context = context;
    }

    @Click
    void ivDelete(){
        // Passes only the row position, so the listener must map it back to its own data.
        listener.deleteMyYue(position);
    }

    @Click
    void ivRefresh(){
        listener.refreshMyYue(position, model.getPostId());
    }

    @Click
    void ivEdit(){
        listener.editMyYue(position, model.getPostId());
    }

    /**
     * Hides the three action buttons and then delegates with no listener, so the row is read-only.
     * The six-argument overload does not change their visibility, so they keep whatever the layout
     * or an earlier bind left.
     */
    public void bind(Client.PListModel model, DisplayImageOptions options,
                     DisplayImageOptions options2, int imageWidth, int position){
        ivDelete.setVisibility(GONE);
        ivRefresh.setVisibility(GONE);
        ivEdit.setVisibility(GONE);
        bind(model,options,options2,imageWidth, position,null);
    }

    public void bind(Client.PListModel model, DisplayImageOptions options,
                     DisplayImageOptions options2, int imageWidth, int position, MyYueAdapter.NewMyYueListListener
            listener) {
        this.imageWidth = imageWidth;
        this.model = model;
        this.options2 = options2;
        this.position = position;
        this.listener = listener;
        tvName.setText(AllUtil.getSelfValue(model.getNickname()));
        tvServiceTime.setText("服务时间：" + AllUtil.getSelfValue(model.getServiceTime()));
        // Appending an empty string turns the numeric age into text; passing the int alone would
        // select the resource-id overload of setText.
        tvAge.setText(model.getAge()+"");
        tvTitle.setText("我能·" + AllUtil.getSelfValue(model.getTitle()));
        tvPrice.setText(model.getPrice() + " 元/ " + AllUtil.getSelfValue(model.getUnits()));
        tvConent.setText(AllUtil.getSelfValue(model.getContent()));
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()),
                logo , options);
        // These helpers read the model field set above, so that assignment has to come first.
        setSex();
        setIDCard();
        setServiceType();
        setImageList();
    }

    void setServiceType(){
        // Codes 1, 2 and 3 each set their own label; any other code leaves the text from the
        // layout or a previous bind in place.
        switch (model.getServiceType()){
            case 1:
                tvServiceType.setText("服务方式：到卖家那");
                break;
            case 2:
                tvServiceType.setText("服务方式：去买家那");
                break;
            case 3:
                tvServiceType.setText("服务方式：线上服务");
                break;
            default:
                break;
        }
    }

    void setImageList() {
        // This one LayoutParams object belongs to image1 and is also given to image2 below, so
        // both get the square imageWidth size and the same right margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
        params.height = imageWidth;
        params.width = imageWidth;
        params.setMargins(0,0,context.getResources().getDimensionPixelOffset(R.dimen.nSize10),0);
        if(AllUtil.matchList(model.getPostPictureList())){
            llImage.setVisibility(VISIBLE);
            // Shows at most three pictures. For example, with two pictures case 0 shows image1 and
            // hides image2 and image3, then case 1 shows image2 again, leaving image3 hidden.
            for (int i = 0; i < model.getPostPictureCount() ; i++) {
                if (i == 3){
                    break;
                }
                switch (i){
                    case 0:
                        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(0).getBigUrl()), image1, options2);
                        image1.setVisibility(VISIBLE);
                        image2.setVisibility(GONE);
                        image3.setVisibility(GONE);
                        image1.setLayoutParams(params);
                        break;
                    case 1:
                        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(1).getBigUrl()),image2, options2);
                        image2.setVisibility(VISIBLE);
                        image3.setVisibility(GONE);
                        image2.setLayoutParams(params);
                        break;
                    case 2:
                        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getPostPicture(2).getBigUrl()), image3, options2);
                        image3.setVisibility(VISIBLE);
                        // image3 gets its own params with no right margin, so the last thumbnail
                        // ends flush with the row.
                        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) image3.getLayoutParams();
                        params3.height = imageWidth;
                        params3.width = imageWidth;
                        params3.setMargins(0, 0, 0,0);
                        image3.setLayoutParams(params3);
                        break;
                    default:
                        break;
                }
            }
        }else{
            llImage.setVisibility(GONE);
        }
    }

    private void setSex() {
        // Code 1 and code 2 each pick an icon and an age colour; other codes leave both as they
        // were.
        switch (model.getSex()) {
            case 1:
                ivSex.setBackgroundResource(R.mipmap.icon_sex_male);
                tvAge.setTextColor(getResources().getColor(R.color.color_2ba0f1));
                break;
            case 2:
                ivSex.setBackgroundResource(R.mipmap.icon_sex_female);
                tvAge.setTextColor(getResources().getColor(R.color.color_fd5c58));
                break;
            default:
                break;
        }
    }

    private void setIDCard() {
        // Only code 1 counts as verified; every other value, including unexpected ones, shows the
        // unverified text and icon.
        switch (model.getIsIdentity()) { //是否实名认证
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
