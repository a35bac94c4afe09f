/*
 * Wraps an inner ListView subclass that turns downward drags at the top into a growing header,
 * plus a footer that asks for more rows. The header's height follows the pull, and state moves
 * through normal, pull, release and refreshing while updateHeader shows the matching text.
 * Releasing at refreshHeight or more calls onRefresh, which is ended by RefreshComplete. Reaching
 * the bottom during a user scroll, or tapping the footer, calls onMore once until notifyDidMore.
 * No load starts while a refresh runs.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List container with pull-down refresh and a "load more" footer. The refresh header is the
 * list's first header view, so item positions given to the item click listener start at 1.
 */
public class PullDownView extends FrameLayout {

	/**
	 * Each onRefresh must be answered with RefreshComplete, and each onMore with notifyDidMore, or
	 * that action never starts again.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/**
	 * The header grows 1 px for each 1.8 px of finger movement.
	 */
	private static final float FRICTION = 1.8f;

	private ListView listView;
	private LinearLayout header;
	private ProgressBar headerProgress;
	private TextView headerText;
	private LinearLayout footerContent;
	private ProgressBar footerProgress;
	private TextView footerText;

	private OnPullDownListener listener;
	private int refreshHeight;
	/**
	 * Current header height in px, copied into its layout params; 0 means hidden.
	 */
	private int headerVisible;
	private int state = STATE_NORMAL;
	private boolean headerEnabled = true;
	private boolean footerShown = true;
	/**
	 * Blocks a second onMore until notifyDidMore.
	 */
	private boolean loadingMore;
	/**
	 * True only during a drag or fling, so onScroll calls caused by layout, such as after
	 * setAdapter, don't start a load.
	 */
	private boolean userScrolling;
	/**
	 * -1 means no gesture is being tracked.
	 */
	private float lastY = -1;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		refreshHeight = dp(60);

		listView = new PullListView(context);
		listView.setCacheColorHint(0);
		listView.setFadingEdgeLength(0);

		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.setOrientation(LinearLayout.HORIZONTAL);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		header.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		headerText = new TextView(context);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerText.setTextColor(0xFF888888);
		headerText.setPadding(dp(8), 0, 0, 0);
		header.addView(headerText);
		// Height 0 keeps the header hidden until a pull gives it height. It lives inside the list,
		// so it needs AbsListView params.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable. As the first header it shifts every item position by one.
		listView.addHeaderView(header, null, false);

		// Only the inner footerContent is hidden or shown, so the list keeps its footer count
		// while the wrapper shrinks.
		LinearLayout footer = new LinearLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footerContent.addView(footerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		footerText = new TextView(context);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footerText.setTextColor(0xFF888888);
		footerText.setPadding(dp(8), 0, 0, 0);
		footerText.setText("加载更多");
		footerContent.addView(footerText);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startMore();
			}
		});
		footer.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		listView.addFooterView(footer, null, false);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				userScrolling = scrollState != SCROLL_STATE_IDLE;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Header and footer count in totalItemCount, and an empty list must not load. For
				// example, 1 header, 1 footer and 10 rows give a total of 12 and 10 data rows.
				int dataCount = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
				// True once the last item, the footer, is in view.
				if (userScrolling && dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					startMore();
				}
			}
		});

		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		updateHeader();
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		listView.setOnItemClickListener(itemClickListener);
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	/**
	 * Resets even a refresh in progress without telling the listener.
	 */
	public void setHideHeader() {
		headerEnabled = false;
		state = STATE_NORMAL;
		setHeaderVisible(0);
		updateHeader();
	}

	public void setHideFooter() {
		footerShown = false;
		footerContent.setVisibility(View.GONE);
	}

	public void setShowFooter() {
		footerShown = true;
		footerContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends a refresh started by pulling the header down.
	 */
	public void RefreshComplete() {
		// There is no guard, so a call with no refresh running just hides the header.
		state = STATE_NORMAL;
		setHeaderVisible(0);
		updateHeader();
	}

	/**
	 * Ends a load started from the footer.
	 */
	public void notifyDidMore() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText("加载更多");
	}

	private void startMore() {
		// No load while the footer is hidden, a load is pending, or a refresh runs.
		if (!footerShown || loadingMore || state == STATE_REFRESHING) {
			return;
		}
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onMore();
		}
	}

	private void startRefresh() {
		state = STATE_REFRESHING;
		// The header stays open at refreshHeight while refreshing.
		setHeaderVisible(refreshHeight);
		updateHeader();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void setHeaderVisible(int height) {
		// Clamps the negative heights that upward drags produce to 0.
		headerVisible = Math.max(0, height);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = headerVisible;
		// Setting the params again makes the list lay the header out at its new height.
		header.setLayoutParams(lp);
	}

	private void updateHeader() {
		switch (state) {
		case STATE_REFRESHING:
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText("正在刷新...");
			break;
		case STATE_RELEASE:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("松开刷新");
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("下拉刷新");
			break;
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Inner class, so it reads and changes the outer view's state directly.
	 */
	private class PullListView extends ListView {

		PullListView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// With pulling off or a refresh running, touches act as in a plain list.
			if (!headerEnabled || state == STATE_REFRESHING) {
				return super.onTouchEvent(ev);
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move can arrive without a down seen here, and then it counts as zero.
				if (lastY == -1) {
					lastY = ev.getRawY();
				}
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Only at the top of the list. A downward drag opens the header, and once it is
				// open any drag resizes it, including upward drags that close it.
				if (getFirstVisiblePosition() == 0 && (headerVisible > 0 || dy > 0)) {
					// Example: dy 10 gives step 5, since 10 / 1.8 = 5.55 is truncated. lastY then
					// moves back by 10 − 9 = 1, so that pixel counts in the next move.
					int step = (int) (dy / FRICTION);
					// Keep the part of the move that the step did not use for the next event.
					lastY -= dy - step * FRICTION;
					setHeaderVisible(headerVisible + step);
					if (headerVisible == 0) {
						state = STATE_NORMAL;
					} else {
						// Release is reached at 60 dp, the height set in init.
						state = headerVisible >= refreshHeight ? STATE_RELEASE : STATE_PULL;
					}
					updateHeader();
					// Keeps the header pinned as the first row while it grows.
					setSelection(0);
					// Consumed, so the list doesn't scroll as well.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				// After a drag that never opened the header, the event reaches the list unchanged.
				if (state == STATE_RELEASE || state == STATE_PULL) {
					if (state == STATE_RELEASE) {
						startRefresh();
					} else {
						state = STATE_NORMAL;
						setHeaderVisible(0);
						updateHeader();
					}
					// The gesture was a pull, not a tap: the list must not click the row under it.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			default:
				break;
			}
			return super.onTouchEvent(ev);
		}
	}
}
