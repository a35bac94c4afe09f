/*
 * Shows a four-page swipeable introduction and then hands over to the main screen. findView,
 * called from onCreate, inflates the same guide layout four times, loads one image into each and
 * collects the pages in order. initview then builds the pager adapter from that list, so findView
 * must have run first. Only the last page shows its enter button; tapping it calls saveFirst and
 * saveSex(2) on the shared info util, starts MainActivity_ and finishes this activity.
 */
package com.cyrorio.secondtime.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.FloatViewAdapter;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.floatview)
public class GuidePageActivity extends Activity implements View.OnClickListener
{
    private List<View> list;
    private List<ImageView> listDot;
    @ViewById
    ViewPager vpMain;
    private ImageView imageViewone;
    private ImageView imageViewTwo;
    private ImageView imageViewThree;
    private ImageView imageViewFour;
    private FloatViewAdapter adapter;
    private boolean isSystem = false;
    private AllUtil allUtil;
    private int currentPage;
    TextView tvEnter;
    private View view1, view2, view3, view4;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        findView();
    }

    private void findView()
    {
        allUtil = new AllUtil();
        isSystem = getIntent().getBooleanExtra("isSystem", false);
        // Each page is a separate inflation of the same layout, so each has its own imgshow and
        // tvEnter views.
        view1 = getLayoutInflater().inflate(R.layout.page_guide, null);
        view2 = getLayoutInflater().inflate(R.layout.page_guide, null);
        view3 = getLayoutInflater().inflate(R.layout.page_guide, null);
        view4 = getLayoutInflater().inflate(R.layout.page_guide, null);
        imageViewone = (ImageView) view1.findViewById(R.id.imgshow);
        imageViewTwo = (ImageView) view2.findViewById(R.id.imgshow);
        imageViewThree = (ImageView) view3.findViewById(R.id.imgshow);
        imageViewFour = (ImageView) view4.findViewById(R.id.imgshow);
        // The four drawable URIs are loaded in page order, one per page, all with the no-circle
        // display options.
        AllUtil.getImageloader(this).displayImage("drawable://2130903070", imageViewone, allUtil.getOptionNoCircle());
        AllUtil.getImageloader(this).displayImage("drawable://2130903071", imageViewTwo, allUtil.getOptionNoCircle());
        AllUtil.getImageloader(this).displayImage("drawable://2130903072", imageViewThree, allUtil.getOptionNoCircle());
        AllUtil.getImageloader(this).displayImage("drawable://2130903073", imageViewFour, allUtil.getOptionNoCircle());
        // Only the fourth page's enter button is made visible and given a click listener, so
        // onClick can only come from it.
        tvEnter = (TextView) view4.findViewById(R.id.tvEnter);
        tvEnter.setVisibility(View.VISIBLE);
        tvEnter.setOnClickListener(this);
        list = new ArrayList<View>();
        list.add(view1);
        list.add(view2);
        list.add(view3);
        list.add(view4);
    }

    @AfterViews
    void initview()
    {
        adapter = new FloatViewAdapter(list);
        vpMain = (ViewPager) this.findViewById(R.id.vpMain);
        vpMain.setAdapter(adapter);
        // currentPage is never assigned, so the pager opens on its first page at index 0.
        vpMain.setCurrentItem(currentPage);
    }

    @Override
    public void onClick(View v)
    {
        AppContext.getInstance().getInfoutil().saveFirst();
        AppContext.getInstance().getInfoutil().saveSex(2);
        MainActivity_.intent(this).start();
        finish();
    }
}
