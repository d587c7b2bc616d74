/*
 * Reuses OrderPopupAdapter unchanged for the area list; the constructor only passes the activity
 * on.
 */
package com.solraro.warehousechampions.ui.views.areapopupwindow;

import android.app.Activity;

import com.solraro.warehousechampions.ui.views.orderpopupwindow.OrderPopupAdapter;

/**
 * 面积弹出列表的条目，与排序列表相同
 */
public class AreaPopupAdapter extends OrderPopupAdapter {

	public AreaPopupAdapter(Activity context) {
		super(context);
	}
}
