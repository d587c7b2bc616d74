/*
 * Shows every device in the global KWAREHOUSE_DEVICE list as a titled group of checkable attribute
 * cells, and keeps mSelectDeviceBeans, the devices with at least one chosen attribute, in step
 * with taps. When the page becomes visible, setUserVisibleHint takes the selection list from the
 * hosting WarehousePublishActivity's publish bean, and updateData rebuilds the groups, copying the
 * saved checks onto the global attribute beans. A click or long click toggles one attribute.
 * Unchecking clears its flag and drops devices left with nothing checked; checking sets the flag
 * on the global bean and then merges or adds that device into the selection.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDeviceAttributesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

import java.util.ArrayList;

public class DistributeWarehouseDevicesFragment extends Fragment implements OnItemClickListener,OnItemLongClickListener
{
	private  View mView;
	/**
	 * Message shown in place of the groups when the global device list is empty.
	 */
	private  TextView mShowText;
	/**
	 * Holds one inflated group view per global device; updateData clears and refills it.
	 */
	private  LinearLayout mWarehouseItemLayout;
	/**选中设备数据*/
	private ArrayList<WarehouseDevicesBean> mSelectDeviceBeans = new ArrayList<WarehouseDevicesBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.activity_distribute_warehouse_devices_layout, null);//获取视图
		// Must run before updateData can draw anything, because updateData does nothing while
		// these widgets are null.
		initwidgets();//初始化控件
		return mView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			// Any non-null list passes this test, even an empty one, and replaces the current
			// selection. A null list leaves both the previous selection and the drawn groups
			// unchanged.
			if(((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mDevicesBean != null
					&& ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mDevicesBean.size() >= 0)
			{
				mSelectDeviceBeans = ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mDevicesBean;
				updateData();
			}
		}
	}

	/***
	 * 更新数据
	 */
	private void updateData()
	{
	    // Skipped when called before onCreateView has found the widgets.
	    if(mShowText != null && mWarehouseItemLayout != null)
		{
			int size =  GlobalSettingParameter.KWAREHOUSE_DEVICE .size();
			// With an empty global list the old groups are not removed; only the empty message is
			// made visible.
			if (size >0) 
			{
				// Each call rebuilds every group from scratch, discarding the adapters and
				// listeners from the previous pass.
				mWarehouseItemLayout.removeAllViews();
				mShowText.setVisibility(View.GONE);
				for (int i = 0; i < size; i++) 
				{
					WarehouseDevicesBean warehouseDevicesBean = GlobalSettingParameter.KWAREHOUSE_DEVICE .get(i);
					View view = View.inflate(getActivity(), R.layout.listitem_distribute_warehouse_item_layout, null);
					TextView itemNameTextView = (TextView) view.findViewById(R.id.itemname_textview);
					CustomListView itemCustomList = (CustomListView) view.findViewById(R.id.item_customlist);
					itemCustomList.setDividerHeight(30);//设置listview间隔
					itemCustomList.setDividerWidth(20);//设置listview间隔

					itemNameTextView.setText(warehouseDevicesBean.name);
					
					ArrayList <ItemBean> itemData = new  ArrayList <ItemBean>();
					int count = warehouseDevicesBean.attrList.size();
					for (int j = 0; j < count; j++) 
					{
						WarehouseDeviceAttributesBean warehouseDeviceAttributesBean = warehouseDevicesBean.attrList.get(j);
						// Records the owning device id on each attribute bean.
						warehouseDeviceAttributesBean.parentId = warehouseDevicesBean.id;
						// Restores checked state from the selection into the global beans. It
						// matches on attribute id alone across all selected devices, and a later
						// match overwrites an earlier one; an attribute not selected is unchecked.
						boolean checked = false;
						if(mSelectDeviceBeans.size()>0)
						{
							int selectCount = mSelectDeviceBeans.size();
							for (int k = 0; k < selectCount; k++) 
							{
								WarehouseDevicesBean selectBean = mSelectDeviceBeans.get(k);
								for (int l = 0; l <selectBean.attrList.size(); l++) 
								{
									WarehouseDeviceAttributesBean attributesBean = selectBean.attrList.get(l);
									if (warehouseDeviceAttributesBean.id == attributesBean.id) 
									{
										checked = attributesBean.isChecked;
									}
								}
							}
						}
						// The global bean's flag is overwritten so it mirrors the selection, and
						// the ItemBean copy built below starts in the same state.
						warehouseDeviceAttributesBean.isChecked = checked;
						ItemBean itemBean = new ItemBean();
						itemBean.id = warehouseDeviceAttributesBean.id;
						itemBean.name = warehouseDeviceAttributesBean.name;
						itemBean.isChecked =warehouseDeviceAttributesBean.isChecked;
						itemData.add(itemBean);
					}
					// Every row of this adapter receives this device id in its holder, which is
					// how the click handlers find the device for a tapped cell.
					itemCustomList.setAdapter(new DistributeWarehouseItemAdapter(getActivity(), itemData, warehouseDevicesBean.id));
					itemCustomList.setOnItemClickListener(this);
					itemCustomList.setOnItemLongClickListener(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					mWarehouseItemLayout.addView(view, params);
				}
			}else
			{
				mShowText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initwidgets()
	{
		mShowText = (TextView) mView.findViewById(R.id.showText);
		mWarehouseItemLayout = (LinearLayout) mView.findViewById(R.id.warehouseitem_layout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The holder set in DistributeWarehouseItemAdapter.getView carries the device id. The
		// check box tag carries the attribute id as a boxed int, parsed back here through
		// toString.
		DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
		// The box's own checked state decides the direction: a checked cell is unchecked, and an
		// unchecked cell is checked.
		if(holder.warehouseItemCheck.isChecked())//选中
		{
			if(mSelectDeviceBeans != null && mSelectDeviceBeans.size() > 0)
			{
				for (int i = 0; i < mSelectDeviceBeans.size(); i++) 
				{
					if (holder.id == mSelectDeviceBeans.get(i).id) 
					{
						for (int j = 0; j < mSelectDeviceBeans.get(i).attrList.size(); j++) 
						{
							// Only the attribute at the tapped row index is tested by name. While
							// the publish bean's mIsBalcony is set, that attribute stays checked
							// and the toast is shown instead.
							if(j == position && mSelectDeviceBeans.get(i).attrList.get(j).name.equals("月台") && ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mIsBalcony)//如果选中月台，设备设施依赖月台
							{
								ToastUtil.showToast(getActivity(), "子库有月台，设备设施必有月台");
								break;
							}
							if (mSelectDeviceBeans.get(i).attrList.get(j).id == Integer.valueOf(holder.warehouseItemCheck.getTag().toString())) 
							{
								holder.warehouseItemCheck.setChecked(false);
								holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
								mSelectDeviceBeans.get(i).attrList.get(j).isChecked = false;//设置isChecked为未选中状态
							    break;
							}
						}
					}
					// Runs for every selected device, not only the tapped one. A device whose
					// attributes are all unchecked is removed, and i steps back so the element
					// shifted into slot i is not skipped. A device with an empty attrList never
					// reaches the else branch and is kept.
					for (int j = 0; j < mSelectDeviceBeans.get(i).attrList.size(); ) 
					{
						if (mSelectDeviceBeans.get(i).attrList.get(j).isChecked) //判断每种设备属性，只要有一个是选中状态，设备则为选中状态
						{
							break;
						}else
						{
							j++;
							if (j == mSelectDeviceBeans.get(i).attrList.size()) //如果当前设备的所有属性都为没选中，则从数组中移除当前项，即为没选中状态
							{
								mSelectDeviceBeans.remove(i);
								i--;
								break;
							}
						}
					}
				}
			}
		}else//没选中
		{
			holder.warehouseItemCheck.setChecked(true);
			holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));

			// Checking updates the global bean first; the selection list is then updated from it.
			int size = GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
			for (int i = 0; i < size; i++) 
			{
				if (holder.id == GlobalSettingParameter.KWAREHOUSE_DEVICE .get(i).id) //查询全局中设备属性数据，更新数据中是否选中状态
				{
					WarehouseDevicesBean devicesSelectBean = GlobalSettingParameter.KWAREHOUSE_DEVICE .get(i);
					int attrSize = devicesSelectBean.attrList.size();
					
					for (int j = 0; j < attrSize; j++) 
					{
						if (Integer.valueOf(holder.warehouseItemCheck.getTag().toString())== devicesSelectBean.attrList.get(j).id) 
						{
							devicesSelectBean.attrList.get(j).isChecked = true;//设置isChecked为选中状态
							break;
						}
					}
					
					//判断选中数组中是否有选中数据
					if (mSelectDeviceBeans.size() < 1) //不存在添加当前数据到选中数组中
					{
						// The global bean itself is added, so later changes to its flags are also
						// seen through the selection.
						mSelectDeviceBeans.add(devicesSelectBean);
					}else 
					{
						for (int j = 0; j < mSelectDeviceBeans.size(); j++) 
						{
							WarehouseDevicesBean tempSelected = mSelectDeviceBeans.get(j);
							// Only true flags are copied into the existing entry; attributes that
							// are unchecked in the global bean leave the selected copy untouched.
							if (tempSelected.id == devicesSelectBean.id) //存在选中设备项，替换掉之前的选中属性项
							{
								int tempAttrSize = tempSelected.attrList.size();
								int selectedAttrSize = devicesSelectBean.attrList.size();
								
								for (int k = 0; k < selectedAttrSize; k++) 
								{
									if (devicesSelectBean.attrList.get(k).isChecked) 
									{
										for (int k2 = 0; k2 < tempAttrSize; k2++) 
										{
											if (devicesSelectBean.attrList.get(k).id == tempSelected.attrList.get(k2).id) 
											{
												tempSelected.attrList.get(k2).isChecked = devicesSelectBean.attrList.get(k).isChecked;//设置isChecked为选中状态
												break;
											}
										}
									}
								}
								
								break;
							}
							
							//若数组中遍历完仍未重复，则新增数据
							if (j + 1 == mSelectDeviceBeans.size()) 
							{
								mSelectDeviceBeans.add(devicesSelectBean);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Repeats onItemClick step for step, except that it returns true right after appending a new
	 * device, which ends the scan before that entry is revisited. It returns true in every case,
	 * so the long press is consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
		if(holder.warehouseItemCheck.isChecked())//选中
		{
			if(mSelectDeviceBeans != null && mSelectDeviceBeans.size() > 0)
			{
				for (int i = 0; i < mSelectDeviceBeans.size(); i++) 
				{
					if (holder.id == mSelectDeviceBeans.get(i).id) 
					{
						for (int j = 0; j < mSelectDeviceBeans.get(i).attrList.size(); j++) 
						{
							if(j == position && mSelectDeviceBeans.get(i).attrList.get(j).name.equals("月台") && ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mIsBalcony)//如果选中月台，设备设施依赖月台
							{
								ToastUtil.showToast(getActivity(), "子库有月台，设备设施必有月台");
								break;
							}
							if (mSelectDeviceBeans.get(i).attrList.get(j).id == Integer.valueOf(holder.warehouseItemCheck.getTag().toString())) 
							{
								holder.warehouseItemCheck.setChecked(false);
								holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
								mSelectDeviceBeans.get(i).attrList.get(j).isChecked = false;//设置isChecked为未选中状态
							    break;
							}
						}
					}
					for (int j = 0; j < mSelectDeviceBeans.get(i).attrList.size(); ) 
					{
						if (mSelectDeviceBeans.get(i).attrList.get(j).isChecked) //判断每种设备属性，只要有一个是选中状态，设备则为选中状态
						{
							break;
						}else
						{
							j++;
							if (j == mSelectDeviceBeans.get(i).attrList.size()) //如果当前设备的所有属性都为没选中，则从数组中移除当前项，即为没选中状态
							{
								mSelectDeviceBeans.remove(i);
								i--;
								break;
							}
						}
					}
				}
			}
		}else//没选中
		{
			holder.warehouseItemCheck.setChecked(true);
			holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));

			int size = GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
			for (int i = 0; i < size; i++) 
			{
				if (holder.id == GlobalSettingParameter.KWAREHOUSE_DEVICE .get(i).id) //查询全局中设备属性数据，更新数据中是否选中状态
				{
					WarehouseDevicesBean devicesSelectBean = GlobalSettingParameter.KWAREHOUSE_DEVICE .get(i);
					int attrSize = devicesSelectBean.attrList.size();
					
					for (int j = 0; j < attrSize; j++) 
					{
						if (Integer.valueOf(holder.warehouseItemCheck.getTag().toString())== devicesSelectBean.attrList.get(j).id) 
						{
							devicesSelectBean.attrList.get(j).isChecked = true;//设置isChecked为选中状态
							break;
						}
					}
					
					//判断选中数组中是否有选中数据
					if (mSelectDeviceBeans.size() < 1) //不存在添加当前数据到选中数组中
					{
						mSelectDeviceBeans.add(devicesSelectBean);
					}else 
					{
						for (int j = 0; j < mSelectDeviceBeans.size(); j++) 
						{
							WarehouseDevicesBean tempSelected = mSelectDeviceBeans.get(j);
							if (tempSelected.id == devicesSelectBean.id) //存在选中设备项，替换掉之前的选中属性项
							{
								int tempAttrSize = tempSelected.attrList.size();
								int selectedAttrSize = devicesSelectBean.attrList.size();
								
								for (int k = 0; k < selectedAttrSize; k++) 
								{
									if (devicesSelectBean.attrList.get(k).isChecked) 
									{
										for (int k2 = 0; k2 < tempAttrSize; k2++) 
										{
											if (devicesSelectBean.attrList.get(k).id == tempSelected.attrList.get(k2).id) 
											{
												tempSelected.attrList.get(k2).isChecked = devicesSelectBean.attrList.get(k).isChecked;//设置isChecked为选中状态
												break;
											}
										}
									}
								}
								
								break;
							}
							
							//若数组中遍历完仍未重复，则新增数据
							if (j + 1 == mSelectDeviceBeans.size()) 
							{
								mSelectDeviceBeans.add(devicesSelectBean);
								return true;
							}
						}
					}
				}
			}
		}
		return true;
	}

}
