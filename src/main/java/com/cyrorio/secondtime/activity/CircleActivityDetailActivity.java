/*
 * Shows one event's detail page. It loads the event with its first page of comments and
 * joined-user avatars, then lets the user page through more comments, post a comment, join, share,
 * report, and open images or profiles. Each server call serializes a Client request and passes it
 * to Api.getPageData with an action tag, either in postData or in a click handler. Replies come
 * back to dataSuccess or dataFailed, which branch on that tag. pageIndex, dataList, dataModel and
 * isLoadEnd are shared by the refresh listener, the response handlers and the UI. dataModel is set
 * only when page 1 arrives, so sharing and reporting need a loaded first page.
 */
package com.cyrorio.secondtime.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.ActivityDetailAdapter;
import com.cyrorio.secondtime.adapter.ActivityJoinHeadAdapter;
import com.cyrorio.secondtime.alipay.Base64;
import com.cyrorio.secondtime.api.Api;
import com.cyrorio.secondtime.api.DataCallback;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.modelactivity.ModelActivity;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshBase;
import com.cyrorio.secondtime.pullrefresh.PullToRefreshScrollView;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.EditNumChange;
import com.cyrorio.secondtime.util.GetWindowSize;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.ShareUtil;
import com.cyrorio.secondtime.util.SoftKey;
import com.cyrorio.secondtime.view.NoScrollListView;
import com.cyrorio.secondtime.view.ReportDialog;
import com.cyrorio.secondtime.view.ShareDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.page_circleactivitydetail)
public class CircleActivityDetailActivity extends ModelActivity implements
		View.OnClickListener, DataCallback, EditNumChange.EditChatNumCallBack,
		ShareDialog.ShareListener, ReportDialog.ReportListener {
	/**
	 * Created in createView; onClick recreates it if it is missing before opening the large image
	 * viewer.
	 */
	private GoPage page;
	/**
	 * The comment page being requested. onRefresh resets it to 1, onMore raises it, and dataFailed
	 * lowers it again when a later page fails.
	 */
	private int pageIndex = 1;
	/**
	 * Set in onClick from the tapped view's tag; it is one above the list position that is passed
	 * on.
	 */
	private int imageIndex = 1;
	@Bean
	ActivityDetailAdapter adapter;
	@Bean
	ActivityJoinHeadAdapter adapterJoin;
	@ViewById
	ImageView ivSend, ivIDCard, logo;
	@ViewById
	EditText etReply;
	@ViewById
	TextView tvTitle, tvComment, tvTime, tvCutTime, tvAddress, tvDes,
			tvCompeted, tvNick, btnInfo, tvShare, tvReplyCount, tvPeopleCount,
			tvReport;
	@ViewById
	NoScrollListView lvMain;
	@ViewById
	PullToRefreshScrollView pullScroll;
	@ViewById
	GridView gvAdd;
	@Extra
	int id;
	private boolean isLoadEnd;
	private List<Client.CommentList> dataList;
	private List<Client.EventJoinAvatar> headList;
	private Client.EventDetailModel dataModel;
	private Client.PbResEventDetail resEvenModel;
	/**
	 * Text of the last comment the server accepted; ivSend refuses to send the same text again.
	 */
	private String strReply = "";
	/**
	 * Set from the event's flag on page 1 and after a successful join; while true, the join button
	 * only shows a toast.
	 */
	private boolean isJoin = false;
	private ShareDialog shareDialog;
	private ReportDialog reportDialog;
	private String reportContent;

	/**
	 * Icon bounds for the share and comment labels; createView replaces the starting 50 with one
	 * eighteenth of the window width.
	 */
	public int WITH = 50;
	public int HEIGHT = 50;

	//当前加入总人数
	private int addCount;
	/**
	 * 九宫格的宽度
	 */
	private int width_image;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	// 活动图片
	@ViewById
	RelativeLayout rlContent;
	@ViewById
	LinearLayout llImage;
	private GetWindowSize getWindowSize;
	/**
	 * imagewidth is the full-width size for event images; imageCount is the number of avatar
	 * columns that fit one row.
	 */
	private int imagewidth, imageCount;
	private int imageTotal;
	/**
	 * Large-image URLs in the same order as the views in llImage, so a view's tag indexes straight
	 * into this list.
	 */
	private List<String> imageList;

	@AfterViews
	void createView() {
		setTitle("活动详情");
		// Kept invisible until the first "data" reply fills the fields, so empty labels are never
		// shown.
		rlContent.setVisibility(View.INVISIBLE);
		btnInfo.setVisibility(View.VISIBLE);
		btnInfo.setPadding(30, 10, 30, 10);
		btnInfo.setTextColor(getResources().getColor(R.color.red));
		shareDialog = new ShareDialog(this, this);
		reportDialog = new ReportDialog(this, this);
		// Counts the reply box against a limit of 140 characters and reports through chatNum.
		etReply.addTextChangedListener(new EditNumChange(etReply, this, 140));
		AllUtil util = new AllUtil();
		options = util.getOptionNoCircle();

		options2 = util.getOptionWithCircle(this);
		page = new GoPage();
		//获取屏幕宽度
		getWindowSize = new GetWindowSize(this);
		//小图标宽度
		WITH = getWindowSize.getWindowWidth() / 18;
		// Icons are square, so the height follows the width.
		HEIGHT = WITH;
		//动态计算图片的展示数量以及大小
		imagewidth = getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2;
		// Example with a 1080 px window, nSize10 = 30 px and nSize25 = 75 px: the usable width is
		// 1020, and 1020 / 75 floors to 13 columns.
		imageCount = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2) / getResources().getDimensionPixelOffset(R.dimen.nSize25);
		// Continuing the example with nSize5 = 15 px, 12 gaps take 180 px, so each avatar cell is
		// (1020 − 180) / 13 = 64 px after integer division.
		width_image = (getWindowSize.getWindowWidth() - getResources().getDimensionPixelOffset(R.dimen.nSize10) * 2 - getResources().getDimensionPixelOffset(R.dimen.nSize5) * (imageCount - 1)) / imageCount;

		// Must run after WITH and HEIGHT are computed, because it sizes the icons from them.
		setIconSizeAll();
		initList();
	}

	@Override
	protected void onResume() {
		// onResume follows the AfterViews setup, so dataList and the adapters already exist when
		// this first load replies.
		super.onResume();
		// Every resume reloads the detail from page 1.
		onRefresh();
	}

	private void initList() {

		// Page 1 clears this list and later pages append to it; the adapter is handed the same
		// list each time.
		dataList = new ArrayList<Client.CommentList>();
		adapter.updata(dataList, options2);
		lvMain.setAdapter(adapter);
		lvMain.setSelector(getResources().getDrawable(R.color.full_transparent));

		pullScroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						onRefresh();
					}

					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						if (isLoadEnd) {
							ShowSuperActivityToast(CircleActivityDetailActivity.this, "没有更多数据",
									0, SuperToast.Background.GRAY);
							pullScroll.onRefreshComplete();
							pullScroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						} else {
							onMore();
						}
					}
				});
	}

	/**
	 * Flag 1 loads comment page pageIndex for event id, flag 2 reports a share and flag 3 sends a
	 * report. Flags 2 and 3 read dataModel, which exists only after page 1 has loaded.
	 */
	void postData(int flag) {
		switch (flag) {
			case 1:
				// Without client info no detail request is sent, and the pull-to-refresh animation
				// keeps running.
				if (AppContext.getInstance().getClientBuilder() != null) {
					Client.PbReqEventDetail.Builder builder = Client.PbReqEventDetail
							.newBuilder();
					builder.setBaseClientInfo(AppContext.getInstance()
							.getClientBuilder());
					builder.setPage(pageIndex);
					builder.setEventId(id);
					Api.getInstance(this).getPageData(1303,
							builder.build().toByteArray(), this, "data", true);
				}
				break;

			case 2:
				Client.PbReqEventShareEvent.Builder shareBuilder = Client.PbReqEventShareEvent.newBuilder();
				shareBuilder.setBaseClientInfo(AppContext.getInstance().getClientBuilder());
				shareBuilder.setEventId(dataModel.getId());
				Api.getInstance(this).getPageData(1306,
						shareBuilder.build().toByteArray(), this, "shareEvent", false);
				break;
			case 3:
				Client.PbReqHomeReport.Builder builder3 = Client.PbReqHomeReport
						.newBuilder();
				builder3.setBaseClientInfo(AppContext.getInstance()
						.getClientBuilder());
				builder3.setReportType(Client.ReportType.REPORT_TYPE_POST);
				// The event title goes in the iosUser field, next to the event id as the report
				// id.
				builder3.setIosUser(dataModel.getTitle());
				builder3.setReportId(dataModel.getId());
				builder3.setContent(reportContent);
				Api.getInstance(this).getPageData(1703,
						builder3.build().toByteArray(), this, "report", false);
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open over the next screen.
		SoftKey.closeSoft(etReply, this);
	}

	@Click
	void btnInfo() {
		if (!isJoin) {
			// An empty account means no one is signed in, so the login screen opens instead of
			// sending the join.
			if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
				startActivity(page.goLogin(this));
			} else {
				Client.PbReqEventJoin.Builder builder = Client.PbReqEventJoin
						.newBuilder();
				builder.setBaseClientInfo(AppContext.getInstance()
						.getClientBuilder());
				builder.setEventId(id);
				Api.getInstance(this).getPageData(1304,
						builder.build().toByteArray(), this, "join", true);
			}
		} else {
			ShowSuperActivityToast(this, "不能重复参与活动，亲~", 0,
					SuperToast.Background.GRAY);
		}
	}

	@Click
	void logo() {

		if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
			startActivity(page.goLogin(this));
		} else {
			// resEvenModel is set only by a "data" reply, so this needs the detail to have loaded.
			page.goFriendZoneActivity(this, resEvenModel.getUserInfo().getUid());
		}

	}

	@Click
	void ivSend() {
		// This check uses the session id, while the other actions check the account.
		if (AppContext.getInstance().getInfoutil().getSessionId().equals("")) {
			startActivity(page.goLogin(this));
		} else {
			SoftKey.closeSoft(etReply, this);
			// An empty box shows a toast. Text identical to the last accepted comment shows
			// another toast. Anything else is sent as a new comment.
			if (AllUtil.matchEditText(etReply)) {
				ShowSuperActivityToast(this, "请输入评论信息，亲~", 0,
						SuperToast.Background.GRAY);
			} else if (AllUtil.getText(etReply).equals(strReply)) {
				ShowSuperActivityToast(this, "相同内容不能重复评论，亲~", 0,
						SuperToast.Background.GRAY);
			} else {
				Client.PbReqEventAddComment.Builder builder = Client.PbReqEventAddComment
						.newBuilder();
				builder.setBaseClientInfo(AppContext.getInstance()
						.getClientBuilder());
				builder.setEventId(id);
				builder.setComment(AllUtil.getText(etReply));
				Api.getInstance(this).getPageData(
						1305, builder.build()
								.toByteArray(), this, "reply", true);
			}
		}
	}

	@Click
	void tvShare() {
		// Signed-in users get the share dialog; its choice comes back through shareType.
		if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
			startActivity(page.goLogin(this));
		} else {
			shareDialog.show();
		}
	}

	@Click
	void tvComment() {
		etReply.requestFocus();
		SoftKey.openSoft(etReply, this);
	}

	@Click
	void tvReport() {
		if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
			startActivity(page.goLogin(this));
		} else {
			reportDialog.show();
		}
	}

	@Override
	public void onConfirmClick(String content) {
		// Stored in a field because postData(3) reads the text from there.
		reportContent = content;
		postData(3);
	}

	@Override
	public void onCancelClick() {

	}

	/**
	 * Handles every successful reply by action tag. A reply that fails to parse is only logged,
	 * and the screen stays as it was.
	 */
	@Override
	public void dataSuccess(byte[] date, String action) {
		try {
			if (action.equals("data")) {
				// Stops the pull animation before parsing, so it also stops when parsing fails.
				pullScroll.onRefreshComplete();
				Client.PbResEventDetail model = Client.PbResEventDetail
						.parseFrom(date);
				resEvenModel = model;
				List<Client.CommentList> replyList = model.getCommentListList();
				// Replaced on every page; gvAdd's item clicks look up the user here, so positions
				// follow the latest reply.
				headList=model.getEventJoinAvatarList();
				if ((replyList == null || replyList.size() == 0)
						&& pageIndex != 1) {
					ShowSuperActivityToast(this, "没有更多数据了", 0, SuperToast.Background.GRAY);
				}
				if(model.getEventJoinAvatarCount()==0){
					gvAdd.setVisibility(View.GONE);
				}else {
					gvAdd.setVisibility(View.VISIBLE);
					// One row holds imageCount avatars of width_image pixels each.
					gvAdd.setNumColumns(imageCount);
					adapterJoin.updata(headList,options2,width_image);
					gvAdd.setAdapter(adapterJoin);

				}
				// A page holds at most 20 comments, so a shorter page marks the last one. After
				// that, a pull-up only shows a toast and switches the scroll view to
				// pull-down-only mode. A later full page allows loading more again.
				if (model.getCommentListCount() < 20)
					isLoadEnd = true;
				else if (isLoadEnd) {
					isLoadEnd = false;
					pullScroll.setMode(PullToRefreshBase.Mode.BOTH);
				}
				// On page 1 the old comments are dropped, so a refresh replaces the list rather
				// than adding duplicates.
				if (dataList != null && pageIndex == 1) {
					dataList.clear();
				}
				dataList.addAll(replyList);
				adapter.updata(dataList, options2);
				// Event fields, images, counters and the join state come only from page 1; later
				// pages only add comments.
				if (pageIndex == 1) {
					dataModel = model.getEventDetail();
					// dataModel must be assigned before this call, because setImages reads it.
					setImages();
					tvTitle.setText(AllUtil.getSelfValue(dataModel.getTitle()));
					tvTime.setText("活动时间：" + AllUtil.getSelfValue(dataModel.getEventTime()));
					tvCutTime.setText("报名截止：" + AllUtil.getSelfValue(dataModel.getEndTime()));
					tvAddress.setText("活动地点：" + AllUtil.getSelfValue(dataModel.getAddress()));
					tvDes.setText("活动内容：" + dataModel.getContent());

					// Counts the avatars in this reply, which may differ from the event's
					// joinCount shown beside it.
					addCount=model.getEventJoinAvatarCount();
					tvPeopleCount.setText("已参与人数："+addCount+"人");
					tvReplyCount.setText("留言板（"+ dataModel.getCommentCount()+"）");
					tvCompeted.setText("已参加 （" + dataModel.getJoinCount() + "）");
					tvShare.setText("" + dataModel.getShareCount());
					tvComment.setText("" + dataModel.getCommentCount());

					imageTotal=dataModel.getImageUrlCount();





					for (int i=0;i<date.length;i++){

					}

					btnInfo.setBackgroundResource(R.drawable.bg_square_yellow);
					// A flag of 0 means not yet joined; any other value marks the user as joined
					// and blocks further join taps.
					if (dataModel.getFlag() == 0) {
						isJoin = false;
						btnInfo.setText("参加");
					} else {
						isJoin = true;

						btnInfo.setText("已参加");
					}
					imageTotal=dataModel.getImageUrlCount();
					AllUtil.getImageloader(this).displayImage(
							AllUtil.getImageUrl(model.getUserInfo()
									.getAvatar()),logo,options2);
					tvNick.setText(AllUtil.getSelfValue(model.getUserInfo()
							.getNickname()));
				}
				// Shown after any detail reply, including later pages, once the fields have been
				// filled.
				rlContent.setVisibility(View.VISIBLE);
			}
			if (action.equals("reply")) {
				Client.PbResEventAddComment model = Client.PbResEventAddComment
						.parseFrom(date);
				Client.CommentList replyModel = model.getEventComment();
				// Remembers the server's copy of the comment so the same text cannot be sent twice
				// in a row.
				strReply = replyModel.getComment();
				// The new comment goes to the top of the list without reloading.
				dataList.add(0, replyModel);
				adapter.updata(dataList, options2);
				etReply.setText("");
				ShowSuperActivityToast(this, "评论成功~", 0, SuperToast.Background.GRAY);
			}
			if (action.equals("join")) {
				ShowSuperActivityToast(this, "参加成功~", 0, SuperToast.Background.GRAY);
				btnInfo.setText("已参加");
				// Raises the local joined count.
				addCount++;
				isJoin = true;
			}
			if(action.equals("shareEvent")){
				// Shows the loaded share count plus one; dataModel itself does not change.
				tvShare.setText("" + (dataModel.getShareCount() + 1));
			}
			if(action.equals("report")){
				ShowSuperActivityToast(this, "举报成功，我们将尽快处理！", 0, SuperToast.Background.GRAY);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataFailed(byte[] date, String action) {
		// Only a failed join shows the server's message. Other failures stop the refresh
		// animation, and a failed later page lowers the page number again.
		pullScroll.onRefreshComplete();
		// Moves the page number back so the next pull-up asks for the same page again.
		if (action.equals("data") && pageIndex > 1)
			pageIndex--;
		// A failure with no body has nothing to parse.
		if (date == null) {
			return;
		}
		try {
			if (action.equals("join")) {
				Client.PbResEventJoin model = Client.PbResEventJoin
						.parseFrom(date);
				ShowToast(model.getBaseServerInfo().getMsg());
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts from page 1, and page 1 also reloads the event fields and images.
	 */
	public void onRefresh() {
		pageIndex = 1;
		postData(1);
	}

	/**
	 * A failed load undoes this increment in dataFailed.
	 */
	public void onMore() {
		pageIndex++;
		postData(1);
	}

	@Override
	public void chatNum(int Num, int id) {
		if (140 - Num > 140)
			ShowSuperActivityToast(this, "你输入的内容过长，亲~", 0, SuperToast.Background.GRAY);
	}

	/**
	 * 调整图标到合适大小（所有）<bR>
	 */
	public void setIconSizeAll() {
		setIconSize(tvShare, R.mipmap.icon_share, 0, 0, WITH, HEIGHT);
		setIconSize(tvComment, R.mipmap.icon_reply, 0, 0, WITH, HEIGHT);
	}

	/**
	 * 调整图标到合适大小<bR>
	 */
	public void setIconSize(TextView view, int drawbleId, int l, int t, int r, int b) {
		// The bounds (l, t, r, b) give the drawable's size; without them setCompoundDrawables
		// would draw nothing.
		Drawable drawble = getResources().getDrawable(drawbleId);
		drawble.setBounds(l, t, r, b);
		view.setCompoundDrawables(drawble, null, null, null);
	}
	/**
	 * 点击事件 <br>
	 */
	@Override
	public void onClick(View v) {
		if (!AllUtil.isObjectNotNull(page))
			page = new GoPage();
		// The tag holds the image position as text. Tag "2" gives imageIndex 3, and the viewer
		// opens imageList entry 2.
		imageIndex = Integer.parseInt(v.getTag().toString()) + 1;
		page.goBigImage(this, imageList, imageIndex - 1);
	}

	/**
	 * 添加图片<br>
	 *
	 * @param image
	 * @param position
	 */
	private void addImage(Client.PbImage image, int position) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ImageView img = new ImageView(this);

		params.width = imagewidth;
		// Keeps the image's aspect ratio. Multiplying before dividing keeps precision: an 800×600
		// image at width 1020 gets a height of 1020·600/800 = 765.
		params.height = params.width * image.getHeight() / image.getWidth();

		params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.nSize10));
		img.setLayoutParams(params);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// Read back in onClick to find which image was tapped.
		img.setTag(position + "");
		img.setOnClickListener(this);
		AllUtil.getImageloader(this).displayImage(AllUtil.getImageUrl(image.getBigUrl()), img, options);
		llImage.addView(img);
	}

	/**
	 * 设置图片<br>
	 */
	public void setImages() {
		if (dataModel.getImageUrlCount() > 0) {
			llImage.setVisibility(View.VISIBLE);
			// Removes the views from the last load so a refresh does not stack images twice.
			llImage.removeAllViews();
			// imageList is created on first use and reused afterwards.
			if (!AllUtil.isObjectNotNull(imageList))
				imageList = new ArrayList<String>();
			imageList.clear();
			for (int i = 0; i < dataModel.getImageUrlCount(); i++) {

				addImage(dataModel.getImageUrl(i), i);

				// Added right after its view, so list order matches view order and tag values.
				imageList.add(dataModel.getImageUrl(i).getBigUrl());
			}
		} else {
			llImage.setVisibility(View.GONE);
		}
	}

	@ItemClick
	void gvAdd(int position){
		// The position indexes headList, which matches the adapter's last data.
		page.goFriendZoneActivity(this, headList.get(position).getUid());

	}

	@Override
	public void shareType(int index) {
		// Every choice uses the same title, text, link and image. The image is the first event
		// image's small URL, or ShareUtil's default icon when there are none. postData(2) runs
		// after every choice, including unknown ones.
		switch (index) {
			//微信
			case 100:
				ShareUtil.showShare(this, Wechat.NAME, getShareTitle(dataModel.getEventTime(), dataModel.getTitle()),
						dataModel.getContent(), dataModel.getImageUrlCount() > 0 ? dataModel.getImageUrl(0).getSmallUrl() : ShareUtil.defaultIconUrl, getSharePostUrl(dataModel.getId()), handler);
				break;
			//朋友圈
			case 200:
				ShareUtil.showShare(this, WechatMoments.NAME, getShareTitle(dataModel.getEventTime(), dataModel.getTitle()),
						dataModel.getContent(), dataModel.getImageUrlCount() > 0 ? dataModel.getImageUrl(0).getSmallUrl() : ShareUtil.defaultIconUrl, getSharePostUrl(dataModel.getId()), handler);
				break;
			//微博
			case 300:
				ShareUtil.showShare(this, SinaWeibo.NAME, getShareTitle(dataModel.getEventTime(), dataModel.getTitle()),
						dataModel.getContent(), dataModel.getImageUrlCount() > 0 ? dataModel.getImageUrl(0).getSmallUrl() : ShareUtil.defaultIconUrl, getSharePostUrl(dataModel.getId()), handler);
				break;
			//QQ
			case 400:
				ShareUtil.showShare(this, QQ.NAME, getShareTitle(dataModel.getEventTime(), dataModel.getTitle()),
						dataModel.getContent(), dataModel.getImageUrlCount() > 0 ? dataModel.getImageUrl(0).getSmallUrl() : ShareUtil.defaultIconUrl, getSharePostUrl(dataModel.getId()), handler);
				break;
			//QQ空间
			case 500:
				ShareUtil.showShare(this, QZone.NAME, getShareTitle(dataModel.getEventTime(), dataModel.getTitle()),
						dataModel.getContent(), dataModel.getImageUrlCount() > 0 ? dataModel.getImageUrl(0).getSmallUrl() : ShareUtil.defaultIconUrl, getSharePostUrl(dataModel.getId()), handler);
				break;
			default:
				break;
		}
		postData(2);
	}

	/**
	 * Given to ShareUtil.showShare; what 0, 1 and 2 show failure, success and cancel toasts, and
	 * other values do nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					ShowSuperActivityToast(CircleActivityDetailActivity.this, "分享失败", 0, SuperToast.Background.GRAY);
					break;
				case 1:
					ShowSuperActivityToast(CircleActivityDetailActivity.this, "分享成功", 0, SuperToast.Background.GRAY);
					break;
				case 2:
					ShowSuperActivityToast(CircleActivityDetailActivity.this, "取消分享", 0, SuperToast.Background.GRAY);
					break;
			}
		}
	};

	/**
	 * 获取分享标题<br>
	 *
	 * @param time
	 * @param action
	 * @return
	 */
	public String getShareTitle(String time, String action) {
		String result = "";
		try {
			// The time must match this pattern; otherwise the catch leaves result empty and the
			// share title is blank.
			SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date tDate = dd.parse(time);
			Calendar cal = Calendar.getInstance();
			cal.setTime(tDate);
			// Calendar.MONTH starts at 0, so 1 is added. A time in month 03 gives 2 + 1 = 3.
			result = (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日Ta想约你一起去" + action + "，你想和Ta一起浪吗？轻触一下应约吧~";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 分享链接：活动id，有TID时附带Base64编码的TID<br>
	 *
	 * @param evenId
	 * @return
	 */
	public String getSharePostUrl(int evenId) {
		String url = "http://www.share-host.example/Mobile/Share/shareEvent/eventId/";

		// Id 0 gives an empty link. Any other id is appended as its number, so 42 adds "42".
		if (evenId == 0)
			url = "";
		else {
			url += evenId;
			// When the TID passes matchString, it is appended after "/tmId/" as Base64 of its
			// default-charset bytes.
			if (AllUtil.matchString(AppContext.getInstance().getInfoutil().getTID()))
				url += ("/tmId/" + Base64.encode(AppContext.getInstance().getInfoutil().getTID().getBytes()));
		}
		return url;
	}
}
