/*
 * Touch handling runs through onInterceptTouchEvent and onTouchEvent, which share downX, downY,
 * lastY, touchState and touchRow for one gesture. A press first closes any open menu, and the rest
 * of that gesture is swallowed. Otherwise decideTouchState locks the gesture into one of two
 * kinds: a row swipe, which moves touchRow, or a vertical move, which resizes the header while the
 * list sits at its top. On release, a swipe snaps its row open or shut, and a pulled header either
 * starts a refresh or collapses. Each non-null adapter is wrapped in MenuAdapter, so every row is
 * a MenuRow whose buttons come from the current SwipeMenuCreator.
 */
package com.cyrorio.secondtime.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView with pull-down refresh, a "load more" footer and a swipe menu on each row. Swiping a
 * row to the left reveals the buttons the menu creator added; a click on one reports the row's
 * adapter position (without the header), the menu and the button's index. The refresh header is
 * the list's first header view, so item click positions start at 1.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * onRefresh fires when a pull is released past refreshHeight, and onLoadMore fires on a footer
	 * click or when a user scroll reaches the last item. Each stays busy until the caller calls
	 * stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		/**
		 * Called once per gesture when it becomes a sideways swipe, and again when that swipe is
		 * released or cancelled, with the row's adapter position.
		 */
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * Gesture kind: undecided until the finger passes the slop, then fixed until up or cancel.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;
	/**
	 * Header growth is the finger's vertical move divided by this, so a 90 px drag shows 50 px of
	 * header.
	 */
	private static final float FRICTION = 1.8f;

	private LinearLayout header;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private LinearLayout footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;

	private IXListViewListener listViewListener;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * True between the start of a drag or fling and idle, so layout-driven onScroll calls never
	 * start a load.
	 */
	private boolean userScrolling;
	/**
	 * Pull distance (60dp) that arms a refresh, and the header height held while refreshing.
	 */
	private int refreshHeight;
	/**
	 * Current header height in px; setHeaderVisible keeps it at 0 or more.
	 */
	private int headerVisible;

	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * -1 means no previous raw Y in this gesture; it is reset on up and cancel.
	 */
	private float lastY = -1;
	private int touchState = TOUCH_NONE;
	/**
	 * Row offset when the swipe was locked, so dragging an open menu continues from it: offset
	 * -200 plus a 50 px move right gives -150.
	 */
	private int swipeStart;
	/**
	 * Set when a press only closed a menu; onTouchEvent then consumes every event until up or
	 * cancel.
	 */
	private boolean swallow;
	/**
	 * Row under the press, or null when the press is on the header, the footer or no row.
	 */
	private MenuRow touchRow;
	/**
	 * At most one row is left open; it is recorded when a swipe is released open.
	 */
	private MenuRow openRow;

	public PullToRefreshSwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = dp(60);
		setOnScrollListener(this);

		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		header.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(dp(8), 0, 0, 0);
		headerHint = new TextView(context);
		headerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerHint.setTextColor(0xFF666666);
		texts.addView(headerHint);
		headerTime = new TextView(context);
		headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerTime.setTextColor(0xFF999999);
		headerTime.setVisibility(View.GONE);
		texts.addView(headerTime);
		header.addView(texts);
		// Zero height hides the header until a pull grows it through setHeaderVisible.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, and added first, so it takes flat position 0.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footerContent.addView(footerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		footerHint = new TextView(context);
		footerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footerHint.setTextColor(0xFF666666);
		footerHint.setPadding(dp(8), 0, 0, 0);
		footerHint.setText("查看更多");
		footerContent.addView(footerHint);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		// Only footerContent is hidden or shown by setPullLoadEnable; the outer footer stays in
		// the list.
		addFooterView(footer, null, false);

		showHeaderState();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// getAdapter will return the MenuAdapter; the caller's adapter is reached through
		// getWrappedAdapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// Disabling also ends a running refresh and collapses the header, without calling the
		// listener.
		if (!enable) {
			refreshing = false;
			setHeaderVisible(0);
			showHeaderState();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Enabling resets the footer to its idle hint and clears loadingMore.
		if (enable) {
			stopLoadMore();
		}
	}

	public void setHideFooter() {
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	public void setRefreshTime(String time) {
		headerTime.setText("上次更新：" + (time == null ? "" : time));
		// A null or empty time hides the line.
		headerTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderVisible(0);
		showHeaderState();
	}

	/**
	 * Clears loadingMore so the next footer click or scroll to the end can load again.
	 */
	public void stopLoadMore() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText("查看更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		userScrolling = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts only data rows: with the one header and one footer, totalItemCount 2 gives 0, so
		// an empty list never loads.
		int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		if (userScrolling && dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = ev.getRawY();
			touchState = TOUCH_NONE;
			swallow = false;
			// pointToPosition gives a flat position that counts the header; subtracting the first
			// visible position gives the child index. A miss gives a negative index, for which
			// getChildAt returns null.
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchRow = child instanceof MenuRow ? (MenuRow) child : null;
			// A press on another row, or on the open row left of its buttons, closes the menu. A
			// press on the buttons passes through so their click listener fires.
			if (openRow != null && (openRow != touchRow || !openRow.isOnMenu(downX))) {
				// A touch outside the open menu only closes it.
				openRow.close();
				openRow = null;
				swallow = true;
				// Intercepting sends the rest of the gesture to onTouchEvent, where swallow
				// consumes it.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once sideways, the list takes the gesture from its children.
			if (decideTouchState(ev) == TOUCH_X) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (swallow) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swallow = false;
			}
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// If no press was seen here, starting from the current point gives a zero first delta.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (decideTouchState(ev) == TOUCH_X) {
				// New offset is the start offset plus the horizontal distance; swipe clamps it to
				// the menu width.
				touchRow.swipe(ev.getX() - downX + swipeStart);
				// The ListView gets a cancel, so it neither scrolls nor fires a click or long
				// press for this move.
				cancelSuper(ev);
				return true;
			}
			// Pulling needs the header (position 0) on screen and no refresh running; once the
			// header shows, upward moves shrink it again.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerVisible > 0 || deltaY > 0)) {
				// Example: deltaY 10 gives step 5, using 9 px, so lastY is lowered by 1 and that
				// pixel joins the next delta.
				int step = (int) (deltaY / FRICTION);
				// Keep the part of the move that the step did not use for the next event.
				lastY -= deltaY - step * FRICTION;
				setHeaderVisible(headerVisible + step);
				showHeaderState();
				// Keeps the list pinned at its top while the header changes height.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (touchState == TOUCH_X && touchRow != null) {
				// Snaps the row fully open or shut, and openRow follows the result.
				touchRow.settle();
				openRow = touchRow.isOpen() ? touchRow : null;
				if (swipeListener != null) {
					swipeListener.onSwipeEnd(touchRow.position);
				}
				touchState = TOUCH_NONE;
				cancelSuper(ev);
				return true;
			}
			touchState = TOUCH_NONE;
			if (!refreshing && headerVisible > 0) {
				// Only a real up past the threshold refreshes; a cancel or a short pull collapses
				// the header.
				if (headerVisible >= refreshHeight && action == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setHeaderVisible(0);
					showHeaderState();
				}
				cancelSuper(ev);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Once the finger has moved past the slop, the gesture is a row swipe (mostly sideways, on a
	 * row with a menu) or a vertical scroll or pull, and stays so until it ends.
	 */
	private int decideTouchState(MotionEvent ev) {
		// Vertical wins ties: with slop 8, dx 20 and dy 20 give TOUCH_Y. A sideways move needs a
		// row whose menu has width, otherwise the state stays undecided and is checked again on
		// the next move.
		if (touchState == TOUCH_NONE) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dy > touchSlop && dy >= dx) {
				touchState = TOUCH_Y;
			} else if (dx > touchSlop && touchRow != null && touchRow.menuWidth > 0) {
				touchState = TOUCH_X;
				swipeStart = touchRow.offset;
				if (swipeListener != null) {
					swipeListener.onSwipeStart(touchRow.position);
				}
			}
		}
		return touchState;
	}

	private void cancelSuper(MotionEvent ev) {
		// A copy is cancelled so the caller's event is left unchanged; it is recycled after use.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void startRefresh() {
		// While true, pulls and load-more are ignored until stopRefresh.
		refreshing = true;
		setHeaderVisible(refreshHeight);
		showHeaderState();
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Returns silently if loading is disabled, a load is running or a refresh is running, so
		// onLoadMore never overlaps either.
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText("正在加载...");
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void setHeaderVisible(int height) {
		// Negative heights become 0; setting the params again makes the header lay out at the new
		// height.
		headerVisible = Math.max(0, height);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = headerVisible;
		header.setLayoutParams(lp);
	}

	private void showHeaderState() {
		if (refreshing) {
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText("正在刷新...");
		} else {
			headerProgress.setVisibility(View.GONE);
			// The hint changes once the header reaches refreshHeight, which is the point where
			// releasing refreshes.
			headerHint.setText(headerVisible >= refreshHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private int dp(int value) {
		// Converts dp to px, truncated: 60dp at density 2.0 gives 120.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * A row: the adapter's view, with the menu buttons lying to its right, outside the row until
	 * the content is moved left.
	 */
	private class MenuRow extends FrameLayout {

		private View content;
		/**
		 * Right-aligned and translated by menuWidth + offset, so when the row is closed it lies
		 * just past the right edge.
		 */
		private final LinearLayout menuView;
		private SwipeMenu menu;
		/**
		 * The creator this menu came from; buildMenu rebuilds only after setMenuCreator changes
		 * it.
		 */
		private SwipeMenuCreator usedCreator;
		/**
		 * Sum of the button widths in px; 0 means the row cannot be swiped.
		 */
		private int menuWidth;
		/**
		 * Always between -menuWidth and 0; 0 is closed.
		 */
		private int offset;
		/**
		 * Adapter position, set by getView on each bind and read by clicks and swipe callbacks.
		 */
		private int position;

		MenuRow(Context context, View content) {
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.TOP));
			setContent(content);
		}

		View getContent() {
			return content;
		}

		void setContent(View view) {
			// A recycled row that gets its own content back skips the remove and add.
			if (view == content) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			content = view;
			ViewGroup.LayoutParams old = view.getLayoutParams();
			// Keeps the height the adapter asked for, while the width is forced to fill the row.
			int height = old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
			// Index 0 puts the content beneath the menu.
			addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			// Applies the current offset to the new content.
			swipe(offset);
		}

		void buildMenu() {
			if (menu != null && usedCreator == menuCreator) {
				return;
			}
			usedCreator = menuCreator;
			menu = new SwipeMenu(getContext());
			// A null creator leaves an empty menu of width 0, so the row does not swipe.
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			menuView.removeAllViews();
			menuWidth = 0;
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				menuView.addView(itemView(items.get(i), i),
						new LinearLayout.LayoutParams(items.get(i).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
				menuWidth += items.get(i).getWidth();
			}
			// Closes the row so the menu is placed for its new width.
			swipe(0);
		}

		private View itemView(SwipeMenuItem item, final int index) {
			LinearLayout view = new LinearLayout(getContext());
			view.setOrientation(LinearLayout.VERTICAL);
			view.setGravity(Gravity.CENTER);
			view.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				view.addView(icon);
			}
			if (!TextUtils.isEmpty(item.getTitle())) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				title.setGravity(Gravity.CENTER);
				// A size of 0 keeps the TextView's default size.
				if (item.getTitleSize() > 0) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				title.setTextColor(item.getTitleColor());
				view.addView(title);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
					// Clears openRow only if it still refers to this row.
					if (openRow == MenuRow.this) {
						openRow = null;
					}
					if (menuItemClickListener != null) {
						// Reports the row's current binding, since position changes on recycle.
						menuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			return view;
		}

		boolean isOpen() {
			return offset != 0;
		}

		boolean isOnMenu(float x) {
			// The buttons begin at width + offset: with width 720 and offset -200, x from 520 on
			// is on the menu.
			return x >= getWidth() + offset;
		}

		void swipe(float x) {
			// Clamps to the menu: with menuWidth 200, x -250 gives -200 and x 30 gives 0.
			offset = (int) Math.max(-menuWidth, Math.min(0, x));
			if (content != null) {
				content.setTranslationX(offset);
			}
			// Translation menuWidth puts the buttons fully past the right edge; translation 0
			// shows them all.
			menuView.setTranslationX(menuWidth + offset);
		}

		void settle() {
			// Opens when more than half the menu is out; with menuWidth 201 the line is -100 after
			// integer division.
			swipe(offset < -menuWidth / 2 ? -menuWidth : 0);
		}

		void close() {
			swipe(0);
		}
	}

	/**
	 * Hands the wrapped adapter's rows out inside MenuRows.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				// A recycled row is being bound to a new position, so it is shut and no longer
				// counted as open.
				row.close();
				if (openRow == row) {
					openRow = null;
				}
				// The old content goes to the wrapped adapter as its convertView. View types are
				// passed through, so the content matches the row's type.
				row.setContent(adapter.getView(position, row.getContent(), parent));
			} else {
				row = new MenuRow(getContext(), adapter.getView(position, null, parent));
			}
			row.position = position;
			row.buildMenu();
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers sit on the wrapped adapter, so its change notifications reach the list
			// directly.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
