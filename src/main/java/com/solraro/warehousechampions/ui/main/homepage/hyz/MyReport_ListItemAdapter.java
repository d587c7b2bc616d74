/*
 * Draws each HYZBidderBean in the list as one row and reuses row views through a ViewHolder stored
 * in each view's tag. The list comes from setDataList as a reference and is not copied, so when
 * the owner changes it and calls notifyDataSetChanged, the rows update. Each row shows a status
 * icon, an image loaded by Universal Image Loader, the name, the area, the lease start, a date
 * label and a category icon. It also shows a service-type label, color and second field, all
 * chosen by serviceTypeId.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;

import java.util.ArrayList;

public class MyReport_ListItemAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Null until setDataList is called, and getCount returns 0 while it is null.
	 */
	private ArrayList<HYZBidderBean> mDataList;

	public MyReport_ListItemAdapter(Context aContext) {
		this.mContext = aContext;
	}


	@Override
	public int getCount() {
		return mDataList==null?0:mDataList.size();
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
		ViewHolder viewHolder;
		// A new row is inflated when there is no view to reuse or the view carries no holder;
		// otherwise the cached lookups are reused.
		if (convertView == null || convertView.getTag()==null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_hyz_my_won_layout, null);
			viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.bidding_status_icon);
			viewHolder.biddingImage = (ImageView)convertView.findViewById(R.id.bidding_image);
			viewHolder.categoryImage = (ImageView)convertView.findViewById(R.id.bidding_category);
			viewHolder.smallCategoryTextView = (TextView)convertView.findViewById(R.id.bidding_smallcategory);
			viewHolder.biddingType = (TextView)convertView.findViewById(R.id.bidding_type);
			viewHolder.content = (TextView)convertView.findViewById(R.id.bidding_content);
			viewHolder.area = (TextView)convertView.findViewById(R.id.bidding_area);
			viewHolder.leaseTip = (TextView)convertView.findViewById(R.id.bidding_lease);
			viewHolder.leaseValue = (TextView)convertView.findViewById(R.id.bidding_lease_value);
			viewHolder.publishDate = (TextView)convertView.findViewById(R.id.publishdate);
			viewHolder.expertEnter = (TextView)convertView.findViewById(R.id.bidding_entervalue);
			viewHolder.tv_content_quote = (TextView) convertView.findViewById(R.id.tv_content_quote);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// An empty or null list leaves the view as it is; otherwise the position is taken modulo
		// the size so the index stays in range.
		if (mDataList!=null && mDataList.size()>0) {
			int positionReal = position%mDataList.size();
			HYZBidderBean bidderBean = mDataList.get(positionReal);
			// Status 2, 3 and 4 each pick a tip icon, and other values clear it.
			switch (bidderBean.bidStatus) {
				case 2:
					viewHolder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_zhaobiao));
					break;
				case 3:
					viewHolder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_kaocha));
					break;
				case  4:
					viewHolder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_finish));
					break;
				default:
					viewHolder.statusIcon.setImageDrawable(null);
					break;
			}
			// The loader fills the image view with the URL's image, and the call may return before
			// the image appears.
			ImageLoader.getInstance().displayImage(bidderBean.imageUrl, viewHolder.biddingImage);
			viewHolder.content.setText(bidderBean.bidName);
			viewHolder.area.setText(bidderBean.requiredArea);
			viewHolder.expertEnter.setText(bidderBean.leaseStartTime);
			// The date text is daysAgo wrapped with a prefix and suffix, for example "[ " +
			// daysAgo + "发布 ]".
			viewHolder.publishDate.setText("[ "+bidderBean.daysAgo+"发布 ]");
			// A null or empty category hides the icon; "工业品" picks one icon and any other
			// non-empty value picks the other.
			if (bidderBean.goodsCategory!=null && bidderBean.goodsCategory.length()>=1) {
				if (bidderBean.goodsCategory.equals("工业品")) {
					viewHolder.categoryImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_required_pifahuowu));
				}else {
					viewHolder.categoryImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_required_lingshouhuowu));
				}
				viewHolder.categoryImage.setVisibility(View.VISIBLE);
			}else {
				viewHolder.categoryImage.setVisibility(View.GONE);
			}
			viewHolder.smallCategoryTextView.setText(bidderBean.goodsTypeFirst);
			// Types 1 and 3 show leaseTerm and types 2, 4 and 5 show businessMode, each with its
			// own label and color; any other value changes none of these four views.
			switch (bidderBean.serviceTypeId) {
				case 1:
					viewHolder.biddingType.setText("仓库租赁需求");
					viewHolder.biddingType.setTextColor(Color.parseColor("#DA6269"));
					viewHolder.leaseTip.setText("预计租期:");
					viewHolder.leaseValue.setText(bidderBean.leaseTerm);
					break;
				case 2:
					viewHolder.biddingType.setText("仓储代管需求");
					viewHolder.biddingType.setTextColor(Color.parseColor("#D09339"));
					viewHolder.leaseTip.setText("业务模式:");
					viewHolder.leaseValue.setText(bidderBean.businessMode);
					break;
				case 3:
					viewHolder.biddingType.setText("厂房租赁需求");
					viewHolder.biddingType.setTextColor(Color.parseColor("#807F26"));
					viewHolder.leaseTip.setText("预计租期:");
					viewHolder.leaseValue.setText(bidderBean.leaseTerm);
					break;
				case 4:
					viewHolder.biddingType.setText("仓配一体需求");
					viewHolder.biddingType.setTextColor(Color.parseColor("#3E8EC5"));
					viewHolder.leaseTip.setText("业务模式:");
					viewHolder.leaseValue.setText(bidderBean.businessMode);
					break;
				case 5:
					viewHolder.biddingType.setText("仓库配送需求");
					viewHolder.biddingType.setTextColor(Color.parseColor("#008000"));
					viewHolder.leaseTip.setText("业务模式:");
					viewHolder.leaseValue.setText(bidderBean.businessMode);
					break;
				default:
					break;
			}

		}
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so binding does not repeat findViewById.
	 */
	public class ViewHolder{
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
		public TextView tv_content_quote;
	}

	/**
	 * Returns the same list reference the adapter reads from, not a copy.
	 */
	public ArrayList<HYZBidderBean> getBidderBeans() {
		return mDataList;
	}

	/**
	 * Only stores the reference; the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setDataList(ArrayList<HYZBidderBean> mDataList) {
		this.mDataList = mDataList;
	}

}
