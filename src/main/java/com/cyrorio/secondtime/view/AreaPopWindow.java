/*
 * Cascading three-column picker in a popup. Each province's getNext supplies its cities, and each
 * city's getNext supplies its areas. The constructor seeds the city and area columns from the
 * first province and its first city. Clicks refresh the columns to the right of the one clicked,
 * and the shared list_city and list_area fields always hold what those columns currently show.
 * Choosing an area reports it to the listener and closes the popup.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.SelectAreaAdapter;
import com.cyrorio.secondtime.model.AreaModel;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.List;

public class AreaPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context context;
	private View view;
	private SelectAreaAdapter adapter_province;
	private SelectAreaAdapter adapter_city;
	private SelectAreaAdapter adapter_area;
	private List<AreaModel> list_province;
	private List<AreaModel> list_city;
	private List<AreaModel> list_area;

	private ListView lvProvince;
	private ListView lvCity;
	private ListView lvArea;
	private AreaSelectListener listenter;
	private int type;
	private int popWidth;
	private AreaModel privinceAreaModel;
	private AreaModel areaModel;
	private int position_province;
	private int position_city;
	private int position_area;
	private AreaModel cityAreaModel;

	public AreaPopWindow(AreaSelectListener listenter, Context context,
			List<AreaModel> list, int popWidth) {
		super(context);
		this.popWidth = popWidth;
		this.list_province = list;
		this.context = context;
		this.listenter = listenter;
		// When this check fails, findView never runs, so no content view is set and the ListView
		// fields stay null.
		if (AllUtil.matchList(list_province)) {
			adapter_province = new SelectAreaAdapter(context, list);
			list_city = list.get(0).getNext();
			// Requires the first province to have at least one city, since get(0) on an empty list
			// throws.
			list_area = list_city.get(0).getNext();
			adapter_city = new SelectAreaAdapter(context, list_city);
			adapter_area = new SelectAreaAdapter(context, list_area);
			findView();
		}

	}

	private void findView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_selectarea,
				null);
		lvProvince = (ListView) view.findViewById(R.id.lvProvince);
		lvCity = (ListView) view.findViewById(R.id.lvCity);
		lvArea = (ListView) view.findViewById(R.id.lvArea);
		this.setContentView(view);
		setWidth(popWidth);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		init();
	}

	private void init() {
		lvProvince.setAdapter(adapter_province);
		lvCity.setAdapter(adapter_city);
		lvArea.setAdapter(adapter_area);
		lvProvince.setOnItemClickListener(this);
		lvCity.setOnItemClickListener(this);
		lvArea.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lvProvince:
			// Brings the city and area columns back if they had been made invisible.
			if (lvCity.getVisibility() == View.INVISIBLE) {
				lvArea.setVisibility(View.VISIBLE);
				lvCity.setVisibility(View.VISIBLE);
			}
			list_city = list_province.get(position).getNext();
			// The area column resets to the areas of the new province's first city, so the columns
			// stay consistent. Picking province 2 shows its cities and the areas of its city 0.
			list_area = list_city.get(0).getNext();
			adapter_city.update(list_city);
			adapter_area.update(list_area);
			lvCity.setAdapter(adapter_city);
			lvArea.setAdapter(adapter_area);
			// Scrolls both refreshed columns back to the top.
			lvCity.setSelection(0);
			lvArea.setSelection(0);
			break;
		case R.id.lvCity:
			// list_city holds the cities of the last clicked province, or of the first province
			// before any click.
			list_area = list_city.get(position).getNext();
			adapter_area.update(list_area);
			lvArea.setAdapter(adapter_area);
			lvArea.setSelection(0);
			break;
		case R.id.lvArea:
			// Position, id and name all come from list_area, so they describe the area column as
			// currently filled.
			listenter.selectedArea(position, list_area.get(position).getId(),
					list_area.get(position).getName());
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the index within the area column, the area's id, and its name.
	 */
	public interface AreaSelectListener {
		public void selectedArea(int position, int temp1, String temp2);

	}
}
