/*
 * Binds a list of HYZBidderBean records to the rows of a list view. The caller supplies the list
 * through setDataList, and getCount reports its size, or 0 before any list is set. getView
 * inflates a new row or reuses an old one, caching its child views in a ViewHolder stored as the
 * view tag. Each bind maps the bean's numeric bid status and service type to fixed icons and
 * labels. It also loads the bean's image URL through the Universal Image Loader singleton.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;

import java.util.ArrayList;

public class My_client_warehouse_ListItemAdapter extends BaseAdapter{

	/**
	 * The list is held by reference, not copied, and stays null until setDataList is called.
	 */
	private ArrayList<HYZBidderBean> mDataList;
	
	private Context mContext;
	public My_client_warehouse_ListItemAdapter(Context aContext) {
		mContext = aContext;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows before data arrives.
		return (mDataList == null? 0 : mDataList.size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view with no tag is treated as if no view were given, so only views that
		// carry a ViewHolder are reused.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_peroncenter_client_warehouse_layout, null);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.bidding_status_icon);
			holder.biddingImage = (ImageView) convertView.findViewById(R.id.bidding_image);
			holder.categoryImage = (ImageView) convertView.findViewById(R.id.bidding_category);
			holder.smallCategoryTextView = (TextView) convertView.findViewById(R.id.bidding_smallcategory);
			holder.biddingType = (TextView) convertView.findViewById(R.id.bidding_type);
			holder.content = (TextView) convertView.findViewById(R.id.bidding_content);
			holder.area = (TextView) convertView.findViewById(R.id.bidding_area);
			holder.leaseTip = (TextView) convertView.findViewById(R.id.bidding_lease);
			holder.leaseValue = (TextView) convertView.findViewById(R.id.bidding_lease_value);
			holder.publishDate = (TextView) convertView.findViewById(R.id.publishdate);
			holder.expertEnter = (TextView) convertView.findViewById(R.id.bidding_entervalue);
			// Storing the holder on the row lets later calls skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mDataList != null && mDataList.size() > 0) {
			// The modulo keeps the index inside the list; for a 5-item list, position 3 maps to
			// index 3 and position 7 would map to 2.
			int index = position % mDataList.size();
			HYZBidderBean bean = mDataList.get(index);
			//招标状态
			switch(bean.bidStatus) {
			case 2:
				holder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_zhaobiao));
				break;
			case 3:
				holder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_kaocha));
				break;
			case 4:
				holder.statusIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tip_finish));
				break;
			default:
				holder.statusIcon.setImageDrawable(null);
				break;
			}
			
			//招标图片
			ImageLoader.getInstance().displayImage(bean.imageUrl, holder.biddingImage);
			//标书标题
			holder.content.setText(bean.bidName);
			holder.area.setText(bean.requiredArea);
			//起租时间
			holder.expertEnter.setText(bean.leaseStartTime);
			// Wraps the days-ago text in brackets followed by the publish word; a daysAgo of "3"
			// gives "[ 3发布 ]".
			holder.publishDate.setText("[ " + bean.daysAgo + "发布" +" ]");
			
			// 类别
			if (bean.goodsCategory != null && bean.goodsCategory.length() >= 1 ) {
				if (bean.goodsCategory.equals("工业品")) {
					holder.categoryImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_required_pifahuowu));
				} else {
					holder.categoryImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_required_lingshouhuowu));
				}
				holder.categoryImage.setVisibility(View.VISIBLE);
			} else {
				holder.categoryImage.setVisibility(View.GONE);
			}
			holder.smallCategoryTextView.setText(bean.goodsTypeFirst);
			//标类型：1仓库租赁，2仓储代管，3厂房租赁，4仓配一体
			switch(bean.serviceTypeId) {
			case 1:  //仓库租赁
				holder.biddingType.setText("仓库租赁需求");
				holder.leaseTip.setText("预计租期:");
				holder.leaseValue.setText(bean.leaseTerm);
				break;
			case 2: //仓储代管
				holder.biddingType.setText("仓储代管需求");
				holder.leaseTip.setText("业务模式:");
				holder.leaseValue.setText(bean.businessMode);
				break;
				 
			case 3:   //厂房租赁
				 holder.biddingType.setText("厂房租赁需求");
				 holder.leaseTip.setText("预计租期:");
				 holder.leaseValue.setText(bean.leaseTerm);
				break;
			case 4:
				holder.biddingType.setText("仓配一体需求");
				holder.leaseTip.setText("业务模式:");
				holder.leaseValue.setText(bean.businessMode);
				break;
			default:
				 
				break;
			}
	
		}
		
		return convertView;
	}
    //------------------------------------------------------------------【get/set】
	public ArrayList<HYZBidderBean> getBidderBeans() {
		// Returns the same list instance the adapter reads, so changes to it affect the rows.
		return mDataList;
	}
	public void setDataList(ArrayList<HYZBidderBean> mDataList) {
		// This only stores the reference; the caller must call notifyDataSetChanged for an
		// attached list view to redraw.
		this.mDataList = mDataList;
	}
	//-----------------------------------------------------------------【ViewHolder】
	public class ViewHolder {
		public ImageView statusIcon; //状态图标
		public ImageView biddingImage; //招标图片
		public ImageView categoryImage; //招标品类图片
		public TextView smallCategoryTextView;//二级分类
		/**
		 * Set from serviceTypeId to the demand type label.
		 */
		public TextView biddingType;
		public TextView content; //标书标题
		public TextView area;    //面积
		public TextView leaseTip; //租期或业务模式标签
		/**
		 * Shows leaseTerm or businessMode, matching the label in leaseTip.
		 */
		public TextView leaseValue;
		/**
		 * Bound to the bean's leaseStartTime.
		 */
		public TextView expertEnter;
		public TextView publishDate;  //标书发布时间
		
	}
	
	
	
}
