/*
 * Shows a popup list of two fixed gender labels. Tapping one passes its index, its label and the
 * constructor's type value to SexSelectListener, then closes the popup. The height is computed
 * from the item count.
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

public class SexPopWindow extends PopupWindow implements
		android.widget.AdapterView.OnItemClickListener {
	private View view;
	private Context context;
	private ListView lvHot;
	private List<String> datalist;
	private HotPopAdapter adapter;
	private SexSelectListener listenter;
	private int width;
	private int hotPosition;
	/**
	 * This is an opaque tag echoed back in every selectSex call; this class never reads it
	 * otherwise.
	 */
	private int type;

	public interface SexSelectListener {
		void selectSex(int position,String sex,int type);
	}

	public SexPopWindow(SexSelectListener listenter, Context context,
			int type, int width) {
		super(context);
		this.context = context;
		this.listenter = listenter;
		this.width = width;
		this.type=type;
		// The list must be filled before findView, because findView sizes the popup from
		// datalist.size().
		datalist = new ArrayList<String>();
		datalist.add("女神");
		datalist.add("男神");
		adapter = new HotPopAdapter(context, datalist);
		findView();
	}

	private void findView() {
		view = LayoutInflater.from(context)
				.inflate(R.layout.view_hot, null);
		lvHot = (ListView) view.findViewById(R.id.lvHot);
		lvHot.setDivider(new ColorDrawable(context.getResources().getColor(
				R.color.pink)));
		lvHot.setDividerHeight(2);
		setContentView(view);
		setWidth(width);
		// Each item gets one nSize35 row plus 2 px for the 2-px divider. If nSize35 resolves to 70
		// px, two items give 70*2 + 2*2 = 144 px.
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
		listenter.selectSex(hotPosition,datalist.get(position),type);
		lvHot.setSelection(position);
		dismiss();
	}
}
