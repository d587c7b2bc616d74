/*
 * Reports the list's full content height, so an enclosing scroll view does the scrolling instead
 * of the list.
 */
package com.solraro.warehousechampions.ui.views.customlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部条目的 ListView，自身不滚动，用在 ScrollView 里
 */
public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes ListView measure every row and add up their
		// heights. The shift by 2 keeps the size within the 30 bits a MeasureSpec holds for it, so
		// the mode bits are untouched.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
