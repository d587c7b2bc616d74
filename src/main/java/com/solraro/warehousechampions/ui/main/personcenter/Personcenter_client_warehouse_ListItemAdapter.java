/*
 * Draws each warehouse bean in the list it is given as one row: an image loaded by Picasso,
 * several text fields, and a category icon chosen from goodsCategory. It keeps the reference it
 * receives, so the owner's appends and clears appear after notifyDataSetChanged. Row views are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.StrUtils;
import com.solraro.warehousechampions.engine.datemodel.ZYJDetailWarehouselistBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class Personcenter_client_warehouse_ListItemAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ZYJDetailWarehouselistBean> mDataList;

	public Personcenter_client_warehouse_ListItemAdapter(
			Context aContext,
			ArrayList<ZYJDetailWarehouselistBean> mDataList) {
		mContext = aContext;
		// A reference, not a copy; the owning fragment changes this list in place.
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, but getItem and getView assume a non-null list.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// A reused view with no holder tag is treated like a new row and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_personcenter_client_warehouse_my_won_layout, null);
			holder.bidding_image = (ImageView) convertView.findViewById(R.id.bidding_image);

			holder.tv_warehouse_name = (TextView) convertView.findViewById(R.id.tv_warehouse_name); //仓库名称
			holder.tv_ware_range = (TextView) convertView.findViewById(R.id.tv_ware_range);//仓库面积
			holder.tv_warehouse_posted_date = (TextView) convertView.findViewById(R.id.tv_warehouse_posted_date);//发布日期
			holder.tv_warehouse_expected_time = (TextView) convertView.findViewById(R.id.tv_warehouse_expected_time);//期待租期
			holder.bidding_smallcategory = (TextView) convertView.findViewById(R.id.bidding_smallcategory); //货物小类
			holder.bidding_category = (ImageView) convertView.findViewById(R.id.bidding_category);
			holder.tv_warehouse_title = (TextView) convertView.findViewById(R.id.tv_warehouse_title); //仓库标题
			
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		if (mDataList.size() != 0) {
				// An empty image clears the picture and cancels any pending load for the row.
				if (StrUtils.isNotEmpty(mDataList.get(position).image)) {
					Picasso.with(mContext).load(mDataList.get(position).image).into(holder.bidding_image);
				} else {
					Picasso.with(mContext).cancelRequest(holder.bidding_image);
					holder.bidding_image.setImageDrawable(null);
				}

			// Fields that were absent in the reply are null here, and TextView shows null as empty
			// text.
			holder.tv_warehouse_name.setText(mDataList.get(position).name);//仓库名称
			holder.tv_ware_range.setText(mDataList.get(position).areaRange);//仓库面积
			holder.tv_warehouse_posted_date.setText(mDataList.get(position).daysAgo);//日期差
			holder.tv_warehouse_expected_time.setText(mDataList.get(position).leaseStart);//期待租期
			holder.bidding_smallcategory.setText(mDataList.get(position).goodsTypeFirst);
			holder.tv_warehouse_title.setText(mDataList.get(position).displayServiceType);

			// A null or empty goodsCategory hides the icon. A value equal to the literal shown
			// gets icon_required_pifahuowu, and any other value gets icon_required_lingshouhuowu.
			if(mDataList.get(position).goodsCategory!=null && mDataList.get(position).goodsCategory.length()>=1) {
				if (mDataList.get(position).goodsCategory.equals("工业品")) {
					holder.bidding_category.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_required_pifahuowu));
				} else {
					holder.bidding_category.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_required_lingshouhuowu));
				}
				holder.bidding_category.setVisibility(View.VISIBLE);
			}
			else {
				holder.bidding_category.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views so that reused rows skip findViewById.
	 */
	public class ViewHolder{
		ImageView bidding_category;
		ImageView bidding_image;
		TextView bidding_smallcategory; //货物小类

		TextView tv_warehouse_name; //仓库名称
		TextView tv_ware_range;
		TextView tv_warehouse_title;
		TextView tv_warehouse_posted_date;
		TextView tv_warehouse_expected_time;
	}

}
