/*
 * Binds a bidder's backup warehouse list to list rows. setBean stores the HYZBidderBean and takes
 * its backupWarehouseList as row data, and getView fills each row with name, type, total area,
 * price, update time, address and picture. When the bidder status is 4, a row's action button
 * shows a toast; otherwise it forwards the row index to the registered listener. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZAllTenderInfoBean;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;

import java.util.ArrayList;

public class HYZ_ALL_BidderDetail_TenderInfo_Backup_ItemAdapter extends BaseAdapter {
	private ArrayList<HYZAllTenderInfoBean> mDataList;
	private Context mContext;
	
	private HYZ_ALL_BidderDetail_TenderInfo_Listener mListener;
	private HYZBidderBean mBidderBean;
	
	public HYZ_ALL_BidderDetail_TenderInfo_Backup_ItemAdapter(Context aContext){
		mContext = aContext;
	}
	
	
	
	@Override
	public int getCount() {
		// Reports zero rows until setBean has supplied a non-null list.
		return mDataList==null?0:mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed; callers reach row data only through the index passed to the
		// listener.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row reuses the views stored in its tag. Otherwise a new row is inflated and
		// its views are looked up once.
		if (convertView!=null && convertView.getTag()!=null){
			holder = (ViewHolder)convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_hyz_all_tenderinfo_backup_layout, null);

			holder.tenderInfoImageView = (ImageView) convertView.findViewById(R.id.tenderinfo_image);
			
			holder.tenderInfoTitle = (TextView) convertView.findViewById(R.id.bidwarehouse_title);
			holder.tenderInfoType = (TextView) convertView.findViewById(R.id.tenderinfo_warehousetype);
			holder.tenderInfoDevide = (TextView) convertView.findViewById(R.id.tenderinfo_warehousedevide);
			holder.tenderInfoArea = (TextView) convertView.findViewById(R.id.tenderinfo_warehousearea);
			holder.tenderInfoHandlePrice = (TextView) convertView.findViewById(R.id.tenderinfo_tenderprice);
			holder.tenderInfoUpdate = (TextView) convertView.findViewById(R.id.tenderinfo_update);
			holder.tenderInfoAddress = (TextView) convertView.findViewById(R.id.warehouseaddress);
			holder.operateBtn = (ImageView) convertView.findViewById(R.id.backup_report_commit);

			convertView.setTag(holder);
		}
		if (mDataList!=null && mDataList.size()>0){
			// Because getCount equals the list size, the modulo leaves valid positions unchanged,
			// e.g. size 3 and position 2 give 2.
			final int index = position % mDataList.size();
			HYZAllTenderInfoBean bean = mDataList.get(index);
			
			holder.tenderInfoTitle.setText(bean.rptName);
			holder.tenderInfoType.setText(bean.rtpTypeName);
			holder.tenderInfoArea.setText("总面积" + bean.areaTotal + "㎡");
			holder.tenderInfoHandlePrice.setText(" ¥"+bean.rptPrice);
			holder.tenderInfoUpdate.setText(bean.updateTime+"更新");
			holder.tenderInfoAddress.setText(bean.address);
			
			ImageLoader.getInstance().displayImage(bean.rptPicture, holder.tenderInfoImageView);
			
			// mBidderBean is set in setBean together with the list, so it is non-null whenever the
			// list came from there. Status 4 swaps the button image; other statuses leave whatever
			// image the row already has.
			if (mBidderBean.bidStatus==4){//已完成
				holder.operateBtn.setImageResource(R.drawable.btn_baojia_beixuan_n);
			}
			
			// A new listener on every bind captures this row's index, so a recycled view reports
			// the position it now shows. The status is read again at click time.
			holder.operateBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if (mBidderBean.bidStatus==4){
						ToastUtil.showToast(mContext, "需求已完成，不能报价。");
					}else{
						if (mListener!=null){
							mListener.onItemOperateBtnClick(index, R.id.backup_report_commit);
						}
					}
				}
			});
			
			
		}
		
		return convertView;
	}



	public HYZ_ALL_BidderDetail_TenderInfo_Listener getListener() {
		return mListener;
	}



	public void setListener(HYZ_ALL_BidderDetail_TenderInfo_Listener mListener) {
		this.mListener = mListener;
	}



	public HYZBidderBean getBean() {
		return mBidderBean;
	}



	/**
	 * clear() empties the old list object itself, and the new list is taken by reference, not
	 * copied. No observers are notified here, so the caller must refresh the list.
	 */
	public void setBean(HYZBidderBean bean) {
		this.mBidderBean = bean;
		if (mDataList!=null){
			mDataList.clear();
		}
		mDataList = bean.backupWarehouseList;
	}



	public class ViewHolder{
		public ImageView tenderInfoImageView;
		public TextView tenderInfoTitle;
		public TextView tenderInfoType;
		public TextView tenderInfoDevide;
		public TextView tenderInfoArea;
		public TextView tenderInfoHandlePrice;
		public TextView tenderInfoUpdate;
		public TextView tenderInfoAddress;
		public ImageView operateBtn;
	}

}
