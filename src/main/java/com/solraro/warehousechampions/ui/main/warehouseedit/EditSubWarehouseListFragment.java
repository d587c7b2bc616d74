/*
 * Lists a warehouse's sub-warehouses for editing and lets the user add, edit and batch-delete
 * them. When the page becomes visible, it takes the mSubWarehouses list from the hosting
 * MyEditWarehouseInfoActivity's warehouse bean and hands that same list object to
 * EditSubWarehouseAdapter, so additions, replacements and deletions here change the bean's list
 * directly. Adding and editing open EditSubWarehouseDetailActivity for a result, keyed by the two
 * request codes, and the returned bean is appended or stored at the remembered row. After each add
 * or edit, and when the page is hidden, figures derived from the sub-warehouses are written back
 * into the activity's warehouse bean.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDeviceAttributesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.dialog.DeleteSubDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.main.warehousedistribute.SubWarehouseCheckedListener;

import java.io.Serializable;
import java.util.ArrayList;

public class EditSubWarehouseListFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request codes matched in onActivityResult to decide whether a returned sub-warehouse is
	 * appended or replaces an existing row.
	 */
	private static final int K_ADD_SUBWAREHOUSE = 2001;
	private static final int K_UPDATE_SUBWAREHOUSE = 2002;
	private View mView;
	private RelativeLayout mAddSubWarehouseLayout;
	private ListView mSubwarehouseListview;
	/**
	 * Same list object as the warehouse bean's mSubWarehouses once the page has been shown, and
	 * null before that.
	 */
	private ArrayList<SubWarehouseBean> mSubWarehouseArrayList;
	private EditSubWarehouseAdapter mSubWarehouseAdapter;
	private LinearLayout mDeleteOperateLayout;
	private Button mDeleteSubWarehosue;
	private Button mCancelDeleteBtn;
	private CheckBox mSelectCheckBox;
	/**
	 * Host activity's warehouse bean; here it is used only to set totalArea to -1 when every
	 * sub-warehouse is deleted.
	 */
	private WarehouseBean mWarehouseBean;
	private Button mDeleteInterBtn;
	
	/**
	 * List index of the row last opened for editing; a K_UPDATE_SUBWAREHOUSE result overwrites the
	 * item at this index.
	 */
	private int mHandleLine = 0;      //编辑刷新
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_editsubwarehouselist_layout, null);
		initWidgets();
		
		return mView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Leaving the page folds the sub-warehouse figures into the bean. Showing it rebinds the
		// adapter to the bean's current list and shows the delete-mode button when there are rows,
		// using views created in initWidgets.
		if(!isVisibleToUser){
			caculateAreaFromSubWarehouse();
		}else{
			if(((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean() != null && ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mSubWarehouses.size() >= 0){
				mWarehouseBean = ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean();
				mSubWarehouseArrayList = ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mSubWarehouses;
				if (mSubWarehouseArrayList.size() > 0) {
					mDeleteInterBtn.setVisibility(View.VISIBLE);
				}
				mSubWarehouseAdapter.setDataList(mSubWarehouseArrayList);
				mSubWarehouseAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**
	 * Derives warehouse-level figures from all sub-warehouses and writes them into the activity's
	 * warehouse bean; a null or empty list leaves the bean untouched.
	 */
	private void caculateAreaFromSubWarehouse() {
		if (mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() > 0) {
			int subTotalArea = 0;
			double subLowPrice = 0;
			int subRentArea = 0;
			boolean isDevide = false;
			// Counts balcony attributes already present in the bean's device list; it is declared
			// outside the loop, so it keeps counting across every balcony sub-warehouse.
			int balconycount=0;
			for (int i = 0, size = mSubWarehouseArrayList.size(); i < size; i++) {
				final SubWarehouseBean subWarehouseBean = mSubWarehouseArrayList.get(i);
				// Weights each sub-warehouse's area by its subTotal: areas 100 and 50 with
				// subTotals 3 and 2 give 100*3 + 50*2 = 400.
				subTotalArea += (subWarehouseBean.area * subWarehouseBean.subTotal);
				if (subWarehouseBean.isDevide) {
					isDevide = true;
				}
				
				// mIsBalcony is written on every pass, so after the loop it is true when any
				// sub-warehouse has a balcony.
				if(subWarehouseBean.isBalcony == 1 ){
					((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mIsBalcony=true;
					// Creates the bean's device list on first need so it can be searched and
					// appended to below.
					if(((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mDevicesBean == null){
						((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mDevicesBean = new ArrayList<WarehouseDevicesBean>();
					}
					// Walks the global device catalog for attributes whose name equals the balcony
					// string resource; each match is marked checked and tagged with its device's
					// id.
					final int count=GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
					for(int j=0;j<count;j++){
						final WarehouseDevicesBean warehouseDevicesBean = GlobalSettingParameter.KWAREHOUSE_DEVICE.get(j);
						ArrayList<WarehouseDeviceAttributesBean> attrList=warehouseDevicesBean.attrList;
						final int devicescount=attrList.size();
						for(int k=0;k<devicescount;k++){
							WarehouseDeviceAttributesBean warehouseDeviceAttributesBean=attrList.get(k);
							if(warehouseDeviceAttributesBean.name.equals(getResources().getString(R.string.warehousedevices_balcony_text))){
								warehouseDeviceAttributesBean.parentId=warehouseDevicesBean.id;
								warehouseDeviceAttributesBean.isChecked=true;
								int selectcount=((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mDevicesBean.size();
								// If the bean already lists devices, every balcony attribute in
								// them is checked and counted, and the catalog device is added
								// only when none was found; an empty device list simply gets the
								// catalog device.
								if(selectcount>0){
									for(int l=0;l<selectcount;l++){
										WarehouseDevicesBean devicesBean=((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mDevicesBean.get(l);
										final int attrSize=devicesBean.attrList.size();
										for(int m=0;m<attrSize;m++){
											WarehouseDeviceAttributesBean deviceAttributesBean=devicesBean.attrList.get(m);
											if(deviceAttributesBean.name.equals(getResources().getString(R.string.warehousedevices_balcony_text))){
												deviceAttributesBean.isChecked=true;
												balconycount++;
											}
										}
									}
									if(balconycount==0){
										((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mDevicesBean.add(warehouseDevicesBean);
									}
								}else{
									((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mDevicesBean.add(warehouseDevicesBean);
								}
							}
						}
					}
				}else{
					((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mIsBalcony = i > 0 && ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mIsBalcony;
				}
				
				// The first sub-warehouse seeds both minimums and later ones can only lower them:
				// prices 80, 60 and 90 leave 60.
				if (i == 0) {
					subLowPrice = subWarehouseBean.price;
					subRentArea = subWarehouseBean.rentArea;
				} else {
					if (subLowPrice > subWarehouseBean.price) {
						subLowPrice = subWarehouseBean.price;
					}
					
					if(subRentArea > subWarehouseBean.rentArea){
						subRentArea = subWarehouseBean.rentArea;
					}
				}
			}
			
			// A total outside 1 to 9,999,999 leaves both of the bean's area fields unchanged.
			if (subTotalArea > 0 && subTotalArea < 10000000) {
				((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().totalArea = subTotalArea;
				((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().subWarehouseTotalArea = subTotalArea;
			}
			
			// The bean's price changes only when the lowest price is positive.
			if (subLowPrice > 0) {
				((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().price = subLowPrice;
			}
			
			// A minimum rent area of zero or less is stored as -1.
			if (subRentArea > 0) {
				((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().rentMinArea = subRentArea;
			} else {
				((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().rentMinArea = -1;
			}
			
			((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().isSplit = isDevide ? 1 : 0;
		}
	}
	
	/**
	 * Finds the views and starts in browse mode, with the delete toolbar and the delete-mode
	 * button hidden. It then wires the adapter, row clicks and the select-all checkbox.
	 */
	private void initWidgets(){
		mDeleteInterBtn = (Button) mView.findViewById(R.id.delete_inter_btn);
		mDeleteInterBtn.setVisibility(View.GONE);
		mDeleteInterBtn.setOnClickListener(this);
		
		mAddSubWarehouseLayout = (RelativeLayout) mView.findViewById(R.id.addsubwarehouse_layout);
		mAddSubWarehouseLayout.setOnClickListener(this);
		
		mDeleteOperateLayout = (LinearLayout) mView.findViewById(R.id.operatetool_layout);
		mDeleteOperateLayout.setVisibility(View.GONE);
		
		mSubwarehouseListview = (ListView) mView.findViewById(R.id.subwarehouse_listview);
		mSubWarehouseAdapter = new EditSubWarehouseAdapter(getActivity());
		// The list may still be null here; getCount then reports no rows until setUserVisibleHint
		// supplies the list.
		mSubWarehouseAdapter.setDataList(mSubWarehouseArrayList);
		mSubWarehouseAdapter.setIsDeleteModel(false);
		mSubwarehouseListview.setAdapter(mSubWarehouseAdapter);
		// After each row toggle the adapter reports whether all rows are checked, and the
		// select-all checkbox state and its label follow.
		mSubWarehouseAdapter.setListener(new SubWarehouseCheckedListener() {
			
			@Override
			public void onSubWarehouseCheckedListener(boolean isCheckedAll) {
				mSelectCheckBox.setChecked(isCheckedAll);
				if(isCheckedAll){
					mSelectCheckBox.setText("取消全选");
				}else{
					mSelectCheckBox.setText("全选");
				}
			}
		});
		
		mSubwarehouseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() > 0) {
					// Remembers the row so the edited bean returned later can replace it; the bean
					// itself travels as a Serializable extra.
					mHandleLine = position % mSubWarehouseArrayList.size();
					Intent intent = new Intent(getActivity(),EditSubWarehouseDetailActivity.class);
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("subWarehouseBean", (Serializable) mSubWarehouseArrayList.get(mHandleLine));
					intent.putExtras(bundle);
					
					// Started through the host activity rather than the fragment, so the result
					// first reaches the activity under K_UPDATE_SUBWAREHOUSE.
					getActivity().startActivityForResult(intent, K_UPDATE_SUBWAREHOUSE);
				}
			}
		});
		
		//底部编辑功能按钮
		mDeleteSubWarehosue = (Button) mView.findViewById(R.id.delete_btn);
		mDeleteSubWarehosue.setOnClickListener(this);
		mCancelDeleteBtn = (Button) mView.findViewById(R.id.cancel_btn);
		mCancelDeleteBtn.setOnClickListener(this);
		mSelectCheckBox = (CheckBox) mView.findViewById(R.id.selectall_checkbox);
		// A click listener runs after the checkbox has toggled, so every bean's flag is set to
		// match. The redraw does not fire the rows' listeners, because the adapter detaches them
		// before restoring each state.
		mSelectCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSelectCheckBox.isChecked()) {
					mSelectCheckBox.setText("取消全选");
					if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() > 0){
						for(int i = 0; i < mSubWarehouseArrayList.size(); i++){
							SubWarehouseBean subWarehouseBean =  mSubWarehouseArrayList.get(i);
							subWarehouseBean.isChecked = true;
						}
					}
				}else{
					mSelectCheckBox.setText("全选");
					if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() > 0){
						for(int i = 0; i < mSubWarehouseArrayList.size(); i++){
							SubWarehouseBean subWarehouseBean =  mSubWarehouseArrayList.get(i);
							subWarehouseBean.isChecked = false;
						}
					}
				}
				
				mSubWarehouseAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel clears every selection and returns to browse mode with the delete-mode button
		// visible.
		case R.id.cancel_btn:
			if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() > 0){
				for(int i = 0; i < mSubWarehouseArrayList.size(); i++){
					SubWarehouseBean subWarehouseBean =  mSubWarehouseArrayList.get(i);
					subWarehouseBean.isChecked = false;
				}
			} 
			
			mSelectCheckBox.setChecked(false);
			mSelectCheckBox.setText("全选");
			mDeleteOperateLayout.setVisibility(View.GONE);
			mDeleteInterBtn.setVisibility(View.VISIBLE);
			mSubWarehouseAdapter.setIsDeleteModel(false);
			mSubWarehouseAdapter.notifyDataSetChanged();
			break;
		
		// Adding leaves delete mode and opens the detail screen with no bean, for a new
		// sub-warehouse.
		case R.id.addsubwarehouse_layout:
			mDeleteOperateLayout.setVisibility(View.GONE);
			mSubWarehouseAdapter.setIsDeleteModel(false);
			mSubWarehouseAdapter.notifyDataSetChanged();
			
			gotoActivity(EditSubWarehouseDetailActivity.class,null,K_ADD_SUBWAREHOUSE);
			break;
		// Delete mode is entered only when there is at least one row; otherwise a toast asks the
		// user to add one.
		case R.id.delete_inter_btn:
			if(mSubWarehouseArrayList == null || mSubWarehouseArrayList.size() < 1){
				ToastUtil.showToast(getActivity(), "还没有子库信息,快点击添加子库吧.");
				return;
			}
			mDeleteInterBtn.setVisibility(View.GONE);
			mDeleteOperateLayout.setVisibility(View.VISIBLE);
			mSubWarehouseAdapter.setIsDeleteModel(true);
			mSubWarehouseAdapter.notifyDataSetChanged();
			break;
		case R.id.delete_btn://删除
			// Deletion asks for confirmation first; with no checked row, only a toast is shown.
			if(mSubWarehouseArrayList != null && hasCheckedSubWarehouse()){
				DeleteSubDialog deleteSubDialog = new DeleteSubDialog(getActivity());
				deleteSubDialog.show();
				deleteSubDialog.setListener(new DialogListener() {
					
					@Override
					public void onDialogBtnClickListener(int btnIndex) {
						if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
						
							// Removes checked items in place, advancing i only past kept ones,
							// since a removal shifts the next item into i: flags [true, true,
							// false] remove index 0 twice and keep the last item.
							int i = 0;
							while (i < mSubWarehouseArrayList.size()) {
								if(mSubWarehouseArrayList.get(i).isChecked){
									mSubWarehouseArrayList.remove(i);
								}else{
									i++;
								}
							}
							
							mSelectCheckBox.setChecked(false);
							
							// An emptied list hides the toolbar and sets the bean's total area to
							// -1, because caculateAreaFromSubWarehouse returns early on an empty
							// list and would leave the old total.
							if (mSubWarehouseArrayList.size() < 1) {
								mDeleteOperateLayout.setVisibility(View.GONE);
								mWarehouseBean.totalArea= -1;
							}
							
							mSubWarehouseAdapter.notifyDataSetChanged();
							ToastUtil.showToast(getActivity(), "删除成功");
						}
					}
				});
				
			}else{
				ToastUtil.showToast(getActivity(), "没有选中可操作的子库");
			}
			
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both results carry the bean under the "subwarehouse" key; a null intent or null extras
		// is ignored.
		switch (requestCode) {
		case K_ADD_SUBWAREHOUSE:
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					SubWarehouseBean subWarehouseBean = (SubWarehouseBean) bundle.getSerializable("subwarehouse");
					// Appends to the bean's list, then recomputes the totals at once instead of
					// waiting for the page to be hidden.
					mSubWarehouseArrayList.add(subWarehouseBean);
					if (mSubWarehouseArrayList.size() > 0) {
						mDeleteInterBtn.setVisibility(View.VISIBLE);
					}
										
					mSubWarehouseAdapter.notifyDataSetChanged();
					
					caculateAreaFromSubWarehouse();
				}
			}
			break;
			
		case K_UPDATE_SUBWAREHOUSE:
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					SubWarehouseBean subWarehouseBean = (SubWarehouseBean) bundle.getSerializable("subwarehouse");
					// Replaces the row recorded in mHandleLine by the earlier item click.
					mSubWarehouseArrayList.set(mHandleLine, subWarehouseBean);
					mSubWarehouseAdapter.notifyDataSetChanged();
					caculateAreaFromSubWarehouse();
				}
			}
			break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns true as soon as one bean is checked; it expects a non-null list, which the delete
	 * handler checks first.
	 */
	private boolean hasCheckedSubWarehouse() {
		for (int i = 0; i < mSubWarehouseArrayList.size(); i++) {
			if (mSubWarehouseArrayList.get(i).isChecked) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Starts clazz for a result through the host activity, adding the bundle's extras only when a
	 * bundle is given.
	 */
	private void gotoActivity(Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(getActivity(),clazz);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		getActivity().startActivityForResult(intent, requestCode);
	};
	

}
