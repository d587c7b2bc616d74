/*
 * Draws a vertical picker wheel itself instead of hosting child views. The items around the
 * current one are built from the adapter into a LinearLayout that is never attached, measured, and
 * painted onto the canvas shifted by mOffset. Drags and flings move mOffset, and each time it
 * passes half an item height the current item steps by one and listeners get the old and new
 * index. On release, or when a fling ends, the offset returns to zero. Adapter changes, a new
 * visible count or a new current item drop the cached layout so the next measure or draw rebuilds
 * it.
 */
package com.solraro.warehousechampions.ui.views.citypicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.ui.views.citypicker.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示 visibleItems 个条目，当前项在中间；可拖动、可甩动，当前项变化时通知 OnWheelChangedListener
 */
public class WheelView extends View {

	private WheelViewAdapter mAdapter;
	/**
	 * The view's height is mItemHeight times this count, plus vertical padding.
	 */
	private int mVisibleItems = 5;
	private int mCurrentItem = 0;
	/** 拖动中当前项偏离中间的像素数，向下为正 */
	private int mOffset = 0;
	private int mItemHeight = 0;
	/** 条目视图排在这个不挂到窗口上的布局里，再画到画布上 */
	private LinearLayout mItemsLayout;
	/**
	 * The adapter index of the first row in mItemsLayout; it can be negative near the start.
	 */
	private int mFirstItem;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	/**
	 * The Y position of the last drag event, used to turn moves into pixel deltas.
	 */
	private float mLastY;
	private VelocityTracker mVelocityTracker;
	private Scroller mScroller;
	/**
	 * The scroller's previous Y position, so each fling step applies only the change since the
	 * last one.
	 */
	private int mLastScrollY;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		invalidateWheel();
	}

	/**
	 * Unregistering from the old adapter stops its changes from redrawing this wheel. mCurrentItem
	 * is kept as it is.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mOffset = 0;
		invalidateWheel();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 超出范围的下标不予理会
	 */
	public void setCurrentItem(int index) {
		// Stops a running fling so it cannot move the wheel away from the index just set.
		mScroller.forceFinished(true);
		mOffset = 0;
		changeCurrentItem(index);
		invalidateWheel();
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		// An out-of-range index or the current one changes nothing and notifies nobody.
		if (index < 0 || index >= getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		// Iterating over a copy lets a listener add listeners during its callback without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private void invalidateWheel() {
		// A null layout forces onDraw to rebuild the rows.
		mItemsLayout = null;
		requestLayout();
		invalidate();
	}

	/** 按当前项重建可见范围（上下各多一项）的条目 */
	private void buildItems(int width) {
		// Example: with 5 visible items and current item 10, half is 3, so rows 7 through 13 are
		// built. That is 7 rows, one more than the visible range on each side, so edge rows show
		// while dragging.
		int half = mVisibleItems / 2 + 1;
		mFirstItem = mCurrentItem - half;
		mItemsLayout = new LinearLayout(getContext());
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		int count = getItemsCount();
		for (int i = mFirstItem; i <= mCurrentItem + half; i++) {
			View item = null;
			if (mAdapter != null) {
				// Positions outside 0..count-1 get the adapter's empty item. When there is no
				// adapter or null is returned, a plain View fills the slot, so row i still matches
				// index mFirstItem + i.
				item = (i >= 0 && i < count) ? mAdapter.getItem(i, null, mItemsLayout) : mAdapter.getEmptyItem(null, mItemsLayout);
			}
			if (item == null) {
				item = new View(getContext());
			}
			if (!(item.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			mItemsLayout.addView(item);
		}
		// A width of 0 means it is unknown, so items are measured unspecified and take their
		// natural width.
		mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
		// The row height is the tallest child. If every child measures 0, it falls back to 40 dp,
		// e.g. 80 px at density 2.
		mItemHeight = 0;
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			mItemHeight = Math.max(mItemHeight, mItemsLayout.getChildAt(i).getMeasuredHeight());
		}
		if (mItemHeight <= 0) {
			mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		buildItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : width);
		// For AT_MOST the width is the smaller of the items' width and the limit; for UNSPECIFIED
		// it is the items' width.
		if (widthMode != MeasureSpec.EXACTLY) {
			int wanted = mItemsLayout.getMeasuredWidth();
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
		}
		// Example: 80 px items, 5 visible, 10 px padding top and bottom give 420 px, which
		// resolveSize then fits to the parent's spec.
		int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilds after an invalidation, or when the rows were measured for a different width
		// than the view has now.
		if (mItemsLayout == null || mItemsLayout.getMeasuredWidth() != getWidth()) {
			buildItems(getWidth());
		}
		int center = getHeight() / 2;
		// the selection band, under the items so that the chosen one stays readable
		Drawable band = getResources().getDrawable(R.drawable.wheel_val);
		band.setBounds(0, center - mItemHeight / 2, getWidth(), center + mItemHeight / 2);
		band.draw(canvas);
		canvas.save();
		canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
		// Moves the current row's centre to the view's centre. Example: height 400, row height 80,
		// current row at 3: 200 - 240 - 40 = -80, so that row spans 160 to 240 plus mOffset.
		canvas.translate(0, center - (mCurrentItem - mFirstItem) * mItemHeight - mItemHeight / 2 + mOffset);
		mItemsLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed when the wheel is disabled or empty, so they do not pass to
		// views behind it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over vertical drags on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastY moves only when the truncated delta is non-zero, so slow sub-pixel moves add
			// up instead of being lost.
			int dy = (int) (event.getY() - mLastY);
			if (dy != 0) {
				mLastY = event.getY();
				scrollBy(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The velocity is in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			// Releases faster than the system's minimum fling speed start a fling; slower ones
			// snap at once.
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				mLastScrollY = 0;
				// The scroller starts at 0 with an almost unlimited range; only the change in
				// position is applied, through mLastScrollY.
				mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(mFlingRunnable);
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				scrollBy(y - mLastScrollY);
				mLastScrollY = y;
				// 滚到头就停下
				if ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == getItemsCount() - 1 && mOffset < 0)) {
					mScroller.forceFinished(true);
				}
			}
			if (mScroller.isFinished()) {
				justify();
			} else {
				// Reposts itself to the message queue until the scroller reports it is finished.
				post(this);
			}
		}
	};

	/** 移动 dy 像素，越过半个条目高度就换当前项；两端最多再拉出三分之一个条目 */
	private void scrollBy(int dy) {
		// mItemHeight is 0 before the first measure; building the rows sets it so the thresholds
		// below are meaningful.
		if (mItemHeight <= 0) {
			buildItems(getWidth());
		}
		mOffset += dy;
		int count = getItemsCount();
		// Example: row height 80, offset 30, dy 20 gives 50 > 40, so the item steps back and the
		// offset becomes -30. A large dy loops once per row crossed, and each step drops the
		// layout because the built window has moved.
		while (mOffset > mItemHeight / 2 && mCurrentItem > 0) {
			mOffset -= mItemHeight;
			changeCurrentItem(mCurrentItem - 1);
			mItemsLayout = null;
		}
		while (mOffset < -mItemHeight / 2 && mCurrentItem < count - 1) {
			mOffset += mItemHeight;
			changeCurrentItem(mCurrentItem + 1);
			mItemsLayout = null;
		}
		// At the ends the pull is limited to a third of a row, e.g. 26 px for 80 px rows.
		if (mCurrentItem == 0) {
			mOffset = Math.min(mOffset, mItemHeight / 3);
		}
		// Uses >= so an empty wheel, where count - 1 is -1, is clamped as well.
		if (mCurrentItem >= count - 1) {
			mOffset = Math.max(mOffset, -mItemHeight / 3);
		}
		invalidate();
	}

	/** 停在最近的条目上 */
	private void justify() {
		// The current item was already updated while scrolling, so snapping only clears the
		// offset, without animation.
		mOffset = 0;
		invalidate();
	}
}
