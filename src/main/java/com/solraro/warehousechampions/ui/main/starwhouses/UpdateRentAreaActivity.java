/*
 * Updates a warehouse's available rental area and an optional three-month area on the server.
 * onCreate sets up a title bar with a back icon and a confirm text button, and reads the
 * WarehouseBean from the "warehouse" extra. Confirm runs sendRequestForUpdateRentArea, which
 * checks both fields against totalArea, sends request 10022 through the application's network
 * controller and registers mHandler. The handler reports the server's reply and closes the screen
 * on success. System event 20000 also closes the screen.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateRentAreaActivity extends Activity implements AppSystemEventListener, TitleBarClickListener {

	private TitleBarView mTitleBarView;
	
	private EditText mAvailabelAreaEdit;
	private EditText mThreeMonthAreaEdit;
	
	/**
	 * Set only from the intent extra; sendRequestForUpdateRentArea reads its id and totalArea.
	 */
	private WarehouseBean mOperateBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starwhouses_updaterentarea_layout);
		mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(this.getResources().getString(R.string.updaterentarea_title_text));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector)); 
		mTitleBarView.setTitleBarrightTextView("确定");
		
		
		mAvailabelAreaEdit = (EditText)findViewById(R.id.available_area);
		AppUtils.FilterInputForEditText(mAvailabelAreaEdit, 7);//设置最大长度 设置成数字
		
		mThreeMonthAreaEdit = (EditText)findViewById(R.id.threemonth_area);
		AppUtils.FilterInputForEditText(mThreeMonthAreaEdit, 7);//设置最大长度 设置成数字
		
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				mOperateBean = (WarehouseBean)bundle.getSerializable("warehouse");
			}
		}
		
		
	}

	/**
	 * Checks run in order and each failure stops with a toast. Example with totalArea 500: ""
	 * shows the availrentarea toast, "600" shows the nolargetotalarea toast, and "300" proceeds
	 * with area 300. A three-month value of "450" is then sent as area3 "450", while "800" aborts
	 * with the threepasstotalarea toast.
	 */
	private void sendRequestForUpdateRentArea() {
		String availeablearea = mAvailabelAreaEdit.getText().toString();
		if (availeablearea.length() < 1) {
			ToastUtil.showToast(this, this.getResources().getString(R.string.toast_warehouse_error_availrentarea));
		} else {
			int availRentArea;
			try {
				availRentArea = Integer.valueOf(availeablearea);
			} catch (NumberFormatException e) {
				ToastUtil.showToast(this, this.getResources().getString(R.string.toast_warehouse_error_nolargetotalarea));
				return;
			}
			
			if (availRentArea > mOperateBean.totalArea) {
				ToastUtil.showToast(this, this.getResources().getString(R.string.toast_warehouse_error_nolargetotalarea));
			} else {
				
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("id", mOperateBean.id);
				// area is sent as the parsed int, while area3 below is sent as the raw string.
				params.put("area", availRentArea);
				
				String threeAvailableArea = mThreeMonthAreaEdit.getText().toString();
				// The three-month field is optional: when it is blank, area3 is left out of the
				// request.
				if (threeAvailableArea != null && threeAvailableArea != "" && threeAvailableArea.length()>=1) {
					// Length is checked first, so Integer.valueOf only ever sees at most nine
					// characters, and nine digits always fit in an int.
					if (threeAvailableArea.length() > 9 || Integer.valueOf(threeAvailableArea) > mOperateBean.totalArea){
						ToastUtil.showToast(this, this.getResources().getString(R.string.toast_warehouse_error_threepasstotalarea));
						return;
					}
					params.put("area3", threeAvailableArea);
				}
				
				// The request is tagged with the handler's class name and code 10022, and the
				// handler is registered afterwards. The handler expects the reply as a message
				// whose what is 10022.
				String url = NetRequestRULBuilder.buildRequestUrl(10022);
				GeneralApplication.getInstance().getNetRequestController()
	        	.requestJsonObject(mHandler.getClass().getName(), params, 
	        		10022, url);
				GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so replies are handled on the
	 * UI thread, where the toasts and finish() can run.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg != null)
	        {
	            switch(msg.what)
	            {
	                case 10022://请求数据返回
	                	
	                	 try {
		                    	 // An arg1 of 404 is treated as a network failure, and msg.obj is
		                    	 // not read in that case.
		                    	 if (msg.arg1 == 404) {
		                    		 //网络异常
		                    		 ToastUtil.showToast(UpdateRentAreaActivity.this, "网络连接异常，请稍后重试.");
		                    	 }
		                    	 else {
		                    		 //网络正常，处理数据
		                    		 JSONObject response = (JSONObject) msg.obj;
		                    		 
		                    		 String codeString = response.getString("code").trim();
		                    		 // The token is refreshed before the code check, so error
		                    		 // replies update it as well.
		                    		 if(!response.isNull("token")){
		                    			 String tokenString = response.getString("token");
		                    			 //更新Token
		                    			 GlobalSettingParameter.K_TOKEN = tokenString;  
		               				 }
		                    		 // Any code other than "0000" shows the server's msg text and
		                    		 // keeps the screen open.
		                    		 if(!codeString.equals("0000")){
		                    			 String errorString = response.getString("msg").trim();
		                    			 ToastUtil.showToast(UpdateRentAreaActivity.this, errorString);
		                    		 } else {
		                    			 // The toast uses the application context, so it stays
		                    			 // valid after finish() closes this activity.
		                    			 ToastUtil.showToast(GeneralApplication.getInstance(), UpdateRentAreaActivity.this.getResources().getString(R.string.toast_operate_success));
		                    			 finish();
		                    		 }
		                    	 }
		                    		 
		                     } catch (Exception e) {
							// JSON or cast failures are only printed to the log, and the screen
							// stays open with no message.
							e.printStackTrace();
					    	 }
	                	
	                	break;
	                default:
	                	break;
	            	}
	            }
		}
		
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
	}

	@Override
	protected void onDestroy() {
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		case 1:
			finish();
			break;
		case 2:
			// When validation fails, only a toast is shown and nothing is sent.
			sendRequestForUpdateRentArea();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void HandleSystemEvent(Message msg) {
		switch(msg.what){
			case 20000:
				finish();
				break;	
			default:
				break;
		}
	}

	
}
