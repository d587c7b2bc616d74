/*
 * Builds the host warehouse's UTCFC items as inflated rows. Each row shows the item name and its
 * checked attributes joined into one string. When the item has attachments, the row also has a
 * picture grid labelled with the first attachment's type code. Rows are built once, and only when
 * the fragment is visible and its view exists. onCreateView replays the visibility hint in case it
 * arrived before the view was created, and a message view replaces the list when there are no
 * items.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.patchpickerimages.CustomGridView;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesView;

import java.util.ArrayList;

public class MWDWarehouseUTCFCFragment extends Fragment{
	private View mView;
	private PatchPickerImagesView mDevicesImages;
	
	private TextView mShowText;
	private LinearLayout mUTCFCContainer;
	
	private ArrayList<WarehouseUTCFCBean> mSelectUtcfcbeans;
	private ArrayList<WarehouseUTCFCBean> mOrgDataList=new ArrayList<WarehouseUTCFCBean>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_warehouseutcfc_layout, null);
		
		mOrgDataList=GlobalSettingParameter.KWAREHOUSE_UTCFC;
		initWidgets();
		// A hint received while mView was null was ignored in setUserVisibleHint, so it is
		// replayed here once the widgets exist.
		if (getUserVisibleHint()) setUserVisibleHint(true);
		return mView;
	}

	private void initWidgets() {
		mShowText= (TextView)mView.findViewById(R.id.showText);
		mUTCFCContainer = (LinearLayout) mView.findViewById(R.id.warehouseitem_layout);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // The host must be a MyWarehouseDetailActivity; the attach and mView checks keep
	    // DynamicLoadData from running before the widgets are found.
	    if (isVisibleToUser && getActivity()!=null && mView!=null && ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mUtcfcBean!=null && ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mUtcfcBean.size()>=0) {
	    	mSelectUtcfcbeans = ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mUtcfcBean;
	    	DynamicLoadData();
	    }
	}

	/*---------------动态加载数据-----------*/
	private void DynamicLoadData() {
		// A null or empty item list shows the message view and builds no rows.
		if(mSelectUtcfcbeans==null || mSelectUtcfcbeans.size()<1){
			mShowText.setVisibility(View.VISIBLE);
			return ;
		}else mShowText.setVisibility(View.GONE);
		
		int childCount=mUTCFCContainer.getChildCount();
		// Any existing child means the rows were already built, so repeated visibility adds
		// nothing.
		if(childCount>=1) return ;
		
		int count=mSelectUtcfcbeans.size();
		int i=0;
		for(i=0; i<count; i++){
			WarehouseUTCFCBean bean=mSelectUtcfcbeans.get(i);
			
			LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
			RelativeLayout.LayoutParams paramsItem = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
					);
			LinearLayout mSubComponentLayout =(LinearLayout)mLayoutInflater.inflate(
					R.layout.customview_warehousedetail_utcfccomponent_layout, null);
			mUTCFCContainer.addView(mSubComponentLayout, paramsItem);
			
			LinearLayout mComponentTopLine=(LinearLayout)mSubComponentLayout.findViewById(R.id.component_topline);
			// The first row hides its top line, so lines appear only between rows.
			if(i==0)mComponentTopLine.setVisibility(View.GONE);
			else mComponentTopLine.setVisibility(View.VISIBLE);
			
			TextView mComponentNameTextView=(TextView)mSubComponentLayout.findViewById(R.id.component_name);
			mComponentNameTextView.setText(bean.name);
			
			TextView mComponentValueTextView=(TextView)mSubComponentLayout.findViewById(R.id.component_value);
			
			LinearLayout mComponentPicValueLayout=(LinearLayout)mSubComponentLayout.findViewById(R.id.component_pic_value_layout);
			TextView mComponentPicValueName=(TextView)mSubComponentLayout.findViewById(R.id.component_pic_value_name);
			CustomGridView mGridView = (CustomGridView)mSubComponentLayout.findViewById(R.id.component_pic_value_gridview);
			// Each row gets its own adapter, so each grid shows only that item's attachments.
			MWDWarehousePICSGridviewAdapter mAdapter=new MWDWarehousePICSGridviewAdapter(getActivity());
			
			// An item without attributes shows no_info, hides its picture section and skips its
			// attachments entirely.
			if(bean.attrList==null || bean.attrList.size()<1){
				mComponentValueTextView.setText(getResources().getString(R.string.no_info));
				mComponentPicValueLayout.setVisibility(View.GONE);
				continue;
			}

			int attrcount=bean.attrList.size();
			int j=0;
			String attrString="";
			// Only checked attributes are joined, and a separator comes before every name except
			// the first. Checked A and C with B unchecked give "A", the separator, then "C".
			for(j=0; j<attrcount; j++){
				if(!bean.attrList.get(j).isChecked) continue;
				if(attrString.length()<1){
					attrString+=bean.attrList.get(j).name;
				}else{
					attrString+=",\b\b";
					attrString+=bean.attrList.get(j).name;
				}
			}
			
			// When no attribute is checked the string is empty and no_info is shown.
			if(attrString.length()<1)
				mComponentValueTextView.setText(getResources().getString(R.string.no_info));
			else
				mComponentValueTextView.setText(attrString);
			
			// With zero attachments the picture section is hidden and the row is finished here.
			int attachmentCount=bean.attachmentList.size();
			if(attachmentCount<1){
				mComponentPicValueLayout.setVisibility(View.GONE);
				continue;
			}else mComponentPicValueLayout.setVisibility(View.VISIBLE);
			// The label comes only from the first attachment's type code, even when later
			// attachments differ.
			mComponentPicValueName.setText(bean.attachmentList.get(0).attachTypeCode);
			// Each attachment becomes a new PictureBean with only absoluteUrl set, and it is
			// appended to the list the adapter returns from getPicFilePath.
			for(j=0; j<attachmentCount; j++){
				PictureBean pictureBean=new PictureBean();
				pictureBean.absoluteUrl=bean.attachmentList.get(j).absoluteUrl;
				mAdapter.getPicFilePath().add(pictureBean);
			}
			
			// The adapter is attached after its list is filled, so the grid gets every cell on its
			// first layout.
			mGridView.setAdapter(mAdapter);
			mGridView.setFocusable(false);
		}
	}
	
}
