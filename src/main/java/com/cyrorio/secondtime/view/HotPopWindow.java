/*
 * Popup list with two options chosen by type. Type 1 offers the participant and comment counts,
 * type 2 the bidder and bid counts, and any other type gives an empty list. Its height is sized to
 * the rows. A tap reports the position, type and option text, then dismisses.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.HotPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context context;
	private View view;
	private List<String> datalist;

	private HotPopAdapter adapter;
	private int type;
	private int width;
	private int hotPosition;
	private HotSelectListener listenter;
	private ListView lvHot;

	public HotPopWindow(HotSelectListener listenter, Context context, int type,
			int width) {
		super(context);
		this.type = type;
		this.context = context;
		this.width = width;
		this.listenter = listenter;
		datalist = new ArrayList<String>();
		if (type == 1) {
			datalist.add("参与人数");
			datalist.add("评论人数");
		}
		if (type == 2) {
			datalist.add("竞拍人数");
			datalist.add("出价次数");
		}
		adapter = new HotPopAdapter(context, datalist);
		findView();
	}

	private void findView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_hot, null);
		lvHot = (ListView) view.findViewById(R.id.lvHot);
		this.setContentView(view);
		setWidth(width);
		int hight = context.getResources().getDimensionPixelOffset(
				R.dimen.nSize35)
				* datalist.size() + datalist.size() * 2;
		setHeight(hight);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		init();
	}

	private void init() {
		lvHot.setAdapter(adapter);
		lvHot.setOnItemClickListener(this);
	}

	public interface HotSelectListener {
		public void selectHot(int position, int type, String content);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hotPosition = position;
		// The position indexes datalist directly, so the reported text matches the tapped row.
		listenter.selectHot(hotPosition, type, datalist.get(hotPosition));
		this.dismiss();
	}

}
