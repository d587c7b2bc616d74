/*
 * Shows every service type in the global service list as a titled row of checkable attribute
 * items, and keeps a list of chosen services in step with taps. When the fragment becomes visible,
 * it takes the host activity's warehouse service list as its selection and rebuilds the rows,
 * checking each attribute from that selection. Taps and long taps run the same toggle. Unchecking
 * clears the attribute in the selection and drops services left with nothing checked. Checking
 * marks the global attribute and then adds its service to the selection or updates it there. Rows
 * are only built once onCreateView has found the two widgets.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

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
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceAttributeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.warehousedistribute.DistributeWarehouseItemAdapter;

import java.util.ArrayList;

/**
 * 仓库编辑界面--配套服务
 */
public class EditWarehouseServicesFragment extends Fragment implements
		OnItemClickListener, OnItemLongClickListener {

	private View mView;
	private TextView mShowText;
	private LinearLayout mWarehouseItemLayout;
	/**
	 * Starts empty and is replaced by the activity's list in setUserVisibleHint. After that both
	 * refer to the same list object, so the click handlers edit the activity's warehouse bean
	 * directly.
	 */
	private ArrayList<WarehouseServiceBean> mSelectServiceBeans = new ArrayList<WarehouseServiceBean>();
	public EditWarehouseServicesFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_editwarehouseservices_layout, null);
		initWidgets();
		return mView;
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The size check is always true for a non-null list, so any non-null service list, even an
		// empty one, triggers a rebuild. This can run before onCreateView, and then updateData
		// does nothing because the widgets are still null.
		if (isVisibleToUser && ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mServiceBean != null && ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mServiceBean.size()>=0) {
			mSelectServiceBeans = ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mServiceBean;
			updateData();
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidgets(){
		mShowText = (TextView) mView.findViewById(R.id.showText);
		mWarehouseItemLayout = (LinearLayout) mView.findViewById(R.id.warehouseitem_layout);
	}	
	/**
	 * 显示配套服务信息数据
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void updateData(){
		// Both widgets stay null until initWidgets runs, so calling this earlier changes nothing.
		if (mShowText != null && mWarehouseItemLayout != null) {	
			int warehouseServiceSum = GlobalSettingParameter.KWAREHOUSE_SERVICE.size();
			if (warehouseServiceSum > 0) {
				// 每次显示都重建，先清掉上次的条目
				mWarehouseItemLayout.removeAllViews();
				for (int j = 0; j < GlobalSettingParameter.KWAREHOUSE_SERVICE.size(); j++) {
					// Hides the empty-state text; the else branch shows it again when the global
					// list has no services.
					mShowText.setVisibility(View.GONE);
					WarehouseServiceBean warehouseServiceBean = GlobalSettingParameter.KWAREHOUSE_SERVICE.get(j);
					View view = View.inflate(getActivity(), R.layout.listitem_distribute_warehouse_item_layout, null);
					TextView itemNameTextView = (TextView) view.findViewById(R.id.itemname_textview);
					CustomListView itemCustomList = (CustomListView) view.findViewById(R.id.item_customlist);
					itemCustomList.setDividerHeight(30);
					itemCustomList.setDividerWidth(20);
					itemNameTextView.setText(warehouseServiceBean.name);			
					ArrayList<ItemBean> itemData = new ArrayList<ItemBean>();		
					for (int i = 0; i < warehouseServiceBean.attrList.size(); i++) {
						WarehouseServiceAttributeBean warehouseSerciceAttributesBean = (WarehouseServiceAttributeBean)warehouseServiceBean.attrList.get(i);
						// Records the owning service id on the global attribute object itself, not
						// on a copy.
						warehouseSerciceAttributesBean.parentId = warehouseServiceBean.id;
						boolean selectedChecked = false;
						if (mSelectServiceBeans.size() >0 ) {
							int selectWarehouseServiceSum = mSelectServiceBeans.size();
							// Searches every selected service, not only the one with this
							// service's id, and never breaks. With duplicate attribute ids the
							// last match decides: if attribute 7 is checked under one selected
							// service and unchecked under a later one, the result is false. An
							// attribute found nowhere stays unchecked.
							for (int k = 0; k < selectWarehouseServiceSum; k++) {
								WarehouseServiceBean warehouseServiceSelectBean = mSelectServiceBeans.get(k);
								for (int k2 = 0; k2 < warehouseServiceSelectBean.attrList.size(); k2++) {
									WarehouseServiceAttributeBean warehouseServiceAttributeBean = warehouseServiceSelectBean.attrList.get(k2);
									if (warehouseSerciceAttributesBean.id == warehouseServiceAttributeBean.id) {
										selectedChecked = warehouseServiceAttributeBean.isChecked;
									}
								}
							}
						}
						// Writes the result back into the global attribute, so after each rebuild
						// the shared list matches the current selection.
						warehouseSerciceAttributesBean.isChecked = selectedChecked;
						ItemBean itemBean = new ItemBean();
						itemBean.id = warehouseSerciceAttributesBean.id;
						itemBean.name = warehouseSerciceAttributesBean.name;
						itemBean.isChecked = warehouseSerciceAttributesBean.isChecked;
						itemData.add(itemBean);		
					}				
					// Each row gets its own adapter holding fresh ItemBean copies plus the service
					// id.
					DistributeWarehouseItemAdapter distributeWarehouseItemAdapter = new DistributeWarehouseItemAdapter(getActivity(), itemData, warehouseServiceBean.id);		
					itemCustomList.setAdapter(distributeWarehouseItemAdapter);
					// Both listeners point back at this fragment. The handlers treat viewHolder.id
					// as a service id and the checkbox tag as an attribute id in string form.
					itemCustomList.setOnItemClickListener(this);
					itemCustomList.setOnItemLongClickListener(this);
					LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					mWarehouseItemLayout.addView(view, linearParams);
				}				
			}else {
				mShowText.setVisibility(View.VISIBLE);
			}
			
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// The tapped item's view carries a DistributeWarehouseItemAdapter.ViewHolder as its tag.
		// The handler flips that checkbox and its drawable, then mirrors the change into
		// mSelectServiceBeans.
		DistributeWarehouseItemAdapter.ViewHolder viewHolder = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
		if (viewHolder.warehouseItemCheck.isChecked()) {
			viewHolder.warehouseItemCheck.setChecked(false);
			viewHolder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));					
			if (mSelectServiceBeans != null && mSelectServiceBeans.size() > 0) {					
				for (int k = 0; k < mSelectServiceBeans.size(); k++) {
					// Clears the tapped attribute only in the selected service whose id matches
					// the holder.
					if(viewHolder.id == mSelectServiceBeans.get(k).id){
						for (int j = 0; j < mSelectServiceBeans.get(k).attrList.size(); j++) {
							if (mSelectServiceBeans.get(k).attrList.get(j).id == Integer.valueOf(viewHolder.warehouseItemCheck.getTag().toString())) {
								mSelectServiceBeans.get(k).attrList.get(j).isChecked = false;
								break;
							}
						}														
					}
					// Runs for every selected service and removes any whose attributes are all
					// unchecked; k-- stops the loop from skipping the element shifted into slot k.
					// Example: attributes 1 and 2 both unchecked, so the scan reaches i = 1, which
					// equals size - 1, and the service is removed. A service with an empty
					// attribute list never enters this loop and is kept.
					for (int i = 0; i < mSelectServiceBeans.get(k).attrList.size(); i++) {
						if (mSelectServiceBeans.get(k).attrList.get(i).isChecked) {
							break;
						}
						if ((i+1) == mSelectServiceBeans.get(k).attrList.size()) {
							mSelectServiceBeans.remove(k);
							k--;
							break;
						}
					}									
				}
			}		
		}else {
			viewHolder.warehouseItemCheck.setChecked(true);
			viewHolder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
			int selectServiceSum = GlobalSettingParameter.KWAREHOUSE_SERVICE.size();
			for (int i = 0; i < selectServiceSum; i++) {
				if (viewHolder.id == GlobalSettingParameter.KWAREHOUSE_SERVICE.get(i).id) {
					WarehouseServiceBean warehouseServiceSelectBean = GlobalSettingParameter.KWAREHOUSE_SERVICE.get(i);
					int selectServiceAttrSum = warehouseServiceSelectBean.attrList.size();
					for (int j = 0; j < selectServiceAttrSum; j++) {
						// Marks the tapped attribute checked on the global service object. That
						// object is the one placed in the selection when its service is not there
						// yet.
						if (Integer.valueOf(viewHolder.warehouseItemCheck.getTag().toString()) == warehouseServiceSelectBean.attrList.get(j).id) {
							warehouseServiceSelectBean.attrList.get(j).isChecked = true;
							break;
						}
					}
					// An empty selection takes the global bean itself, so later edits to either
					// are seen through both.
					if (mSelectServiceBeans.size() < 1) {
						mSelectServiceBeans.add(warehouseServiceSelectBean);
					}else {
						// When a selected service has the same id, the tapped attribute's new
						// state is copied from the global bean into the matching selected
						// attribute. This matters when the selection holds separate objects, such
						// as those that came from the activity's list.
						for (int s = 0; s < mSelectServiceBeans.size(); s++) {
							WarehouseServiceBean warehouseServiceSelectBean2 = mSelectServiceBeans.get(s);
							if (warehouseServiceSelectBean2.id == warehouseServiceSelectBean.id) {
								int selectAttrSum2 = warehouseServiceSelectBean2.attrList.size();
								int selectAttrSum3 = warehouseServiceSelectBean.attrList.size();
								for (int j = 0; j < selectAttrSum3; j++) {
									if (warehouseServiceSelectBean.attrList.get(j).id == Integer.valueOf(viewHolder.warehouseItemCheck.getTag().toString())) {
										for (int j2 = 0; j2 < selectAttrSum2; j2++) {
											if(warehouseServiceSelectBean.attrList.get(j).id == warehouseServiceSelectBean2.attrList.get(j2).id){
												warehouseServiceSelectBean2.attrList.get(j2).isChecked = warehouseServiceSelectBean.attrList.get(j).isChecked;
												break;
											}
										}											
									}
								}
								break;
							}
							// The last entry was reached without a match, so the global bean is
							// appended. The list then grows, the next pass finds that bean by id,
							// copies its state onto itself and breaks.
							if (s+1 == mSelectServiceBeans.size()) {
								mSelectServiceBeans.add(warehouseServiceSelectBean);
							}

						}
					}					
				}
			}	
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index,
			long arg3) {
		// Repeats the onItemClick toggle for a long tap. The only difference is that it returns
		// true straight after appending a new service instead of continuing the scan.
		DistributeWarehouseItemAdapter.ViewHolder viewHolder = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
		if (viewHolder.warehouseItemCheck.isChecked()) {
			viewHolder.warehouseItemCheck.setChecked(false);
			viewHolder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));					
			if (mSelectServiceBeans != null && mSelectServiceBeans.size() > 0) {					
				for (int k = 0; k < mSelectServiceBeans.size(); k++) {
					if(viewHolder.id == mSelectServiceBeans.get(k).id){
						for (int j = 0; j < mSelectServiceBeans.get(k).attrList.size(); j++) {
							if (mSelectServiceBeans.get(k).attrList.get(j).id == Integer.valueOf(viewHolder.warehouseItemCheck.getTag().toString())) {
								mSelectServiceBeans.get(k).attrList.get(j).isChecked = false;
								break;
							}
						}														
					}
					for (int i = 0; i < mSelectServiceBeans.get(k).attrList.size(); i++) {
						if (mSelectServiceBeans.get(k).attrList.get(i).isChecked) {
							break;
						}
						if ((i+1) == mSelectServiceBeans.get(k).attrList.size()) {
							mSelectServiceBeans.remove(k);
							k--;
							break;
						}
					}									
				}
			}		
		}else {
			viewHolder.warehouseItemCheck.setChecked(true);
			viewHolder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
			int selectServiceSum = GlobalSettingParameter.KWAREHOUSE_SERVICE.size();
			for (int i = 0; i < selectServiceSum; i++) {
				if (viewHolder.id == GlobalSettingParameter.KWAREHOUSE_SERVICE.get(i).id) {
					WarehouseServiceBean warehouseServiceSelectBean = GlobalSettingParameter.KWAREHOUSE_SERVICE.get(i);
					int selectServiceAttrSum = warehouseServiceSelectBean.attrList.size();
					for (int j = 0; j < selectServiceAttrSum; j++) {
						if (Integer.valueOf(viewHolder.warehouseItemCheck.getTag().toString()) == warehouseServiceSelectBean.attrList.get(j).id) {
							warehouseServiceSelectBean.attrList.get(j).isChecked = true;
							break;
						}
					}
					if (mSelectServiceBeans.size() < 1) {
						mSelectServiceBeans.add(warehouseServiceSelectBean);
					}else {
						for (int s = 0; s < mSelectServiceBeans.size(); s++) {
							WarehouseServiceBean warehouseServiceSelectBean2 = mSelectServiceBeans.get(s);
							if (warehouseServiceSelectBean2.id == warehouseServiceSelectBean.id) {
								int selectAttrSum2 = warehouseServiceSelectBean2.attrList.size();
								int selectAttrSum3 = warehouseServiceSelectBean.attrList.size();
								for (int j = 0; j < selectAttrSum3; j++) {
									if (warehouseServiceSelectBean.attrList.get(j).id == Integer.valueOf(viewHolder.warehouseItemCheck.getTag().toString())) {
										for (int j2 = 0; j2 < selectAttrSum2; j2++) {
											if(warehouseServiceSelectBean.attrList.get(j).id == warehouseServiceSelectBean2.attrList.get(j2).id){
												warehouseServiceSelectBean2.attrList.get(j2).isChecked = warehouseServiceSelectBean.attrList.get(j).isChecked;
												break;
											}
										}											
									}
								}
								break;
							}
							if (s+1 == mSelectServiceBeans.size()) {
								mSelectServiceBeans.add(warehouseServiceSelectBean);
								return true;
							}

						}
					}					
				}
			}	
		}		
		// Every path through this handler returns true.
		return true;
	}

	
	
}
