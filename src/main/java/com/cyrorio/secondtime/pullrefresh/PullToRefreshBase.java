package com.cyrorio.secondtime.pullrefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a scrolling view T. Pulling T down at its start shows a header and, released far
 * enough, calls onPullDownToRefresh; pulling up at its end does the same with a footer and
 * onPullUpToRefresh. The mode says which ends may be pulled (both by default). Children given
 * in a layout go into T.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public enum Mode {
		PULL_DOWN_TO_REFRESH(true, false),
		BOTH(true, true);

		final boolean start;
		final boolean end;

		Mode(boolean start, boolean end) {
			this.start = start;
			this.end = end;
		}
	}

	public interface OnRefreshListener2 {
		void onPullDownToRefresh(PullToRefreshBase refreshView);

		void onPullUpToRefresh(PullToRefreshBase refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final float FRICTION = 2.0f;
	private static final int PULL_NONE = 0;
	private static final int PULL_START = 1;
	private static final int PULL_END = -1;

	private T refreshableView;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2 refreshListener;
	private int loadingSize;
	private int touchSlop;
	private boolean built;

	private float initialX;
	private float initialY;
	private int dragging = PULL_NONE;
	private int refreshing = PULL_NONE;
	private int offset;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		headerLayout = new LoadingLayout(context, true);
		super.addView(headerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingSize,
				Gravity.TOP));
		footerLayout = new LoadingLayout(context, false);
		super.addView(footerLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingSize,
				Gravity.BOTTOM));
		built = true;
		applyOffset(0);
	}

	/**
	 * Builds the scrolling view this wrapper pulls.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the view shows its very start, so a pull down may begin.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * True when the view shows its very end, so a pull up may begin.
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		refreshListener = listener;
	}

	/**
	 * Ends the refresh started by a pull, hiding the header or footer again.
	 */
	public void onRefreshComplete() {
		refreshing = PULL_NONE;
		dragging = PULL_NONE;
		headerLayout.reset();
		footerLayout.reset();
		applyOffset(0);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (built && refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	/**
	 * Adds a view to this wrapper itself rather than to the refreshable view.
	 */
	final void addViewInternal(View child, ViewGroup.LayoutParams params) {
		super.addView(child, -1, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing != PULL_NONE) {
			return false;
		}
		trackDragStart(ev);
		return dragging != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing != PULL_NONE) {
			return false;
		}
		if (dragging == PULL_NONE) {
			trackDragStart(ev);
			// Keeps receiving the gesture when nothing inside took it and a pull could start.
			return ev.getAction() == MotionEvent.ACTION_DOWN ? (mode.start && isReadyForPullStart())
					|| (mode.end && isReadyForPullEnd()) : dragging != PULL_NONE;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int pulled = (int) ((ev.getY() - initialY) / FRICTION);
			if (dragging == PULL_START) {
				applyOffset(Math.max(0, pulled));
				headerLayout.showPullState(offset >= loadingSize);
			} else {
				applyOffset(Math.min(0, pulled));
				footerLayout.showPullState(-offset >= loadingSize);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pull = dragging;
			dragging = PULL_NONE;
			if (Math.abs(offset) >= loadingSize) {
				startRefreshing(pull);
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * Decides from a down and the moves after it whether the gesture is a pull at the start or
	 * the end of the view.
	 */
	private void trackDragStart(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialX = ev.getX();
			initialY = ev.getY();
			dragging = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - initialX;
			float dy = ev.getY() - initialY;
			if (dragging == PULL_NONE && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
				if (dy > 0 && mode.start && isReadyForPullStart()) {
					dragging = PULL_START;
					initialY = ev.getY();
				} else if (dy < 0 && mode.end && isReadyForPullEnd()) {
					dragging = PULL_END;
					initialY = ev.getY();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = PULL_NONE;
			break;
		default:
			break;
		}
	}

	private void startRefreshing(int pull) {
		refreshing = pull;
		if (pull == PULL_START) {
			headerLayout.refreshing();
			applyOffset(loadingSize);
			if (refreshListener != null) {
				refreshListener.onPullDownToRefresh(this);
			}
		} else {
			footerLayout.refreshing();
			applyOffset(-loadingSize);
			if (refreshListener != null) {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * A positive offset moves the view down and brings the header in from the top; a negative
	 * one moves it up and brings the footer in from the bottom.
	 */
	private void applyOffset(int value) {
		offset = value;
		refreshableView.setTranslationY(value);
		headerLayout.setTranslationY(Math.max(0, value) - loadingSize);
		footerLayout.setTranslationY(loadingSize + Math.min(0, value));
		headerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
		footerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The header or footer: an arrow or a spinner beside a state label and a last-update label.
	 */
	private static class LoadingLayout extends LinearLayout implements ILoadingLayout {

		private final ImageView arrow;
		private final ProgressBar spinner;
		private final TextView label;
		private final TextView subLabel;
		private CharSequence pullLabel;
		private CharSequence refreshingLabel;
		private CharSequence releaseLabel;

		LoadingLayout(Context context, boolean header) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
					getResources().getDisplayMetrics());
			arrow = new ImageView(context);
			addView(arrow, new LayoutParams(size, size));
			spinner = new ProgressBar(context);
			spinner.setVisibility(View.GONE);
			addView(spinner, new LayoutParams(size, size));

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			texts.setPadding(size / 2, 0, 0, 0);
			label = new TextView(context);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			label.setTextColor(0xFF666666);
			texts.addView(label);
			subLabel = new TextView(context);
			subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			subLabel.setTextColor(0xFF999999);
			subLabel.setVisibility(View.GONE);
			texts.addView(subLabel);
			addView(texts);

			if (header) {
				setPullLabel("下拉刷新");
				setReleaseLabel("松开刷新");
				setRefreshingLabel("正在刷新...");
				setLoadingDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
			} else {
				setPullLabel("上拉加载更多");
				setReleaseLabel("松开加载更多");
				setRefreshingLabel("正在加载...");
				setLoadingDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
			}
			reset();
		}

		void showPullState(boolean release) {
			arrow.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			arrow.setRotation(release ? 180 : 0);
			label.setText(release ? releaseLabel : pullLabel);
		}

		void refreshing() {
			arrow.setVisibility(View.GONE);
			spinner.setVisibility(View.VISIBLE);
			label.setText(refreshingLabel);
		}

		void reset() {
			showPullState(false);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			this.pullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			this.refreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			this.releaseLabel = releaseLabel;
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			label.setTypeface(tf);
			subLabel.setTypeface(tf);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			arrow.setImageDrawable(drawable);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence lastUpdated) {
			subLabel.setText(lastUpdated);
			subLabel.setVisibility(TextUtils.isEmpty(lastUpdated) ? View.GONE : View.VISIBLE);
		}
	}
}
