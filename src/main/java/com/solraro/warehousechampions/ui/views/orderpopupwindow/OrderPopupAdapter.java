/*
 * Shows HYZSearchItemBean entries as rows with their name, coloring the flagged ones and adding a
 * check icon.
 */
package com.solraro.warehousechampions.ui.views.orderpopupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchItemBean;

import java.util.ArrayList;

/**
 * 弹出列表的条目：显示 name，flag 为 true 的条目以蓝字加勾标出
 */
public class OrderPopupAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<HYZSearchItemBean> mData = new ArrayList<HYZSearchItemBean>();

	public OrderPopupAdapter(Activity context) {
		this.mContext = context;
	}

	public void setData(ArrayList<HYZSearchItemBean> data) {
		// Only replaces the list; the rows change once notifyDataSetChanged is called.
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled without a holder, so the text view is looked up again on every
			// call.
			convertView = View.inflate(mContext, R.layout.list_popupitem_layout, null);
		}
		TextView itemText = (TextView) convertView.findViewById(R.id.popupitem);
		HYZSearchItemBean bean = mData.get(position);
		itemText.setText(bean.name);
		// Color and icon are set for both flag values, so a recycled row never keeps a previous
		// row's marking; a drawable id of 0 removes the right icon.
		itemText.setTextColor(mContext.getResources().getColor(bean.flag ? R.color.blue : R.color.default_font_color));
		itemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, bean.flag ? R.drawable.icon_list_checked : 0, 0);
		return convertView;
	}
}
