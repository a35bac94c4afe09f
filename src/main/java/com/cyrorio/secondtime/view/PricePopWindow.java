/*
 * Dropdown popup listing four fixed price-sort options in a ListView. Tapping one reports its
 * index and label to PriceSelectListener and closes the popup. The constructor builds the list and
 * the adapter before calling findView. findView inflates the layout, sizes the window and then
 * attaches the adapter through init.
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

/**
 * 价格选择的pop
 * 
 */
public class PricePopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context context;
	// 宽
	private int width;

	// 布局
	private View view;
	// 价格选项listview
	private ListView lvHot;
	// adapter
	private HotPopAdapter adapter;
	// 回调
	private PriceSelectListener listenter;
	// 需要带过去的选择了的位置
	private int hotPosition;
	// 数据源
	private List<String> datalist;

	public PricePopWindow(PriceSelectListener listenter, Context context, int type, int width) {
		super(context);
		this.context = context;
		this.listenter = listenter;
		this.width = width;
		datalist = new ArrayList<String>();
		datalist.add("起步价最高");
		datalist.add("起步价最低");
		datalist.add("当前最高价");
		datalist.add("当前最低价");
		adapter = new HotPopAdapter(context, datalist);
		findView();
	}

	private void findView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_hot, null);
		lvHot = (ListView) view.findViewById(R.id.lvHot);
		// 设置粉色分隔线
		lvHot.setDivider(new ColorDrawable(context.getResources().getColor(R.color.pink)));
		lvHot.setDividerHeight(2);
		setContentView(view);
		setWidth(width);
		// The height fits every row exactly: nSize35 pixels per row plus 2 per row for the
		// divider. If nSize35 were 70 px, the four rows would give 70*4 + 4*2 = 288.
		int hight = context.getResources().getDimensionPixelOffset(R.dimen.nSize35) * datalist.size()
				+ datalist.size() * 2;
		setHeight(hight);
		// The popup is focusable and has a background set, so it takes input focus and is
		// dismissed by a touch outside or a back press.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());

		init();
	}

	private void init() {
		lvHot.setAdapter(adapter);
		lvHot.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// position indexes datalist directly, from 0 to 3 in the order the options were added.
		hotPosition = position;
		// 产生回调效果
		listenter.selectPrice(hotPosition, datalist.get(position));
		lvHot.setSelection(position);
		dismiss();

	}

	public interface PriceSelectListener {
		public void selectPrice(int position,String price);
	}

}
