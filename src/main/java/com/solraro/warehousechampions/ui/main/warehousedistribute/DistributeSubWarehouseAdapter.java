/*
 * Backs a list of sub-warehouse rows showing size, count, floors and area, all taken from a list
 * the caller supplies. In delete mode, each row also shows a checkbox. Toggling a checkbox writes
 * isChecked into that row's bean, then scans the whole list and tells the
 * SubWarehouseCheckedListener whether every item is now checked. Callers set the list and the mode
 * through the setters, and getView reads both fresh on each bind.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;

import java.util.ArrayList;

public class DistributeSubWarehouseAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<SubWarehouseBean> mDataList;
	private SubWarehouseCheckedListener mListener;
	/**
	 * When false, checkboxes are hidden and their checked state is not restored from the beans.
	 */
	private boolean mIsDeleteModel=false;;
	
	public DistributeSubWarehouseAdapter(Context aContext) {
		mContext=aContext;
	}
	@Override
	public int getCount() {
		// A list that was never set counts as empty.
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

	public class ViewHolder {
		public TextView sizes;
        public TextView floors;
        public TextView count;
        public TextView area;
        public CheckBox itemCheckBox;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A view without a holder tag is treated as new and is inflated again.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_publish_subwarehouse_layout, null);//投放仓库
			holder.sizes = (TextView) convertView.findViewById(R.id.subwarehouse_item_size);
			holder.floors = (TextView) convertView.findViewById(R.id.subwarehouse_item_floors);
			holder.count = (TextView) convertView.findViewById(R.id.subwarehouse_item_count);
			holder.area = (TextView) convertView.findViewById(R.id.subwarehouse_item_area);
			holder.itemCheckBox=(CheckBox)convertView.findViewById(R.id.item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs even when no list is set, so the checkbox visibility follows the mode in that
		// case too.
		if(mIsDeleteModel){
			holder.itemCheckBox.setVisibility(View.VISIBLE);
		}else{
			holder.itemCheckBox.setVisibility(View.GONE);
		}
		if(mDataList!=null){
			// The index wraps by the list size; for a position inside the list it equals the
			// position, and position 7 with 5 items gives 2.
			final int index=position%mDataList.size();
			SubWarehouseBean data=mDataList.get(index);
			// For example, length 2, width 3 and height 4 show as "2*3*4" followed by the size
			// unit string.
			String sizeStr=data.length+"*"+data.width+"*"+data.height+mContext.getResources().getString(R.string.subwarehouse_size_unit);
			holder.sizes.setText(sizeStr);
			holder.count.setText(data.subTotal+mContext.getResources().getString(R.string.subwarehouse_count_unit));
			holder.floors.setText(data.floors+mContext.getResources().getString(R.string.subwarehouse_floor_unit));
			holder.area.setText(data.area+"㎡");
			// Detach the listener of a recycled row so setChecked does not update the previous item
			holder.itemCheckBox.setOnCheckedChangeListener(null);
			if(mIsDeleteModel){
				holder.itemCheckBox.setVisibility(View.VISIBLE);
				// The checked state is restored only in delete mode; in normal mode the box is
				// hidden, so any state left from a recycled row is not seen.
				holder.itemCheckBox.setChecked(mDataList.get(index).isChecked);
			}else{
				holder.itemCheckBox.setVisibility(View.GONE);
			}
			// The callback captures the final index, so it always updates the row this view was
			// last bound to.
			holder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					mDataList.get(index).isChecked=isChecked;
					if(mDataList!=null&&mDataList.size()>0){
						// The loop reports false at the first unchecked item and stops, and it
						// reports true only on reaching the last index; for [checked, unchecked,
						// checked] it reports false at i=1. mListener is called with no null
						// check, so it must be set before rows are toggled.
						for(int i=0;i<mDataList.size();i++){
							if(mDataList.get(i).isChecked==false){
								mListener.onSubWarehouseCheckedListener(false);
								break;
							}else if(i>=mDataList.size()-1){
								mListener.onSubWarehouseCheckedListener(true);
							}
						}
					}
				}
			});
		}
		return convertView;
	}
	
	public ArrayList<SubWarehouseBean> getDataList() {
		return mDataList;
	}
	/**
	 * This stores the caller's list reference, so later changes to that list appear on the next
	 * getView.
	 */
	public void setDataList(ArrayList<SubWarehouseBean> mDataList) {
		this.mDataList = mDataList;
	}
	public SubWarehouseCheckedListener getListener() {
		return mListener;
	}
	public void setListener(SubWarehouseCheckedListener mListener) {
		this.mListener = mListener;
	}
	public boolean isDeleteModel() {
		return mIsDeleteModel;
	}
	/**
	 * The change shows only when rows are bound again.
	 */
	public void setIsDeleteModel(boolean mIsDeleteModel) {
		this.mIsDeleteModel = mIsDeleteModel;
	}
	
}
