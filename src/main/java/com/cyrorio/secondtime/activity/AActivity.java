/*
 * Shows a pull-to-refresh list filled with thirty placeholder strings, "0" through "29", once
 * AndroidAnnotations has bound the view and injected the adapter bean. Neither pull direction
 * loads anything: each only shows a tip and ends the refresh at once, so the list never changes.
 * Scrolling to the last row shows a toast.
 */
package com.cyrorio.secondtime.activity;

import android.widget.Toast;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.AAdapter;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshBase;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshListView;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_test)
public class AActivity extends ModelActivity {

    @ViewById
    PullToRefreshListView lvMain;

    @Bean
    AAdapter adapter;

    List<String> datalist;

    /**
     * Returns the bound list view, which is still null until view binding has run.
     */
    public PullToRefreshListView getList() {
        return lvMain;
    }

    @AfterViews
    void createView() {
        // A new list is built on each call, so the adapter always starts from exactly these thirty
        // entries.
        datalist = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            datalist.add(i + "");
        }
        adapter.updata(datalist);
        lvMain.setAdapter(adapter);
        // A fully transparent selector means a pressed row shows no highlight.
        lvMain.getRefreshableView().setSelector(getResources().getDrawable(R.color.full_transparent));
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks. Here each one only
        // shows a tip and marks the refresh complete.
        lvMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                AllUtil.tip(AActivity.this, "refreshing...");
                refreshView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh
            (PullToRefreshBase refreshView) {
                AllUtil.tip(AActivity.this, "load more...");
                refreshView.onRefreshComplete();
            }
        });
        lvMain.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Toast.makeText(AActivity.this, "End of List!", Toast.LENGTH_SHORT).show();
            }
        });
        // Mode.BOTH turns on pulling from the top and from the bottom, so both callbacks above can
        // be reached.
        lvMain.setMode(PullToRefreshBase.Mode.BOTH);
    }
}
