/*
 * Shows two lists, created and joined activities, in a pager that cannot be swiped. Two segment
 * tabs switch between the lists and swap their pink backgrounds, and the back button finishes the
 * screen.
 */
package com.cyrorio.secondtime.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.HomePagerAdapter;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.NoScrollViewPager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_myactivity)
public class MyActivity extends FragmentActivity {

    @ViewById
    TextView txtHeadline, btnInfo, tvCreate, tvJoin;
    @ViewById
    NoScrollViewPager vpMain;
    @ViewById
    RelativeLayout btnModelBack;
    private GoPage page;
    private int paddingWidth;
    ArrayList<Fragment> pageList;
    HomePagerAdapter adapter;

    @AfterViews
    void createView() {
        txtHeadline.setText("我的活动");
        // setBackgroundResource can replace a view's padding with the drawable's, so both tab
        // handlers re-apply this vertical padding after each background swap.
        paddingWidth = getResources().getDimensionPixelOffset(R.dimen.nSize5);
        pageList = new ArrayList<>();
        page = new GoPage();
        // Index 0 is the created list and index 1 the joined list, matching tvCreate and tvJoin.
        pageList.add(page.getMyCreateActivity(this));
        pageList.add(page.getMyEnterActivity(this));
        adapter = new HomePagerAdapter(getSupportFragmentManager(), pageList);
        vpMain.setAdapter(adapter);
        vpMain.setOffscreenPageLimit(2);
        vpMain.setNoScroll(true);
        // Only the pager is moved here; the tab colours and backgrounds come from the layout until
        // a tab is tapped.
        setCurrentPage(0);
    }

    /**
     * 选择我的活动列表1
     */
    @Click
    void tvCreate() {
        setCurrentPage(0);
        tvCreate.setTextColor(getResources().getColor(R.color.white));
        tvJoin.setTextColor(getResources().getColor(R.color.txt_black));
        tvCreate.setBackgroundResource(R.drawable.bg_tap_left_pink);
        tvJoin.setBackgroundResource(R.drawable.bg_pink_add);
        tvCreate.setPadding(0, paddingWidth, 0, paddingWidth);
        tvJoin.setPadding(0, paddingWidth, 0, paddingWidth);
    }

    /**
     * 选择我的活动列表2
     */
    @Click
    void tvJoin() {
        setCurrentPage(1);
        tvCreate.setTextColor(getResources().getColor(R.color.txt_black));
        tvJoin.setTextColor(getResources().getColor(R.color.white));
        tvCreate.setBackgroundResource(R.drawable.bg_pink_minus);
        tvJoin.setBackgroundResource(R.drawable.bg_tap_right_pink);
        tvCreate.setPadding(0, paddingWidth, 0, paddingWidth);
        tvJoin.setPadding(0, paddingWidth, 0, paddingWidth);
    }

    @Click
    void btnModelBack() {
        finish();
    }

    /**
     * 选择fragment
     */
    private void setCurrentPage(int page) {
        // The pager moves only when AllUtil.matchList accepts pageList.
        if (AllUtil.matchList(pageList)) {
            vpMain.setCurrentItem(page);
        }
    }

}
