/*
 * List adapter for SubWarehouseBean rows. Each row shows the size as length*width*height with a
 * unit string, a count line, and the area in ㎡. Callers supply the data through setDataList, and
 * rows reuse inflated views through a ViewHolder kept in the view's tag.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;

import java.util.ArrayList;

public class FragmentStarWHModelAdapter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<SubWarehouseBean> mDataList;
	
	public FragmentStarWHModelAdapter(Context content) {
		mContext = content;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to a list before any data
		// arrives.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only if it carries a holder; otherwise a new row is inflated
		// and its holder is stored as the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder)convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_star_subwarehouse_layout, null);
			holder.sizes = (TextView)convertView.findViewById(R.id.subwarehouse_item_size);
			holder.count = (TextView)convertView.findViewById(R.id.subwarehouse_item_count);
			holder.area = (TextView)convertView.findViewById(R.id.subwarehouse_item_area);
			convertView.setTag(holder);
		}
		if (mDataList != null) {
			int size = mDataList.size();
			// getCount equals the list size, so position is always below size and index comes out
			// equal to position.
			int index = position % size;
			SubWarehouseBean bean = mDataList.get(index);
			holder.sizes.setText(bean.length + "*" + bean.width + "*" + bean.height + mContext.getResources().getString(R.string.subwarehouse_size_unit));
			holder.count.setText("仓库" + bean.subTotal + mContext.getResources().getString(R.string.subwarehouse_count_unit));
			holder.area.setText(bean.area + "㎡");
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView sizes;
		public TextView count;
		public TextView area;
	}

	public ArrayList<SubWarehouseBean> getDataList() {
		return mDataList;
	}

	/**
	 * Keeps the caller's list reference. A list already on screen redraws only after the caller
	 * calls notifyDataSetChanged.
	 */
	public void setDataList(ArrayList<SubWarehouseBean> mDataList) {
		this.mDataList = mDataList;
	}
	
}
