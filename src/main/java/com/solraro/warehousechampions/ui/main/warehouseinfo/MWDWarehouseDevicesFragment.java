/*
 * Lists a warehouse's equipment, taken from the host activity's bean, as one inflated row per
 * device. A row shows the device name and its checked attribute names. setUserVisibleHint is the
 * entry point: the pager calls it when the tab becomes visible, and onResume calls it directly.
 * When there are no devices it shows a placeholder instead. Rows are built only while the
 * container is empty, so later calls do not add duplicate rows.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;

import java.util.ArrayList;

/**
 * 显示仓库设备信息
 */
public class MWDWarehouseDevicesFragment extends Fragment {
	/**
	 * Starts as an empty list and is replaced by the activity bean's mDevicesBean list on every
	 * call that passes the guard.
	 */
	private ArrayList<WarehouseDevicesBean> mSelectDeviceBeans;

	private LinearLayout mWarehouseItemLayout;
	private View mView;
	private TextView mShowText;

	public MWDWarehouseDevicesFragment() {
		mSelectDeviceBeans = new ArrayList<WarehouseDevicesBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initwidgets reads from mView, so it has to run after this assignment.
		mView = inflater.inflate(R.layout.fragment_warehousedevices_layout, null);
		initwidgets();
		return mView;
	}

	private void initwidgets() {
		mShowText = (TextView)mView.findViewById(R.id.showText);
		mWarehouseItemLayout = (LinearLayout)mView.findViewById(R.id.warehouseitem_layout);
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// mShowText is non-null only after onCreateView, so this guard stops loading before the
		// views exist. Because the hint can arrive before the fragment is attached, getActivity()
		// is checked too.
		if (isVisibleToUser && getActivity() != null && mShowText != null && ((MyWarehouseDetailActivity)getActivity())
				.getWarehouseBean().mDevicesBean != null && ((MyWarehouseDetailActivity)getActivity())
				.getWarehouseBean().mDevicesBean.size() >= 0) {
			mSelectDeviceBeans = ((MyWarehouseDetailActivity)getActivity())
					.getWarehouseBean().mDevicesBean;
			DynamicLoadData();
		}
	}
	
	private void DynamicLoadData() {
		// A null or empty device list only shows the placeholder text and leaves any rows already
		// added in place.
		if (mSelectDeviceBeans == null || mSelectDeviceBeans.size() < 1) {
			mShowText.setVisibility(View.VISIBLE);
			return;
		} else {
			mShowText.setVisibility(View.GONE);
			// 只在首次加载时添加设备条目
			if (mWarehouseItemLayout.getChildCount() < 1) {
				int count = mSelectDeviceBeans.size();
				for (int i = 0; i < count; i++) {
					final WarehouseDevicesBean bean = mSelectDeviceBeans.get(i);
					LayoutInflater mLayoutInflater = LayoutInflater
							.from(getActivity());
					LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout subComponentLayout = (LinearLayout) mLayoutInflater
							.inflate(
									R.layout.customview_warehousedetail_component_layout,
									null);
					mWarehouseItemLayout.addView(subComponentLayout, paramsItem);

					TextView componentName = (TextView) subComponentLayout
							.findViewById(R.id.component_name);
					LinearLayout componentTopLine = (LinearLayout) subComponentLayout
							.findViewById(R.id.component_topline);

					// The first row hides its top divider so that lines are drawn only between
					// rows.
					if (i == 0) {
						componentTopLine.setVisibility(View.GONE);
					} else {
						componentTopLine.setVisibility(View.VISIBLE);
					}
					componentName.setText(bean.name);
					TextView componentValue = (TextView) subComponentLayout
							.findViewById(R.id.component_value);
					if (bean.attrList != null && bean.attrList.size() > 0) {
						int attrCount = bean.attrList.size();
						String attrString = "";
						// Joins only the checked attribute names, with "\b\b,\b\b" between them.
						// For example, if A and C are checked and B is not, the result is A, then
						// "\b\b,\b\b", then C.
						for (int j = 0; j < attrCount; j++) {
							if (bean.attrList.get(j).isChecked) {
								if(attrString.length()<1){
									attrString = attrString + bean.attrList.get(j).name;
								}else{
									attrString = attrString +"\b\b,\b\b"+ bean.attrList.get(j).name;
								}
							}
						}
						// The no_info string is shown both when attributes exist but none is
						// checked and when there are no attributes at all.
						if(attrString.length()<1){
							componentValue.setText(getResources().getString(R.string.no_info));
						}else{
							componentValue.setText(attrString);
						}
					} else {
						componentValue.setText(getResources().getString(R.string.no_info));
					}

				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This loads the rows on every resume, and it also marks the fragment as visible to the
		// user.
		setUserVisibleHint(true);
	}
}
