/*
 * Shows the complaint messages for an order and lets the user add a new one. createView sets the
 * title, builds circular image options and an empty list, then wires the PullDownView to the
 * adapter with its header and footer hidden. Sending a message appends a locally built model to
 * datalist, redraws the adapter with the whole list, then calls postData. Pulling for more raises
 * pageIndex before calling postData, so both paths share that page counter.
 */
package com.cyrorio.secondtime.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.ComplaintAdapter;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.ComplaintModel;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 用户新建或查看投诉
 */
@EActivity(R.layout.page_complaint)
public class ComplaintActivity extends ModelActivity implements DataCallback,PullDownView.OnPullDownListener{

	@ViewById TextView tvTitle;
	@ViewById ImageView logo;
	@ViewById TextView tvName;
	@ViewById PullDownView lvMain;
	@ViewById EditText etContent;
	@ViewById TextView tvSend;
	
	@Extra int orderId;
	@Extra String title,nick;
	
	private DisplayImageOptions options;
	
	@Bean ComplaintAdapter adapter;
	private List<ComplaintModel>datalist;
	private GoPage page;
	private int pageIndex=1;
	
	@AfterViews void createView(){
		setTitle("投诉留言");
		AllUtil u=new AllUtil();
		options=u.getOptionWithCircle(this);
		// datalist must exist before tvSend runs, since each sent message is appended to it and
		// the whole list is passed to the adapter.
		datalist=new ArrayList<ComplaintModel>();
		
		lvMain.setAdapter(adapter);
		lvMain.getListView().setDivider(getResources().getDrawable(R.color.dilogGray));
		lvMain.getListView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.nSize1));
		lvMain.getListView().setSelector(R.color.full_transparent);
		lvMain.getListView().setVerticalScrollBarEnabled(false);
		lvMain.setOnPullDownListener(this);
		// Both pull regions are hidden, so the list shows no loading header or footer.
		lvMain.setHideFooter();
		lvMain.setHideHeader();
	}
	
	@Override
	public void dataSuccess(byte[] result, String requestCode) {
	}

	@Override
	public void dataFailed(byte[] result, String requestCode) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onMore() {
		// pageIndex starts at 1, so the first onMore asks postData for page 2, the next for page
		// 3.
		pageIndex++;
		postData();
	}

	@Click void tvSend(){
		// A true result from matchEditText stops the send with a prompt and leaves the list
		// unchanged.
		if(AllUtil.matchEditText(etContent))
		{
			AllUtil.tip(this, "请输入投诉内容，亲~");
			return;
		}
		ComplaintModel model=new ComplaintModel();
		model.setContent(AllUtil.getText(etContent));
		// The entry is built locally with setKeFu(false) and the current user's head URL, and is
		// shown before postData runs.
		model.setKeFu(false);
		model.setHead(AppContext.getInstance().getInfoutil().getHeadUrl());
		datalist.add(model);
		adapter.updata(datalist, options);
		postData();
		
	}
	
	void postData(){
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard opened for etContent when the page leaves the foreground.
		SoftKey.closeSoft(etContent, this);
	}

}
