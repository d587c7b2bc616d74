/*
 * Lets the user check or pick a warehouse location on a map, starting from an AddressBean passed
 * in under the "quyu" extra. onCreate opens a waiting screen, and a background thread fills in
 * missing coordinates from the text address. It then hands the bean to mHandler, which clears the
 * waiting screen and starts a reverse geocode. onGetReverseGeoCodeResult draws a marker and shows
 * the resolved address. The result goes into the original bean, or, once the user has tapped the
 * map, into a separate selection bean. onClick checks that selection against the original region
 * and returns one of the two beans.
 */
package com.solraro.warehousechampions.ui.activity.mapaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.LatitudeUtils;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.util.Map;

/**
 * Receives map taps, reverse-geocode results, title bar and confirm clicks, and app-wide system
 * messages, all on the main thread.
 */
public class MapAddressActivity extends Activity implements AppSystemEventListener, TitleBarClickListener,
		OnGetGeoCoderResultListener,View.OnClickListener{
	
	//标题栏
	private TitleBarView mTitleBarView;

	private BaiduMap mBaiduMap;
	private MapView mBmapView;
	private GeoCoder mSearch;
	private TextView mLongitudeText,mLatitudeText,mAddressDetailText;

	/**
	 * The address passed in; onCreate leaves it null when the intent has no extras, yet
	 * getAddressPostion reads it.
	 */
	private AddressBean mMapAddressBean = null;
	/**
	 * Filled only from results that arrive after a map tap, so its string fields stay unset until
	 * the first such result.
	 */
	private AddressBean mSelectAddressBean = new AddressBean();
	/**
	 * Set by any map tap and never cleared, so every later reverse-geocode result is written to
	 * mSelectAddressBean instead of mMapAddressBean.
	 */
	private boolean mIsClickSelectAddress = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapaddress_layout);
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			mMapAddressBean = (AddressBean) bundle.getSerializable("quyu");
		}
		
		// initMap must run before getAddressPostion, because mHandler calls mSearch once the
		// thread posts its message.
		showWaitingView();
		initViewWidgets();
		initMap();
		getAddressPostion();
	}
	
	
	/**
	 * Runs on the main thread, so the bean fields written by the worker thread are read only after
	 * sendMessage has passed them over.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Closes the waiting screen for any message, before checking the code.
			closeWaitingView();
			
			if(msg.what == 1000){
				AddressBean addressBean = (AddressBean) msg.obj;
				LatLng ptCenter = new LatLng(addressBean.latitude,addressBean.longitude);
				// If the text lookup failed, this still reverse-geocodes the point at 0,0, and the
				// result comes back through onGetReverseGeoCodeResult.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}
		};
	};

	
	/**
	 * Resolves coordinates off the main thread, then always posts message 1000, whether or not a
	 * lookup was needed or succeeded.
	 */
	private void getAddressPostion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A zero in either field counts as missing; for example latitude 0 with longitude
				// 116.4 still triggers a text lookup.
				if(mMapAddressBean.latitude == 0 || mMapAddressBean.longitude == 0){
					// Builds the query by joining the four trimmed parts with no separators, so a
					// null part throws here.
					String address = mMapAddressBean.province.trim() + mMapAddressBean.city.trim() + 
									 mMapAddressBean.country.trim() + mMapAddressBean.streetDetail.trim();
					Map<String,Object> jsonMap = LatitudeUtils.getGeocoderLatitude(address);
					if(jsonMap != null){
						// The map values are parsed through toString, so a value that is not
						// numeric throws NumberFormatException on this thread.
						mMapAddressBean.longitude = Double.valueOf(jsonMap.get("lng").toString());
						mMapAddressBean.latitude = Double.valueOf(jsonMap.get("lat").toString());
					}else{
						mMapAddressBean.longitude = 0;
						mMapAddressBean.latitude = 0;
					}
				}
				
				Message msg = new Message();
				msg.obj = mMapAddressBean;
				msg.what = 1000;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * Starts WaitingView as a separate activity on top of this one.
	 */
	private void showWaitingView(){
		Intent intent = new Intent(this, WaitingView.class);
		startActivity(intent);
	}
	
	
	private void closeWaitingView(){
		// Message 20001 goes to the application-wide handler, not to this activity.
		Message msg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
		GeneralApplication.getInstance().getAppSystemHandler().sendMessage(msg);
	}
	
	
	/**
	 * 初始化视图控件
	 */
	private void initViewWidgets(){
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.warehouseGPS_title_tip));
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		
		mAddressDetailText = (TextView) findViewById(R.id.adressdetail_text);
		mLongitudeText = (TextView) findViewById(R.id.longitude_text);
		mLatitudeText = (TextView) findViewById(R.id.latitude_text);
		
		Button mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
		mConfirmBtn.setOnClickListener(this);
	}
	
	
	/**
	 * 初始化地图
	 */
	private void initMap(){
		//地图显示视图
		mBmapView = (MapView) findViewById(R.id.bmapView);
		// Keeps a reference to the map because markers and camera moves in
		// onGetReverseGeoCodeResult go through it.
		mBmapView.showZoomControls(false);
		mBaiduMap = mBmapView.getMap();
		//地图搜索
		mSearch = GeoCoder.newInstance();
		// Both geocode callbacks come back to this activity; only the reverse one does anything.
		mSearch.setOnGetGeoCodeResultListener(this);
		
		//地图事件
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			//该坐标点为百度地图提供的POI点
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				mIsClickSelectAddress = true;
				
				LatLng ptCenter = arg0.getPosition();
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				// Returning true marks the POI tap as handled by this listener.
				return true;
			}
			
			/*该坐标点为非百度地图提供的POI点*/
			@Override
			public void onMapClick(LatLng arg0) {
				mIsClickSelectAddress = true;
				
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(arg0));
			}
		});
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mBmapView.onPause(),实现地图生命周期管理
        mBmapView.onPause();
        
        //友盟
        MobclickAgent.onPause(this);
    }
    
    /**
     * Saves nothing extra, so a recreated activity repeats the whole lookup from the intent
     * extras.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Registers for system events while visible; onDestroy removes the listener.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        //在activity执行onResume时执行mBmapView.onResume(), 实现地图生命周期管理
        mBmapView.onResume();
        
        //友盟
        MobclickAgent.onResume(this);
    }
	
    @Override
    protected void onDestroy() {
    	// The listener is removed before the map and geocoder are released, so a late system event
    	// cannot finish a half-destroyed activity.
    	GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
    	mBmapView.onDestroy();
    	mSearch.destroy();
    	super.onDestroy();
    }
	
    
	@Override
	public void HandleSystemEvent(Message msg) {
		switch(msg.what){
		// Code 20000 from the app-wide dispatcher closes this screen.
		case 20000:{
			finish();
		}break;
		default:break;
		}
	}
	
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
			case 1:{
				//点击地图管理返回按钮
				setResult(Activity.RESULT_OK);
				finish();
			}break;
			default:break;
		}
	}


	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// Any failed or null result only shows an error toast, leaving the previous marker and
		// text in place.
		if(arg0 != null && SearchResult.ERRORNO.NO_ERROR == arg0.error){
			// Clearing first keeps a single marker on the map; the two branches use different
			// icons to tell a tapped point from the looked-up address.
			mBaiduMap.clear();
			
			if(mIsClickSelectAddress){
				/**添加地图选点坐标*/
				OverlayOptions ooB = new MarkerOptions().position(arg0.getLocation())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_icon_o));
				mBaiduMap.addOverlay(ooB);
	
				
				/**将地图移到到最后的位置点*/
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(arg0.getLocation()));
				
				LatLng ptCenter = arg0.getLocation();
				mSelectAddressBean.longitude = ptCenter.longitude;
				mSelectAddressBean.latitude = ptCenter.latitude;
				
				ReverseGeoCodeResult.AddressComponent addressCompent = arg0.getAddressDetail();
				mSelectAddressBean.province = addressCompent.province;
				mSelectAddressBean.city = addressCompent.city;
				// The district is stored in the country field, and the street and house number are
				// joined into streetDetail.
				mSelectAddressBean.country = addressCompent.district;
				mSelectAddressBean.streetDetail = addressCompent.street + addressCompent.streetNumber;
				
				mAddressDetailText.setText(mSelectAddressBean.province+mSelectAddressBean.city+mSelectAddressBean.country+mSelectAddressBean.streetDetail);
				mLongitudeText.setText(String.format(getResources().getString(R.string.warehouseGPS_longitude_text),(mSelectAddressBean.longitude)));
				mLatitudeText.setText(String.format(getResources().getString(R.string.warehouseGPS_latitude_text),(mSelectAddressBean.latitude)));
				
			}
			/**直接走地址解析*/
			else{
				/**添加地图选点坐标*/
				OverlayOptions ooA = new MarkerOptions().position(arg0.getLocation())
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_icon_b));
				mBaiduMap.addOverlay(ooA);
	
				
				/**将地图移到到最后的位置点*/
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(arg0.getLocation()));
				
				LatLng ptCenter = arg0.getLocation();
				mMapAddressBean.longitude = ptCenter.longitude;
				mMapAddressBean.latitude = ptCenter.latitude;
				
				ReverseGeoCodeResult.AddressComponent addressCompent = arg0.getAddressDetail();
				mMapAddressBean.province = addressCompent.province;
				mMapAddressBean.city = addressCompent.city;
				mMapAddressBean.country = addressCompent.district;
				mMapAddressBean.streetDetail = addressCompent.street + addressCompent.streetNumber;
				
				mAddressDetailText.setText(mMapAddressBean.province+mMapAddressBean.city+mMapAddressBean.country+mMapAddressBean.streetDetail);
				mLongitudeText.setText(String.format(getResources().getString(R.string.warehouseGPS_longitude_text),(mMapAddressBean.longitude)));
				mLatitudeText.setText(String.format(getResources().getString(R.string.warehouseGPS_latitude_text),(mMapAddressBean.latitude)));
			}
		}else{
			ToastUtil.showToast(this, getResources().getString(R.string.warehouseGPS_toast_error_tip));
		}
	}


	@Override
	public void onClick(View arg0) {
		if(arg0.getId() == R.id.confirm_btn){
			//点击确定按钮
			if(mIsClickSelectAddress){
				// Uses substring matching, so an original city "Hangzhou" accepts a selected
				// "Hangzhou City", but not the other way round.
				boolean prov = mSelectAddressBean.province.contains(mMapAddressBean.province);
				boolean city = mSelectAddressBean.city.contains(mMapAddressBean.city);
				boolean coun = mSelectAddressBean.country.contains(mMapAddressBean.country);
				
				if(!(prov && city && coun)){
					ToastUtil.showToast(this, getResources().getString(R.string.warehouseGPS_toast_error_text));
					return;
				}else{
					// Region codes are copied from the original because the reverse geocode
					// supplies only names.
					mSelectAddressBean.provinceCode = mMapAddressBean.provinceCode;
					mSelectAddressBean.cityCode = mMapAddressBean.cityCode;
					mSelectAddressBean.countryCode = mMapAddressBean.countryCode;
					
					Intent data = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("selectAddress", mSelectAddressBean);
					data.putExtras(bundle);
					setResult(Activity.RESULT_OK, data);
				}
			}else{
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				// Without a map tap this returns the original bean, with any coordinates and names
				// that the reverse geocode filled in.
				bundle.putSerializable("selectAddress", mMapAddressBean);
				data.putExtras(bundle);
				setResult(Activity.RESULT_OK, data);
			}
			
			finish();
		}
	}
	
	/**
	 * Like the title bar back button, this returns RESULT_OK with no address data.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		finish();
		super.onBackPressed();
	}
}
