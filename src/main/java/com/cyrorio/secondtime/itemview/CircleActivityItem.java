/*
 * List row for a circle activity. bind fills it from a Client.EListModel: the poster's nickname,
 * avatar and verification badge, the activity's text fields, up to three pictures, and an expired
 * overlay. The six-argument bind also stores the row position and a handler, and shows the delete
 * icon. The delete and share clicks call that handler, so rows that offer them need that overload.
 * Tapping the avatar opens login when the stored account is empty, and otherwise opens the
 * poster's friend zone.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyCreateAcivityAdapter;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_circleactivity)
public class CircleActivityItem extends RelativeLayout {

    Context context;
    /**
     * Navigation helper created in the constructor and used by the avatar click.
     */
    GoPage page;
    Client.EListModel model;
    MyCreateAcivityAdapter.HandleActivityListener listener;
    DisplayImageOptions options;
    /**
     * width is the side of each square picture; position is the row index handed back to the
     * listener.
     */
    int width, position;
    @ViewById
    ImageView image1, image2, image3, logo, ivIdCard, ivShare, ivDelete;
    @ViewById
    TextView tvTitle, tvDes, tvTime, tvIDCard, tvCutTime, tvPeopleCount, tvNick,
            tvAddress;
    @ViewById
    LinearLayout llImage;
    @ViewById
    RelativeLayout rlOut;

    public CircleActivityItem(Context context) {
        super(context);
        this.context = context;
        page = new GoPage();
    }

    @Click
    void logo() {
        // An empty account string is taken as not logged in, so login is shown instead of the
        // friend zone.
        if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
            context.startActivity(page.goLogin(context));
        } else {
            page.goFriendZoneActivity(context, model.getUserInfo().getUid());
        }
    }


    @Click
    void ivDelete() {
        // Hands the listener both the row position and the activity id from the bound model.
        listener.refreshActivity(position, model.getId());
    }

    @Click
    void ivShare() {
        listener.shareActivity(position);
    }

    public void bind(Client.EListModel model, int position,
                     DisplayImageOptions dOptions, DisplayImageOptions rdOptions,
                     int width, MyCreateAcivityAdapter.HandleActivityListener listener) {
        this.listener = listener;
        this.position = position;
        // Only this overload sets the delete icon visible; the four-argument bind leaves its
        // visibility as it was.
        ivDelete.setVisibility(View.VISIBLE);
        bind(model, dOptions, rdOptions, width);
    }

    public void bind(Client.EListModel model, DisplayImageOptions dOptions,
                     DisplayImageOptions rdOptions, int width) {
        // Stored before anything else because setImage, called at the end, reads width, options
        // and model from the fields.
        this.width = width;
        this.options = dOptions;
        this.model = model;
        tvNick.setText(AllUtil.getSelfValue(model.getUserInfo().getNickname()));
        AllUtil.getImageloader(context).displayImage(
                AllUtil.getImageUrl(model.getUserInfo().getAvatar()), logo,
                rdOptions);
        tvTitle.setText(AllUtil.getSelfValue(model.getTitle()));
        tvDes.setText("活动内容：" + AllUtil.getSelfValue(model.getContent()));
        tvAddress.setText("活动地点：" + AllUtil.getSelfValue(model.getAddress()));
        tvTime.setText("活动时间：" + AllUtil.getSelfValue(model.getEventTime()));
        tvCutTime.setText("报名截止：" + AllUtil.getSelfValue(model.getEndTime()));
        // A join count of 12 shows as "已参与人数：12人".
        tvPeopleCount.setText("已参与人数：" + model.getJoinCount() + "人");
        // Flags 1 and 2 hide the overlay and flag 3 shows it. Any other flag leaves the overlay as
        // it was.
        switch (model.getFlag()) {
            case 1:
                setOutOfDate(false);
                break;
            case 2:
                setOutOfDate(false);
                break;
            case 3:
                setOutOfDate(true);
                break;
        }
        setImage();
        setIDCard();
    }

    private void setImage() {
        // One LayoutParams object is shared by all three pictures, so each becomes a
        // width-by-width square with a right margin of nSize10.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1
                .getLayoutParams();
        params.height = width;
        params.width = width;
        int s = context.getResources().getDimensionPixelOffset(R.dimen.nSize10);
        params.setMargins(0, 0, s, 0);
        if (AllUtil.matchList(model.getImageUrlList())) {
            llImage.setVisibility(View.VISIBLE);
            // Caps the display at three pictures. With five URLs, i runs 0 to 2 and stops at 3.
            // With two URLs, case 0 shows image1 and hides the other two, then case 1 shows
            // image2, so image3 stays gone.
            for (int i = 0; i < model.getImageUrlCount() && i != 3; i++) {
                switch (i) {
                    case 0:
                        AllUtil.getImageloader(context).displayImage(
                                AllUtil.getImageUrl(model.getImageUrl(0)
                                        .getBigUrl()), image1, options);
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.GONE);
                        image3.setVisibility(View.GONE);
                        image1.setLayoutParams(params);
                        break;
                    case 1:
                        AllUtil.getImageloader(context).displayImage(
                                AllUtil.getImageUrl(model.getImageUrl(1)
                                        .getBigUrl()), image2, options);
                        image2.setVisibility(View.VISIBLE);
                        image3.setVisibility(View.GONE);
                        image2.setLayoutParams(params);
                        break;
                    case 2:
                        AllUtil.getImageloader(context).displayImage(
                                AllUtil.getImageUrl(model.getImageUrl(2)
                                        .getBigUrl()), image3, options);
                        image3.setVisibility(View.VISIBLE);
                        image3.setLayoutParams(params);
                        break;
                }
            }
        } else {
            llImage.setVisibility(View.GONE);
        }
    }

    void setOutOfDate(boolean isOut) {
        if (isOut) {
            rlOut.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout while hiding it.
            rlOut.setVisibility(View.INVISIBLE);
        }
    }

    private void setIDCard() {
        // Only an identity value of 1 counts as verified; every other value shows the unverified
        // text and icon.
        switch (model.getUserInfo().getIsIdentity()) {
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
