package com.custom.vg.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stand-in for the outside flow-list library com.custom.vg.list (not available), written from its
 * callers. A flow ("chip") list: the adapter's row views are laid out left to right and wrap onto
 * new lines, dividerWidth apart in a line and dividerHeight apart between lines. Every row view is
 * clickable and long-clickable and reports itself to the listeners with its position.
 */
public class CustomListView extends ViewGroup {

	private BaseAdapter mAdapter;
	private int mDividerWidth;
	private int mDividerHeight;
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindItems();
		}

		@Override
		public void onInvalidated() {
			bindItems();
		}
	};

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDividerWidth(int width) {
		mDividerWidth = width;
		requestLayout();
	}

	public void setDividerHeight(int height) {
		mDividerHeight = height;
		requestLayout();
	}

	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		bindItems();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClickListener = listener;
	}

	/** rebinds every row, reusing the row views already shown */
	private void bindItems() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View item = mAdapter.getView(i, old, this);
			if (item != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(item, i);
			}
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
					}
				}
			});
			item.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return mOnItemLongClickListener != null
							&& mOnItemLongClickListener.onItemLongClick(null, v, position, mAdapter.getItemId(position));
				}
			});
		}
		if (getChildCount() > count) {
			removeViews(count, getChildCount() - count);
		}
		requestLayout();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
		int x = 0, lineHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			if (x > 0 && !unbounded && x + w > maxWidth) {
				height += lineHeight + mDividerHeight;
				x = 0;
				lineHeight = 0;
			}
			x += w + mDividerWidth;
			widest = Math.max(widest, x - mDividerWidth);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : widthSize;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mDividerHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mDividerWidth;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
