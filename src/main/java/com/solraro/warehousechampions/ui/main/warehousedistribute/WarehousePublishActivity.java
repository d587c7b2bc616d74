/*
 * Hosts a six-page pager of warehouse form fragments that all fill one shared WarehouseBean, then
 * validates that bean and uploads it as a single multipart form. The title bar's right action
 * opens a publish dialog whose boolean choice reaches sendRequestForPublish. That method first
 * derives price, minimum area and split state from the sub-warehouses, then checks fields in a
 * fixed order, stopping at the first failure with a toast and no request. If every check passes,
 * it builds one JSON form and a file map, sends them, and registers mHandler, which parses the
 * server reply. Back and the left title button both ask for confirmation before finishing, and
 * activity results are passed on to the fragments.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDeviceAttributesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseInvoiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceAttributeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCAttrbitesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.ExitWarehousePublishDialog;
import com.solraro.warehousechampions.ui.dialog.WarehousePublishDialog;
import com.solraro.warehousechampions.ui.dialog.WarehousePublishListener;
import com.solraro.warehousechampions.ui.views.slidenavigation.ExploreViewPagerFragment;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The title bar calls back into onTitleBarClickListener, and the app-wide system listener
 * container delivers HandleSystemEvent for as long as this activity is registered (from onResume
 * until onDestroy).
 */
public class WarehousePublishActivity extends FragmentActivity implements TitleBarClickListener, AppSystemEventListener{
	
	/**
	 * The one draft that every step edits; sendRequestForPublish also writes into it
	 * (rentAreaMonth3, price, rentMinArea, isSplit, mIsBalcony, mDevicesBean), so those derived
	 * values persist between submit attempts.
	 */
	private WarehouseBean mPublishWarehouseBean = new WarehouseBean();
	private TitleBarView mTitleBarView;
	/**
	 * Upload file map: the key is the part name (prefixes "avatar-", "picture-", "fireSecurity-")
	 * and the value is the local path; equal keys overwrite, and the map is rebuilt on each send.
	 */
	private HashMap<String, Object> mFilesHashMap = new HashMap<String, Object>();
	
	/**
	 * Receives the reply for both request codes used in sendRequestForPublish; it only starts
	 * getting them after that method registers it with the network controller.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {    			
			
			// Runs for every message, before the null check and the code switch, so the waiting
			// screen closes whatever the reply is.
			closeWaitingView();
			if(msg!=null){
				switch(msg.what){
				// Both request codes share the same response parsing, so the two submit modes
				// differ only in the URL they post to.
				case 10013:				
				case 10014:
					
					try {
						// A missing obj, non-JSON text or a missing "code" throws and lands in the
						// catch below, which only prints the trace; no toast is shown and the
						// activity stays open.
						JSONObject response = new JSONObject(msg.obj.toString());
						
						String codeString = response.getString("code").trim();
						// The token is refreshed before the code is examined, so even an error
						// reply that carries a token updates the global one.
						if (!response.isNull("token")) {
							String tokenString = response.getString("token").trim();
							GlobalSettingParameter.K_TOKEN = tokenString;
						}
						
						// Only the exact "0000" counts as success: the camera image folder is
						// emptied, a success toast shows, and the form closes.
						if(codeString.equals("0000")){
							clearCameraPic(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
							ToastUtil.showToast(GeneralApplication.getInstance(), WarehousePublishActivity.this.getResources().getString(R.string.toast_operate_success));
							finish();
							
						}else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
							String errorString = response.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
							
							//注销
							GlobalSettingParameter.K_LOGIN_STATUS = false;
							GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
							
							//跳转到登录界面
							Intent intent = new Intent(WarehousePublishActivity.this,LoginActivity.class);
							// The login screen is pushed over this activity without finishing it,
							// so this form stays on the back stack beneath.
							WarehousePublishActivity.this.startActivity(intent);	
							WarehousePublishActivity.this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
						}else{
							// Any other code shows the server's own "msg" text; if "msg" is
							// absent, getString throws and the catch swallows it.
							String errorString = response.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}	
					
					
					
					break;
				}
			}
	    }
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehousepublish_layout);
		
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		// Title, back icon and the right-hand submit text are set here; the clicks come back as
		// indexes handled in onTitleBarClickListener.
		mTitleBarView.setTitleBarText(getResources().getString(R.string.warehousedistribute_text));
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBarView.setTitleBarrightTextView("提交");
		
		// Must run after setContentView, since the pager fragment is placed into R.id.main_framen
		// from the layout.
		setExploreShow(getSupportFragmentManager());
	}
	

	/**
	 * 跳转至app应用设置界面
	 */
	private void goToAppSetting(){
		Intent intent=new Intent();  
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri=Uri.fromParts("package", this.getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 123);
	}


	/**
	 * Set explore fragment.
	 */
	private void setExploreShow(FragmentManager mFragmentManager) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		
		// Page order follows this list, and the titles come from the
		// distributewarehouse_title_array resource, so the array's order must match these six
		// entries.
		ArrayList<Class<?>> clazzList = new ArrayList<Class<?>>();
		clazzList.add(WarehouseDistributeFragment.class);
		clazzList.add(DistributeSubWarehouseFragment.class);
		clazzList.add(DistributeWarehousePhotoFragment.class);
		clazzList.add(DistributeWarehouseUtcfcFragment.class);
		clazzList.add(DistributeWarehouseDevicesFragment.class);
		clazzList.add(DistributeWarehouseServiceFragment.class);
		
		// replace swaps whatever fragment occupies main_framen; the pager starts on page 0, and
		// the cache limit takes the list size so it stays in step if pages are added or removed.
		ft.replace(R.id.main_framen, ExploreViewPagerFragment.newInstance()
				.setFragmentObjList(this, R.array.distributewarehouse_title_array, clazzList)
				.setViewpagerIndxe(0)
				.setViewpagerCacheLimit(clazzList.size())
				.setTextColorSelect(R.color.store_selector_slide_title)).commit();
	}
	

	@Override
	public void onTitleBarClickListener(int btnIndex) {

		// Index 1 asks for confirmation and finishes only when the dialog reports its confirm
		// button; any other button leaves the form as it is.
		if(btnIndex == 1){
			
			ExitWarehousePublishDialog dialog = new ExitWarehousePublishDialog(this);
			dialog.show();
			dialog.setListener(new DialogListener() {
				
				@Override
				public void onDialogBtnClickListener(int btnIndex) {
					if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
						finish();
					}
				}
			});
			
		}else if(btnIndex == 2){
			
			// Index 2 opens the publish dialog; the boolean it passes back selects request code
			// 10013 (true) or 10014 (false) in sendRequestForPublish.
			WarehousePublishDialog publishDialog = new WarehousePublishDialog(this);
			publishDialog.setListener(new WarehousePublishListener() {

                @Override
                public void onWarehosuePublish(boolean isPublish) {
                    sendRequestForPublish(isPublish);
                }
            });
			publishDialog.show();
		}
	}
	
	
	/**
	 * Deletes only the direct entries of the folder, with delete results ignored; a subfolder that
	 * still holds files is not removed, and a missing path does nothing.
	 */
	private void clearCameraPic(String filePath){
		File file = new File(filePath);
		if(file.exists()){
			File[] fileArray = file.listFiles();
			for(int i=0; i<fileArray.length; ++i){
				fileArray[i].delete();
			}
			
		}
	}


    /**
     * Each early return happens before any network call, so a failed check leaves no request in
     * flight and no handler registration; only the derived bean values and the reset file map
     * remain changed.
     */
    private void sendRequestForPublish(boolean ispublish) {

        // Must come first: it overwrites price, rentMinArea and isSplit from the sub-warehouses,
        // and the checks on those fields below see the derived values.
        caculateAreaFromSubWarehouse();
        // A fresh map per attempt, so files collected by an earlier attempt that stopped at a
        // failed check are not sent again.
        mFilesHashMap = new HashMap<String, Object>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("RptId", 0);

        HashMap<String,Object> basicParams = new HashMap<String,Object>();

        // 仓库名称
        if(mPublishWarehouseBean.warehouseName == null || mPublishWarehouseBean.warehouseName.length()<1){
        	ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_name));
            return;
        }
        basicParams.put("Name", mPublishWarehouseBean.warehouseName);


        if(mPublishWarehouseBean.warehouseAddress==null){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_address));
            return;
        }else{
        	// Each of the province, city and county codes must be nonzero; 0 in any of them is
        	// treated as not chosen.
        	if(mPublishWarehouseBean.warehouseAddress.provinceCode == 0 || mPublishWarehouseBean.warehouseAddress.cityCode == 0 || mPublishWarehouseBean.warehouseAddress.countryCode == 0){
        		ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_address));
                return;
        	}
        }
        if(mPublishWarehouseBean.GPSAddress==null){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_gpsaddress));
            return;
        }else{
        	// A 0 in either coordinate is treated as not located and blocks the send.
        	if(mPublishWarehouseBean.GPSAddress.latitude == 0 || mPublishWarehouseBean.GPSAddress.longitude == 0){
        		ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_gpsaddress));
                return;
        	}
        }

        basicParams.put("ProvCode", mPublishWarehouseBean.warehouseAddress.provinceCode);
        basicParams.put("CityCode", mPublishWarehouseBean.warehouseAddress.cityCode);
        basicParams.put("AreaCode", mPublishWarehouseBean.warehouseAddress.countryCode);  //区县
        basicParams.put("Address", mPublishWarehouseBean.warehouseAddress.streetDetail);


        // 经纬度
        basicParams.put("GpsLon", mPublishWarehouseBean.GPSAddress.longitude);  //经度
        basicParams.put("GpsLat", mPublishWarehouseBean.GPSAddress.latitude);// 纬度



        //================================================================================================================
        //basic tab
        // 仓库类型
        if(mPublishWarehouseBean.type == null || mPublishWarehouseBean.type.length()<1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_type));
            return;
        }
        basicParams.put("RptTypeId", mPublishWarehouseBean.typeId);
        basicParams.put("RptTypeName", mPublishWarehouseBean.type);

        // 仓库编号
        basicParams.put("RptNumber", "");





        //================================================================================================================
        // 经营模式
        if(mPublishWarehouseBean.mode == null || mPublishWarehouseBean.mode.length()<1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_model));
            return;
        }


        // For modeId 1, every sub-warehouse must have at most one floor; the first with floors
        // greater than 1 stops the send.
        if(mPublishWarehouseBean.modeId==1){
            if(mPublishWarehouseBean.mSubWarehouses != null && mPublishWarehouseBean.mSubWarehouses.size()>0){
                int subWarehouseCount = mPublishWarehouseBean.mSubWarehouses.size();
                for(int i=0; i<subWarehouseCount; ++i){
                    SubWarehouseBean subBean = mPublishWarehouseBean.mSubWarehouses.get(i);
                    if(subBean.floors>1){
                        ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_subfloor));
                        return;
                    }
                }
            }
        }

        basicParams.put("RptModeId", mPublishWarehouseBean.modeId);
        basicParams.put("RptModeName", mPublishWarehouseBean.mode);
        
        //合租
        basicParams.put("IsSplit", mPublishWarehouseBean.isSplit);
        

        //================================================================================================================
        // 面积
        if(mPublishWarehouseBean.totalArea == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_totalarea));
            return;
        }else if(0 >= mPublishWarehouseBean.totalArea || mPublishWarehouseBean.totalArea>10000000){
            ToastUtil.showToast(this, getResources().getString(R.string.area_noequal_zero_parent));
            return;
        }
        basicParams.put("AreaTotal", mPublishWarehouseBean.totalArea);

        // 租金
        if(mPublishWarehouseBean.price == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_input_price));
            return;
        }else{
        	if(0 >= mPublishWarehouseBean.price || mPublishWarehouseBean.price> 999){
                ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_price));
                return;
            }
        }
        basicParams.put("Price", AppUtils.getReserveTwoPoint(String.valueOf(mPublishWarehouseBean.price)));

        // 可租面积
        if(mPublishWarehouseBean.availableeArea == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_availrentarea));
            return;
        }else if(Integer.valueOf(mPublishWarehouseBean.availableeArea) < 1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_availRentAreazero));
            return;
        }else if(mPublishWarehouseBean.availableeArea > mPublishWarehouseBean.totalArea){
            ToastUtil.showToast(this, "可租面积不能大于总面积");
            return;
        }


        //三个月起租面积
        if(mPublishWarehouseBean.rentAreaMonth3 <0){
            mPublishWarehouseBean.rentAreaMonth3 = mPublishWarehouseBean.availableeArea;
        }

        // Compared with totalArea, not with availableeArea, so a value between the two still
        // passes.
        if(mPublishWarehouseBean.rentAreaMonth3 > mPublishWarehouseBean.totalArea){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_threepasstotalarea));
            return;
        }

        basicParams.put("RentAreaMonth3", mPublishWarehouseBean.rentAreaMonth3);

        // 可租面积
        basicParams.put("RentArea", mPublishWarehouseBean.availableeArea);

        // 起租面积
        if(mPublishWarehouseBean.rentMinArea == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_rentarea));
            return;
        }else if(mPublishWarehouseBean.rentMinArea < 1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_rentareazero));
            return;
        }else if(mPublishWarehouseBean.rentMinArea > mPublishWarehouseBean.totalArea){
            ToastUtil.showToast(this, "起租面积不能大于总面积");
            return;
        }
        basicParams.put("MinArea", mPublishWarehouseBean.rentMinArea);

        //租售默认租
        basicParams.put("TradeType", 1);//租

        //================================================================================================================

        //入库温度
        if(mPublishWarehouseBean.isTempNoNullFlag){
        	if(mPublishWarehouseBean.minTemp == -200){
        		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_null));
        		return;
        	}else{
        		if(mPublishWarehouseBean.minTemp < -150 || mPublishWarehouseBean.minTemp > 100){
            		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
            		return;
            	}else if(mPublishWarehouseBean.maxTemp == 200){
            		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_null));
            		return;
            	}else if(mPublishWarehouseBean.maxTemp < -150 || mPublishWarehouseBean.maxTemp > 100){
            		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
            		return;
            	}else if(mPublishWarehouseBean.minTemp>mPublishWarehouseBean.maxTemp){
            		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_error));
            		return;
            	}else{
            		basicParams.put("TemperatureMin", mPublishWarehouseBean.minTemp);
                    basicParams.put("TemperatureMax", mPublishWarehouseBean.maxTemp);
            	}
        	}
        }else{
        	
        	// Optional temperature uses the narrower range -50..100; a given max is sent, and a
        	// given min must not exceed it. Example: max 10 with min -200 sends only
        	// TemperatureMax.
        	if(mPublishWarehouseBean.maxTemp!=200){
        		
        		if(mPublishWarehouseBean.maxTemp < -50 || mPublishWarehouseBean.maxTemp > 100){
            		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
            		return;
            	}else{
            		basicParams.put("TemperatureMax", mPublishWarehouseBean.maxTemp);
                	
                	if(mPublishWarehouseBean.minTemp != -200){
                		if(mPublishWarehouseBean.minTemp < -50 || mPublishWarehouseBean.minTemp > 100){
                    		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
                    		return;
                    	}else if(mPublishWarehouseBean.minTemp > mPublishWarehouseBean.maxTemp){
                    		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_error));
                    		return;
                    	}else{
                    		basicParams.put("TemperatureMin", mPublishWarehouseBean.minTemp);
                    	}
                	}
            	}
        	}else if(mPublishWarehouseBean.minTemp!=-200){
        		
        		if(mPublishWarehouseBean.minTemp < -50 || mPublishWarehouseBean.minTemp > 100){
            		ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
            		return;
            	}else{
            		// When only a minimum is given, it is checked against 0 and sent alone.
            		// Example: min -10 passes and min 5 is rejected.
            		if(mPublishWarehouseBean.maxTemp == 200){
            			if(mPublishWarehouseBean.minTemp > 0){
            				ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_error));
            				return;
            			}
            		}
            		basicParams.put("TemperatureMin", mPublishWarehouseBean.minTemp);
            	}
        	}
        }

        //================================================================================================================
        // 推荐等级
        basicParams.put("Ranking", "0");

        // 简介
        if(mPublishWarehouseBean.summary != null && mPublishWarehouseBean.summary.length() > 0){
            basicParams.put("Content", mPublishWarehouseBean.summary);
        }


        
        //PubMemberType
        if (GlobalSettingParameter.K_AUTH_TYPE == 2) {
        	basicParams.put("PubMemberType", 2);
        	if(mPublishWarehouseBean.ownerCompanyName!=null && mPublishWarehouseBean.ownerCompanyName.length() > 0){
        		if(!AppUtils.checkCompanyName(mPublishWarehouseBean.ownerCompanyName)){
        			ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_companyname_tip));
        			return;
        		}else{
        			basicParams.put("OwnerCompanyName", mPublishWarehouseBean.ownerCompanyName);
        		}
        	}
		}else{
			basicParams.put("PubMemberType", 2);
		}

        //OwnerContactName, OwnerContactPhone
        if(mPublishWarehouseBean.ownerContactName != null && mPublishWarehouseBean.ownerContactName.length() > 0){
        	basicParams.put("OwnerContactName", mPublishWarehouseBean.ownerContactName);
        }
        if(mPublishWarehouseBean.ownerContactPhone != null && mPublishWarehouseBean.ownerContactPhone.length() > 0){
        	basicParams.put("OwnerContactPhone", mPublishWarehouseBean.ownerContactPhone);
        }

        //OwnerContactMail
        if(mPublishWarehouseBean.ownerContactEmail != null && mPublishWarehouseBean.ownerContactEmail.length() > 0){
        	// An empty email is allowed and left out; a non-empty one must pass
        	// AppUtils.checkEmail or the send stops.
        	if(!AppUtils.checkEmail(mPublishWarehouseBean.ownerContactEmail)){
        		ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_contactemail));
        		return;
        	}else{
        		basicParams.put("OwnerContactMail", mPublishWarehouseBean.ownerContactEmail);
        	}
        }
        
        
        //是否约满
        basicParams.put("IsFull", 0);//默认没约满

        // 是否可做厂房
        basicParams.put("IsUsedAsFactory", mPublishWarehouseBean.isUsedAsFactory);

        //================================================================================================================
        // 地坪承重
        if(mPublishWarehouseBean.bearingBottom == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_warehouseheight));
            return;
        }else if(0 >= mPublishWarehouseBean.bearingBottom || mPublishWarehouseBean.bearingBottom > 999){
            ToastUtil.showToast(this, getResources().getString(R.string.warehouseheight_noequal_zero));
            return;
        }
        basicParams.put("BearingBottom", mPublishWarehouseBean.bearingBottom);

        // 净空高度
       if(mPublishWarehouseBean.mIsTopHeightNoNullFlag && mPublishWarehouseBean.bearingSec== -1){
    	   ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_input_warehousetopheight));
           return;
       }else{
    	   if(mPublishWarehouseBean.bearingSec != -1){
    		   if(mPublishWarehouseBean.modeId!=1 && (mPublishWarehouseBean.bearingSec > 999999 || 0 >= mPublishWarehouseBean.bearingSec)){
    			   ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_warehousetopheight));
                   return;
    		   }
        	   basicParams.put("BearingSec", mPublishWarehouseBean.bearingSec);
    	   }
       }

       

        // 最短租期
        if(mPublishWarehouseBean.minRentTerm != -1){
        	 if(mPublishWarehouseBean.minRentTerm > 999 || mPublishWarehouseBean.minRentTerm < 0){
                 ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_warehouserentdate));
                 return;
             }
        	 basicParams.put("MinRentTerm", mPublishWarehouseBean.minRentTerm);
        }

       
        


        // 免租期
        if(mPublishWarehouseBean.rentFreePeriod != -1){
        	// Same rule as the minimum term: -1 omits it, otherwise 0..999 inclusive.
        	if(mPublishWarehouseBean.rentFreePeriod > 999 || mPublishWarehouseBean.rentFreePeriod < 0){
                ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_warehousenorentdate));
                return;
            }
        	basicParams.put("RentFreePeriod", mPublishWarehouseBean.rentFreePeriod);
        }
        
        //判断是否有小楼层
        if(mPublishWarehouseBean.floors == null || mPublishWarehouseBean.floors.size()<1){
        	ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_floors));
            return;
        }
        JSONArray selectFloorArray = new JSONArray();
        try{
        	for(int i=0; i<mPublishWarehouseBean.floors.size(); ++i){
            	JSONObject selectFloorObject = new JSONObject();
            	selectFloorObject.put("FloorTypeId", mPublishWarehouseBean.floors.get(i).id);
            	selectFloorObject.put("Name", mPublishWarehouseBean.floors.get(i).name);
            	selectFloorArray.put(selectFloorObject);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
        basicParams.put("FloorTypes", selectFloorArray);

        // The group photo is mandatory and is the only file sent under the "avatar-" prefix, named
        // from its file name plus ".png".
        if(mPublishWarehouseBean.groupPhoto == null || mPublishWarehouseBean.groupPhoto.length()<1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_groupphoto));
            return;
        }else{
        	String fileName = AppUtils.getFileNameString(mPublishWarehouseBean.groupPhoto);
        	mFilesHashMap.put("avatar-"+fileName+".png", mPublishWarehouseBean.groupPhoto);
        }


        //================================================================================================================
        //发票
        if(mPublishWarehouseBean.invoice != null && mPublishWarehouseBean.invoice.size()>0){
        	
        	JSONArray selectArray = new JSONArray();
        	try{
        		for(int i=0; i<mPublishWarehouseBean.invoice.size(); ++i){
            		WarehouseInvoiceBean warehouseInvoiceBean = mPublishWarehouseBean.invoice.get(i);
            		
    	        	JSONObject selectInvoiceObject = new JSONObject();
    	        	selectInvoiceObject.put("AttrId", warehouseInvoiceBean.id);
    	        	selectInvoiceObject.put("AttrValId", warehouseInvoiceBean.attrValId);
    	        	selectInvoiceObject.put("AttrValName", warehouseInvoiceBean.name);
    	        	
    	        	selectArray.put(selectInvoiceObject);
            	}
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
        	basicParams.put("Attributes", selectArray);
        	
        }
        
        
        // 公用面积
        if(mPublishWarehouseBean.poolArea != -1){
        	 // Optional pool area: -1 omits it; otherwise 0..100 inclusive, sent as a
        	 // getReserveTwoPoint string like Price.
        	 if(mPublishWarehouseBean.poolArea > 100 || mPublishWarehouseBean.poolArea < 0){
        		 ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_publicarea_tip));
                 return;
             }
        	 basicParams.put("PoolArea", AppUtils.getReserveTwoPoint(String.valueOf(mPublishWarehouseBean.poolArea)));
        }
        
        basicParams.put("CreateSourceCode", "CZM-Android");

        // Built only after every basic check has passed, so BasicTab never holds a half-validated
        // set of fields.
        JSONObject basicParamsObject = new JSONObject(basicParams);

        params.put("BasicTab", basicParamsObject);

        //================================================================================================================
        //sub tab

        JSONArray subArray = new JSONArray();
        // SubRptId and subName both take the 1-based list position, e.g. the third sub-warehouse
        // gets 3 in both.
        if(mPublishWarehouseBean.mSubWarehouses != null && mPublishWarehouseBean.mSubWarehouses.size()>0){
        	int size = mPublishWarehouseBean.mSubWarehouses.size();
        	for(int i=0; i<size; ++i){
        		
        		try{
        			SubWarehouseBean bean = mPublishWarehouseBean.mSubWarehouses.get(i);
            		JSONObject object = new JSONObject();
            		object.put("SubRptId", i+1);
            		object.put("subName", i+1);
            		object.put("Area", bean.area);
            		object.put("IsSplit", bean.isDevide?1:0);
            		object.put("Price", bean.price);
            		object.put("Len", bean.length);
            		object.put("Width", bean.width);
            		object.put("Height", bean.height);
            		object.put("Floor", bean.floors);
            		object.put("SubTotal", bean.subTotal);
            		object.put("MinArea", bean.rentArea);
            		object.put("LaCs", bean.horizontalSpace);
            		object.put("LoCs", bean.verticalSpace);
            		object.put("BS", bean.construction);
            		object.put("HasPlat", bean.isBalcony);
            		object.put("RS", bean.topConstruction);
            		subArray.put(object);
            		
        		}catch(Exception e){
        			e.printStackTrace();
        			break;
        		}
        	}
        }


        HashMap<String,Object> subParams = new HashMap<String, Object>();
        subParams.put("Subs", subArray);

        JSONObject subObject = new JSONObject(subParams);
        params.put("RptSubTab", subObject);



        //================================================================================================================
        //photo Tab
        if(mPublishWarehouseBean.pictures != null && mPublishWarehouseBean.pictures.size()>0){
        	int size = mPublishWarehouseBean.pictures.size();
        	for(int i=0; i<size; ++i){
        		try{
        			PictureBean pictureBean = mPublishWarehouseBean.pictures.get(i);
        			mFilesHashMap.put("picture-"+pictureBean.sortNum+"-"+pictureBean.name+".png", pictureBean.absoluteUrl);
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        }


        //================================================================================================================
        //utcfc Tab
        JSONArray selectUtcfcArray = new JSONArray();
        // Only checked attributes are sent, tagged with their group id; a checked attribute
        // flagged requiredAttach needs at least one attachment, and only the first attachment is
        // uploaded.
        if(mPublishWarehouseBean.mUtcfcBean != null && mPublishWarehouseBean.mUtcfcBean.size()>0){
        	try{
        		int size = mPublishWarehouseBean.mUtcfcBean.size();
            	for(int i=0; i<size; ++i){
            		WarehouseUTCFCBean bean = mPublishWarehouseBean.mUtcfcBean.get(i);
            		
            		int attrSize = bean.attrList.size();
            		for(int j=0; j<attrSize; ++j){
            			WarehouseUTCFCAttrbitesBean utcfcAttrbitesBean = bean.attrList.get(j);
            			if(utcfcAttrbitesBean.isChecked){
                			JSONObject object = new JSONObject();
                    		
                    		object.put("AttrId", bean.id);
                    		object.put("AttrValId", utcfcAttrbitesBean.id);
                    		object.put("AttrValName", utcfcAttrbitesBean.name);
                    		
                    		selectUtcfcArray.put(object);
                    		
                    		if(utcfcAttrbitesBean.requiredAttach){
                    			if(bean.attachmentList.size()<1){
                    				ToastUtil.showToast(this, "请上传消防资质图片");
                    				// This return leaves the whole send, even though it sits
                    				// inside the loops and the try.
                    				return;
                    			}else{
                    				String utcfcFileName = AppUtils.getFileNameString(bean.attachmentList.get(0).absoluteUrl);
                                	mFilesHashMap.put("fireSecurity-消防资质图片-"+utcfcFileName+".png", bean.attachmentList.get(0).absoluteUrl);
                    			}
                    		}
                		}
            		}

            	}
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }

        HashMap<String,Object> utcfcParams = new HashMap<String, Object>();
        utcfcParams.put("Attributes", selectUtcfcArray);
        JSONObject utcfcObject = new JSONObject(utcfcParams);
        params.put("FireSecurityTab", utcfcObject);


        //================================================================================================================
        //devices Tab
        JSONArray selectDevicesArray = new JSONArray();
        if(mPublishWarehouseBean.mDevicesBean != null && mPublishWarehouseBean.mDevicesBean.size()>0){
        	int size = mPublishWarehouseBean.mDevicesBean.size();
        	for(int i=0; i<size; ++i){
        		try{
        			WarehouseDevicesBean warehouseDevicesBean = mPublishWarehouseBean.mDevicesBean.get(i);
                	int attrSize = warehouseDevicesBean.attrList.size();
                	for(int j=0; j<attrSize; ++j){
                		WarehouseDeviceAttributesBean deviceAttributesBean = warehouseDevicesBean.attrList.get(j);
                		if(deviceAttributesBean.isChecked){
                			JSONObject object = new JSONObject();
                    		
                    		// Unlike the fire-security and service tabs, AttrId comes from the
                    		// attribute's own parentId; for the balcony attribute that value is
                    		// filled in by caculateAreaFromSubWarehouse.
                    		object.put("AttrId", deviceAttributesBean.parentId);
                    		object.put("AttrValId", deviceAttributesBean.id);
                    		object.put("AttrValName", deviceAttributesBean.name);
                    		
                    		selectDevicesArray.put(object);
                		}
                	}
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
            
        }

        HashMap<String,Object> deviceParams = new HashMap<String, Object>();
        deviceParams.put("Attributes", selectDevicesArray);
        JSONObject deviceObject = new JSONObject(deviceParams);
        params.put("FacilitiesEquipmenTab", deviceObject);





        //================================================================================================================
        //service Tab
        JSONArray selectServiceArray = new JSONArray();
        if(mPublishWarehouseBean.mServiceBean != null && mPublishWarehouseBean.mServiceBean.size()>0){
        	int size = mPublishWarehouseBean.mServiceBean.size();
        	for(int i=0; i<size; ++i){
        		try{
        			WarehouseServiceBean warehouseServiceBean = mPublishWarehouseBean.mServiceBean.get(i);
                	int attrSize = warehouseServiceBean.attrList.size();
                	for(int j=0; j<attrSize; ++j){
                		WarehouseServiceAttributeBean serviceAttributeBean = warehouseServiceBean.attrList.get(j);
                		if(serviceAttributeBean.isChecked){
                			JSONObject object = new JSONObject();
                    		
                    		// AttrId is the service group's id, so every checked value in one
                    		// group carries the same AttrId.
                    		object.put("AttrId", warehouseServiceBean.id);
                    		object.put("AttrValId", serviceAttributeBean.id);
                    		object.put("AttrValName", serviceAttributeBean.name);
                    		
                    		selectServiceArray.put(object);
                		}
                	}
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        }

        HashMap<String,Object> serviceParams = new HashMap<String, Object>();
        serviceParams.put("Attributes", selectServiceArray);
        JSONObject serviceObject = new JSONObject(serviceParams);
        params.put("WarehousingSeviceTab", serviceObject);


        //================================================================================================================


        HashMap<String,Object> localParams = new HashMap<String, Object>();
        JSONObject jsonObject = new JSONObject(params);
        // The whole nested form travels as one string field, "formJson"; the files go separately
        // as multipart parts from mFilesHashMap.
        localParams.put("formJson", jsonObject.toString());

        // The dialog's boolean picks the request code, which both builds the URL and comes back as
        // msg.what in mHandler.
        if(!ispublish){
	        String url = NetRequestRULBuilder.buildRequestUrl(10014);
	        GeneralApplication.getInstance().getNetRequestController().reqeustMultipart(
	        		mHandler.getClass().getName(), url, localParams, mFilesHashMap, 10014);
        }else{
	        String url = NetRequestRULBuilder.buildRequestUrl(10013);
	        GeneralApplication.getInstance().getNetRequestController().reqeustMultipart(
	        		mHandler.getClass().getName(), url, localParams, mFilesHashMap, 10013);
        }
        // The handler is registered after the request is queued, and the waiting screen opens
        // last; it closes in handleMessage.
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
        showWaitingView();

    }
    
    
    /**
	 * 根据分仓之和计算面积
	 */
    public void caculateAreaFromSubWarehouse(){
    	if(mPublishWarehouseBean.mSubWarehouses != null && mPublishWarehouseBean.mSubWarehouses.size()>0){
    		
    		int subTotalArea = 0;
    		double subLowPrice = 0d;
    		int subRentArea = 0;
    		boolean isDevide = false;
    		int balconycount = 0;
    		int size = mPublishWarehouseBean.mSubWarehouses.size();
    		for(int i=0; i<size; ++i){
    			SubWarehouseBean bean = mPublishWarehouseBean.mSubWarehouses.get(i);
    			subTotalArea += bean.area * bean.subTotal;
    			
    			if(bean.isDevide){
    				isDevide = true;
    			}
    			
    			// mIsBalcony ends true when any sub-warehouse has a balcony.
    			if(bean.isBalcony==1){
    				mPublishWarehouseBean.mIsBalcony = true;
    				
    			
					// The device selection list is created here if absent, so the balcony
					// attribute can be added to it.
					if(mPublishWarehouseBean.mDevicesBean == null){
						mPublishWarehouseBean.mDevicesBean = new ArrayList<WarehouseDevicesBean>();
					}
					
                    // Scans the global device catalogue for the attribute whose name matches the
                    // balcony string, marks it checked, and sets its parentId to its group id;
                    // these are the shared catalogue objects, not copies made here.
                    int count = GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
                    for(int j=0; j<count; ++j){
                        WarehouseDevicesBean warehouseDevicesBean = GlobalSettingParameter.KWAREHOUSE_DEVICE.get(j);
                        ArrayList<WarehouseDeviceAttributesBean> attrList = warehouseDevicesBean.attrList;
                        
                        int devicescount = attrList.size();
                        for(int k=0; k<devicescount; ++k){
                        	WarehouseDeviceAttributesBean warehouseDeviceAttributesBean = attrList.get(k);
                        	if(warehouseDeviceAttributesBean.name.equals(getResources().getString(R.string.warehousedevices_balcony_text))){
                        		warehouseDeviceAttributesBean.parentId = warehouseDevicesBean.id;
                            	warehouseDeviceAttributesBean.isChecked = true;
                            	
                            	// If the selection already contains a balcony-named attribute,
                            	// that one is marked checked and counted; the catalogue group is
                            	// appended only while the count is still 0.
                            	int selectcount = mPublishWarehouseBean.mDevicesBean.size();
                            	if(selectcount>0){
		                        	for(int l=0; l<selectcount; ++l){
		                        		WarehouseDevicesBean devicesBean = mPublishWarehouseBean.mDevicesBean.get(l);
		                        		int attrSize = devicesBean.attrList.size();
		                        		for(int m=0; m<attrSize; ++m){
		                        			WarehouseDeviceAttributesBean deviceAttributesBean = devicesBean.attrList.get(m);
		                        			if(deviceAttributesBean.name.equals(getResources().getString(R.string.warehousedevices_balcony_text))){
		                        				deviceAttributesBean.isChecked = true;
		                        				// balconycount is declared outside the sub-warehouse
		                        				// loop, so a match counted for one sub-warehouse
		                        				// also blocks appending during later ones.
		                        				balconycount++;
		                        			}
		                        		}
		                        	}
		                        	if(balconycount==0){
		                        		mPublishWarehouseBean.mDevicesBean.add(warehouseDevicesBean);
		                        	}
                            	}else{
                            		mPublishWarehouseBean.mDevicesBean.add(warehouseDevicesBean);		
                            	}
                        	}
                        }
                    }
    				
    			}else{
    				mPublishWarehouseBean.mIsBalcony = i > 0 && mPublishWarehouseBean.mIsBalcony;
    			}
    			
    			// The first sub-warehouse seeds both minima; later ones replace them only when
    			// strictly smaller.
    			if(i == 0){
    				subLowPrice = bean.price;
    				subRentArea = bean.rentArea;
    			}else{
    				if(subLowPrice>bean.price){
    					subLowPrice = bean.price;
    				}
    				
    				if(subRentArea>bean.rentArea){
    					subRentArea = bean.rentArea;
    				}
    			}
    			
    			
    		}
    		
    		// A lowest price of 0 or less leaves the entered price untouched, so the price check
    		// then decides.
    		if(subLowPrice>0){
    			mPublishWarehouseBean.price = subLowPrice;
    		}
    		
    		// A smallest rentArea of 0 or less forces rentMinArea to 1, which passes the
    		// minimum-area checks as long as totalArea is at least 1.
    		if(subRentArea>0){
    			mPublishWarehouseBean.rentMinArea = subRentArea;
    		}else{
    			mPublishWarehouseBean.rentMinArea = 1;
    		}
    		
    		mPublishWarehouseBean.isSplit =  (isDevide?1:0);
    		
    	}
    }
    
    
    private void showWaitingView() {
		// The waiting screen is a separate activity, not a view in this layout; nothing here keeps
		// a reference to it.
		Intent intent = new Intent(this, WaitingView.class);
		startActivity(intent);
	}
	private void closeWaitingView() {
		// Closes the waiting screen indirectly, by posting message 20001 to the app-wide system
		// handler.
		Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
		GeneralApplication.getInstance().getAppSystemHandler().sendMessage(sysMsg);
	}
        

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume and removal only in onDestroy, so system events
		// still arrive while this activity is paused.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
		
		
		//友盟统计
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		//友盟统计
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Back only opens the exit confirmation. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			ExitWarehousePublishDialog dialog = new ExitWarehousePublishDialog(this);
			dialog.setListener(new DialogListener() {
				
				@Override
				public void onDialogBtnClickListener(int btnIndex) {
					if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
						finish();
					}
				}
			});
			dialog.show();
			// Returning true consumes the back key, so the activity finishes only through the
			// dialog's confirm button.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no system event reaches an activity that is being
		// torn down.
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}


	//APP服务
	@Override
	public void HandleSystemEvent(Message msg) {
		// Only message 20000 is acted on (it closes this form); every other system message is
		// ignored here.
		switch(msg.what){
		case 20000:
			finish();
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every result, including request 123 from goToAppSetting, goes to each non-null fragment
		// this manager holds, and this activity does not handle any result itself.
		List<Fragment> childFrags = getSupportFragmentManager().getFragments();

		if(childFrags !=null){
			for(Fragment f : childFrags){
				if(f !=null){
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}

	}


    /**
     * Returns the live draft itself, so changes made through the returned object are what
     * sendRequestForPublish later validates.
     */
    public WarehouseBean getPublishWarehouseBean() {
        return mPublishWarehouseBean;
    }

    /**
     * Replaces the whole draft; the next send validates and uploads only the new bean's contents.
     */
    public void setPublishWarehouseBean(WarehouseBean mPublishWarehouseBean) {
        this.mPublishWarehouseBean = mPublishWarehouseBean;
    }
}
