/*
 * Multi-choice picker for the water, power and network items of a starred warehouse. onCreate
 * reads the current selection bean from the Intent under "selectWaterPowerGird". initWidget builds
 * one CheckBox per option in GlobalSettingParameter.shuiDianWang and checks those whose valueName
 * is already selected. The checkbox listeners edit that bean's valuesArrayList directly. Title-bar
 * button index 2 returns the edited bean; back and button 1 return RESULT_OK without data.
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
 * 功能介绍：星级仓库-基本信息-水电网选择
 **********************************************************/
public class StarWHWaterPowerGridActivity extends Activity 
	implements AppSystemEventListener, TitleBarClickListener{
	private LinearLayout mWaterPowerGirdLayout;//水电网布局
	private TitleBarView mTitleBarView;//头部布局器
	/**
	 * Bean taken from the Intent; mSelectWaterPowerGird holds the same reference, so the two
	 * fields always show the same edits.
	 */
	private StarAttrBacisBean mWaterPowerGirdBean;
	/**
	 * Working selection: id and name come from the global option set, and valuesArrayList holds
	 * the checked option beans.
	 */
	private StarAttrBacisBean mSelectWaterPowerGird;//仓库水电网
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starwhouses_devices_waterpowergrid_layout);
		Bundle bd = this.getIntent().getExtras();
		if(bd != null){
			mWaterPowerGirdBean = (StarAttrBacisBean) bd.getSerializable("selectWaterPowerGird");
			mSelectWaterPowerGird = mWaterPowerGirdBean;
		}

		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);	
		mTitleBarView.setTitleBarText("水电网");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		// The right-hand text is the save action, reported to onTitleBarClickListener as index 2.
		mTitleBarView.setTitleBarrightTextView("保存");
		// initWidget uses mSelectWaterPowerGird, so it depends on the extras having been present.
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
		mWaterPowerGirdLayout = (LinearLayout) this.findViewById(R.id.waterPowerGird_layout);
		// When the global option set is missing, the layout stays empty and the selection is
		// returned unchanged on save.
		if(GlobalSettingParameter.shuiDianWang != null){
			mSelectWaterPowerGird.id = GlobalSettingParameter.shuiDianWang.id;
			mSelectWaterPowerGird.name = GlobalSettingParameter.shuiDianWang.name;
			// Every option produces a CheckBox followed by a one-pixel divider view.
			for (int i = 0; i < GlobalSettingParameter.shuiDianWang.valuesArrayList.size(); i++) {
				final CheckBox checkBox = new CheckBox(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(20, 0, 20, 0);//设置布局的margin
				checkBox.setLayoutParams(params);//设置布局参数
				checkBox.setPadding(20, 20, 20, 20);//设置布局的padding
				// The empty ColorDrawable hides the left box, leaving the right compound drawable
				// as the only check indicator.
				checkBox.setButtonDrawable(new ColorDrawable()); //设置checkbox的left Drawable
				checkBox.setCompoundDrawablesWithIntrinsicBounds( 0, 0,  R.drawable.star_checkbox_style, 0);//设置checkbox的right Drawable
				checkBox.setText(GlobalSettingParameter.shuiDianWang.valuesArrayList.get(i).valueName);
				checkBox.setTextColor(getResources().getColor(R.color.default_font_color));
				// Matching is by valueName. Checking here, before the listener exists, keeps an
				// already selected bean from being added again.
				for (int j = 0; j < mSelectWaterPowerGird.valuesArrayList.size(); j++) {
					if(GlobalSettingParameter.shuiDianWang.valuesArrayList.get(i).valueName.equals(mSelectWaterPowerGird.valuesArrayList.get(j).valueName)){
						checkBox.setTextColor(getResources().getColor(R.color.blue));
						checkBox.setChecked(true);
					}										
				}
				checkBox.setTextSize(14);//设置字体大小
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//设置checkbox的监听器
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The listener recolours buttonView itself. On check, it appends each
						// global option whose name equals the trimmed label.
						if(isChecked){
							for(int k = 0; k < GlobalSettingParameter.shuiDianWang.valuesArrayList.size();k++){
								StarAttrValueBasicBean bean = GlobalSettingParameter.shuiDianWang.valuesArrayList.get(k);
								if(buttonView.getText().toString().trim().equals(bean.valueName)){
									mSelectWaterPowerGird.valuesArrayList.add(bean);
								}
							}
							buttonView.setTextColor(getResources().getColor(R.color.blue));
						}else{
							// On uncheck, entries with the label's name are removed from the
							// selection by index.
							for(int k = 0; k < mSelectWaterPowerGird.valuesArrayList.size();k++){
								StarAttrValueBasicBean bean = mSelectWaterPowerGird.valuesArrayList.get(k);
								if(buttonView.getText().toString().trim().equals(bean.valueName)){
									mSelectWaterPowerGird.valuesArrayList.remove(k);
								}
							}
							buttonView.setTextColor(getResources().getColor(R.color.default_font_color));
						}
					}
				});
				mWaterPowerGirdLayout.addView(checkBox);
				
				// Divider line separating this row from the next.
				View childView = new View(this);
				LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				childView.setLayoutParams(parmas);
				childView.setBackgroundResource(R.color.default_line_color);
				mWaterPowerGirdLayout.addView(childView);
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
        super.onBackPressed();
        // This path sends RESULT_OK with no Intent, so no selection reaches the caller this way.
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
		// Added on each resume and removed only in onDestroy.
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
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Index 1 leaves with RESULT_OK and no data. Index 2 saves by putting the selection into
		// the launching Intent under the key it arrived with.
		switch (btnIndex) {	
			case 1:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 2:
				Intent intent = getIntent();
				Bundle bd = new Bundle();
				bd.putSerializable("selectWaterPowerGird", mSelectWaterPowerGird);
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
	@Override
	public void HandleSystemEvent(Message msg) {
		// Event code 20000 finishes the page; other codes do nothing.
		switch (msg.what) {
			case 20000:
				finish();
				break;
			default:
				break;
			}
	}
}
