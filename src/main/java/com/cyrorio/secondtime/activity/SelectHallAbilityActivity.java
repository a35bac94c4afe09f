/*
 * Shows the ability list stored as JSON in Infoutil, lets the user pick one entry and returns its
 * title and category id. The adapter gets this activity as its listener, so its selectAuction
 * callback moves the single selected flag and redraws the list. btnInfo then packs the choice into
 * the result with code 100.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.AuctionAbilityAdapter;
import com.cyrorio.secondtime.adapter.HallAbilityAdapter;
import com.cyrorio.secondtime.model.AuctionAbilityModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.Infoutil;
import com.cyrorio.secondtime.view.NoScrollListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_selecthallability)
public class SelectHallAbilityActivity extends ModelActivity implements AuctionAbilityAdapter.SelectAuctionListener {
    
    @Bean
    HallAbilityAdapter adapter; 
    
    @ViewById
    TextView btnInfo;
    @ViewById
    NoScrollListView lvMain;
    private Infoutil infoutil;
    private List<AuctionAbilityModel> dataList;
    private AuctionAbilityModel selectModel;
    private String strHall;

    @AfterViews
    void createView(){
        btnInfo.setText("确定");
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.nSize20), 0);
        
        infoutil = new Infoutil(this);
        
        dataList = new Gson().fromJson(
                infoutil.getHall(),
                new TypeToken<List<AuctionAbilityModel>>() {
                }.getType());
        
        adapter.updata(dataList, this);
        lvMain.setAdapter(adapter);
        
    }

    @Override
    public void selectHall(int position, AuctionAbilityModel model) {
    }

    @Override
    public void selectAuction(int position, AuctionAbilityModel model) {
        // Clears the previous choice first, so at most one model carries the select flag.
        if (selectModel != null) {
            selectModel.setSelect(false);
        }
        selectModel = model;
        selectModel.setSelect(true);
        adapter.updata(dataList, this);
        // Keeps the title at this position in the top-level list, which becomes the prefix of the
        // returned name.
        strHall = dataList.get(position).getTitle();
    }
    
    @Click
    void btnInfo(){
        // Confirming with nothing chosen only shows a tip.
        if (selectModel == null) {
            AllUtil.tip(this, "请选择职能,亲~");
        } else {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            // The returned name is that title and the chosen model's title, separated by eight
            // spaces.
            bundle.putString("name", strHall + "        " + selectModel.getTitle());
            bundle.putInt("abilityId", selectModel.getCateId());
            intent.putExtras(bundle);
            setResult(100, intent);
            
            finish();
        }
    }
    
}
