/*
 * Binds a list of SubWarehouseBean records to list rows showing size, floor count, unit count and
 * area, with a per-row checkbox that is visible only while delete mode is on. The owner supplies
 * the list, the listener and the mode through setters, then calls notifyDataSetChanged. Each
 * checkbox change is written back into its bean's isChecked. The listener is then told whether
 * every bean is now checked.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.ui.main.warehousedistribute.SubWarehouseCheckedListener;

import java.util.ArrayList;

public class EditSubWarehouseAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SubWarehouseBean> mDataList;
	private boolean mIsDeleteModel = false;
	/**
	 * Receives true after a checkbox change leaves every bean checked, and false as soon as one
	 * unchecked bean is found.
	 */
	private SubWarehouseCheckedListener mListener;
	
	
	public EditSubWarehouseAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView never runs on an empty list and the
		// modulo below never divides by zero.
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
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A recycled view that carries no holder tag is treated like a missing view and inflated
		// afresh.
		if(view == null || (view != null && view.getTag() == null)){
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.listitem_publish_subwarehouse_layout, null);
			
			holder.sizes = (TextView) view.findViewById(R.id.subwarehouse_item_size);
			holder.floors = (TextView) view.findViewById(R.id.subwarehouse_item_floors);
			holder.count = (TextView) view.findViewById(R.id.subwarehouse_item_count);
			holder.area = (TextView) view.findViewById(R.id.subwarehouse_item_area);
			holder.itemCheckBox = (CheckBox) view.findViewById(R.id.item_checkbox);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		if(mIsDeleteModel){
			holder.itemCheckBox.setVisibility(View.VISIBLE);
		}else{
			holder.itemCheckBox.setVisibility(View.GONE);
		}
		
		if(this.mDataList != null){
			final int size = mDataList.size();
			// Wraps the position into the list's range; with 5 items, index 7 maps to item 2.
			final int rIndex = index % size;
			
			final SubWarehouseBean subWarehouseBean = mDataList.get(rIndex);
			
			holder.sizes.setText(subWarehouseBean.length + "*" + subWarehouseBean.width + "*" + subWarehouseBean.height + mContext.getResources().getString(R.string.subwarehouse_size_unit));
			holder.count.setText(subWarehouseBean.subTotal + mContext.getResources().getString(R.string.subwarehouse_count_unit));
			holder.floors.setText(subWarehouseBean.floors + mContext.getResources().getString(R.string.subwarehouse_floor_unit));
			
			holder.area.setText(subWarehouseBean.area + "㎡" );
			
			if(mIsDeleteModel){
				holder.itemCheckBox.setVisibility(View.VISIBLE);
				// The old listener is detached first so that setChecked, restoring this bean's
				// state on a recycled row, does not write into the bean that the row showed
				// before.
				holder.itemCheckBox.setOnCheckedChangeListener(null);
				holder.itemCheckBox.setChecked(subWarehouseBean.isChecked);
			}else{
				holder.itemCheckBox.setVisibility(View.GONE);
			}
			
			// A fresh listener bound to rIndex replaces any earlier one, so each toggle updates
			// the bean this row now shows.
			holder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mDataList.get(rIndex).isChecked = isChecked;
					
					// Report whether every item is now checked
					if(mDataList != null && mDataList.size() > 0){
						// Scans from the start: flags [true, false, true] report false at index 1
						// and stop, while all-true flags report true once, at the last index.
						for(int i = 0; i < mDataList.size(); i++){
							if(!mDataList.get(i).isChecked){
								mListener.onSubWarehouseCheckedListener(false);
								break;
							}
							
							if(i + 1 >= mDataList.size()){
								mListener.onSubWarehouseCheckedListener(true);
							}
						}
					}
				};
				
			});
			
			
		}
		
		return view;
	}

	
	public ArrayList<SubWarehouseBean> getDataList() {
		return mDataList;
	}

	public void setDataList(ArrayList<SubWarehouseBean> dataList) {
		this.mDataList = dataList;
	}
	
	public SubWarehouseCheckedListener getListener() {
		return mListener;
	}

	public void setListener(SubWarehouseCheckedListener listener) {
		this.mListener = listener;
	}

	public boolean isDeleteModel() {
		return mIsDeleteModel;
	}

	public void setIsDeleteModel(boolean isDeleteModel) {
		this.mIsDeleteModel = isDeleteModel;
	}

	public class ViewHolder{
		public TextView sizes;
		public TextView floors;
		public TextView count;
		public TextView area;
		public CheckBox itemCheckBox;
	}
}
