/*
 * Binds RepliesMsgBean entries into rows of listitem_consultmsg_layout, reusing row views through
 * a ViewHolder stored as the view tag. Rows whose bean has isMe set get a white background and the
 * bean's logo, loaded by ImageLoader, or the default head when the logo is empty. Other rows get
 * the default background and always the default head. The list arrives by reference through
 * setDataList, and until then getCount reports no rows.
 */
package com.solraro.warehousechampions.ui.main.homepage.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.RepliesMsgBean;
import com.solraro.warehousechampions.ui.views.roundimage.RoundImageView;

import java.util.ArrayList;

public class ConsultItemAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<RepliesMsgBean> mDataList;
	
	public ConsultItemAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView is not asked for a row before setDataList is
		// called.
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
		ViewHolder viewHolder;
		// While position stays below the list size, the modulo leaves it unchanged.
		RepliesMsgBean msgBean = mDataList.get(position % mDataList.size());
		// A recycled view with no tag is treated like a missing one and inflated afresh.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_consultmsg_layout, null);
			viewHolder.msgUserHead = (RoundImageView) convertView.findViewById(R.id.msg_userhead);
			viewHolder.msgUserName = (TextView) convertView.findViewById(R.id.msg_username);
			viewHolder.msgDate = (TextView) convertView.findViewById(R.id.msg_date);
			viewHolder.msgContent = (TextView) convertView.findViewById(R.id.msg_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (msgBean.isMe) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			// An empty logo shows the default head; otherwise ImageLoader loads the logo URL into
			// the view.
			if (msgBean.logo.length() < 1) {
				viewHolder.msgUserHead.setBackground(mContext.getResources().getDrawable(R.drawable.icon_head_default));
			} else {
				ImageLoader.getInstance().displayImage(msgBean.logo, viewHolder.msgUserHead);
			}
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.default_bg_color));
			// Cancels any load still pending for this recycled view, so an image requested for an
			// isMe row cannot later replace the default head.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.msgUserHead);
			// Clears the previously loaded image so only the default background shows.
			viewHolder.msgUserHead.setImageDrawable(null);
			viewHolder.msgUserHead.setBackground(mContext.getResources().getDrawable(R.drawable.icon_head_default));
		}
		viewHolder.msgUserName.setText(msgBean.contactName);
		viewHolder.msgDate.setText(msgBean.sendTime);
		viewHolder.msgContent.setText(msgBean.content);
		return convertView;
	}
	
	public ArrayList<RepliesMsgBean> getDataList() {
		return mDataList;
	}

	public void setDataList(ArrayList<RepliesMsgBean> mDataList) {
		this.mDataList = mDataList;
	}

	/**
	 * Caches the four child views found once per inflate, so reused rows skip the findViewById
	 * lookups.
	 */
	public class ViewHolder {
    	private RoundImageView msgUserHead;
		private TextView msgUserName;
		private TextView msgContent;
		private TextView msgDate;
    }
}
