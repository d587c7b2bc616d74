/*
 * Single-choice picker for the warehouse top material. onCreate reads the current selection bean
 * from the Intent under "topTexture". initWidget lists every option in
 * GlobalSettingParameter.cangKuDingCaiZhi as a clickable TextView whose view id is the option's
 * id, and shows in blue those whose valueName is already selected. Tapping a row recolours the
 * rows, replaces the selection with that one option, and at once returns it under the same key
 * with RESULT_OK. Leaving through the title-bar back image or the back key returns no data.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/***********************************************************
 * 
 * 功能介绍：仓库顶材质选择页面
 **********************************************************/
public class StarWHWarehouseTopTextureActivity extends Activity 
	implements TitleBarClickListener,View.OnClickListener,
		AppSystemEventListener{

	private TitleBarView mTitleBar;//头部布局
	private LinearLayout mWarehouseTopTextureLayout;//仓库顶材质布局
	/**
	 * Bean passed in by the caller and edited in place; after a tap, its valuesArrayList holds
	 * exactly the tapped option.
	 */
	private StarAttrBacisBean mSelectTopTexture;//选择的仓库顶材质
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starwhouses_devices_warehousetoptexture_layout);
		
		Bundle bd = this.getIntent().getExtras();
		if(bd != null){
			mSelectTopTexture = (StarAttrBacisBean) bd.getSerializable("topTexture");
		}
		mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitleBarText("仓库顶材质");
		// E_LEFT_CENTER shows no right-hand button, so a choice is made only by tapping a row.
		mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		
		initWidget();
	}
	/*****************************************************************
	 * 
	 * 方法名   : initWidget
	 * 参数  : null
	 * 返回  : void
	 * 功能介绍 : 初始化控件
	 *****************************************************************/
	private void initWidget(){
		mWarehouseTopTextureLayout = (LinearLayout) this.findViewById(R.id.warehousetoptexture_layout);
			
		// Without the global option set, no rows are built and the incoming bean is left
		// unchanged.
		if(GlobalSettingParameter.cangKuDingCaiZhi != null){
			mSelectTopTexture.id = GlobalSettingParameter.cangKuDingCaiZhi.id;
			mSelectTopTexture.name = GlobalSettingParameter.cangKuDingCaiZhi.name;
			for (int i = 0; i < GlobalSettingParameter.cangKuDingCaiZhi.valuesArrayList.size(); i++) {
				TextView tv = new TextView(this);
				// The option id becomes the view id. onClick uses it both to find every row
				// through findViewById and to tell which row was tapped.
				tv.setId(GlobalSettingParameter.cangKuDingCaiZhi.valuesArrayList.get(i).id);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(20, 0, 0, 0);				
				tv.setLayoutParams(params);
				tv.setPadding(20, 20, 20, 20);
				tv.setText(GlobalSettingParameter.cangKuDingCaiZhi.valuesArrayList.get(i).valueName);
				tv.setTextColor(getResources().getColor(R.color.default_font_color));
				// More than one row can start out blue if the incoming selection holds several
				// matching names; the first tap brings the highlight down to one row.
				for (int j = 0; j < mSelectTopTexture.valuesArrayList.size(); j++) {
					if(GlobalSettingParameter.cangKuDingCaiZhi.valuesArrayList.get(i).valueName.equals(mSelectTopTexture.valuesArrayList.get(j).valueName)){
						tv.setTextColor(getResources().getColor(R.color.blue));
					}
				}
				tv.setTextSize(14);
				// Every row shares this activity as its click listener, so onClick must tell rows
				// apart by view id.
				tv.setOnClickListener(this);
				mWarehouseTopTextureLayout.addView(tv);
				
				View childView = new View(this);
				LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);				
				childView.setLayoutParams(parmas);
				childView.setBackgroundResource(R.color.default_line_color);				
				mWarehouseTopTextureLayout.addView(childView);
			}
		}	
	}
	/*****************************************************************
	 * 
	 * 方法名   : onTitleBarClickListener
	 * 参数  : int btnIndex：被点击按钮的序号
	 * 返回  : void
	 * 功能介绍 : 头部布局中按钮的点击事件监听器
	 *****************************************************************/
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		// Index 1 finishes without calling setResult, so the caller receives the default
		// RESULT_CANCELED.
		case 1:
			finish();
			break;
		default:
			break;
		}	
	}
	/*****************************************************************
	 * 
	 * 方法名   : onBackPressed
	 * 参数  : null
	 * 返回  : void
	 * 功能介绍 : 返回按钮及手机自带返回键，重写该方法。
	 *****************************************************************/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_OK);
		finish();
	}
	/*****************************************************************
	 * 
	 * 方法名   : onResume
	 * 参数  : null
	 * 返回  : void
	 * 功能介绍 : activity 重新回到前台显示时，重写该方法，
	 * 			注册事件监听器
	 *****************************************************************/
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and removed in onDestroy, so system events reach the page for
		// its whole lifetime after the first resume.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
	}
	/*****************************************************************
	 * 
	 * 方法名   : onDestroy
	 * 参数  : null
	 * 返回  : void
	 * 功能介绍 : 移除事件监听器
	 *****************************************************************/
	@Override
	protected void onDestroy() {
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}
	/*****************************************************************
	 * 
	 * 方法名   : HandleSystemEvent
	 * 参数  : Message msg：产生的事件
	 * 返回  : void
	 * 功能介绍 : 处理系统事件，收到指定事件时关闭当前页面
	 *****************************************************************/
	@Override	
	public void HandleSystemEvent(Message msg) {
		// Only event code 20000 is handled; it closes the page.
		switch (msg.what) {
		case 20000:
			finish();
			break;
		}
	}
	/*****************************************************************
	 * 
	 * 方法名   : onClick
	 * 参数  : View v：当前触发的控件
	 * 返回  : void
	 * 功能介绍 : 控件的点击事件监听器
	 *****************************************************************/
	@Override
	public void onClick(View v) {
		// For example, with options whose ids are 3, 5 and 8 and a tap on the row for 5, rows 3
		// and 8 go back to the default colour, and the selection is cleared and refilled with
		// option 5.
		int id = v.getId();
		((TextView)v).setTextColor(getResources().getColor(R.color.blue));
		for (int i = 0; i < GlobalSettingParameter.cangKuDingCaiZhi.valuesArrayList.size(); i++) {
			StarAttrValueBasicBean bean = GlobalSettingParameter.cangKuDingCaiZhi.valuesArrayList.get(i);
			if(mWarehouseTopTextureLayout.findViewById(bean.id).getId() != id){
				((TextView)mWarehouseTopTextureLayout.findViewById(bean.id)).setTextColor(getResources().getColor(R.color.default_font_color));
			}else{
				// Clearing before adding keeps the selection to a single option.
				mSelectTopTexture.valuesArrayList.clear();
				mSelectTopTexture.valuesArrayList.add(bean);
			}
		}
		mWarehouseTopTextureLayout.invalidate();
		// The launching Intent is reused to carry the result, so its original extras travel back
		// with the new "topTexture" entry.
		Intent intent = getIntent();
		Bundle bd = new Bundle();
		bd.putSerializable("topTexture", mSelectTopTexture);
		intent.putExtras(bd);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
