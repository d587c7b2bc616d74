package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the outside flow-list library com.custom.vg.list (not available): click on an item
 * of a CustomListView. parent is always null; view is the item's row view.
 */
public interface OnItemClickListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
