/*
 * Shows the host warehouse's pictures in a grid, or a no-data panel when there are none, and opens
 * the picture preview when a cell is tapped. onCreateView must run first: it inflates the layout,
 * finds the widgets and hands the adapter the list mPicturesinfo. Each time the page becomes
 * visible, setUserVisibleHint copies the host activity's picture list into mPicturesArray.
 * updateData then refills mPicturesinfo from it and tells the adapter to redraw.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.ui.views.patchpickerimages.CustomGridView;

import java.util.ArrayList;

public class MWDWarehousePICSFragment extends Fragment{
	private View mView;
	private MWDWarehousePICSGridviewAdapter mAdapter;

	private ImageView mRefreshErrorImageView;
	private TextView  mRefreshErrorTextView;
	private LinearLayout mRefreshErrorLayout;
	
	private CustomGridView mGridView;
	/**
	 * updateData clears and refills this same list object in place and then calls
	 * notifyDataSetChanged, so the adapter is given it only once, in onCreateView.
	 */
	private ArrayList<PictureBean> mPicturesinfo = new ArrayList<PictureBean>();
	
	private ArrayList<PictureBean> mPicturesArray;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_warehousepics_layout, null);
		initWidget();

		mAdapter=new MWDWarehousePICSGridviewAdapter(getActivity());
		mAdapter.setPicFilePath(mPicturesinfo);
		mGridView.setAdapter(mAdapter);
		return mView;
	}

	private void initWidget() {
		mRefreshErrorLayout=(LinearLayout)mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorTextView = (TextView)mView.findViewById(R.id.pulltorefresh_error_text);
		mRefreshErrorImageView = (ImageView)mView.findViewById(R.id.pulltorefresh_error_img);

		mGridView = (CustomGridView)mView.findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle=new Bundle();
			    // The keys "warehouse" and "position" are the ones WarehousePicPreviewActivity
			    // reads back, so the grid position becomes the gallery's starting index.
			    bundle.putSerializable("warehouse", ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean());
				bundle.putInt("position", position);
				gotoActivity(WarehousePicPreviewActivity.class, bundle);
			}
		});
	}
	
	private void gotoActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(getActivity(), activity);
		// A null bundle starts the activity with no extras.
		if(bundle!=null) intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // The host must be a MyWarehouseDetailActivity because of the casts; the getActivity check
	    // skips hints that arrive before the fragment is attached.
	    if (isVisibleToUser && getActivity()!=null && ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().pictures!=null && ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().pictures.size()>=0) {
	    	mPicturesArray = ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().pictures;
	    	updateData();
	    }
	}
	
	private void updateData() {
		// Before onCreateView the widgets are null and nothing is shown; the grid is filled only
		// when a visibility change comes after the view exists.
		if((mRefreshErrorLayout==null)|| (mGridView==null)) return ;
		
		if(mPicturesArray!=null && mPicturesArray.size()>0){
			mRefreshErrorLayout.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			// The list is cleared first so that repeated visibility does not stack copies: three
			// pictures shown twice still give three cells.
			mPicturesinfo.clear();
			for(int i=0; i<mPicturesArray.size(); i++){
				mPicturesinfo.add(mPicturesArray.get(i));
			}
			
			mAdapter.notifyDataSetChanged();
		}else{
			// A null or empty picture list hides the grid and shows the no-data text and icon
			// instead.
			mGridView.setVisibility(View.GONE);
			mRefreshErrorLayout.setVisibility(View.VISIBLE);
			mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
			mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
		}
    }
	
}
