/*
 * Builds the host warehouse's service list as one inflated row per service. Each row shows the
 * service name and its checked attributes joined into one string, or a no-info text. If there are
 * no services at all, a message view is shown instead. The rows are built once, when the fragment
 * is visible and its view exists. onCreateView replays the visibility hint to cover the case where
 * the hint arrived before the view was created.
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
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceBean;

import java.util.ArrayList;

public class MWDWarehouseServicesFragment extends Fragment{
	private View mView;
	private TextView mShowText;
	private LinearLayout mWarehouseItemLayout;
	
	/**
	 * On each visible hint this is replaced by the host bean's own service list.
	 */
	private ArrayList<WarehouseServiceBean> mSelectServiceBeans=new ArrayList<WarehouseServiceBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_warehouseservices_layout, null);
		initWidgets();
		// setUserVisibleHint ignores hints while mView is null, so a hint that came earlier is
		// replayed here once the widgets exist.
		if (getUserVisibleHint()) setUserVisibleHint(true);
		return mView;
	}

	private void initWidgets() {
		mShowText = (TextView)mView.findViewById(R.id.showText);
		mWarehouseItemLayout = (LinearLayout)mView.findViewById(R.id.warehouseitem_layout);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // The mView check keeps DynamicLoadData from touching widgets that initWidgets has not yet
	    // found.
	    if (isVisibleToUser && getActivity()!=null && mView!=null && ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mServiceBean!=null && ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mServiceBean.size()>=0) {
	    	mSelectServiceBeans = ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mServiceBean;
	    	DynamicLoadData();
	    }
	}
		
	/*---------------动态加载数据-----------*/
	private void DynamicLoadData() {
		// A null or empty service list shows the message view and builds no rows.
		if(mSelectServiceBeans==null || mSelectServiceBeans.size()<1){
			mShowText.setVisibility(View.VISIBLE);
			return ;
		}else mShowText.setVisibility(View.GONE);
		
		// If rows already exist, the method stops, so showing the page again does not add
		// duplicate rows; the rows keep the data from their first build.
		if(mWarehouseItemLayout.getChildCount()>=1) return ;
		int count=mSelectServiceBeans.size();
		
		for(int i=0; i<count; i++){
			WarehouseServiceBean bean=mSelectServiceBeans.get(i);
		
			LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
			LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT
					);
			// Each row is inflated without a parent and then added with explicit full-width,
			// wrap-height params.
			LinearLayout mSubComponentLayout=(LinearLayout)mLayoutInflater.inflate(
					R.layout.customview_warehousedetail_component_layout, null);
			mWarehouseItemLayout.addView(mSubComponentLayout, paramsItem);
			
			TextView mComponentNameTextView=(TextView)mSubComponentLayout.findViewById(R.id.component_name);
			LinearLayout mComponentTopLine=(LinearLayout)mSubComponentLayout.findViewById(R.id.component_topline);
			// Only the first row hides its top line, so lines appear only between rows.
			if(i==0) mComponentTopLine.setVisibility(View.GONE);
			else mComponentTopLine.setVisibility(View.VISIBLE);
			
			mComponentNameTextView.setText(bean.name);
			
			TextView mComponentValueTextView=(TextView)mSubComponentLayout.findViewById(R.id.component_value);
			// A service with no attributes shows the no_info string and skips the joining step.
			if(bean.attrList==null || bean.attrList.size()<=0){
				mComponentValueTextView.setText(getResources().getString(R.string.no_info));
				continue ;
			}
			
			int attrCount=bean.attrList.size();
			String attrString="";
			// Only checked attributes are joined, and the separator goes before every name except
			// the first. For example, A (checked), B (unchecked) and C (checked) give "A", then
			// the separator, then "C".
			for(int m=0; m<attrCount; m++){
				if(!bean.attrList.get(m).isChecked) continue;
				if(attrString.length()<1){
					attrString+=bean.attrList.get(m).name;
				}else{
					attrString+="\b\b,\b\b";
					attrString+=bean.attrList.get(m).name;
				}
			}
			// If every attribute is unchecked the string stays empty, so no_info is shown, the
			// same as for a missing list.
			if(attrString.length()<1)
				mComponentValueTextView.setText(getResources().getString(R.string.no_info));
			else
				mComponentValueTextView.setText(attrString);
		}
	}
	
}
