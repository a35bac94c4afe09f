/*
 * Lets the user pick one ability from a list that arrives as a JSON string extra, and hands the
 * choice back to the caller. After the views are bound, Gson parses the extra into AbilityModel
 * objects. The same list backs both the adapter and the click handler. Tapping a row returns that
 * row's id and name, then closes.
 */
package com.cyrorio.secondtime.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.AbilityAdapter;
import com.cyrorio.secondtime.model.AbilityModel;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

// 能力选择活动
@EActivity(R.layout.page_selection)
public class AbilityActivity extends Activity {

    @ViewById
    ListView lvMain;
    @Bean
    AbilityAdapter menuAdapter;
    @Extra
    String strdata;

    private List<AbilityModel> datalist;

    @AfterViews
    void createView() {
        initMenu();
    }

    private void initMenu() {
        // When AllUtil.matchString rejects the extra, the activity closes without setting an
        // adapter, so datalist stays null and no row can be clicked.
        if (!AllUtil.matchString(strdata))
            finish();
        else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds AbilityModel
            // elements rather than untyped maps.
            datalist = gson.fromJson(strdata, new TypeToken<List<AbilityModel>>() {
            }.getType());
            lvMain.setDividerHeight(3);
            menuAdapter.updata(datalist);
            lvMain.setAdapter(menuAdapter);
        }
    }

    @ItemClick
    void lvMain(int position) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("aID", datalist.get(position).getId());
        bundle.putString("name", datalist.get(position).getName());
        data.putExtras(bundle);
        // The caller receives result code 100 in onActivityResult, with the choice under the keys
        // "aID" and "name".
        setResult(100, data);
        finish();
    }
}
