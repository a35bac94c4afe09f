/*
 * Shows the user's message categories in a pull-to-refresh list with swipe menus, and fetches them
 * from the server whenever the screen resumes or is pulled down. Each request is a protobuf
 * message sent through Api with a command number and a type tag. Its reply arrives in dataSuccess
 * or dataFailed, which branch on that tag ("data", "signRead" or "cleanMsg"). datalist is the
 * shared state: each "data" reply replaces it, and both swipe-menu actions and item clicks index
 * into it. A successful mark-read or delete starts a fresh fetch, so the list follows server
 * state.
 */
package com.cyrorio.secondtime.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyNewMsgAdapter;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client.PbBaseServerInfo;
import com.cyrorio.secondtime.model.Client.PbMessageClassMode;
import com.cyrorio.secondtime.model.Client.PbReqMessageCleanMsg;
import com.cyrorio.secondtime.model.Client.PbReqMessageGetMsgClass;
import com.cyrorio.secondtime.model.Client.PbReqMessageSignRead;
import com.cyrorio.secondtime.model.Client.PbResDefault;
import com.cyrorio.secondtime.model.Client.PbResMessageCleanMsg;
import com.cyrorio.secondtime.model.Client.PbResMessageGetMsgClass;
import com.cyrorio.secondtime.model.Client.PbResMessageSignRead;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.swipemenulistview.PullToRefreshSwipeMenuListView;
import com.cyrorio.secondtime.swipemenulistview.PullToRefreshSwipeMenuListView.IXListViewListener;
import com.cyrorio.secondtime.swipemenulistview.PullToRefreshSwipeMenuListView.OnMenuItemClickListener;
import com.cyrorio.secondtime.swipemenulistview.PullToRefreshSwipeMenuListView.OnSwipeListener;
import com.cyrorio.secondtime.swipemenulistview.RefreshTime;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenu;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenuCreator;
import com.cyrorio.secondtime.swipemenulistview.SwipeMenuItem;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_msg_type)
public class MyMsgActivity extends ModelActivity implements DataCallback, OnItemClickListener,
		IXListViewListener {
	@Bean MyNewMsgAdapter adapter;
	DisplayImageOptions options;//图片加载设置
	/**
	 * Holds the categories from the last "data" reply and is the same list handed to the adapter
	 * through updata, so list positions and datalist indexes must stay aligned.
	 */
	private List<PbMessageClassMode> datalist;
	private GoPage page;
	@ViewById PullToRefreshSwipeMenuListView lvMain;
	@AfterViews void createView(){
		this.setTitle("我的消息");
		page=new GoPage();
		options = new AllUtil().getOptionNoCircle();
		datalist=new ArrayList<PbMessageClassMode>();
		getResources().getDimensionPixelOffset(R.dimen.nSize10);
		lvMain.setAdapter(adapter);
		lvMain.setPullRefreshEnable(true);
		// Pull-up loading is turned off because the whole category list comes back in one reply,
		// and onLoadMore does nothing.
		lvMain.setPullLoadEnable(false);
		lvMain.setXListViewListener(this);
		lvMain.setOnItemClickListener(this);
		// step 1. create a MenuCreator
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					// Builds the same two swipe buttons for every row; the order they are added in
					// sets the index values that onMenuItemClick switches on.
					@Override
					public void create(SwipeMenu menu) {
						// create "标记已读" item
						SwipeMenuItem item1 = new SwipeMenuItem(
								getApplicationContext());
						// set item background
						item1.setBackground(new ColorDrawable(Color.rgb(0xC9,
								0xC9, 0xCE)));
						// set item width
						item1.setWidth(dp2px(90));
						// set item title
						item1.setTitle("标记已读");
						// set item title fontsize
						item1.setTitleSize(18);
						// set item title font color
						item1.setTitleColor(Color.WHITE);
						// add to menu
						menu.addMenuItem(item1);

						// create "全部删除" item
						SwipeMenuItem item2 = new SwipeMenuItem(
								getApplicationContext());
						// set item background
						item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
								0x3F, 0x25)));
						// set item width
						item2.setWidth(dp2px(90));
						item2.setTitle("全部删除");
						// set item title fontsize
						item2.setTitleSize(18);
						// set item title font color
						item2.setTitleColor(Color.WHITE);
						// add to menu
						menu.addMenuItem(item2);
					}
				};
				// set creator
				lvMain.setMenuCreator(creator);
				// step 2. listener item click event
				lvMain.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu, int index) {
						// Here the menu position is used as the datalist index as given, while
						// onItemClick subtracts one for the header.
						PbMessageClassMode itemMode=datalist.get(position);
						
						// Index 0 is the first button added ("标记已读") and index 1 the second
						// ("全部删除"). Both send the row's class id with signType 2.
						switch(index){
						case 0:
									signRead(itemMode.getClassId(), 2);
									break;
						case 1:
									CleanMsg(itemMode.getClassId(), 2);
									break;
						
						}
					}
				});
				// set SwipeListener
				lvMain.setOnSwipeListener(new OnSwipeListener() {
					
					@Override
					public void onSwipeStart(int position) {
						// swipe start
						
					}
					
					@Override
					public void onSwipeEnd(int position) {
						// swipe end
						
					}
				});			
	}
	
	/**
	 * Scales dp by the display density and truncates toward zero with the cast; for example, 90 dp
	 * at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so changes made on other screens show when the user comes
		// back here.
		postData(1);
	}
	
	@Override
	public void dataSuccess(byte[] data, String type) {
		try {
			if(type.equals("data")){
				// The refresh header is stamped and stopped before parsing, so the spinner ends
				// even if parseFrom throws below.
				lvMain.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
				lvMain.stopRefresh();
				PbResMessageGetMsgClass model=PbResMessageGetMsgClass.parseFrom(data);
				List<PbMessageClassMode> temp=model.getClassListList();
				// Clearing before addAll replaces the contents instead of appending, so repeated
				// refreshes don't duplicate categories.
				datalist.clear();
				datalist.addAll(temp);
				adapter.updata(datalist,options);
			}
			if(type.equals("signRead")){
				PbResMessageSignRead model=PbResMessageSignRead.parseFrom(data);
				ShowToast(model.getBaseServerInfo().getMsg());
				// onRefresh records a new refresh time and requests the category list again, so
				// the marked or deleted category updates.
				onRefresh();
			}
			if(type.equals("cleanMsg")){
				PbResMessageCleanMsg model=PbResMessageCleanMsg.parseFrom(data);
				ShowToast(model.getBaseServerInfo().getMsg());
				onRefresh();
			}
		} catch (InvalidProtocolBufferException e) {
			// A malformed reply is only logged; datalist and the adapter keep their previous
			// contents.
			e.printStackTrace();
		}
	}

	@Override
	public void dataFailed(byte[] data, String type) {
		// Runs for every failed request type, so a failed mark-read or delete also ends any
		// running pull-to-refresh.
		lvMain.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
		lvMain.stopRefresh();
		try {
			// The failure body is first read as the generic default response to get the server
			// code, whatever request failed.
			PbResDefault defaultdata=PbResDefault.parseFrom(data);
			PbBaseServerInfo failedInfo=defaultdata.getBaseServerInfo();
			// On server code 1018, the stored login fields are blanked, two broadcasts are sent
			// and the activity finishes.
			if(failedInfo.getCode()==1018){
				AppContext.getInstance().getInfoutil().saveSessionId(""); // 清空本地的登陆信息
				AppContext.getInstance().getInfoutil().saveToken(""); // 清空本地的登陆信息
				AppContext.getInstance().getInfoutil().saveAccount(""); // 清空本地的登陆信息
				AppContext.getInstance().getInfoutil().saveTID(""); // 清空本地的登陆信息
				AppContext.getInstance().getInfoutil().saveNick(""); // 清空本地的登陆信息
				
				Intent intent2 = new Intent();
				intent2.setAction("com.cyrorio.secondtime.user.LOGOUT"); // action与接收器相同
				sendBroadcast(intent2);
				
				// The same Intent is reused with its action changed, and a second broadcast goes
				// out with the new action.
				intent2.setAction("com.cyrorio.secondtime.communication.RECEIVER");
				sendBroadcast(intent2);
				finish();
			}
			// finish() does not return from this method, so after the 1018 branch these type
			// checks still run and may show a toast.
			if(type.equals("signRead")){
				PbResMessageSignRead model=PbResMessageSignRead.parseFrom(data);
				ShowToast(model.getBaseServerInfo().getMsg());
			}
			if(type.equals("cleanMsg")){
				PbResMessageCleanMsg model=PbResMessageCleanMsg.parseFrom(data);
				ShowToast(model.getBaseServerInfo().getMsg());
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 获取消息类型
	 * @param type
	 */
	public void postData(int type){
		// Only type 1 is handled; any other value sends no request.
		switch(type){
		case 1:
			PbReqMessageGetMsgClass.Builder builder = PbReqMessageGetMsgClass.newBuilder();
			builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
			// Command 1802 with tag "data" routes the reply to the list-replacing branch of
			// dataSuccess.
			Api.getInstance(getApplicationContext()).getPageData(1802, builder.build().toByteArray(), this, "data", false);
			break;
		}
	}
	
	/**
	 * Sends command 1804 with the target id and sign type; the reply is tagged "signRead" and
	 * handled in dataSuccess or dataFailed.
	 */
	public void signRead(int valueId,int signType){
		PbReqMessageSignRead.Builder builder = PbReqMessageSignRead.newBuilder();
		builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
		builder.setValueId(valueId);
		builder.setSignType(signType);
		Api.getInstance(getApplicationContext()).getPageData(1804, builder.build().toByteArray(), this, "signRead", false);
	}
	
	/**
	 * Works like signRead but sends command 1805 with tag "cleanMsg".
	 */
	public void CleanMsg(int valueId,int signType){
		PbReqMessageCleanMsg.Builder builder = PbReqMessageCleanMsg.newBuilder();
		builder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
		builder.setValueId(valueId);
		builder.setSignType(signType);
		Api.getInstance(getApplicationContext()).getPageData(1805, builder.build().toByteArray(), this, "cleanMsg", false);
	}
	@Override
	public void onRefresh() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				   Locale.getDefault());
		// The formatted time is saved so RefreshTime.getRefreshTime can show it in the list header
		// when the reply arrives.
		RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
		postData(1);
	}
	@Override
	public void onLoadMore() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by the list's pull-to-refresh header
		PbMessageClassMode item=datalist.get(position-1);
		// Opens the message list for the tapped category, passing its id and display name.
		page.goMsgList(this, item.getClassId(), item.getClassName());
	}
}
