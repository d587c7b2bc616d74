/*
 * Supplies wheel rows as text views. A subclass provides the row count and getItemText. getItem
 * either reuses the view the wheel passes back or builds a new one, then finds its text view and
 * fills it. Which view is built, and which child holds the text, depend on itemResourceId and
 * itemTextResourceId, which the setters can change after construction.
 */
package com.solraro.warehousechampions.ui.views.citypicker.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以文字显示条目的滚轮适配器：条目布局 itemResource 中 id 为 itemTextResource 的 TextView 显示 getItemText；
 * itemResource 为 0 时用一个居中的 TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * Registered observers, kept in the order they were added; unregister removes the first entry
	 * equal to the one given.
	 */
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indexes outside 0..count-1 return null instead of a row; for example, with 5 items both
		// -1 and 5 give null.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A recycled view is refilled rather than rebuilt, and a null text is shown as empty, so a
		// recycled row never keeps its previous text.
		View view = convertView != null ? convertView : newItemView(parent);
		TextView textView = getTextView(view);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Built and recycled the same way as getItem, but the text is always blank.
		View view = convertView != null ? convertView : newItemView(parent);
		TextView textView = getTextView(view);
		if (textView != null) {
			textView.setText("");
		}
		return view;
	}

	private View newItemView(ViewGroup parent) {
		if (itemResourceId == 0) {
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			// Converts 8dp to pixels, so at a density of 2.0 the top and bottom padding are 16px
			// each; setTextSize(16) is in sp.
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(0, padding, 0, padding);
			return textView;
		}
		// attachToRoot is false, so the layout's root params are resolved against the parent but
		// the wheel adds the view itself.
		return inflater.inflate(itemResourceId, parent, false);
	}

	private TextView getTextView(View view) {
		// With no text id, a root that is itself a TextView is used directly. Otherwise the child
		// is looked up by id, and anything that is not a TextView gives null, which getItem and
		// getEmptyItem then leave unfilled.
		if (itemTextResourceId == 0 && view instanceof TextView) {
			return (TextView) view;
		}
		View textView = view.findViewById(itemTextResourceId);
		return textView instanceof TextView ? (TextView) textView : null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

}
