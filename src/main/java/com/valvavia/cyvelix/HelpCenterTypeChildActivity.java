/*
 * Shows a list of help-center documents fetched from the server, plus a search box whose results
 * replace the list. onCreate builds the views in initWidgets, applies an optional UI config, then
 * sends the first request. Every successful response, whether from sendRequest or searchContent,
 * goes through buildContent. buildContent refills the shared listItem from the "posts" array,
 * stores "next_page" in nextPage and refreshes the adapter. A scroll listener calls sendRequest
 * again when the list settles at its end, and sendRequest asks for whatever page nextPage holds.
 * Tapping an item opens HelpCenterTypeDetailsActivity with that item's id and title.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelix.adapter.HelpCenterAdapter;
import com.cyvelix.config.HelpCenterTypeChildActivityUIConfig;
import com.cyvelix.config.CYVELIXActivityUIConfig;
import com.cyvelix.internet.HttpRequest;
import com.cyvelix.internet.HttpRequestCallBack;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.ChatDialog;
import com.cyvelix.view.ChatProgressDialogView;
import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.toolbox.KF5Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterTypeChildActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The layout is found by this resource name through ResourceIDFinder, so a missing layout is
	 * only reported by a toast in onCreate.
	 */
	private static final String layoutName = "activity_help_center";
	private HelpCenterTypeChildActivityUIConfig uiConfig;
	/** 搜索内容 */ 
	private EditText etSearchContent;
	/** 联系我们 */ 
	private TextView tvConnectUs;
	/** 返回按钮 */ 
	private ImageView imgBack;
	/** 清除文本框信息 */ 
	private ImageView imgDeleteContent;
	/** listview */ 
	private ListView listview;
	/** 列表适配器 */ 
	private HelpCenterAdapter adapter;
	/**
	 * This same list object is handed to HelpCenterAdapter in initWidgets. buildContent clears and
	 * refills it in place and then calls notifyDataSetChanged, rather than assigning a new list.
	 */
	private List<HelpCenterItem> listItem = new ArrayList<HelpCenterItem>();
	/** 提示布局 */ 
	private LinearLayout reminderLayout;
	/** 搜索内容布局 */ 
	private RelativeLayout searchContentLayout;
	/** 标题 */ 
	private TextView title;
	/** 标题布局 */ 
	private RelativeLayout topLayout;
	/** 请求的页数 */
	private int nextPage = 1;
	/**
	 * Created on the first showDialog call and reused after that, so show and dismiss always act
	 * on one dialog.
	 */
	private ChatProgressDialogView dialog;
	private HttpRequest httpRequest;
	/**
	 * Every request from this activity goes through this queue, and onDestroy cancels and stops
	 * it.
	 */
	private KF5RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ResourceIDFinder must be initialised before any getResLayoutID or getResIdID lookup on
		// this screen.
		ResourceIDFinder.init(activity);
		int layoutID = ResourceIDFinder.getResLayoutID(layoutName);
		// A result of 0 or less means the layout was not found. In that case nothing else is set
		// up and mRequestQueue stays null, which is why onDestroy checks it.
		if (layoutID > 0) {
			setContentView(layoutID);
			httpRequest = HttpRequest.getInstance();
			mRequestQueue = KF5Volley.newRequestQueue(activity);
			// The order matters. initWidgets creates the adapter and shows the loading dialog that
			// the request callbacks later close, and setViewInitialData styles the views that
			// initWidgets looked up.
			initWidgets();
			setViewInitialData();
			sendRequest();
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			Utils.showMessageToast(activity, "名为：" + layoutName
					+ "的布局文件不存在!\n亲检查您的代码");
		}
	}
	
	private void setViewInitialData() {
		try {
			// When the config is null, the layout's own styling is kept. If a widget lookup
			// failed, its field is null, so the resulting exception is caught below and the
			// remaining settings are skipped.
			uiConfig = CYVELIXActivityUIConfig.getHelpCenterTypeChildActivityUIConfig();
			if (uiConfig != null) {
				if (uiConfig.isTvConnectUsVisible()) {
					tvConnectUs.setVisibility(View.VISIBLE);
					tvConnectUs.setTextColor(uiConfig.getTvConnectUsTextColor());
					tvConnectUs.setTextSize(uiConfig.getTvConnectUsTextSize());
					if (!TextUtils.isEmpty(uiConfig.getTvConnectUsText())) {
						tvConnectUs.setText(uiConfig.getTvConnectUsText());
					}
				} else {
					// INVISIBLE hides the text but keeps its space in the title bar, so the layout
					// around it does not shift.
					tvConnectUs.setVisibility(View.INVISIBLE);
				}
				if (uiConfig.isTvTitleVisible()) {
					title.setVisibility(View.VISIBLE);
					title.setTextColor(uiConfig.getTvTitleTextColor());
					title.setTextSize(uiConfig.getTvTitleTextSize());
				} else {
					title.setVisibility(View.INVISIBLE);
				}

				topLayout.setBackgroundColor(uiConfig.getTitleBarBackground());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			// Cancels the requests in this queue whose tag is this activity, then ends its threads.
			mRequestQueue.cancelAll(this);
			mRequestQueue.stop();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		
		// Lookups are nested. The first id that cannot be found shows a toast and skips every
		// later lookup, so those fields stay null and no adapter or loading dialog is created.
		int etSearchContentID = ResourceIDFinder.getResIdID("search_content_edittext");
		if( etSearchContentID == 0 ){
			Utils.showIDToast(activity,layoutName, "search_content_edittext", "EditText");
		}else{
			etSearchContent = (EditText) findViewById(etSearchContentID);
			etSearchContent.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the key-down of Enter is handled. Text that is blank after trim is
					// cleared and a toast asks for input. Otherwise the keyboard is hidden and
					// searchContent runs.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						if (TextUtils.equals(etSearchContent.getText().toString(), null) || TextUtils.equals(etSearchContent.getText().toString().trim(), "")) {
							etSearchContent.setText("");
							Utils.showMessageToast(activity, "请输入搜索内容...");
						} else {
							Utils.hideSoftInput(activity, etSearchContent);
							searchContent();
						}
					}
					// Returning false lets the EditText still handle the key event normally.
					return false;
				}
			});
			int listViewID = ResourceIDFinder.getResIdID("help_center_listview");
			if( listViewID == 0){
				Utils.showIDToast(activity,layoutName, "help_center_listview", "ListView");
			}else{
				listview = (ListView) findViewById(listViewID);
				listview.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Any change in scroll state hides the keyboard.
						Utils.hideSoftInput(activity, etSearchContent);
						// 滚动到底部并停止滚动时，请求下一页数据
						if (lastItem == listItem.size() && scrollState == SCROLL_STATE_IDLE && nextPage != -100 && nextPage != 1) {
							// lastItem is firstVisibleItem + visibleItemCount - 2. For example,
							// with 20 items loaded, the next page is requested only when that sum
							// reaches 22 and scrolling has stopped. A nextPage of 1 or -100 blocks
							// the request.
							sendRequest();
						}
					}
		
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Stored so that onScrollStateChanged can tell whether the end of the list
						// has been reached.
						lastItem = firstVisibleItem + visibleItemCount - 2;
					}
				});
				//联系我们
				int tvConnectUsID = ResourceIDFinder.getResIdID("help_center_connect_us");
				if( tvConnectUsID == 0 ){
					Utils.showIDToast(activity,layoutName, "help_center_connect_us", "TextView");
				}else{
					tvConnectUs = (TextView) findViewById(tvConnectUsID);
					if(tvConnectUs != null)tvConnectUs.setOnClickListener(this);
					int imgBackID = ResourceIDFinder.getResIdID("return_img");
					if( imgBackID == 0 ){
						Utils.showIDToast(activity,layoutName, "return_img", "ImageView");
					}else{
						imgBack = (ImageView) findViewById(imgBackID);
						imgBack.setOnClickListener(this);
						int reminderLayoutID = ResourceIDFinder.getResIdID("serch_reminder_layout");
						if( reminderLayoutID == 0 ){
							Utils.showIDToast(activity,layoutName, "serch_reminder_layout", "LinearLayout");
						}else{
							reminderLayout = (LinearLayout) findViewById(reminderLayoutID);
							reminderLayout.setOnClickListener(this);
							int searchContentLayoutID = ResourceIDFinder.getResIdID("search_layout_content");
							if( searchContentLayoutID == 0 ){
								Utils.showIDToast(activity,layoutName, "search_layout_content", "RelativeLayout");
							}else{
								searchContentLayout = (RelativeLayout) findViewById(searchContentLayoutID);
								int imgDeleteContentID = ResourceIDFinder.getResIdID("img_delete_content");
								if( imgDeleteContentID == 0 ){
									Utils.showIDToast(activity,layoutName, "img_delete_content", "ImageView");
								}else{
									imgDeleteContent = (ImageView)findViewById(imgDeleteContentID);
									imgDeleteContent.setOnClickListener(this);
									//标题
									int titleID = ResourceIDFinder.getResIdID("title");
									if( titleID==0 ){
										Utils.showIDToast(activity,layoutName, "title", "TextView");
									}else{
										title = (TextView)findViewById(titleID);										
										//标题布局
										int topLayoutID = ResourceIDFinder.getResIdID("help_center_top_layout");
										if( topLayoutID == 0 ){
											Utils.showIDToast(activity,layoutName, "help_center_top_layout", "RelativeLayout");
										}else{
											topLayout = (RelativeLayout)findViewById(topLayoutID);
											// The "title" extra sets the heading, and "文档列表" is
											// used when the extra is missing.
											if (!TextUtils.equals(getIntent().getStringExtra("title"), null)) {
												title.setText(getIntent().getStringExtra("title"));
											}else {
												title.setText("文档列表");
											}
											adapter = new HelpCenterAdapter(listItem,activity);
											listview.setAdapter(adapter);
											listview.setOnItemClickListener(this);
											// This dialog stays up until the first request from
											// onCreate calls closeDialog in either callback.
											showDialog("正在加载...");
										}
									}
								}
								
							}
						}
					}
				}
			}
		}
	}
	/** 搜索内容 */
	private void searchContent() {
		// Hides the search box and shows the reminder layout again, which reverses what tapping
		// reminderLayout did in onClick.
		showDialog("正在加载...");
		reminderLayout.setVisibility(View.VISIBLE);
		searchContentLayout.setVisibility(View.GONE);
		String content = etSearchContent.getText().toString();
		httpRequest.sendSearchDocumentRequest(activity,content, mRequestQueue,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(String result) {
						closeDialog();
						// buildContent clears listItem, so search results replace the current list
						// instead of adding to it.
						buildContent(result);
					}

					@Override
					public void onFailure(String result) {
						closeDialog();
					}
				});
		// The field is cleared right after sending, because the query text was already read into
		// content.
		etSearchContent.setText("");
	}

	/**
	 * 显示进度条
	 */
	@Override
	public void showDialog(String value){
		// Created lazily. If the dialog is already showing, the call changes nothing, not even the
		// text.
		if (dialog == null) {
			dialog = new ChatProgressDialogView(activity);
		}
		if (!dialog.isShowing()) {
			dialog.show();
			dialog.setText(value);
		}
	};
	/**
	 * 关闭进度条
	 */
	@Override
	public void closeDialog(){
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	};
	/** 发送请求 */
	private void sendRequest() {
		// With an "id" extra, only that category's posts are requested; without it, the general
		// post list is requested. Both requests ask for page nextPage.
		if (getIntent().getStringExtra("id") != null) {
			httpRequest.sendGetTicketPostByIDRequest(activity,getIntent().getStringExtra("id"),
					nextPage, 100, mRequestQueue, new HttpRequestCallBack() {

						@Override
						public void onSuccess(String result) {
							closeDialog();
							buildContent(result);
						}

						@Override
						public void onFailure(String result) {
							// On failure only the dialog closes, and the current list stays as it
							// was.
							closeDialog();
						}
					});
		} else {
			httpRequest.sendGetTicketPostListRequest(activity,nextPage, 100, mRequestQueue,
					new HttpRequestCallBack() {

						@Override
						public void onSuccess(String result) {
							closeDialog();
							buildContent(result);
						}

						@Override
						public void onFailure(String result) {
							closeDialog();
						}
					});
		}
	}

	/**
	 * Written by onScroll and read by onScrollStateChanged to decide when to load the next page.
	 */
	private int lastItem;

	/**
	 * 构建内容
	 * @param json
	 */
	private void buildContent(String json) {
		// A response that cannot be parsed ends the method silently, with no message to the user.
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A response with an "error" key shows its "message" in a dialog and leaves the list
			// untouched.
			if (!jsonObject.has("error")) {
				JSONArray jsonArray = jsonObject.getJSONArray("posts");
				if (jsonArray != null) {
					// Each response replaces the list rather than appending to it, so after paging
					// only the newest page is shown.
					listItem.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HelpCenterItem helpCenterItem = new HelpCenterItem();
						helpCenterItem.setKey(KFSDKEntityBuilder.safeGet(
								jsonObject2, "id"));
						helpCenterItem.setValue(KFSDKEntityBuilder.safeGet(
								jsonObject2, "title"));
						listItem.add(helpCenterItem);
					}
					// The stored value decides whether the scroll listener will request again; for
					// example, 1 or -100 stops further requests.
					nextPage = KFSDKEntityBuilder
							.safeInt(jsonObject, "next_page");
					adapter.notifyDataSetChanged();
				}
			}else {
				String message = jsonObject.getString("message");
				new ChatDialog(activity).setTitle("温馨提示").setMessage(message).setLeftButton("确定",null).show();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v == imgBack) {
			finish();
		}else if ( v == tvConnectUs){
			Intent intent = new Intent();
			if (uiConfig != null) {
				// Code 1 opens LookFeedBackActivity and code 2 opens FeedBackActivity. Any other
				// code is only logged and nothing opens. Without a config, LookFeedBackActivity is
				// used.
				int intentCode = uiConfig.getTvConnectUsClickIntent();
				if (intentCode == 1) {
					intent.setClass(activity, LookFeedBackActivity.class);
					startActivity(intent);
				}else if (intentCode == 2) {
					intent.setClass(activity, FeedBackActivity.class);
					startActivity(intent);
				}else {
					Log.e("KF5", "this intent code " + intentCode+" can not be processed");
				}
			}else {
				intent.setClass(activity, LookFeedBackActivity.class);
				startActivity(intent);
			}
		}else if (v == reminderLayout) {
			// Swaps the reminder layout for the search box and opens the keyboard on the field.
			reminderLayout.setVisibility(View.GONE);
			searchContentLayout.setVisibility(View.VISIBLE);
			etSearchContent.requestFocus();
			Utils.showSoftInput(activity, etSearchContent);
		}else if (v == imgDeleteContent) {
			etSearchContent.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HelpCenterItem item = adapter.getItem(position);
		Intent intent = new Intent();
		// Sends "id" and "title" with the same extra names this screen reads for itself.
		intent.putExtra("id", item.getKey());
		intent.putExtra("title", item.getValue());
		intent.setClass(activity, HelpCenterTypeDetailsActivity.class);
		startActivity(intent);
	}

}
