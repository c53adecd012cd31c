/*
 * Shows a header above a list or scroll view and lets the user drag it down when the content sits
 * at its top; a negative top margin equal to the header's height keeps it hidden.
 * onInterceptTouchEvent claims a mostly vertical downward drag, and onTouchEvent then moves the
 * margin through headerPrepareToRefresh. Releasing with the header fully shown calls
 * headerRefreshing, which notifies the listener. The listener's owner must call
 * onHeaderRefreshComplete to hide the header and allow the next pull.
 */
package cn.valrolio.zms.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.valrolio.zhms.R;

/**
 * 自定义的下拉刷新控件
 * 
 * 
 */
public class DDPullToRefreshView extends LinearLayout {
	private static final String TAG = "DDPullToRefreshView";
	// 下拉状态
	private static final int PULL_STATE_NONE = 0;
	private static final int PULL_STATE_DOWN = 1;
	private static final int PULL_STATE_UP = 2;
	// 刷新状态
	private static final int REFRESH_STATE_NONE = 0;
	private static final int REFRESH_STATE_PULL_TO_REFRESH = 1;
	private static final int REFRESH_STATE_RELEASE_TO_REFRESH = 2;
	private static final int REFRESH_STATE_REFRESHING = 3;

	private LayoutInflater _inflater;

	private View _headerView;
	private ImageView _headerImageView;
	private TextView _headerTextView;

	private ScrollView _scrollView;
	private AdapterView<?> _adapterView;
	/**
	 * Raw screen coordinates, so moving the header does not shift the reference point.
	 */
	private int _lastMotionY;
	private int _lastMotionX;
	/**
	 * Goes to PULL_TO_REFRESH or RELEASE_TO_REFRESH while dragging, REFRESHING after release, and
	 * back to PULL_TO_REFRESH on completion; NONE is only the start value.
	 */
	private int _refreshState = REFRESH_STATE_NONE;
	private int _pullState = PULL_STATE_NONE;

	private OnHeaderRefreshListener _onHeaderRefreshListener;

	/**
	 * Measured once when the header is built; the hidden margin is its negative.
	 */
	private int _headerViewHeight;

	public DDPullToRefreshView(Context context) {
		super(context);
		init();
	}

	public DDPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DDPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		_inflater = LayoutInflater.from(getContext());
		// Added from the constructor, before XML children are inflated, so the header comes before
		// them as child 0.
		addHeaderView();

	}

	private void addHeaderView() {
		_headerView = _inflater.inflate(R.layout.refresh_header, this, false);

		_headerImageView = (ImageView) _headerView
				.findViewById(R.id.pull_to_refresh_image);
		AnimationDrawable ad = (AnimationDrawable) _headerImageView
				.getBackground();
		// Stops the animation and selects its first frame, so the idle header shows a still image.
		ad.stop();
		ad.selectDrawable(0);
		_headerTextView = (TextView) _headerView
				.findViewById(R.id.pull_to_refresh_text);

		measureView(_headerView);
		_headerViewHeight = _headerView.getMeasuredHeight();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, _headerViewHeight);
		// 设置topMargin的值为负的header View高度，即将其隐藏在最上方
		params.topMargin = -_headerViewHeight;
		addView(_headerView, params);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		initContentAdapterView();
	}

	private void initContentAdapterView() {
		int count = getChildCount();
		// The count includes the header, so a single content child in XML is enough.
		if (count < 2) {
			throw new IllegalArgumentException(
					"this layout must contain 2 child views,and AdapterView or ScrollView must in the second position!");
		}

		View view = null;
		for (int i = 0; i < count; ++i) {
			view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				_adapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				_scrollView = (ScrollView) view;
			}
		}

		if (_adapterView == null && _scrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	// “估计”headView的width以及height
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int childHeightSpec;
		// An exact height is used as it is; wrap_content and match_parent are negative and fall to
		// UNSPECIFIED, so the header takes its content height.
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		int x = (int) e.getRawX();
		boolean intercept = false;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			_lastMotionY = y;
			_lastMotionX = x;
			// Each gesture starts with no pull until isRefreshViewScroll detects one.
			_pullState = PULL_STATE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - _lastMotionY;
			int deltaX = x - _lastMotionX;
			// For example, dx 5 and dy 20 with the content at its top is claimed, while dx 30 and
			// dy 20 goes to the child. _lastMotionY is not updated here, so the first delta in
			// onTouchEvent is measured from the down point.
			if (Math.abs(deltaY) > Math.abs(deltaX)
					&& isRefreshViewScroll(deltaY)) {
				intercept = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return intercept;
	}

	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - _lastMotionY;
			// Only a pull that interception confirmed moves the header.
			if (_pullState == PULL_STATE_DOWN) {
				headerPrepareToRefresh(deltaY);
			} else if (_refreshState == REFRESH_STATE_REFRESHING) {
				return false;
			}
			_lastMotionY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			int topMargin = getHeaderTopMargin();
			if (_pullState == PULL_STATE_DOWN) {
				// Cancel and up are handled alike: a margin of 0 or more means the header is fully
				// shown and a refresh starts; otherwise the header snaps back hidden.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-_headerViewHeight);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	// 判断刷新view是否滚动
	private boolean isRefreshViewScroll(int deltaY) {
		// No pull is recognised during a refresh. A true result also sets _pullState to down,
		// which onTouchEvent relies on.
		if (_refreshState == REFRESH_STATE_REFRESHING) {
			return false;
		}
		if (_adapterView != null) {
			if (deltaY > 0) {
				View child = _adapterView.getChildAt(0);
				// An empty list has no first child and cannot be pulled.
				if (child == null) {
					return false;
				}
				if (_adapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					_pullState = PULL_STATE_DOWN;
					return true;
				}
			}
		}
		if (_scrollView != null) {
			if (deltaY > 0) {
				if (_scrollView.getScrollY() == 0) {
					_pullState = PULL_STATE_DOWN;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 下拉头部回滚的刷新准备
	 * 
	 * @param deltaY
	 */
	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (_refreshState == REFRESH_STATE_REFRESHING) {
			return;
		}
		// Text and state change only when a threshold is crossed. For example, with height 100 and
		// margin -100, a delta of 200 adds 60 to give -40, which is pull to refresh; a further 150
		// adds 45 to give 5, which is release to refresh. A margin of exactly minus the height
		// keeps the old state.
		if (newTopMargin >= 0 && _refreshState != REFRESH_STATE_RELEASE_TO_REFRESH) {
			_headerTextView.setText("释放刷新...");
			_refreshState = REFRESH_STATE_RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -_headerViewHeight) {
			_headerTextView.setText("下拉刷新...");
			_refreshState = REFRESH_STATE_PULL_TO_REFRESH;
		}
	}
	

	// 更改HeaderView的TopMargin以展现不同的刷新状态
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) _headerView.getLayoutParams();
		float newTopMargin;
		//此处使用0.3f的"浮力"摩擦效果 适当的
		if (deltaY > 0){
			newTopMargin = params.topMargin + deltaY * 0.3f;
		}else{
			newTopMargin = params.topMargin + deltaY;
		}
		
		// 这里对上拉做一下限制,因为当前上拉后然后不释放手指直接下拉,会直接到刷新状态,所以对上拉的头部做一下限制
		if ((int) newTopMargin < -_headerViewHeight){
			newTopMargin = -_headerViewHeight;
		}
		
		// The cast truncates toward zero: margin -100 plus 0.6 from a delta of 2 gives -99.4,
		// stored as -99.
		params.topMargin = (int) newTopMargin;
		_headerView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	/**
	 * 设置刷新状态
	 */
	public void headerRefreshing() {
		_refreshState = REFRESH_STATE_REFRESHING;
		setHeaderTopMargin(0);
		AnimationDrawable ad = (AnimationDrawable) _headerImageView
				.getBackground();
		ad.start();//开始动画
		_headerTextView.setText(ResLoader.String(getContext(),R.string.basic_data_loading));
		if (_onHeaderRefreshListener != null) {
			_onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _headerView
				.getLayoutParams();
		params.topMargin = topMargin;
		_headerView.setLayoutParams(params);
		invalidate();
	}
	
	private void setHeaderTopMarginWithAnimation(int topMargin){
		// Slides the header by topMargin pixels over 500 ms, played twice because of one repeat,
		// then applies the margin when it ends.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, topMargin);
		ta.setDuration(500);
		ta.setRepeatCount(1);
		final int tm = topMargin;
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setHeaderTopMargin(tm);
			}
		});
		_headerView.startAnimation(ta);
	}

	/**
	 * 设置刷新完成标志，下拉刷新回到初始状态
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-_headerViewHeight);
		_headerTextView.setText("加载完成!");
		AnimationDrawable ad = (AnimationDrawable) _headerImageView
				.getBackground();
		ad.stop();
		ad.selectDrawable(0);
		// Setting PULL_TO_REFRESH rather than REFRESHING lets isRefreshViewScroll accept the next
		// pull.
		_refreshState = REFRESH_STATE_PULL_TO_REFRESH;
	}

	/**
	 * 设置刷新完成标志，下拉刷新回到初始状态
	 * 
	 * @param lastUpdated
	 *            ：最后刷新时间（未使用）
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		onHeaderRefreshComplete();
	}
	/**
	 * 加载错误
	 * @param errMsg
	 */
	public void refreshError(String errMsg){
		
	}

	/**
	 * 用来获取HeaderView的TopMargin值
	 * 
	 * @return
	 */
	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) _headerView.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * 刷新监听接口，用户下拉刷新后，调用Activity实现此接口中的方法
	 * 
	 * 
	 */
	public interface OnHeaderRefreshListener {
		/**
		 * Called from headerRefreshing; the implementer must later call onHeaderRefreshComplete,
		 * or the view stays refreshing and ignores pulls.
		 */
		public void onHeaderRefresh(DDPullToRefreshView view);
	}

	/**
	 * 设置刷新监听
	 * 
	 * @param headerRefreshListener
	 *            实现刷新接口的类
	 */
	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener headerRefreshListener) {
		_onHeaderRefreshListener = headerRefreshListener;
	}
}
