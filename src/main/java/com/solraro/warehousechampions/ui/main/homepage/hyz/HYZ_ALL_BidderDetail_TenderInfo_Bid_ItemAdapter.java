/*
 * Binds a bidder's processed warehouse list into list rows. setBean supplies both the bidder and
 * its list, and getView fills a recycled row from one list entry and the bidder's status. Each
 * row's report button shows a toast when the bidder's status is 4; otherwise it passes the entry's
 * index and the button id to the registered listener. setBean must run before rows with data are
 * drawn, because the list comes only from it and getView reads the bidder's status.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Context;
import android.graphics.Paint;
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

/**
 * 标书详情中标记仓库ListView适配器.
 */
public class HYZ_ALL_BidderDetail_TenderInfo_Bid_ItemAdapter
        extends BaseAdapter
{
    private Context                                  mContext;

    private ArrayList<HYZAllTenderInfoBean>          mDataList;

    private HYZ_ALL_BidderDetail_TenderInfo_Listener mListener;

    private HYZBidderBean                            mBidderBean;

    public HYZ_ALL_BidderDetail_TenderInfo_Bid_ItemAdapter(Context aContext)
    {
        mContext = aContext;
    }

    @Override
    public int getCount()
    {
        // With no bean set yet, the list is treated as empty, so no rows are requested.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Entries are never looked up through the adapter; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A reused row carries its ViewHolder as its tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView != null && convertView.getTag() != null)
        {
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_hyz_all_tenderinfo_bid_layout, null);
            holder.tenderInfoImageView = (ImageView) convertView.findViewById(R.id.tenderinfo_image);
            holder.tenderInfoTitle = (TextView) convertView.findViewById(R.id.bidwarehouse_title);
            holder.tenderInfoProcessStatus = (TextView) convertView.findViewById(R.id.bidwarehouse_process_status);
            holder.tenderInfoArea = (TextView) convertView.findViewById(R.id.tenderinfo_warehousearea);
            holder.tenderInfoType = (TextView) convertView.findViewById(R.id.tenderinfo_warehousetype);
            holder.tenderInfoDevide = (TextView) convertView.findViewById(R.id.tenderinfo_warehousedevide);
            holder.tenderInfoHandlePrice = (TextView) convertView.findViewById(R.id.tenderinfo_handleprice);
            // Set once at inflation, so a recycled row keeps the listing price drawn struck
            // through beside the bid price.
            holder.tenderInfoHandlePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tenderInfoBidPrice = (TextView) convertView.findViewById(R.id.tenderinfo_tenderprice);
            holder.tenderInfoAddress = (TextView) convertView.findViewById(R.id.warehouseaddress);
            holder.reportImage = (ImageView) convertView.findViewById(R.id.process_report_commit);

            convertView.setTag(holder);
        }

        if (mDataList != null && mDataList.size() > 0)
        {
            // The modulo keeps the index in range. For a 3-entry list, position 4 maps to 1, while
            // positions 0 to 2 pass through unchanged.
            final int index = position % mDataList.size();
            HYZAllTenderInfoBean bean = mDataList.get(index);
            holder.tenderInfoTitle.setText(bean.rptName);
            holder.tenderInfoType.setText(bean.rtpTypeName);
            holder.tenderInfoProcessStatus.setText(bean.processStatus);
            holder.tenderInfoArea.setText("总面积" + bean.areaTotal + "㎡");
            holder.tenderInfoHandlePrice.setText("挂牌价:" + bean.rptPrice  + "起元/㎡·月");
            holder.tenderInfoBidPrice.setText(" ¥" + bean.tenderPrice);
            holder.tenderInfoAddress.setText(bean.address);
            ImageLoader.getInstance().displayImage(bean.rptPicture, holder.tenderInfoImageView);

            // Status 4 is the finished state named in the toast below; in that state the button
            // shows the modify-bid image.
            if (mBidderBean.bidStatus == 4)
            {
                holder.reportImage.setImageResource(R.drawable.btn_modify_bid_n);
            }

            holder.reportImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The status is read at click time rather than captured, so the bidder's
                    // current status decides.
                    if (mBidderBean.bidStatus == 4)
                    {
                        // 状态是已完成,不能修改
                        ToastUtil.showToast(mContext, "需求已完成，不能修改信息。");
                    }
                    else
                    {
                        if (mListener != null)
                        {
                            // Passes the list index and the button's id, so one listener can tell
                            // which row and which control was pressed.
                            mListener.onItemOperateBtnClick(index, R.id.process_report_commit);
                        }
                    }
                }
            });
        }


        return convertView;
    }

    public HYZ_ALL_BidderDetail_TenderInfo_Listener getListener()
    {
        return mListener;
    }

    public void setListener(HYZ_ALL_BidderDetail_TenderInfo_Listener mListener)
    {
        this.mListener = mListener;
    }

    public HYZBidderBean getBean()
    {
        return mBidderBean;
    }

    /**
     * The bean must not be null. The adapter holds the bean's own list rather than a copy and does
     * not notify the view, so callers refresh the list after this.
     */
    public void setBean(HYZBidderBean bean)
    {
        mBidderBean = bean;
        if (mDataList != null)
        {
            // Empties the previously held list, which is the earlier bean's processedWarehouseList
            // itself, before switching to the new one.
            mDataList.clear();
        }
        mDataList = mBidderBean.processedWarehouseList;
    }

    /**
     * Caches the views of one inflated row, so rebinding a recycled row only sets its content.
     */
    public class ViewHolder
    {
        public ImageView tenderInfoImageView;
        public TextView  tenderInfoTitle;
        public TextView  tenderInfoProcessStatus;
        public TextView  tenderInfoArea;
        public TextView  tenderInfoType;
        public TextView  tenderInfoDevide;
        public TextView  tenderInfoHandlePrice;
        public TextView  tenderInfoBidPrice;
        public TextView  tenderInfoAddress;

        public ImageView reportImage;

    }
}
