/*
 * Shows the events the current user created as a paged pull-down list, lets each row be moved to
 * the top through a refresh request, and sends a delete request once a confirmation dialog is
 * accepted. createView sets sizes and wires the list, then postData(1) asks for page pageIndex.
 * dataSuccess turns each returned entry into an ActivityModel and keeps activityList and dataList
 * in step, index for index, before passing both to the adapter. The adapter's row callbacks store
 * actionId and actionPosition, which the later refresh, delete and failure handling read, so they
 * must be set before postData(2) or postData(3) runs.
 */
package com.cyrorio.secondtime.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyCreateAcivityAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.ActivityModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.view.BaseDialog;
import com.cyrorio.secondtime.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EFragment(R.layout.fragment_mycreateactivity)
public class MyCreateActivityFragment extends BaseFragment implements
		MyCreateAcivityAdapter.HandleActivityListener, AdapterView.OnItemClickListener, DataCallback,
		BaseDialog.BaseListener, PullDownView.OnPullDownListener {
	/**
	 * View models built from the server entries. They stay parallel to dataList, so the same index
	 * names the same event in both lists.
	 */
	private List<ActivityModel> activityList;
	
	private List<Client.EListModel> dataList;
	@Bean
	MyCreateAcivityAdapter adapter;
	@ViewById
	PullDownView lvMain;
	@ViewById
	RelativeLayout relativeLayout;
	@ViewById
	ImageView imgLoading;
	@AnimationRes
	Animation rotate;
	private DisplayImageOptions options, options2;
	private AllUtil allUtil;
	private GoPage page;
	private int imageWidth;
	private GetWindowSize getWindowSize;
	private BaseDialog baseDialog;
	/**
	 * pageIndex is the 1-based page last requested. actionId and actionPosition hold the server id
	 * and the list index of the row that a refresh or delete acts on.
	 */
	private int pageIndex = 1, actionId, actionPosition;

	@AfterViews
	void createView() {
		allUtil = new AllUtil();
		options = allUtil.getOptionNoCircle();
		options2 = allUtil.getOptionWithCircle(getActivity());
		getWindowSize = new GetWindowSize(getActivity());
		// Three thumbnails per row share the window width minus six gaps. For example, a 1080 px
		// window with a 20 px gap gives (1080 - 120) / 3 = 320 px.
		imageWidth = (getWindowSize.getWindowWidth() - getResources()
				.getDimensionPixelOffset(R.dimen.nSize10) * 6) / 3;
		activityList = new ArrayList<ActivityModel>();
		initList();
		postData(1, true);
		baseDialog = new BaseDialog(getActivity(), this, "");

	}

	/**
	 * The flag picks the request: 1 fetches page pageIndex (code 1612, tag "data"), 2 refreshes
	 * event actionId (1613, "refresh") and 3 deletes it (1608, "delete"). The tag comes back as
	 * the type that dataSuccess and dataFailed branch on. Any other flag sends nothing.
	 */
	void postData(int flag, boolean loading) {
		// Without client info no request is sent, so the list and its indicators are left as they
		// are.
		if (AppContext.getInstance().getClientBuilder() == null)
			return;
		switch (flag) {
		case 1:
			Client.PbReqFossaUserEventList.Builder builder = Client.PbReqFossaUserEventList
					.newBuilder();
			builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
	        builder.setPage(pageIndex)
	        .setType(Client.PbMyEventType.EVENT_INITIATED_ACTIVITIES);
			Api.getInstance(getActivity()).getPageData(
					1612, builder.build().toByteArray(), this,
					"data", loading);
			break;
		case 2:
			Client.PbReqFossaFreshEvent.Builder builder2 = Client.PbReqFossaFreshEvent
					.newBuilder();
			builder2.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			builder2.setEventId(actionId);
			Api.getInstance(getActivity()).getPageData(
					1613, builder2.build().toByteArray(), this,
					"refresh", loading);
			break;
		case 3:
			Client.PbReqFossaFreshEvent.Builder builder3 = Client.PbReqFossaFreshEvent
					.newBuilder();
			builder3.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			builder3.setEventId(actionId);
			Api.getInstance(getActivity()).getPageData(1608,
					builder3.build().toByteArray(), this, "delete", loading);
			break;
		}

	}

	private void initList() {
		dataList = new ArrayList<Client.EListModel>();
		lvMain.setAdapter(adapter);
		lvMain.getListView().setDivider(
				getResources().getDrawable(R.color.dilogGray));
		lvMain.getListView().setSelector(R.color.full_transparent);
		lvMain.getListView().setVerticalScrollBarEnabled(false);
		lvMain.setOnItemClickListener(this);
		lvMain.setOnPullDownListener(this);
		lvMain.setHideFooter();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is one ahead of the dataList index, so position 1 opens
		// dataList.get(0).
		goDetail(dataList.get(position - 1).getId());
	}

	private void goDetail(int id) {
		if (!AllUtil.isObjectNotNull(page))
			page = new GoPage();
		page.goCircleActivityDetail(getActivity(), id);
	}

	void showProgress() {
		relativeLayout.setVisibility(View.VISIBLE);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		imgLoading.startAnimation(rotate);
	}

	void dismissProgress() {
		relativeLayout.setVisibility(View.INVISIBLE);
		imgLoading.clearAnimation();
	}

	@Override
	public void dataSuccess(byte[] bytes, String type) {
		try {
			if (type.equals("data")) {
				// The pull and load-more indicators stop before parsing, so they stop even if
				// parseFrom throws.
				lvMain.RefreshComplete();
				lvMain.notifyDidMore();
				Client.PbResFossaUserEventList model = Client.PbResFossaUserEventList
						.parseFrom(bytes);
				// Page 1 replaces both lists. Later pages append to them.
				if(pageIndex==1){
					activityList.clear();
					dataList.clear();
				}
				List<Client.EListModel> temp = model
						.getMyEventListList();
               // Each entry is copied field by field into an ActivityModel, and its images are
               // copied into ImageModels marked as network URLs that use the big URL.
               if(model.getMyEventListCount()>0){
				for (int i = 0; i < temp.size(); i++) {
					ActivityModel mm = new ActivityModel();
					mm.setHead(temp.get(i).getUserInfo().getAvatar());
					mm.setName(temp.get(i).getUserInfo().getNickname());
					mm.setAddress(temp.get(i).getAddress());
					mm.setContent(temp.get(i).getContent());
					mm.setEndTime(temp.get(i).getEndTime());
					mm.setEventTime(temp.get(i).getEventTime());
					mm.setFlag(temp.get(i).getFlag());
					mm.setId(temp.get(i).getId());
					mm.setJoinCount(temp.get(i).getJoinCount());
					mm.setTitle(temp.get(i).getTitle());
					List<ImageModel> imagelist = new ArrayList<ImageModel>();
					for (int j = 0; j < temp.get(i).getImageUrlCount(); j++) {
						ImageModel image = new ImageModel();
						image.setHeight(temp.get(i).getImageUrl(j).getHeight());
						image.setImageToken(temp.get(i).getImageUrl(j)
								.getToken());
						image.setImageUrl(temp.get(i).getImageUrl(j)
								.getBigUrl());
						image.setNetUrl(true);
						image.setWidth(temp.get(i).getImageUrl(j).getWidth());
						imagelist.add(image);
					}
					mm.setImageUrl(imagelist);
					activityList.add(mm);
				}}

				// AllUtil.matchList decides whether the result counts as empty. If so, the first
				// page shows a no-events toast and later pages show a no-more-data toast.
				if (!AllUtil.matchList(temp))
					if (pageIndex == 1)
						ShowSuperActivityToast("暂无您发布的活动，亲~", 0, SuperToast.Background.GRAY);
					else
						ShowSuperActivityToast("没有更多数据了", 0, SuperToast.Background.GRAY);
				// A page of fewer than 20 entries is taken as the last one. With 13 entries the
				// footer hides, and with 20 it stays so that onMore can ask for the next page.
				if (temp != null && temp.size() < 20)
					lvMain.setHideFooter();
				else
					lvMain.setShowFooter();
				// Raw entries are appended in the same order as the ActivityModels, which keeps
				// the two lists aligned.
				dataList.addAll(temp);
				adapter.updata(activityList, dataList, this, options, options2,
						imageWidth);
				// Only a first page that has entries scrolls back to the top.
				if (pageIndex == 1 && model.getMyEventListCount()>0)
					lvMain.getListView().setSelection(0);
			}
			if (type.equals("refresh")) {
				// The refreshed activity moves to the top of activityList and dataList. An item
				// already at position 0 needs no move.
				if (actionPosition != 0) {
					ActivityModel temp = activityList.get(actionPosition);
					activityList.remove(actionPosition);
					activityList.add(0, temp);
					dataList.add(0, dataList.remove(actionPosition));
					adapter.updata(activityList, dataList, this, options,
							options2, imageWidth);
				}
				// The success toast shows even when the item was already at the top.
				ShowSuperActivityToast("刷新活动成功", 0, SuperToast.Background.GRAY);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataFailed(byte[] b, String type) {
		if (type.equals("refresh")) {
			// The flag of the item at actionPosition picks the message. Values other than 1, 2 or
			// 3 show no toast.
			int flag = activityList.get(actionPosition).getFlag();
			switch (flag) {
			case 1:
				ShowSuperActivityToast("一天只能刷新一次", 0, SuperToast.Background.GRAY);
				break;
			case 2:
				ShowSuperActivityToast("活动已截止，不能刷新。", 0, SuperToast.Background.GRAY);
				break;
			case 3:
				ShowSuperActivityToast("活动已过期，不能刷新。", 0, SuperToast.Background.GRAY);
				break;
			}
		} else {
			// Other failures stop the pull and load-more indicators and step back a failed page.
			if (type.equals("data") && pageIndex > 1)
				pageIndex--;
			lvMain.RefreshComplete();
			lvMain.notifyDidMore();
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		postData(1, true);
	}

	@Override
	public void onMore() {
		pageIndex++;
		postData(1, true);
	}

	@Override
	public void shareActivity(int position) {
		actionId = dataList.get(position).getId();
		actionPosition = position;
		baseDialog.setContentText("确定删除活动  " + dataList.get(position).getTitle()
				+ " 吗？");
		baseDialog.show();
	}

	@Override
	public void refreshActivity(int position,int id) {
		actionId = id;
		actionPosition = position;
		postData(2, true);

	}

	@Override
	public void onOkClick(int actionTag) {
		// Deletes the event stored by the last shareActivity call. actionTag is not used.
		postData(3, true);
	}

	@Override
	public void onCancelClick(int actionTag) {

	}

}
