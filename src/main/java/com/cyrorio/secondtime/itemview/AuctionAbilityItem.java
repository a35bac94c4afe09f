/*
 * A collapsible group row: bind shows the group title and, only while the model is open, a nested
 * non-scrolling list of its child entries plus a divider. Taps go to the SelectAuctionListener:
 * the title sends the row position and group model, and a child sends its index and the child
 * model.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.AuctionAbilityAdapter;
import com.cyrorio.secondtime.adapter.AuctionChildAbilityAdapter;
import com.cyrorio.secondtime.model.AuctionAbilityModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.view.NoScrollListView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_auctionability)
public class AuctionAbilityItem extends RelativeLayout {
    Context context;
    @ViewById
    TextView tvHall;
    @ViewById
    NoScrollListView lvMain;
    @ViewById
    View line;
    @Bean
    AuctionChildAbilityAdapter adapter;

    AuctionAbilityModel model;
    AuctionAbilityAdapter.SelectAuctionListener listener;
    int position;

    public AuctionAbilityItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(AuctionAbilityModel model, AuctionAbilityAdapter.SelectAuctionListener listener, int position) {
        this.listener = listener;
        this.position = position;
        this.model = model;
        tvHall.setText(AllUtil.getSelfValue(model.getTitle()));

        if (model.isOpen()) {
            lvMain.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // The adapter is refilled only while open; when closed it keeps its previous entries,
            // but the list is hidden.
            adapter.updata(model.getChildList());
        } else {
            lvMain.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        lvMain.setAdapter(adapter);
    }

    @Click
    void tvHall() {
        listener.selectHall(position, model);
    }

    @ItemClick
    void lvMain(int pos) {
        listener.selectAuction(pos, model.getChildList().get(pos));
    }
}
