/*
 * Turns a list of sub-warehouse records into rows that show dimensions, floor count, count and
 * area, with unit strings from resources. The owner supplies the list through setDataList.
 * getCount reports the list's size, or zero when it is null. getView recycles row views through a
 * ViewHolder stored as the view's tag. The delete-mode flag is only stored and returned through
 * its accessor pair.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;

import java.util.ArrayList;

public class MWDSubWarehouseListAdapter extends BaseAdapter {
    private Context                          mContext          =    null;
    /**
     * Holds the caller's list by reference, so later changes to that list appear the next time the
     * list view redraws.
     */
    private ArrayList<SubWarehouseBean>      mDataList         =    null;
    private boolean                          mIsDeleteModel    =    false;
    public MWDSubWarehouseListAdapter(Context aContext){
        this.mContext=aContext;
    }

    @Override
    public int getCount() {
        return mDataList == null?0:mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A recycled row is reused only if it carries a holder tag. Otherwise a fresh row is
        // inflated and its four text views are cached, so later binds skip findViewById.
        if (convertView != null && convertView.getTag() != null){
            holder = (ViewHolder)convertView.getTag();
        }else{
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_subwarehouselist_layout, null);
            holder.sizes =(TextView)convertView.findViewById(R.id.subwarehouse_item_size);
            holder.floors= (TextView)convertView.findViewById(R.id.subwarehouse_item_floors);
            holder.count= (TextView)convertView.findViewById(R.id.subwarehouse_item_count);
            holder.area= (TextView)convertView.findViewById(R.id.subwarehouse_item_area);
            convertView.setTag(holder);
        }
        if (mDataList != null) {
            // The modulo maps the position into the list's range. For any position below the size
            // it equals the position: with 5 items, position 2 reads item 2.
            int index = i % mDataList.size();
            SubWarehouseBean localInfo = mDataList.get(index);
            // The three dimensions are joined with "*" and followed by the size unit. For example,
            // length 10, width 5 and height 3 give "10*5*3" plus the unit text.
            holder.sizes.setText(localInfo.length + "*" + localInfo.width + "*" + localInfo.height + mContext.getResources().getString(R.string.subwarehouse_size_unit));
            holder.count.setText(localInfo.subTotal+ mContext.getResources().getString(R.string.subwarehouse_count_unit));
            holder.floors.setText(localInfo.floors+ mContext.getResources().getString(R.string.subwarehouse_floor_unit));
            holder.area.setText(localInfo.area + "㎡");
        }
        return convertView;
    }
    public class ViewHolder {
        public TextView sizes;
        public TextView count;
        public TextView floors;
        public TextView area;
    }

    public ArrayList<SubWarehouseBean> getDataList() {
        return mDataList;
    }

    public void setDataList(ArrayList<SubWarehouseBean> mDataList) {
        this.mDataList = mDataList;
    }

    public boolean isDeleteModel() {
        return mIsDeleteModel;
    }

    public void setIsDeleteModel(boolean mIsDeleteModel) {
        this.mIsDeleteModel = mIsDeleteModel;
    }

}
