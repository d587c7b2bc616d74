/*
 * Binds a list of NotificationMsgBean objects to rows inflated from
 * listitem_notificationmsg_layout. Each row shows the message date and content plus a type badge
 * chosen by category, and for categories 1, 3 and 5 an unread marker driven by isRead. The list is
 * supplied through setDataList, and rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.solraro.warehousechampions.ui.main.homepage.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.NotificationMsgBean;

import java.util.ArrayList;

public class MsgItemAdapter extends BaseAdapter {
    private ArrayList<NotificationMsgBean> mDataList;
    private Context mContext;

    public MsgItemAdapter(Context aContext) {
        mContext = aContext;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows, so getView is not asked for any position
        // before setDataList.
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

        NotificationMsgBean bean = mDataList.get(position);
        ViewHolder holder;

        // A recycled view without a tag is treated like a new one and re-inflated, so the cast
        // below only sees views this adapter has tagged.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_notificationmsg_layout, null);
            holder.msgDate = (TextView) convertView.findViewById(R.id.msg_date);
            holder.msgType = (TextView) convertView.findViewById(R.id.msg_type);
            holder.msgContent = (TextView) convertView.findViewById(R.id.msg_content);
            holder.msgIsUnread = (ImageView) convertView.findViewById(R.id.msg_isunread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 系统通知
        if (bean.category == 1) {
            holder.msgType.setBackground(mContext.getResources().getDrawable(R.drawable.icon_msgnotification_bg));
            holder.msgType.setText(mContext.getResources().getString(R.string.messagecenter_notificationmsg_tip));
            // An isRead of 0 shows the marker; any other value hides it.
            if (bean.isRead == 0) {
                holder.msgIsUnread.setVisibility(View.VISIBLE);
            } else {
                holder.msgIsUnread.setVisibility(View.GONE);
            }
        }
        // 用户咨询
        if (bean.category == 3) {
            holder.msgType.setBackground(mContext.getResources().getDrawable(R.drawable.icon_msgconsult_bg));
            holder.msgType.setText(mContext.getResources().getString(R.string.messagecenter_consult_tip));
            if (bean.isRead == 0) {
                holder.msgIsUnread.setVisibility(View.VISIBLE);
            } else {
                holder.msgIsUnread.setVisibility(View.GONE);
            }
        }
        // 业务建议
        if (bean.category == 4) {
            // Category 4 sets the badge only; isRead is not consulted for it.
            holder.msgType.setBackground(mContext.getResources().getDrawable(R.drawable.icon_msgsuggest_bg));
            holder.msgType.setText(mContext.getResources().getString(R.string.messagecenter_suggest_tip));
        }
        // 申诉通知
        if (bean.category == 5) {
            holder.msgType.setBackground(mContext.getResources().getDrawable(R.drawable.icon_msgcomplaints_bg));
            holder.msgType.setText(mContext.getResources().getString(R.string.messagecenter_complaints_tip));
            if (bean.isRead == 0) {
                holder.msgIsUnread.setVisibility(View.VISIBLE);
            } else {
                holder.msgIsUnread.setVisibility(View.GONE);
            }
        }
        // Date and content are set for every category, including categories that match no badge
        // branch.
        holder.msgDate.setText(bean.msgDate);
        holder.msgContent.setText(bean.msgContent);

        return convertView;
    }

    public ArrayList<NotificationMsgBean> getDataList() {
        return mDataList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up at
     * the next refresh of the list view.
     */
    public void setDataList(ArrayList<NotificationMsgBean> mDataList) {
        this.mDataList = mDataList;
    }

    /**
     * Holds the four row views found once at inflation, so reused rows skip findViewById.
     */
    public class ViewHolder {
        private TextView  msgDate;
        private TextView  msgType;
        private TextView  msgContent;
        private ImageView msgIsUnread;
    }

}
