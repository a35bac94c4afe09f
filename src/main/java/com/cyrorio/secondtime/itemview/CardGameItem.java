package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.CardGameModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_award)
public class CardGameItem extends RelativeLayout {

    Context context;
    CardGameModel model;
    @ViewById
    ImageView logo;
    @ViewById
    TextView tvAward;

    public CardGameItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(CardGameModel model, int width,
                     DisplayImageOptions options) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo
                .getLayoutParams();
        // Height and width both take the given width, so a width of 200 gives a 200 by 200 logo.
        params.height = width;
        params.width = width;
        logo.setLayoutParams(params);
        String url = "drawable://";
        // A shown card gets the award text, or a fixed two-line text when matchString rejects the
        // award. A hidden card gets empty text and an image picked by showtype.
        if (model.isShow()) {
            url = url + "2130903043";
            if (AllUtil.matchString(model.getAward())) {
                tvAward.setText(model.getAward());
            } else {
                tvAward.setText("再    接\n\n再   励");
            }

        } else {
            tvAward.setText("");
            switch (model.getShowtype()) {
                case 0:
                    url = url + "2130903063";
                    break;
                case 1:
                    url = url + "2130903271";
                    break;

            }
            logo.setVisibility(View.VISIBLE);
        }
        AllUtil.getImageloader(context).displayImage(url, logo, options);
    }
}
