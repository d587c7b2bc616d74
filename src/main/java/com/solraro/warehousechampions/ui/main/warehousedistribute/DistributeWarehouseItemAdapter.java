/*
 * Binds one device's list of ItemBean attributes to check-box cells, each showing the attribute
 * name and a checked or unchecked background. Every cell's holder receives the single device id
 * passed to the constructor, and each box's tag receives its attribute id.
 * DistributeWarehouseDevicesFragment reads both back when a cell is tapped.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.custom.vg.list.CustomAdapter;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;

import java.util.ArrayList;

public class DistributeWarehouseItemAdapter extends CustomAdapter
{
	private Context mContext;
	private ArrayList<ItemBean> mDatas;
	/**
	 * Device id shared by every row of this adapter.
	 */
	private int id;
	
	public DistributeWarehouseItemAdapter(Context context,
			ArrayList<ItemBean> aDatas,int id)
	{
		super();
		this.mContext = context;
		this.mDatas = aDatas;
		this.id = id;
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Rows are reached by position only; no item object or row id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int size = mDatas.size();
		//需要注意的是：position%lenght (元数组的长度)
		ViewHolder holder = null;
		// A recycled view without a tag is inflated again, so every returned view carries a
		// ViewHolder.
		if(convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_distribute_warehouse_layout, null);
			holder.warehouseItemCheck = (CheckBox) convertView.findViewById(R.id.warehouse_item_check);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// position % size keeps the index in range; for example, position 5 with 3 items reads
		// item 2. Size 0 skips binding, so the modulo never divides by zero.
		if (size >0) 
		{
			holder.id = id;
			holder.warehouseItemCheck.setTag(mDatas.get(position%size).id);
			holder.warehouseItemCheck.setText(mDatas.get(position%size).name);
			if (mDatas.get(position%size).isChecked) //选中
			{
				holder.warehouseItemCheck.setChecked(true);
				holder.warehouseItemCheck.setBackground(mContext.getResources().getDrawable(R.drawable.icon_floorchoose_f));
			}else
			{
				holder.warehouseItemCheck.setChecked(false);
				holder.warehouseItemCheck.setBackground(mContext.getResources().getDrawable(R.drawable.icon_floorchoose_n));
			}
		}
		return convertView;
	}
	
	/**
	 * Stored as the row view's tag; the fragment's click handlers cast it back.
	 */
	public class ViewHolder
	{
		/**选择CheckBox*/
		public CheckBox warehouseItemCheck;
		/**选中设备ID*/
		public int id;
	}
}
