/*
 * Shows a popup list of time options. A tap reports the index, its label and the constructor's
 * type to TimeSelectListener, then closes the popup. Options exist only for type 1, and the popup
 * height is derived from their count.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.HotPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimePopWindow extends PopupWindow implements
		android.widget.AdapterView.OnItemClickListener {
	private View view;
	private Context context;
	private ListView lvHot;
	private List<String> datalist;
	private HotPopAdapter adapter;
	private TimeSelectListener listenter;
	private int width;
	private int hotPosition;
	private int type;

	public interface TimeSelectListener {
		void selectTime(int position, String time, int type);
	}

	public TimePopWindow(TimeSelectListener listenter, Context context,
						 int type, int width) {
		super(context);
		this.context = context;
		this.listenter = listenter;
		this.width = width;
		this.type = type;
		datalist = new ArrayList<String>();
		// Any type other than 1 leaves the list empty, so the height computed in findView is 0.
		if (type == 1) {
			datalist.add("默认");
			datalist.add("自定义");
		}
		adapter = new HotPopAdapter(context, datalist);
		findView();
	}

	private void findView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_hot, null);
		lvHot = (ListView) view.findViewById(R.id.lvHot);
		lvHot.setDivider(new ColorDrawable(context.getResources().getColor(
				R.color.pink)));
		lvHot.setDividerHeight(2);
		setContentView(view);
		setWidth(width);
		// Each row gets nSize35 pixels plus 2 px for its divider. With nSize35 at 70 px, the two
		// type-1 options give 70*2 + 2*2 = 144 px.
		int hight = context.getResources().getDimensionPixelOffset(
				R.dimen.nSize35)
				* datalist.size() + (datalist.size() * 2);
		setHeight(hight);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		init();
	}

	private void init() {
		lvHot.setAdapter(adapter);
		lvHot.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hotPosition = position;
		// position indexes datalist, which is the same list handed to the adapter.
		listenter.selectTime(position, datalist.get(position), type);
		lvHot.setSelection(position);
		dismiss();
	}
}
