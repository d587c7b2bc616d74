/*
 * Moves header, content and footer together by changing one value, the header's top margin.
 * Because the header is the first child of a vertical LinearLayout, a negative margin shifts every
 * child up. At rest the margin is -header height. Pulling down raises it toward 0 to reveal the
 * header, and pulling up lowers it past -header height, so the content moves up and the footer
 * appended after it comes into view. onInterceptTouchEvent takes the gesture from the content once
 * a direction is found, and onTouchEvent then drives the margin and the states.
 */
package com.solraro.warehousechampions.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

/**
 * 下拉刷新、上拉加载的容器：布局里包着一个列表（AdapterView 或 ScrollView）。
 * 列表在顶部时下拉，松手时若头部已全部拉出则回调 OnHeaderRefreshListener；
 * 列表到底时上拉，同理回调 OnFooterRefreshListener。刷新中不再响应拉动，直到调用 onHeaderRefreshComplete/onFooterRefreshComplete
 */
public class MulticolumPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(MulticolumPullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(MulticolumPullToRefreshView view);
	}

	/**
	 * Direction of the current gesture; PULL_NONE leaves the touches to the content.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/**
	 * States shared by header and footer: STATE_PULL while not fully revealed, STATE_RELEASE when
	 * letting go would refresh, and STATE_REFRESHING until the matching complete method is called.
	 */
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private View mHeaderView;
	private View mFooterView;
	private ImageView mHeaderImage;
	private ImageView mFooterImage;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private TextView mHeaderText;
	private TextView mFooterText;
	/**
	 * Header and footer heights in pixels, taken from the heights in their layouts.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;

	/**
	 * The first AdapterView or ScrollView child, found lazily by getContentView and then cached.
	 */
	private View mContentView;
	private int mPullDirection = PULL_NONE;
	private int mHeaderState = STATE_PULL;
	private int mFooterState = STATE_PULL;
	/**
	 * mDownY is where the gesture began and is used for the slop test and the direction; mLastY is
	 * the previous event's y and is used for the distance of each move.
	 */
	private float mDownY;
	private float mLastY;
	private int mTouchSlop;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public MulticolumPullToRefreshView(Context context) {
		super(context);
		init();
	}

	public MulticolumPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// Movements shorter than the platform touch slop are not treated as pulls.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.pulltorefresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		// 头部高度在布局里是定值，初始以负的上边距藏在顶部之外
		mHeaderHeight = mHeaderView.getLayoutParams().height;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		// Index 0 places the header before any children the layout inflates, since those are added
		// after this constructor runs.
		addView(mHeaderView, 0, params);
	}

	/** 页脚加在布局里的列表之后 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.pulltorefresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterHeight = mFooterView.getLayoutParams().height;
		// Appended last, so it comes after the content and is revealed as the header margin shifts
		// the children up.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private View getContentView() {
		// If no child is an AdapterView or ScrollView, the result stays null and the search runs
		// again on the next call; both edge checks then report true.
		if (mContentView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof AdapterView || child instanceof ScrollView) {
					mContentView = child;
					break;
				}
			}
		}
		return mContentView;
	}

	private boolean isContentAtTop() {
		View content = getContentView();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			// An empty list counts as at the top, and also at the bottom below, so it can be
			// pulled either way.
			if (list.getChildCount() == 0) {
				return true;
			}
			// At the top only when the first item is visible and not scrolled above the top
			// padding.
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		View content = getContentView();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int count = list.getChildCount();
			if (count == 0) {
				return true;
			}
			// At the bottom only when the last adapter item is visible and its view ends within
			// the bottom padding.
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView scroll = (ScrollView) content;
			View child = scroll.getChildAt(0);
			// A ScrollView is at the bottom once its scroll offset plus its height reaches its
			// child's height; for example, scrollY 1200 plus height 800 reaches a 2000px child.
			return child == null || scroll.getScrollY() + scroll.getHeight() >= child.getHeight();
		}
		return true;
	}

	/** 按拉动方向和列表位置决定这次是否由本视图接管 */
	private int pullDirectionFor(float dy) {
		// dy is the total distance from the down point, so the slop is measured over the whole
		// gesture; while either end is refreshing, no new pull starts.
		if (mHeaderState == STATE_REFRESHING || mFooterState == STATE_REFRESHING || Math.abs(dy) < mTouchSlop) {
			return PULL_NONE;
		}
		// A downward pull needs a header listener and content at its top; an upward pull needs a
		// footer listener and content at its bottom.
		if (dy > 0 && mOnHeaderRefreshListener != null && isContentAtTop()) {
			return PULL_DOWN;
		}
		if (dy < 0 && mOnFooterRefreshListener != null && isContentAtBottom()) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reset on each down, so every gesture picks its direction afresh.
			mDownY = e.getY();
			mLastY = mDownY;
			mPullDirection = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a direction is found, returning true takes the rest of the gesture from the
			// content and sends it to onTouchEvent. mLastY is updated so that onTouchEvent's first
			// move does not count this step again.
			mPullDirection = pullDirectionFor(e.getY() - mDownY);
			mLastY = e.getY();
			return mPullDirection != PULL_NONE;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			mLastY = mDownY;
			mPullDirection = PULL_NONE;
			// Returning true on down keeps the gesture coming here when no child took it, for
			// example a touch on an empty area.
			return true;
		case MotionEvent.ACTION_MOVE:
			// When the gesture reached here without interception, the direction is still decided
			// from the down point.
			if (mPullDirection == PULL_NONE) {
				mPullDirection = pullDirectionFor(e.getY() - mDownY);
			}
			// 阻尼：移动距离的一半
			float dy = (e.getY() - mLastY) / 2;
			mLastY = e.getY();
			if (mPullDirection == PULL_DOWN) {
				// Pulling down keeps the margin at or above -mHeaderHeight. With a 60px header the
				// margin starts at -60; a 100px drag gives dy 50 and margin -10 (pull), and
				// another 40px gives 10 (release).
				int margin = Math.max(-mHeaderHeight, (int) (getHeaderMargin() + dy));
				setHeaderMargin(margin);
				updateHeader(margin >= 0 ? STATE_RELEASE : STATE_PULL);
			} else if (mPullDirection == PULL_UP) {
				// Pulling up keeps the margin at or below -mHeaderHeight. With a 60px header and a
				// 50px footer, the footer is fully shown and release is armed at -110.
				int margin = Math.min(-mHeaderHeight, (int) (getHeaderMargin() + dy));
				setHeaderMargin(margin);
				updateFooter(margin <= -mHeaderHeight - mFooterHeight ? STATE_RELEASE : STATE_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On lift or cancel, an armed pull starts the refresh, and any other pull puts the
			// margin back to -mHeaderHeight, hiding the header or footer again.
			if (mPullDirection == PULL_DOWN) {
				if (mHeaderState == STATE_RELEASE) {
					headerRefreshing();
				} else {
					setHeaderMargin(-mHeaderHeight);
				}
			} else if (mPullDirection == PULL_UP) {
				if (mFooterState == STATE_RELEASE) {
					footerRefreshing();
				} else {
					setHeaderMargin(-mHeaderHeight);
				}
			}
			mPullDirection = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	private int getHeaderMargin() {
		// The cast holds because init gave the header LinearLayout params.
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = margin;
		// Setting the params again is what makes the changed margin take effect in a new layout.
		mHeaderView.setLayoutParams(params);
	}

	private void updateHeader(int state) {
		mHeaderState = state;
		mHeaderImage.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		// The header switches to the up arrow once release is armed; the footer below uses the two
		// images the other way round.
		mHeaderImage.setImageResource(state == STATE_RELEASE ? R.drawable.ic_pulltorefresh_arrow_up : R.drawable.ic_pulltorefresh_arrow);
		mHeaderText.setText(state == STATE_REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == STATE_RELEASE ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
	}

	private void updateFooter(int state) {
		mFooterState = state;
		mFooterImage.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		mFooterProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		mFooterImage.setImageResource(state == STATE_RELEASE ? R.drawable.ic_pulltorefresh_arrow : R.drawable.ic_pulltorefresh_arrow_up);
		mFooterText.setText(state == STATE_REFRESHING ? R.string.pull_to_refresh_footer_refreshing_label
				: state == STATE_RELEASE ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
	}

	/**
	 * A margin of 0 keeps the header fully shown while refreshing; the listener is called
	 * directly, during the up or cancel event.
	 */
	private void headerRefreshing() {
		setHeaderMargin(0);
		updateHeader(STATE_REFRESHING);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		// Keeps the children shifted up by the footer height, so the footer stays in view while
		// loading.
		setHeaderMargin(-mHeaderHeight - mFooterHeight);
		updateFooter(STATE_REFRESHING);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		// Both complete methods return the margin to the resting -mHeaderHeight and set the state
		// back to STATE_PULL, which lets pullDirectionFor accept pulls again.
		setHeaderMargin(-mHeaderHeight);
		updateHeader(STATE_PULL);
	}

	public void onFooterRefreshComplete() {
		setHeaderMargin(-mHeaderHeight);
		updateFooter(STATE_PULL);
	}

	/**
	 * Without a listener, pulls in that direction never start.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
