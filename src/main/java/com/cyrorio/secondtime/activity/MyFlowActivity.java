/*
 * Lists the user's journal entries page by page in a pull-down list. createView builds the list,
 * wires the pull listener and loads page one through onRefresh. onRefresh and onMore set pageIndex
 * before postData sends it, and dataSuccess or dataFailed handle the reply tagged "data".
 * pageIndex is shared across these calls: page one replaces the list, while later pages append to
 * it.
 */
package com.cyrorio.secondtime.activity;

import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyFlowAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: MyFlowActivity
 * @Description: 我的流水
 * 
 */
@EActivity(R.layout.page_list)
public class MyFlowActivity extends ModelActivity implements DataCallback,
		PullDownView.OnPullDownListener {
	@ViewById
	RelativeLayout rlContent;
	@ViewById
	PullDownView lvMain;
	/** 数据适配器 **/
	@Bean
	MyFlowAdapter adapter;
	/** 数据列表 **/
	private List<Client.PbGeneralJournalModel> datalist;
	/** 请求页数 **/
	private int pageIndex = 1;

	@AfterViews
	void createView() {
		setTitle("我的流水");
		// The list must exist before onRefresh, because the reply handler clears and fills it.
		datalist = new ArrayList<Client.PbGeneralJournalModel>();
		rlContent.setBackgroundColor(getResources().getColor(R.color.dilogGray));
		initList();
		onRefresh();
	}

	private void initList() {
		int nSize10 = getResources().getDimensionPixelOffset(R.dimen.nSize10);
		lvMain.setAdapter(adapter);
		lvMain.setBackgroundColor(getResources().getColor(R.color.white));
		lvMain.getListView().setDivider(
				getResources().getDrawable(R.color.dilogGray));
		// The divider height is given in pixels.
		lvMain.getListView().setDividerHeight(3);
		lvMain.getListView().setVerticalScrollBarEnabled(false);
		lvMain.setPadding(0, 0, 0, nSize10);
		lvMain.setOnPullDownListener(MyFlowActivity.this);
		// The footer stays hidden until a reply holds a full page.
		lvMain.setHideFooter();

	}

	@Override
	public void dataSuccess(byte[] bytes, String type) {
		try {
			// Both pull indicators are closed for any reply tag.
			lvMain.RefreshComplete();
			lvMain.notifyDidMore();
			if (type.equals("data")) {
				Client.PbResFossaGeneralJournal model = Client.PbResFossaGeneralJournal
						.parseFrom(bytes);
				// No entries on page one empties the list; on a later page the user is only told
				// there is no more.
				if (model.getMyListCount() == 0) {
					if (pageIndex == 1) {
						datalist.clear();
						lvMain.setHideFooter();
						ShowSuperActivityToast(MyFlowActivity.this,
								"暂无您的流水记录，亲~", 0, SuperToast.Background.GRAY);
					} else {
						ShowSuperActivityToast(MyFlowActivity.this,
								"没有更多数据了", 0, SuperToast.Background.GRAY);
					}
				}

				List<Client.PbGeneralJournalModel> temp = model.getMyListList();
				// Fewer than 20 entries, e.g. 7, marks the last page and hides the load-more
				// footer.
				if (temp != null && temp.size() < 20) {
					lvMain.setHideFooter();
				} else {
					lvMain.setShowFooter();
				}
				// Page one replaces the earlier rows, so a pull to refresh does not duplicate
				// them.
				if (pageIndex == 1) {
					datalist.clear();
				}
				datalist.addAll(temp);
				adapter.updata(datalist);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dataFailed(byte[] bytes, String type) {
		lvMain.RefreshComplete();
		lvMain.notifyDidMore();
		// Undoes the onMore step so the failed page is retried next time; page 1 is never lowered.
		if (type.equals("data") && pageIndex > 1) {
			pageIndex--;
		}
		if (bytes == null) {
			return;
		}
		/** token 过期 **/
		try {
			Client.PbResDefault defaultdata = Client.PbResDefault.parseFrom(bytes);
			Client.PbBaseServerInfo failedInfo = defaultdata.getBaseServerInfo();
			// On this server code the saved session data are blanked and the screen closes.
			if (failedInfo.getCode() == 1018) {
				AppContext.getInstance().getInfoutil().saveSessionId("");
				AppContext.getInstance().getInfoutil().saveToken("");
				AppContext.getInstance().getInfoutil().saveAccount("");
				AppContext.getInstance().getInfoutil().saveTID("");
				AppContext.getInstance().getInfoutil().saveNick("");
				finish();

			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		postData();
	}

	@Override
	public void onMore() {
		pageIndex++;
		postData();
	}

	private void postData() {
		Client.PbReqFossaGeneralJournal.Builder b = Client.PbReqFossaGeneralJournal
				.newBuilder();
		b.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
		b.setPage(pageIndex);
		// Sends the current pageIndex; the reply comes back to this activity tagged "data".
		Api.getInstance(MyFlowActivity.this).getPageData(1616, b
				.build().toByteArray(), MyFlowActivity.this, "data",true);
	}
}
