/*
 * Lets the user pick a province and a city, plus a district when flag is 0, from the bundled
 * area.json, then returns the choice to the caller. createView reads the located province and city
 * from Infoutil. When both are present it starts a worker thread that parses the JSON, moves the
 * matching province and city to the front of their lists and posts to mHandler. The handler runs
 * on the main thread, builds the three adapters and takes the first entry of each level as the
 * current choice. Clicks on a column move the selected flag and refill the columns below it, and
 * btnInfo returns a name and an id with result code 100.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.SelectAreaAdapter;
import com.cyrorio.secondtime.model.AreaModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetAreaUtil;
import com.cyrorio.secondtime.util.Infoutil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.view_selectarea)
public class SelectAreaActivity extends ModelActivity {

    @ViewById
    ListView lvProvince, lvCity, lvArea;
    @ViewById
    TextView btnInfo;
    /**
     * With 0, three columns are shown and a district is returned. With 1, the district column is
     * hidden and a city is returned.
     */
    @Extra
    int flag;

    private Infoutil infoutil;
    /**
     * Located province and city names from Infoutil, matched against the area.json names by
     * substring.
     */
    private String strProvince;
    private String strCity;
    /**
     * 当前选中的省、市、区
     */
    private AreaModel privinceAreaModel;
    /**
     * Selecting a new model at any level first clears the flag on the one held here, so each level
     * keeps at most one marked entry.
     */
    private AreaModel cityAreaModel;
    private AreaModel areaModel;
    private SelectAreaAdapter adapter_province;
    private SelectAreaAdapter adapter_city;
    private SelectAreaAdapter adapter_area;
    // 三个数据集合
    private List<AreaModel> list_province;
    private List<AreaModel> list_city;
    private List<AreaModel> list_area;
    private int position_province;
    private int position_city;
    private int position_area;
    /**
     * Id returned to the caller. It starts as the matched city's id, and btnInfo replaces it with
     * the chosen district or city id.
     */
    private Integer areaId;

    // 消息处理机制
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 消息处理完成，主线程更新数据
            list_city = list_province.get(0).getNext();
            list_area = list_city.get(0).getNext();
            adapter_province = new SelectAreaAdapter(SelectAreaActivity.this,
                    list_province);
            adapter_city = new SelectAreaAdapter(SelectAreaActivity.this,
                    list_city);
            adapter_area = new SelectAreaAdapter(SelectAreaActivity.this,
                    list_area);
            lvProvince.setAdapter(adapter_province);
            lvCity.setAdapter(adapter_city);
            lvArea.setAdapter(adapter_area);

            // These models become the current choice without having their selected flag set.
            privinceAreaModel = list_province.get(0);
            cityAreaModel = list_city.get(0);
            areaModel = list_area.get(0);
        }
    };

    @AfterViews
    void createView() {

        // INVISIBLE hides the district column but keeps its space in the layout.
        if (flag == 1) {
            setTitle("选择竞拍地区");
            lvArea.setVisibility(View.INVISIBLE);
        } else {
            setTitle("选择地区");
        }
        btnInfo.setText("确定");
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setPadding(0, 0,
                getResources().getDimensionPixelOffset(R.dimen.nSize20), 0);

        infoutil = new Infoutil(this);

        strProvince = infoutil.getProvince();
        strCity = infoutil.getCity();

        // Loading needs both located names, and AllUtil.matchString must accept each one.
        // Otherwise only a tip about location permission is shown.
        if (AllUtil.matchString(strProvince) && AllUtil.matchString(strCity)) {
            // 开始异步加载
            getAreaData();
        } else {
            AllUtil.tip(this, "您没有开启App定位权限，不能获取到城市信息。");
        }

    }

    /**
     * Reads and parses the whole asset file off the main thread, and the results reach the views
     * only through mHandler.
     */
    private void getAreaData() {
        // 开启线程获取地区城市
        new Thread() {

            @Override
            public void run() {
                super.run();
                GetAreaUtil getAreaUtil = new GetAreaUtil();
                String areaString = getAreaUtil.getFromAssets(
                        SelectAreaActivity.this, "area.json");
                // 把JSON数据填入数据结构
                list_province = new Gson().fromJson(areaString,
                        new TypeToken<List<AreaModel>>() {
                        }.getType());
                if (!AllUtil.matchList(list_province)) {
                    getAreaData();
                }

                // 匹配省
                for (int i = 0; i < list_province.size(); i++) {
                    AreaModel model = list_province.get(i);
                    // Matching uses containment, so a located string such as "X Province" matches
                    // the shorter name "X" in the JSON.
                    if (strProvince.contains(model.getName())) {
                        // 匹配城市
                        for (int j = 0; j < model.getNext().size(); j++) {
                            AreaModel cityModel = model.getNext().get(j);
                            // The matched city moves to index 0 of its province's list, and then
                            // the province moves to index 0, so the handler's get(0) calls land on
                            // them.
                            if (strCity.contains(cityModel.getName())) {
                                // 把匹配的城市放到最前面
                                if (j != 0) {
                                    // 把第j个城市移除
                                    model.getNext().remove(j);
                                    // 把当前城市放到第一个
                                    model.getNext().add(0, cityModel);

                                }
                                // 保存一下该城市的id
                                areaId = cityModel.getId();
                                // 把匹配到的省放到最前面
                                if (i != 0) {
                                    // 把第i个省移除
                                    list_province.remove(i);
                                    // 把当前省放到第一个
                                    list_province.add(0, model);
                                }
                                // If no province and city match, no message is sent and the
                                // columns get no adapters.
                                mHandler.sendEmptyMessage(0); // 给主线程发Handler消息

                                break;
                            }
                        }
                    }
                }

            }
        }.start();
    }

    @ItemClick
    void lvProvince(int position) {

        // Choosing a province resets the city and district to their first entries.
        position_province = position;
        position_city = 0;
        position_area = 0;

        if (privinceAreaModel != null) {
            privinceAreaModel.setSelected(false);
        }

        privinceAreaModel = list_province.get(position);
        privinceAreaModel.setSelected(true);
        lvCity.setVisibility(View.VISIBLE);
        // The district column is shown again only in three-level mode.
        if (flag == 0) {
            lvArea.setVisibility(View.VISIBLE);
        }

        list_city = list_province.get(position).getNext();

        // When the province has no cities, the old city and district stay selected and only the
        // province column refreshes.
        if (AllUtil.matchList(list_city)) {

            if (cityAreaModel != null) {
                cityAreaModel.setSelected(false);
            }
            cityAreaModel = list_city.get(0);
            cityAreaModel.setSelected(true);
            adapter_city.update(list_city);

            list_area = list_city.get(0).getNext();

            // The old district is cleared before the new city is checked, so if that city has no
            // districts areaModel ends up null.
            if (areaModel != null) {
                areaModel.setSelected(false);
                areaModel = null;
            }
            if (AllUtil.matchList(list_area)) {
                areaModel = list_area.get(0);
                areaModel.setSelected(true);
                adapter_area.update(list_area);
            } else if (flag == 0) {
                lvArea.setVisibility(View.GONE);
            }
        }

        adapter_province.update(list_province);

    }

    @ItemClick
    void lvCity(int position) {
        position_city = position;
        // With flag 1, only the city flag moves and no district is loaded.
        switch (flag) {
            // 有区
            case 0:
                position_area = 0;
                lvArea.setVisibility(View.VISIBLE);

                if (cityAreaModel != null) {
                    cityAreaModel.setSelected(false);
                }

                cityAreaModel = list_city.get(position);
                cityAreaModel.setSelected(true);

                list_area = cityAreaModel.getNext();

                if (AllUtil.matchList(list_area)) {
                    lvArea.setVisibility(View.VISIBLE);
                    if (AllUtil.isObjectNotNull(areaModel)) {
                        areaModel.setSelected(false);
                    }

                    areaModel = list_area.get(0);
                    areaModel.setSelected(true);

                    adapter_area.update(list_area);
                } else {
                    // A city without districts hides the column and clears areaModel, so
                    // confirming in mode 0 then asks for a district.
                    lvArea.setVisibility(View.GONE);
                    if (areaModel != null) {
                        areaModel.setSelected(false);
                    }
                    areaModel = null;
                }

                adapter_city.update(list_city);

                break;
            // 没有区
            case 1:

                if (cityAreaModel != null) {
                    cityAreaModel.setSelected(false);
                }

                cityAreaModel = list_city.get(position);
                cityAreaModel.setSelected(true);

                adapter_city.update(list_city);

                break;

            default:
                break;
        }

    }

    @ItemClick
    void lvArea(int position) {

        position_area = position;
        if (areaModel != null) {
            areaModel.setSelected(false);
        }
        areaModel = list_area.get(position);
        areaModel.setSelected(true);

        adapter_area.update(list_area);
    }

    @Click
    void btnInfo() {
        // Checks the levels from the top down and stops at the first one missing. The district
        // check applies only when flag is 0.
        if (privinceAreaModel == null) {
            AllUtil.tip(this, "请选择省份");
        } else if (cityAreaModel == null) {
            AllUtil.tip(this, "请选择城市");
        } else {
            String strArea = "";
            switch (flag) {
                case 0:// 有区
                    if (areaModel == null) {
                        AllUtil.tip(this, "请选择地区");
                        return;
                    }
                    areaId = areaModel.getId();
                    // The three-level result joins the names with hyphens, so A, B and C give
                    // "A-B-C". With flag 1 only the city name is returned.
                    strArea = privinceAreaModel.getName() + "-"
                            + cityAreaModel.getName() + "-"
                            + areaModel.getName();
                    break;

                case 1:// 没有区
                    areaId = cityAreaModel.getId();
                    strArea = cityAreaModel.getName();
                    break;
            }

            Gson gson = new Gson();
            Bundle bundle = new Bundle();
            bundle.putString("area", strArea);
            bundle.putInt("id", areaId);
            Intent it = new Intent();
            it.putExtras(bundle);
            // Result code 100 with the extras "area" and "id" carries the choice back to the
            // caller.
            setResult(100, it);

            finish();
        }

    }
}
