/*
 * A list row that shows the name of an AbilityModel in a single text view.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.AbilityModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_selection)
public class SelectionItem extends RelativeLayout {
    @ViewById
    TextView tvShow;
    AbilityModel model;

    public SelectionItem(Context context) {
        super(context);
    }

    /**
     * Stores the model so it stays available after binding; only its name is displayed, and the
     * options argument is not read here.
     */
    public void bind(AbilityModel model, DisplayImageOptions options) {
        this.model = model;
        tvShow.setText(AllUtil.getSelfValue(model.getName()));
    }
}
