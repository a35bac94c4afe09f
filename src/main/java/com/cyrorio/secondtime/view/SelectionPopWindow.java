/*
 * Shows a two-column filter popup. The left list offers four fixed modes, and the right list shows
 * sub-options for the chosen mode, filled from fixed text or from the age and distance lists given
 * to the constructor. Picking mode 0, or any right-hand entry, reports the pair (mainPosition,
 * secondPosition) to ConditionSelected and dismisses the popup. Both positions persist across
 * picks, and one datalist2 instance is refilled for every mode.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.SelectionPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectionPopWindow extends PopupWindow implements
		android.widget.AdapterView.OnItemClickListener {
	/**
	 * These are the indices last chosen in lv1 and lv2. Both start at 0 and are not reset when a
	 * new mode is picked.
	 */
	private int mainPosition, secondPosition;
	private View view;
	private ListView lv1, lv2;
	private SelectionPopAdapter adapter1, adapter2;
	private List<String> ageList, distanceList;
	private Context context;
	private List<String> datalist1, datalist2;
	private ConditionSelected listenter;
	private int Width, Height;

	public interface ConditionSelected {
		void selectedCondition(int main, int second);
	}

	/**
	 * width becomes the popup width, and the height wraps its content. agelist and distancelist
	 * are read only when mode 3 or mode 2 is picked, so they must be non-null by then.
	 */
	public SelectionPopWindow(ConditionSelected listenter, Context context,
			int width, List<String> agelist, List<String> distancelist) {
		super(context);
		this.listenter = listenter;
		this.context = context;
		this.ageList = agelist;
		this.distanceList = distancelist;
		Width = width;
		findView();
	}

	private void findView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_popfilter,
				null);
		lv1 = (ListView) view.findViewById(R.id.lv1);
		lv2 = (ListView) view.findViewById(R.id.lv2);
		setContentView(view);
		setWidth(Width);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		init();
	}

	private void init() {
		datalist1 = new ArrayList<String>();
		datalist1.add("默认");
		datalist1.add("人气");
		datalist1.add("距离");
		datalist1.add("年龄");
		datalist2 = new ArrayList<String>();
		adapter1 = new SelectionPopAdapter(context, datalist1);
		adapter2 = new SelectionPopAdapter(context, datalist2);
		lv1.setAdapter(adapter1);
		lv2.setAdapter(adapter2);
		lv1.setOnItemClickListener(this);
		lv2.setOnItemClickListener(this);
	}
 

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv1:
			mainPosition = position;
			switch (position) {
			case 0:

				// Mode 0 has no sub-options, so it reports at once with the secondPosition left by
				// the last right-hand pick, or 0 if there was none.
				lv2.setVisibility(View.INVISIBLE);
				listenter.selectedCondition(mainPosition, secondPosition);
				dismiss();
				break;
			case 1:
				getHotData();
				break;

			case 2:
				getDistanceData();
				break;
			case 3:
				getAgeData();
				break;
			default:
				break;
			}
			break;
		case R.id.lv2:
			secondPosition = position;
			listenter.selectedCondition(mainPosition, secondPosition);
			dismiss();
			break;

		default:
			break;
		}
	}
 
	void getHotData() {
		// Clearing and refilling the same list keeps adapter2 on one instance. addAll copies the
		// entries, so clearing later does not empty the caller's lists.
		datalist2.clear();
		datalist2.add("好评量");
		datalist2.add("交易量");
		adapter2.update(datalist2);
		lv2.setVisibility(View.VISIBLE);
	}

	void getAgeData() {
		datalist2.clear();
		datalist2.addAll(ageList);
		adapter2.update(datalist2);
		lv2.setVisibility(View.VISIBLE);
	}

	void getDistanceData() { 
		datalist2.clear();
		datalist2.addAll(distanceList);
		adapter2.update(datalist2); 
		lv2.setVisibility(View.VISIBLE);
	}

}
