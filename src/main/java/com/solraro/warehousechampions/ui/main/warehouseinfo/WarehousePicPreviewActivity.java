/*
 * Full-screen gallery of a warehouse's pictures, opened from the picture grid. onCreate reads the
 * WarehouseBean and start position from the intent extras "warehouse" and "position". initWidgets
 * turns the pictures into a URL list for the gallery adapter and selects the start position. It
 * shows a "current/total" indicator as the selection changes, and a double tap switches the zoom
 * between minimum and maximum. The activity registers as a system event listener in onResume and
 * unregisters in onDestroy, closing itself on event 20000, the back button, or title-bar button 1.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.myimageview.GalleryAdapter;
import com.solraro.warehousechampions.ui.views.myimageview.MyImageView;
import com.solraro.warehousechampions.ui.views.myimageview.PicGallery;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class WarehousePicPreviewActivity extends Activity implements AppSystemEventListener, TitleBarClickListener{
	private ImageView mRefreshErrorImageView;
	private TextView  mRefreshErrorTextView;
	private LinearLayout mRefreshErrorLayout;
	private TitleBarView mTitleBarView;
	
	PicGallery mImagePicGallery;
	private GalleryAdapter mGalleryAdapter;
	
	/**
	 * The URLs are kept in the same order as the bean's pictures, so the grid position sent by the
	 * caller indexes the right image.
	 */
	private List<String> mImageUrls=new ArrayList<String>();
	private WarehouseBean mWarehouseBean;
	
	/**
	 * This stays 0 when the intent has no extras.
	 */
	private int mPosition;
	private TextView mDisplayIndicatorTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehousedetail_picspreview_layout);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mWarehouseBean = (WarehouseBean) bundle.getSerializable("warehouse");
			mPosition = (int) bundle.getInt("position");
		}
		initWidgets();
	}
	
	private void initWidgets() {
		mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.warehousepic_preivew_title));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		
		mRefreshErrorLayout=(LinearLayout)findViewById(R.id.pulltorefresh_error_layout);
        mRefreshErrorTextView = (TextView)findViewById(R.id.pulltorefresh_error_text);
        mRefreshErrorImageView = (ImageView)findViewById(R.id.pulltorefresh_error_img);
        
        mImagePicGallery = (PicGallery)findViewById(R.id.image_picgallery);
        mDisplayIndicatorTextView = (TextView)findViewById(R.id.picpreview_display_indicator);
        
        // With no pictures, the no-data panel is shown and the gallery receives an empty URL list.
        if(mWarehouseBean.pictures!=null&& mWarehouseBean.pictures.size()>0){
        	mRefreshErrorLayout.setVisibility(View.GONE);
        	int count=mWarehouseBean.pictures.size();
        	for(int i=0; i<count; i++){
        		mImageUrls.add(mWarehouseBean.pictures.get(i).absoluteUrl);
        	}
        }else{
        	mRefreshErrorLayout.setVisibility(View.VISIBLE);
            mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
            mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
        }
       
        mImagePicGallery.setVerticalFadingEdgeEnabled(false);
        mImagePicGallery.setHorizontalFadingEdgeEnabled(false);
        mImagePicGallery.setScreenWindow(this);
        // MySimpleGesture, below, supplies this detector's single-tap and double-tap handling.
        mImagePicGallery.setDetector(new GestureDetector(this, new MySimpleGesture()));
        mGalleryAdapter = new GalleryAdapter(this);     
        mGalleryAdapter.setData(mImageUrls);
        mImagePicGallery.setAdapter(mGalleryAdapter);
        // The selection is set after the adapter, so the position refers to the loaded URLs.
        mImagePicGallery.setSelection(mPosition);
		mImagePicGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// The selected index is shown 1-based and capped at the list size. Index 2 of 5
				// shows "3/5", and the last index, 4, shows "5/5".
				int count=(arg2 + 1)>= mImageUrls.size()? mImageUrls.size()
				                                   : (arg2 + 1);
				mDisplayIndicatorTextView.setText(count + "/"
						+ mImageUrls.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		// Back closes the activity directly with finish.
		finish();
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Only index 1 closes the activity; other indexes are ignored.
		switch(btnIndex) {
		case 1:
			finish();
			break;
		}
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		switch(msg.what) {
		case 20000:
			/*-----退出应用----*/
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on every resume but removed only in onDestroy, so it still
		// receives events while the activity is paused.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent onPause pairs with the onResume call above.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// The listener is unregistered before super.onDestroy runs.
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}
	
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A single tap is consumed and does nothing.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Only a selected MyImageView is zoomed; any other view ignores the double tap.
			View view = mImagePicGallery.getSelectedView();
			if(view instanceof MyImageView) {
				MyImageView imageView = (MyImageView) view;
				// Any scale above the minimum goes back to the minimum; at the minimum the view
				// zooms to the maximum, so repeated double taps switch between the two.
				if(imageView.getScale() > imageView.getMiniZoom()){
					imageView.zoomTo(imageView.getMiniZoom());
				}else {
					imageView.zoomTo(imageView.getMaxZoom());
				}
			}
			return true;
		}
	}
	
}
