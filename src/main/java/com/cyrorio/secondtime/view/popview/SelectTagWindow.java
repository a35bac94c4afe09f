/*
 * A popup that shows a grid of HomeTagModel tags and reports the one the user taps. The
 * constructor copies the tags into dataList: for type 0 only those from index 5 on, and for other
 * types all of them. findView inflates the layout, gives dataList to the shared TagAdapter and
 * sizes the window by type. A tap marks the chosen tag, clears the one held in temp, notifies the
 * listener and dismisses the window.
 */
package com.cyrorio.secondtime.view.popview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.TagAdapter;
import com.cyrorio.secondtime.model.HomeTagModel;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectTagWindow extends PopupWindow implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private Context context;
	private View view;

	private LinearLayout rlConent;

	private GridView gvMain;
	TagAdapter adapter;
	private List<HomeTagModel> dataList;

	private View line;

	TagSelectListener listenter;

	private int type;

	public SelectTagWindow(Context context, TagSelectListener listenter,
			List<HomeTagModel> list, TagAdapter adapt, int type) {
		super(context);
		this.context = context;
		this.adapter = adapt;
		dataList = new ArrayList<HomeTagModel>();
		this.listenter = listenter;
		this.type = type;
		// With fewer than six tags, or a list that AllUtil.matchList rejects, findView never runs,
		// so no content view is set. For example, ten tags with type 0 give five entries (indices
		// 5 to 9), while type 1 keeps all ten.
		if (AllUtil.matchList(list) && list.size() >= 6) {
			for (int i = 0; i < list.size(); i++) {
				if (type == 0) {
					if (i > 4) {
						dataList.add(list.get(i));
					}
				} else {
					dataList.add(list.get(i));
				}

			}

			findView();
		}

	}

	private void findView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_poptag, null);
		line = view.findViewById(R.id.line);
		gvMain = (GridView) view.findViewById(R.id.gvMain);
		rlConent = (LinearLayout) view.findViewById(R.id.rlConent);

		gvMain.setAdapter(adapter);
		adapter.updata(dataList);
		setContentView(view);
		if (type == 0) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}

		rlConent.setOnClickListener(this);
		gvMain.setOnItemClickListener(this);

		setWidth(LayoutParams.MATCH_PARENT);
		// Type 0 wraps its content height. Type 1 fills the parent and pins the content to the
		// bottom. Any other type leaves the height unset.
		if (type == 0) {
			setHeight(LayoutParams.WRAP_CONTENT);
		}
		if (type == 1) {
			rlConent.setGravity(Gravity.BOTTOM);
			setHeight(LayoutParams.MATCH_PARENT);
		}
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {
		// rlConent is the click target, so tapping the area around the grid closes the popup.
		dismiss();
	}

	/**
	 * The last selected tag is kept so the next selection, or disSelect, can clear its flag.
	 */
	HomeTagModel temp;

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		if (temp != null) {
			temp.setSelected(false);
		}

		temp = dataList.get(position);
		temp.setSelected(true);
		adapter.updata(dataList);
		// position indexes dataList, which for type 0 is offset by five from the caller's original
		// list.
		listenter.selectedTag(position, dataList.get(position));
		dismiss();
	}

	public interface TagSelectListener {
		/**
		 * 
		 * @param position
		 *            the position of selected item
		 * @param tag
		 *            the selected tag
		 */
		public void selectedTag(int position, HomeTagModel tag);
	}

	public void disSelect() {
		if (temp != null) {
			temp.setSelected(false);
			adapter.updata(dataList);
		}
	}

	/**
	 * dataList is cleared first. A rejected list still reaches the adapter update, empty, but a
	 * list of under six tags returns before that update.
	 */
	public void setDataList(List<HomeTagModel> tempList) {
		dataList.clear();
		if (AllUtil.matchList(tempList)) {
			if (tempList.size() < 6) {
				return;
			}
			for (int i = 0; i < tempList.size(); i++) {
				if (type == 0) {
					if (i > 4) {
						dataList.add(tempList.get(i));
					}
				} else {
					dataList.add(tempList.get(i));
				}

			}
		}
		adapter.updata(dataList);
	}

}
