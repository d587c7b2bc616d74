/*
 * Fills the rows of a list widget from a list of HYZBidderBean records, one inflated
 * listitem_hyz_all_layout row per record. setDataList only stores the list reference, and getCount
 * and getView read it, so the caller has to tell the widget to refresh after swapping lists.
 * getView reuses row views by caching their child views in a ViewHolder kept as the row's tag. It
 * then chooses the status icon, the category icon and the type-specific labels from numeric codes
 * and strings on the record.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.StrUtils;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;

import java.util.ArrayList;

public class FragmentHYZ_AllItemAdapter extends BaseAdapter {

	/**
	 * Stays null until setDataList is called; with a null list getCount reports no rows and
	 * getView fills nothing in.
	 */
	private ArrayList<HYZBidderBean> mDataList;
	private Context mContext;

	public FragmentHYZ_AllItemAdapter(Context aContext) {
		this.mContext = aContext;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, without the modulo wrap that getView applies.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View aConvertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Only views built below carry a ViewHolder tag, so an untagged convert view is inflated
		// again rather than cast.
		if (aConvertView == null || aConvertView.getTag() == null) {
			mHolder = new ViewHolder();
			aConvertView = View.inflate(mContext, R.layout.listitem_hyz_all_layout, null);
			mHolder.statusIcon = (ImageView) aConvertView.findViewById(R.id.bidding_status_icon);
			mHolder.biddingImage = (ImageView) aConvertView.findViewById(R.id.bidding_image);
			mHolder.categoryImage = (ImageView) aConvertView.findViewById(R.id.bidding_category);
			mHolder.smallCategoryTextView = (TextView) aConvertView.findViewById(R.id.bidding_smallcategory);
			mHolder.biddingType = (TextView) aConvertView.findViewById(R.id.bidding_type);
			mHolder.content = (TextView) aConvertView.findViewById(R.id.bidding_content);
			mHolder.area = (TextView) aConvertView.findViewById(R.id.bidding_area);
			mHolder.leaseTip = (TextView) aConvertView.findViewById(R.id.bidding_lease);
			mHolder.leaseValue = (TextView) aConvertView.findViewById(R.id.bidding_lease_value);
			mHolder.publishDate = (TextView) aConvertView.findViewById(R.id.publishdate);
			mHolder.expertEnter = (TextView) aConvertView.findViewById(R.id.bidding_entervalue);

			// 引用次数：
			mHolder.tv_content_quote = (TextView) aConvertView.findViewById(R.id.tv_content_quote);

			// 业务模式：
			mHolder.ll_model_business = (LinearLayout) aConvertView.findViewById(R.id.ll_model_business);
			mHolder.tv_model_business = (TextView) aConvertView.findViewById(R.id.tv_model_business);

			// Keeping the holder on the view lets later calls skip all the findViewById lookups
			// for this row.
			aConvertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) aConvertView.getTag();
		}
		if (mDataList != null && mDataList.size() > 0) {
			// Wraps position into the list's range, e.g. with 3 records a position of 7 maps to
			// index 1.
			int realindex = position % mDataList.size();
			HYZBidderBean bean = mDataList.get(realindex);
			// set the status icon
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
			ImageLoader.getInstance().displayImage(bean.imageUrl, mHolder.biddingImage);

			mHolder.content.setText(bean.bidName);
			mHolder.area.setText(bean.requiredArea);
			mHolder.expertEnter.setText(bean.leaseStartTime);
			// Wraps the day value in brackets, e.g. a daysAgo of "3天前" shows as "[ 3天前发布 ]".
			mHolder.publishDate.setText("[ " + bean.daysAgo + "发布 ]");

			// 引用次数
			if (StrUtils.isNotEmpty(bean.mRptCount)) {
				mHolder.tv_content_quote.setText(bean.mRptCount);
			} else {
				mHolder.tv_content_quote.setText("0");
			}

			// A null or empty category hides the image; an exact match on one category string
			// picks one icon, and any other non-empty value picks the other.
			if (bean.goodsCategory == null || bean.goodsCategory.length() < 1) {
				mHolder.categoryImage.setVisibility(View.GONE);
			} else {
				if (bean.goodsCategory.equals("工业品")) {
					mHolder.categoryImage
							.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_required_pifahuowu));
				} else {
					mHolder.categoryImage
							.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_required_lingshouhuowu));
				}
				mHolder.categoryImage.setVisibility(View.VISIBLE);
			}
			mHolder.smallCategoryTextView.setText(bean.goodsTypeFirst);

			// Codes 1 to 5 set the type label, its colour and the label/value pair. Only code 5
			// shows the business-mode row and hides the area; the other cases do the reverse. Any
			// other code falls to default and changes none of these views, so a recycled row keeps
			// the previous record's type text.
			switch (bean.serviceTypeId) {
			case 1: {
				mHolder.ll_model_business.setVisibility(View.GONE);
				mHolder.area.setVisibility(View.VISIBLE);
				mHolder.biddingType.setText("仓库租赁需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#DA6269"));
				mHolder.leaseTip.setText("预计租期:");
				mHolder.leaseValue.setText(bean.leaseTerm);
			}
				break;
			case 2: {
				mHolder.ll_model_business.setVisibility(View.GONE);
				mHolder.area.setVisibility(View.VISIBLE);
				mHolder.biddingType.setText("仓储代管需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#D09339"));
				mHolder.leaseTip.setText("业务模式:");
				mHolder.leaseValue.setText(bean.businessMode);
			}
				break;
			case 3: {
				mHolder.ll_model_business.setVisibility(View.GONE);
				mHolder.area.setVisibility(View.VISIBLE);
				mHolder.biddingType.setText("厂房租赁需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#807F26"));
				mHolder.leaseTip.setText("预计租期:");
				mHolder.leaseValue.setText(bean.leaseTerm);
			}
				break;
			// 仓配一体：
			case 4: {
				mHolder.ll_model_business.setVisibility(View.GONE);
				mHolder.area.setVisibility(View.VISIBLE);
				mHolder.biddingType.setText("仓配一体需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#3E8EC5"));
				mHolder.leaseTip.setText("业务模式:");
				mHolder.leaseValue.setText(bean.businessMode);
			}
				break;
			// 仓库配送：
			case 5: {
				mHolder.ll_model_business.setVisibility(View.VISIBLE);
				mHolder.area.setVisibility(View.GONE);
				// A null or empty business mode becomes "", which clears text left over from a
				// recycled row.
				if (StrUtils.isNotEmpty(bean.businessMode)) {
					mHolder.tv_model_business.setText(bean.businessMode);
				} else {
					mHolder.tv_model_business.setText("");
				}
				mHolder.biddingType.setText("仓库配送需求");
				mHolder.biddingType.setTextColor(Color.parseColor("#008000"));
				mHolder.leaseTip.setText("业务模式:");
				mHolder.leaseValue.setText(bean.businessMode);
			}
				break;
			default:
				break;
			}

		}
		return aConvertView;
	}

	/**
	 * Hands back the same list reference the adapter reads from, so changes to it show up in later
	 * getView calls.
	 */
	public ArrayList<HYZBidderBean> getBidderBeans() {
		return mDataList;
	}

	/**
	 * @param mBeanslist
	 *            the mBeanslist to set
	 */
	public void setDataList(ArrayList<HYZBidderBean> mBeanslist) {
		// Stores the reference only and does not notify the list widget.
		this.mDataList = mBeanslist;
	}

	/**
	 * Caches one row's child views; the fields are filled once when the row is inflated and are
	 * read on every later bind.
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

		// 觉得此条需求描述详细、内容全面，引用了此条需求次数：
		public TextView tv_content_quote;

		// 业务模式：
		public LinearLayout ll_model_business;
		public TextView tv_model_business;

	}

}
