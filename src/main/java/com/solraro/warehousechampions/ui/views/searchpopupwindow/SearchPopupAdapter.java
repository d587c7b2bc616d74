/*
 * Lists HYZSearchItemBean options by name for the search popup, marking each as selected or not
 * from its flag.
 */
package com.solraro.warehousechampions.ui.views.searchpopupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchItemBean;

import java.util.ArrayList;

/**
 * 筛选弹出框里的选项：显示 name，flag 为 true 的显示为选中
 */
public class SearchPopupAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<HYZSearchItemBean> mData;

	public SearchPopupAdapter(Activity context, ArrayList<HYZSearchItemBean> data) {
		this.mContext = context;
		// The list is kept by reference, so the caller's later edits show after
		// notifyDataSetChanged.
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
		ViewHolder holder;
		// A recycled view without a ViewHolder tag is inflated again, so the cast below always
		// holds.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = View.inflate(mContext, R.layout.dialog_searchpopup_item_layout, null);
			holder = new ViewHolder();
			holder.itemText = (TextView) convertView.findViewById(R.id.popupitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HYZSearchItemBean bean = mData.get(position);
		holder.itemText.setText(bean.name);
		// Selection is shown through the view's selected state, which the item layout can style;
		// it is set for both flag values, so a recycled row never keeps an old choice.
		holder.itemText.setSelected(bean.flag);
		return convertView;
	}

	public class ViewHolder {
		public TextView itemText;
	}
}
