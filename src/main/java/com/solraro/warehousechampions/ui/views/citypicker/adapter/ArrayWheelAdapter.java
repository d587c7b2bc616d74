/*
 * Shows each array element as one wheel row; the row count is the array's length.
 */
package com.solraro.warehousechampions.ui.views.citypicker.adapter;

import android.content.Context;

/**
 * 显示数组元素（toString）的滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// CharSequence elements keep their styling; any other element goes through String.valueOf,
		// so a null element shows as "null".
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}
