/*
 * Adapter that turns a list of HYZBidderBean records into rows built from listitem_collect_layout.
 * setDataList stores the list reference, and getCount and getView both read it, so nothing renders
 * until a list is set. getView reuses a ViewHolder kept as the row's tag to avoid repeated view
 * lookups. It then fills the row from one bean: the status icon, a remote image loaded through
 * ImageLoader, text fields, a category icon, and labels chosen by serviceTypeId.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;

import java.util.ArrayList;

public class MyCollect_ListItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list by reference and stays null until setDataList runs; getCount reports
	 * 0 while it is null.
	 */
	private ArrayList<HYZBidderBean> mDataList;

	public MyCollect_ListItemAdapter(Context aContext) {
		mContext = aContext;
	}

	@Override
	public int getCount() {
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
		ViewHolder mHolder = null;
		// A recycled view with no ViewHolder tag is handled like a missing one, so every row
		// reaching the binding code below has a holder.
		if (convertView == null || convertView.getTag() == null) {
			mHolder = new ViewHolder();
			// Inflated with a null parent; the child lookups below run once per inflated row, and
			// setTag caches them for later reuse.
			convertView = View.inflate(mContext, R.layout.listitem_collect_layout,
					null);
			mHolder.statusIcon = (ImageView) convertView.findViewById(R.id.bidding_status_icon);
			mHolder.biddingImage = (ImageView) convertView
					.findViewById(R.id.bidding_image);
			mHolder.categoryImage = (ImageView) convertView
					.findViewById(R.id.bidding_category);
			mHolder.smallCategoryTextView = (TextView) convertView
					.findViewById(R.id.bidding_smallcategory);
			mHolder.biddingType = (TextView) convertView
					.findViewById(R.id.bidding_type);
			mHolder.content = (TextView) convertView
					.findViewById(R.id.bidding_content);
			mHolder.area = (TextView) convertView
					.findViewById(R.id.bidding_area);
			mHolder.leaseTip = (TextView) convertView
					.findViewById(R.id.bidding_lease);
			mHolder.leaseValue = (TextView) convertView
					.findViewById(R.id.bidding_lease_value);
			mHolder.publishDate = (TextView) convertView
					.findViewById(R.id.publishdate);
			mHolder.expertEnter = (TextView) convertView
					.findViewById(R.id.bidding_entervalue);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (mDataList != null && mDataList.size() > 0) {
			// The modulo keeps the index inside the list even when position is past its end; for
			// example, position 7 with 5 items binds item 2.
			int pos = position % mDataList.size();
			HYZBidderBean bean = mDataList.get(pos);
			
			// Only statuses 2, 3 and 4 set an icon. Any other value clears the icon.
			switch (bean.bidStatus) {
			case 2:
				mHolder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_zhaobiao));
				break;
			case 3:
				mHolder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_kaocha));
				break;
			case 4:
				mHolder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_finish));
				break;
			default:
				mHolder.statusIcon.setImageDrawable(null);
				break;
			}
			// ImageLoader starts a load of bean.imageUrl into the ImageView each time the row is
			// bound, including when the view is recycled.
			ImageLoader.getInstance().displayImage(bean.imageUrl,
					mHolder.biddingImage);
			mHolder.content.setText(bean.bidName);
			mHolder.area.setText(bean.requiredArea);
			mHolder.expertEnter.setText(bean.leaseStartTime);
			// daysAgo is placed between "[ " and " ]" with a fixed suffix after it, so its own
			// text has to carry the amount of time.
			mHolder.publishDate.setText("[ "+bean.daysAgo+"发布 ]");
			// A null or empty goodsCategory hides the icon. Any non-empty value other than "工业品"
			// gets the second icon, so the check tells apart only that one string.
			if (bean.goodsCategory != null
					&& bean.goodsCategory.length() >= 1) {
				if (bean.goodsCategory.equals("工业品")) {
					mHolder.categoryImage
							.setImageDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.icon_required_pifahuowu));
				} else {
					mHolder.categoryImage
							.setImageDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.icon_required_lingshouhuowu));
				}

				// Visibility is set on every bind because a recycled row may still have the icon
				// hidden from an earlier bean.
				mHolder.categoryImage.setVisibility(View.VISIBLE);
			} else {
				mHolder.categoryImage.setVisibility(View.GONE);
			}

			mHolder.smallCategoryTextView.setText(bean.goodsTypeFirst);
			// serviceTypeId picks the label text, its colour, the caption before leaseValue and
			// whether area shows. Types 1 and 3 show leaseTerm, types 2, 4 and 5 show
			// businessMode, and only type 5 hides area.
			switch (bean.serviceTypeId) {
			case 1:
				mHolder.area.setVisibility(View.VISIBLE);
				mHolder.biddingType.setText("仓库租赁需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#DA6269"));
				mHolder.leaseTip.setText("预计租期:");
				mHolder.leaseValue.setText(bean.leaseTerm);
				break;
			case 2:
				mHolder.area.setVisibility(View.VISIBLE);
				mHolder.biddingType.setText("仓储代管需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#D09339"));
				mHolder.leaseTip.setText("业务模式:");
				mHolder.leaseValue.setText(bean.businessMode);
				break;
			case 3:
				mHolder.area.setVisibility(View.VISIBLE);
				mHolder.biddingType.setText("厂房租赁需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#807F26"));
				mHolder.leaseTip.setText("预计租期:");
				mHolder.leaseValue.setText(bean.leaseTerm);
				break;
			case 4:
				mHolder.area.setVisibility(View.VISIBLE);
				mHolder.biddingType.setText("仓配一体需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#3E8EC5"));
				mHolder.leaseTip.setText("业务模式:");
				mHolder.leaseValue.setText(bean.businessMode);
				break;
			case 5:
				mHolder.area.setVisibility(View.GONE);
				mHolder.biddingType.setText("仓库配送需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#008000"));
				mHolder.leaseTip.setText("业务模式:");
				mHolder.leaseValue.setText(bean.businessMode);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Returns the same list instance the adapter renders, not a copy, so edits to it change what
	 * later getView calls bind.
	 */
	public ArrayList<HYZBidderBean> getBidderBeans() {
		return mDataList;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged. Because the log line reads
	 * dataList.size() first, a null argument throws NullPointerException and the previous list
	 * stays in place.
	 */
	public void setDataList(ArrayList<HYZBidderBean> dataList) {
		Log.e("gggggggggggaaa",""+dataList.size());
		mDataList = dataList;
	}

	/**
	 * Caches one row's child views. One instance is attached as the tag of each inflated row, and
	 * getView reads it back on reuse.
	 */
	public class ViewHolder {
		public ImageView statusIcon;
		public ImageView biddingImage;
		public ImageView categoryImage;
		public TextView smallCategoryTextView;
		public TextView biddingType;
		public TextView content;
		public TextView area;
		public TextView leaseTip;
		public TextView leaseValue;
		public TextView publishDate;
		public TextView expertEnter;
	}
}
