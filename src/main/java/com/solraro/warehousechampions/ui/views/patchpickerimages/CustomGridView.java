/*
 * Reports the grid's full content height, so an enclosing scroll view scrolls it instead of the
 * grid.
 */
package com.solraro.warehousechampions.ui.views.patchpickerimages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部条目的 GridView，自身不滚动，用在 ScrollView 里
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes GridView lay out and measure every row. The shift
		// by 2 keeps the size within the 30 bits a MeasureSpec holds for it.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
