/*
 * Lets the user pick any number of support-facility options and hands the picked set back to the
 * calling screen. onCreate reads the current selection bean from the launching Intent under
 * "selectSupportFacility". initWidget then builds one CheckBox per option in the shared
 * GlobalSettingParameter.fuZhuSheShi list and pre-checks those whose valueName already appears in
 * the selection. Each checkbox listener adds option beans to, or removes them from, that same
 * selection bean, matching by name. Only title-bar button index 2 puts the edited bean into the
 * result Intent; the back key and button 1 return RESULT_OK with no data.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.devices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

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
 * 功能介绍：星级仓库-基本信息-添加附属设施基本信息
 **********************************************************/
public class StarWHSupportFacilityActivity extends Activity 
	implements AppSystemEventListener, TitleBarClickListener{
	
	/**
	 * Bean read from the launching Intent; mSelectSupportFacility is assigned the same object, so
	 * an edit made through either field changes both.
	 */
	private StarAttrBacisBean mFuZhuSheShiBean;
	/**
	 * Selection being edited: its id and name are copied from the global option set, and its
	 * valuesArrayList holds the picked option beans.
	 */
	private StarAttrBacisBean mSelectSupportFacility;
	private LinearLayout mSupportFacilityLayout;//附属设施布局
	private TitleBarView mTitleBarView;//头部布局器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starwhouses_devices_supportfacility_layout);
		Bundle bd = this.getIntent().getExtras();
		if(bd != null){
			mFuZhuSheShiBean = (StarAttrBacisBean) bd.getSerializable("selectSupportFacility");
			mSelectSupportFacility = mFuZhuSheShiBean;
		}
		// The title bar reports taps back through onTitleBarClickListener with a button index;
		// E_LEFT_CENTER_RIGHT shows both the back image and the right-hand confirm text.
		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);	
		mTitleBarView.setTitleBarText("辅助设施");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBarView.setTitleBarrightTextView("确定");
		// initWidget dereferences mSelectSupportFacility, so it relies on the extras above having
		// supplied the bean.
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
		mSupportFacilityLayout = (LinearLayout) this.findViewById(R.id.supportfacility_layout);
		// With no global option set, no rows are built and the selection keeps its incoming id and
		// name.
		if(GlobalSettingParameter.fuZhuSheShi != null){
			mSelectSupportFacility.id = GlobalSettingParameter.fuZhuSheShi.id;
			mSelectSupportFacility.name = GlobalSettingParameter.fuZhuSheShi.name;
			// Each option adds two children to the layout: a CheckBox row, then a one-pixel
			// divider.
			for (int i = 0; i < GlobalSettingParameter.fuZhuSheShi.valuesArrayList.size(); i++) {
				final CheckBox checkBox = new CheckBox(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(20, 0, 20, 0);//设置布局的margin
				checkBox.setLayoutParams(params);//设置布局参数
				checkBox.setPadding(20, 20, 20, 20);//设置布局的padding
				// An empty ColorDrawable removes the default box on the left, so the checked state
				// shows only through the right-hand drawable set next.
				checkBox.setButtonDrawable(new ColorDrawable()); //设置checkbox的left Drawable
				checkBox.setCompoundDrawablesWithIntrinsicBounds( 0, 0,  R.drawable.star_checkbox_style, 0);//设置checkbox的right Drawable
				checkBox.setText(GlobalSettingParameter.fuZhuSheShi.valuesArrayList.get(i).valueName);
				checkBox.setTextColor(getResources().getColor(R.color.default_font_color));
				// Options are matched to the incoming selection by valueName, not by id. This runs
				// before the listener is attached, so pre-checking a box does not add its bean to
				// the selection a second time.
				for (int j = 0; j < mSelectSupportFacility.valuesArrayList.size(); j++) {
					if(GlobalSettingParameter.fuZhuSheShi.valuesArrayList.get(i).valueName.equals(mSelectSupportFacility.valuesArrayList.get(j).valueName)){
						checkBox.setTextColor(getResources().getColor(R.color.blue));
						checkBox.setChecked(true);
					}										
				}
				checkBox.setTextSize(14);//设置字体大小
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//设置checkbox的监听器
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// On check, every global option whose valueName equals the trimmed
						// checkbox text is appended, so two options sharing one name would both be
						// added.
						if(isChecked){
							for(int k = 0; k < GlobalSettingParameter.fuZhuSheShi.valuesArrayList.size();k++){
								StarAttrValueBasicBean bean = GlobalSettingParameter.fuZhuSheShi.valuesArrayList.get(k);
								if(buttonView.getText().toString().trim().equals(bean.valueName)){
									mSelectSupportFacility.valuesArrayList.add(bean);
								}
							}
							checkBox.setTextColor(getResources().getColor(R.color.blue));
						}else{
							// On uncheck, selection entries with the same name are removed by
							// index, and the text goes back to the default colour.
							for(int k = 0; k < mSelectSupportFacility.valuesArrayList.size();k++){
								StarAttrValueBasicBean bean = mSelectSupportFacility.valuesArrayList.get(k);
								if(buttonView.getText().toString().trim().equals(bean.valueName)){
									mSelectSupportFacility.valuesArrayList.remove(k);
								}
							}
							checkBox.setTextColor(getResources().getColor(R.color.default_font_color));
						}
					}
				});
				mSupportFacilityLayout.addView(checkBox);
				
				// Thin full-width divider placed after each checkbox row.
				View childView = new View(this);
				LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				childView.setLayoutParams(parmas);
				childView.setBackgroundResource(R.color.default_line_color);
				mSupportFacilityLayout.addView(childView);
			}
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
        // The back key returns RESULT_OK without an Intent, so this path carries no selection data
        // to the caller.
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
		// The listener is registered on every resume and removed only in onDestroy, so the page
		// keeps receiving system events while paused or stopped.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
	}
	/*****************************************************************
	 * 
	 * 方法名   : onDestroy(覆写)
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
	 * 方法名   : onTitleBarClickListener
	 * 参数  : int btnIndex：被点击按钮的序号
	 * 返回  : void
	 * 功能介绍 : 头部布局中按钮的点击事件监听器
	 *****************************************************************/
	public void onTitleBarClickListener(int btnIndex) {
		// Index 1 finishes with RESULT_OK and no data. Index 2 puts the edited selection into the
		// launching Intent under the same key it was read from and returns that Intent.
		switch (btnIndex) {	
			case 1:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 2:
				Intent intent = getIntent();
				Bundle bd = new Bundle();
				bd.putSerializable("selectSupportFacility", mSelectSupportFacility);
				intent.putExtras(bd);
				setResult(Activity.RESULT_OK, intent);
				finish();
			default:
				break;
			}
	}	
	/*****************************************************************
	 * 
	 * 方法名   : HandleSystemEvent
	 * 参数  : Message msg：产生的事件
	 * 返回  : void
	 * 功能介绍 : 处理系统事件，收到指定事件时关闭当前页面
	 *****************************************************************/
	public void HandleSystemEvent(Message msg) {
		// Event code 20000 closes the page; any other code is ignored.
		switch (msg.what) {
			case 20000:
				finish();
				break;
			default:
				break;
			}
	}
}
