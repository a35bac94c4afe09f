/*
 * Full-width popup shown by the home screen's plus button, offering four posting actions plus two
 * areas that close it. Each action checks the signed-in account held by AppContext. An empty
 * account shows a not-logged-in toast and keeps the popup open. The actions under llRob and
 * llActivity also require getIDCard() to equal 1. An action that passes its checks opens its page
 * through GoPage and dismisses the popup. Only the close areas report to ClosePopListener, always
 * with type 0.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.SuperToastUtil;

/**
 * 主页中间的加号被点击后出现的pop页面
 * 
 */
public class PopAddPost extends PopupWindow implements View.OnClickListener {

	// 宝贝的悦
	private LinearLayout llYue;
	// 宝贝的抛
	private LinearLayout llRob;
	// 最靠外的布局---也是点击后消失的触发点
	private RelativeLayout rlOut;
	// 包裹内容的布局
	private LinearLayout llIn;
	// 活动链接点
	private LinearLayout llActivity;

	// 帖子环节点
	private LinearLayout llTopic;
	// 上下文
	Context context;
	// 关闭回调
	private ClosePopListener listener;

	private GoPage page;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param height
	 *            pop内容的高
	 */
	public PopAddPost(Context context, int width_image, int height, ClosePopListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		View popView = LayoutInflater.from(context).inflate(R.layout.view_addpost, null);
		setContentView(popView);
		// The popup spans the full width; only its height comes from the caller.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(height);
		initComplement(popView);
	}

	private void initComplement(View view) {
		llYue = (LinearLayout) view.findViewById(R.id.llYue);
		llRob = (LinearLayout) view.findViewById(R.id.llRob);
		llActivity = (LinearLayout) view.findViewById(R.id.llActivity);

		llTopic = (LinearLayout) view.findViewById(R.id.llTopic);

		llIn = (LinearLayout) view.findViewById(R.id.llIn);
		rlOut = (RelativeLayout) view.findViewById(R.id.rlOut);

		llIn.setOnClickListener(this);
		rlOut.setOnClickListener(this);
		llYue.setOnClickListener(this);
		llRob.setOnClickListener(this);
		llActivity.setOnClickListener(this);
		llTopic.setOnClickListener(this);

		// The popup does not handle outside touches itself, so closing goes through the rlOut and
		// llIn clicks.
		setOutsideTouchable(false);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.popAnimation);
	}

	@Override
	public void onClick(View v) {
		// GoPage is created on the first click and reused after that.
		if (!AllUtil.isObjectNotNull(page)) {
			page = new GoPage();
		}
		switch (v.getId()) {
		case R.id.rlOut:
		case R.id.llIn:
			// Only this branch calls the listener; the action branches dismiss without calling it.
			listener.closePop(0);
			dismiss();
			break;
		case R.id.llYue:
			if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
				SuperToastUtil.ShowSuperToastNormal(context, "尚未登录，亲~");
			} else {
				page.goAddPost(context);
				dismiss();
			}
			break;
		case R.id.llRob:
			if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
				SuperToastUtil.ShowSuperToastNormal(context, "尚未登录，亲~");
			} else {
				// Posting here needs both a login and getIDCard() == 1. Any other value shows the
				// not-verified toast and leaves the popup open.
				if (AppContext.getInstance().getInfoutil().getIDCard() != 1) {
					SuperToastUtil.ShowSuperToastNormal(context, "未通过身份认证，亲~");
				} else {
					page.goAddAuctionActivity(context);
					dismiss();
				}
			}
			break;
		case R.id.llActivity:
			if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
				SuperToastUtil.ShowSuperToastNormal(context, "尚未登录，亲~");
			} else {
				if (AppContext.getInstance().getInfoutil().getIDCard() != 1) {
					SuperToastUtil.ShowSuperToastNormal(context, "未通过身份认证，亲~");
				} else {
					// The 200 here and the 100 for goAddTopic are passed to GoPage unchanged.
					page.goAddActivity(context,200);
					dismiss();
				}
			}
			break;
		case R.id.llTopic:
			if (AppContext.getInstance().getInfoutil().getAccount().equals("")) {
				SuperToastUtil.ShowSuperToastNormal(context, "尚未登录，亲~");
			} else {
				page.goAddTopic(context,100);
				dismiss();
			}
			break;
		}
	}

	/**
	 * popwindow关闭的监听器
	 */
	public static interface ClosePopListener {
		public void closePop(int type);
	}

}
