/*
 * Shows one professional-authentication entry as a row with the job name, its status name and a
 * thumbnail of the front picture. Each bind replaces the stored model and fills the three views
 * from it.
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

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_pro_auth)
public class ProAuthListItem extends RelativeLayout {

    @ViewById
    ImageView logo;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvState;
    Context context;
    GoPage page;
    Client.JobListModel model;

    public ProAuthListItem(Context context) {
        super(context);
        this.context = context;
        page = new GoPage();
    }

    public void bind(Client.JobListModel model, DisplayImageOptions options){
        this.model = model;
        tvName.setText(model.getJobName());
        tvState.setText(model.getStatusName());
        // Dereferences the front picture directly, so the model has to carry one; the thumbnail
        // uses the small URL rather than the full-size one.
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getFrontPicture()
                .getSmallUrl()), logo, options);
    }

}
