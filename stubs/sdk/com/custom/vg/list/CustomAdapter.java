package com.custom.vg.list;

import android.widget.BaseAdapter;

/**
 * Stand-in for the outside flow-list library com.custom.vg.list (not available), written from its
 * callers: the adapter a CustomListView lays out. Subclasses give the rows; notifyDataSetChanged
 * has the list rebind them.
 */
public abstract class CustomAdapter extends BaseAdapter {
}
