/*
 * Wraps a list with a header bar above it and a footer bar below it, both inflated from
 * refresh_header, and drives refreshing by moving the header's top margin. The margin rests at
 * -headerHeight, reaches 0 to show the header, and goes to -headerHeight - footerHeight to lift
 * the content and expose the footer. onInterceptTouchEvent decides whether a vertical drag is a
 * pull, and onTouchEvent tracks it and starts a header or footer load on release. The head and
 * foot flags block new pulls and auto loads until the matching complete method is called, and
 * onScroll starts auto loads through the same foot flag.
 */
package cn.valrolio.zms.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;

/**
 * 下拉刷新、上拉加载与滚动到底自动加载的列表容器（DDPullToRefreshView 加上尾部与自动加载）。
 * 子 View 中须有一个列表；头部以负的 topMargin 藏在上方，尾部在列表之下，拉动时改变头部的 topMargin。
 * 列表到底（或列表没有数据）时自动触发 OnScrollBottomListener，这也是列表页面的首次加载。
 */
public class PullToRefreshView extends LinearLayout implements AbsListView.OnScrollListener {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View headerView;
	private View footerView;
	/**
	 * Measured once when each bar is added; every margin threshold is derived from these two
	 * heights.
	 */
	private int headerHeight;
	private int footerHeight;
	private AbsListView listView;
	private int lastMotionY;
	private int lastMotionX;
	/**
	 * Set during a gesture to the direction claimed; PULL_NONE means touches pass on to the list.
	 */
	private int pullState = PULL_NONE;
	/** 头部刷新中 / 尾部（或自动）加载中，由对应的 on...RefreshComplete 结束 */
	private boolean head;
	private boolean foot;
	private boolean canAutoRefresh = true;
	/** 非空时表示没有更多数据，尾部显示它且松手不加载 */
	private String doneText;
	/** 上次自动加载时列表的总项数；同一总项数不重复触发，用户滚动后重新允许 */
	private int autoLoadCount = -1;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private OnScrollBottomListener onScrollBottomListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = addBar(0);
		headerHeight = headerView.getLayoutParams().height;
		setHeaderTopMargin(-headerHeight);
		setBar(headerView, "下拉刷新", false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer can only be appended after inflation, once the list and other children exist,
		// so it ends up last.
		footerView = addBar(getChildCount());
		footerHeight = footerView.getLayoutParams().height;
		setBar(footerView, "上拉加载更多", false);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				listView = (AbsListView) getChildAt(i);
			}
		}
		// The last AbsListView child found is the one whose scrolling is watched.
		listView.setOnScrollListener(this);
	}

	private View addBar(int index) {
		View bar = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measured without constraints so the bar's natural height can be fixed in its layout
		// params before it is ever laid out.
		bar.measure(unspecified, unspecified);
		addView(bar, index, new LayoutParams(LayoutParams.MATCH_PARENT, bar.getMeasuredHeight()));
		return bar;
	}

	private void setBar(View bar, String text, boolean loading) {
		((TextView) bar.findViewById(R.id.pull_to_refresh_text)).setText(text);
		AnimationDrawable ad = (AnimationDrawable) bar.findViewById(R.id.pull_to_refresh_image).getBackground();
		if (loading) {
			ad.start();
		} else {
			ad.stop();
			// Resetting to frame 0 makes a stopped bar always show the first image.
			ad.selectDrawable(0);
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}

	private boolean isListTop() {
		// An empty list counts as being at the top, so it can be pulled down.
		return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	private boolean isListBottom() {
		// Bottom means the last item is visible and its bottom lies inside the bottom padding; an
		// empty list also counts.
		return listView.getChildCount() == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(listView.getChildCount() - 1).getBottom()
				<= listView.getHeight() - listView.getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		int x = (int) e.getRawX();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastMotionY = y;
			lastMotionX = x;
			// Each gesture starts unclaimed.
			pullState = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !head && !foot) {
			int deltaY = y - lastMotionY;
			// 只接管竖直方向的拖动：列表在顶部时下拉，在底部时上拉
			if (Math.abs(deltaY) > Math.abs(x - lastMotionX)) {
				// Only a mostly vertical move is claimed, and only when a matching listener is
				// set. Once claimed, later events go to onTouchEvent.
				if (deltaY > 0 && onHeaderRefreshListener != null && isListTop()) {
					pullState = PULL_DOWN;
				} else if (deltaY < 0 && onFooterRefreshListener != null && isListBottom()) {
					pullState = PULL_UP;
				}
			}
		}
		return pullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 拉动距离减半，像有阻力
			int topMargin = getHeaderTopMargin() + (y - lastMotionY) / 2;
			// Each move adds half of the finger's travel. With headerHeight 60, a 40 px drag down
			// moves the margin from -60 to -40, so 120 px of dragging is needed to reach 0 and
			// release to refresh.
			lastMotionY = y;
			if (pullState == PULL_DOWN) {
				topMargin = Math.max(topMargin, -headerHeight);
				setBar(headerView, topMargin >= 0 ? "松开刷新" : "下拉刷新", false);
			} else if (pullState == PULL_UP) {
				// An upward pull only lowers the margin. With both bars 60 px tall the threshold
				// is -120, reached after 120 px of upward drag.
				topMargin = Math.min(topMargin, -headerHeight);
				setBar(footerView, doneText != null ? doneText
						: topMargin <= -headerHeight - footerHeight ? "松开加载" : "上拉加载更多", false);
			} else {
				// An unclaimed gesture still updates lastMotionY but moves nothing.
				break;
			}
			setHeaderTopMargin(topMargin);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int margin = getHeaderTopMargin();
			if (pullState == PULL_DOWN && margin >= 0) {
				headerRefreshing();
			} else if (pullState == PULL_UP && margin <= -headerHeight - footerHeight && doneText == null) {
				footerRefreshing();
			} else {
				setHeaderTopMargin(-headerHeight);
			}
			pullState = PULL_NONE;
			break;
		}
		return true;
	}

	/**
	 * 头部刷新：显示头部并通知监听者，由 onHeaderRefreshComplete 结束
	 */
	private void headerRefreshing() {
		head = true;
		// A new refresh allows an auto load again, even if the item count comes back unchanged.
		autoLoadCount = -1;
		setHeaderTopMargin(0);
		setBar(headerView, ResLoader.String(getContext(), R.string.basic_data_loading), true);
		onHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		foot = true;
		// Keeps the content lifted so the loading footer stays in view until
		// onFooterRefreshComplete.
		setHeaderTopMargin(-headerHeight - footerHeight);
		setBar(footerView, ResLoader.String(getContext(), R.string.basic_data_loading), true);
		onFooterRefreshListener.onFooterRefresh(this);
	}

	public void onHeaderRefreshComplete() {
		head = false;
		setHeaderTopMargin(-headerHeight);
		setBar(headerView, "下拉刷新", false);
	}

	public void onFooterRefreshComplete() {
		foot = false;
		setHeaderTopMargin(-headerHeight);
		// A done state set during the load keeps its text after the load ends.
		setBar(footerView, doneText != null ? doneText : "上拉加载更多", false);
	}

	public boolean isHead() {
		return head;
	}

	public boolean isFoot() {
		return foot;
	}

	public boolean isCanAutoRefresh() {
		return canAutoRefresh;
	}

	/**
	 * 是否在滚动到底时自动加载；重新打开时同一项数也可再次触发
	 */
	public void setCanAutoRefresh(boolean canAutoRefresh) {
		this.canAutoRefresh = canAutoRefresh;
		if (canAutoRefresh) {
			// Clearing the remembered count lets the current count trigger again.
			autoLoadCount = -1;
		}
	}

	/**
	 * 没有更多数据（或加载出错）：尾部显示 text，上拉不再加载
	 */
	public void setDoneRefresh(String text) {
		doneText = text;
		setBar(footerView, text, false);
	}

	/**
	 * 又有数据可加载：尾部回到上拉加载
	 */
	public void setCanRefresh() {
		doneText = null;
		setBar(footerView, "上拉加载更多", false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			// Any scroll by the user clears the remembered count, so reaching the bottom again can
			// retry with the same item count.
			autoLoadCount = -1;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int items = totalItemCount;
		if (view instanceof ListView) {
			// ListView header and footer views are left out, so a list holding only those counts
			// as empty.
			items -= ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
		}
		// Example: with 20 items and items 15 to 19 visible, 15 + 5 >= 20, so a load starts and
		// autoLoadCount becomes 20. Later callbacks at 20 items stay quiet until the count changes
		// or a scroll resets it.
		if ((firstVisibleItem + visibleItemCount >= totalItemCount || items == 0) && canAutoRefresh
				&& !head && !foot && totalItemCount != autoLoadCount && onScrollBottomListener != null) {
			autoLoadCount = totalItemCount;
			// Setting foot blocks pulls and further auto loads until onFooterRefreshComplete
			// clears it.
			foot = true;
			final int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			// 在布局之后再通知，监听者可以放心地改动界面
			post(new Runnable() {
				@Override
				public void run() {
					onScrollBottomListener.onScrollBottomRefresh(lastVisibleItem);
				}
			});
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		onScrollBottomListener = listener;
	}

	/**
	 * 下拉刷新；实现者须在结束时调用 onHeaderRefreshComplete
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 上拉加载；实现者须在结束时调用 onFooterRefreshComplete
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * 滚动到底（或列表为空）时自动加载；结束时同样调用 onFooterRefreshComplete
	 */
	public interface OnScrollBottomListener {
		void onScrollBottomRefresh(int lastVisibleItem);
	}
}
