/*
 * Shows the about screen: a title bar with a back button, two tappable rows that open the about-us
 * and legal-notice screens, and a version line. On every onResume it adds itself to the
 * application-wide system listener container, and onDestroy removes it, so an event with code
 * 20000 closes it even while it is paused. Row taps arrive in onClick, which maps the view id to a
 * target screen and starts it through gotoActivity. The customer-service dialog's confirm button
 * places a phone call; the activity's own dialog callback opens K_UPGRADE_URL.
 */
package com.solraro.warehousechampions.ui.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.dialog.CustomServiceDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/**
 * About us and Legal notice menu activity.
 */
public class AboutAppActivity extends Activity implements AppSystemEventListener,View.OnClickListener, DialogListener, TitleBarClickListener{
	private RelativeLayout mAboutUsLayout;
	private RelativeLayout mLegalNoticeLayout;
	private TextView mVersionInfoTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_aboutapp_layout);
		this.initWidgets();
	}
	
	
	/**
	 * Initialize all parameters and widgets.
	 */
	private void initWidgets() {
		//Init title bar.
		TitleBarView mTitleBar = (TitleBarView)this.findViewById(R.id.title_bar);
		mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBar.setTitleBarLeftImageView(this.getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBar.setTitleBarText("关于仓佐盟");
		// Title bar taps go to onTitleBarClickListener, where index 1 finishes this screen.
		mTitleBar.setListener(this);
		
		//init about us layout.
		mAboutUsLayout = (RelativeLayout) this.findViewById(R.id.setting_aboutus_layout);
		// In this method only these two rows get this activity as their click listener, so their
		// ids are the ones onClick receives from here.
		mAboutUsLayout.setOnClickListener(this);
	
		//LegalNotice button
		mLegalNoticeLayout = (RelativeLayout) this.findViewById(R.id.setting_legalnotices_layout);
		mLegalNoticeLayout.setOnClickListener(this);
		
		mVersionInfoTextView = (TextView)this.findViewById(R.id.version_info);
		// The version line joins a literal prefix, the aboutus_version_tip string and the name
		// from AppUtils.getVersionName, with no separators.
		mVersionInfoTextView.setText("当前" + this.getResources().getString(R.string.aboutus_version_tip) + AppUtils.getVersionName(this));

	}

	
	
	@Override
	public void HandleSystemEvent(Message msg) {
		// Only code 20000 is acted on; any other event code is ignored.
		switch (msg.what) {
		case 20000: {
			this.finish();
			break;
		}
		default:
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Removal happens only in onDestroy, so the screen keeps receiving system events while
		// paused or stopped.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
		// Analytics session tracking, paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy means the container no longer holds the finishing
		// activity.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}
	

	@Override
	public void onBackPressed() {
		// Back finishes without overriding the transition, so the default closing animation is
		// used.
		this.finish();
	}
	
	
	/**
	 * OnClickListener Methods.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
			case R.id.setting_aboutus_layout:{
			    this.gotoActivity(AboutUsActivity.class, null);
				break;
			}
			case R.id.setting_legalnotices_layout:{
				this.gotoActivity(LegalNoticeActivity.class, null);
				break;
			}
			case R.id.setting_share_layout:{
				this.gotoActivity(CzmCodeActivity.class, null);
				break;
			}
			case R.id.setting_customservice_layout:{
				// The dialog reports its button through this anonymous listener; only the confirm
				// index leads to a call.
				CustomServiceDialog dialog = new CustomServiceDialog(this, R.style.customDialog);
				dialog.setListener(new DialogListener() {
					@Override
					public void onDialogBtnClickListener(int btnIndex) {
						if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
							// The number dialed is suggest_freecall_text with its first five
							// characters removed by substring(5); a string shorter than five
							// characters would make substring throw
							// StringIndexOutOfBoundsException.
							AppUtils.InvokePhoneCall(AboutAppActivity.this,
									AboutAppActivity.this.getResources().getString(R.string.suggest_freecall_text).substring(5));
						}
					}
				});
				dialog.show();
				break;
			}


			default:
				break;
		}
	}
	
	/**
	 * 启动目标活动，bundle 不为空时附带参数
	 * */
	private void gotoActivity(Class<?> activityClass, Bundle bundle) {
		 // Builds an explicit intent for the target class; extras are copied only when the bundle
		 // is non-null, and every caller here passes null.
		 Intent intent = new Intent(this, activityClass);
		 if (bundle != null)
		 {
			 intent.putExtras(bundle);
		 }
		 startActivity(intent);
	}

	/**
	 * DialogListener Methods.
	 */
	@Override
	public void onDialogBtnClickListener(int btnIndex) {
		//simulate to visit the website.
		if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
			// On confirm, an ACTION_VIEW intent whose data is K_UPGRADE_URL hands the address to
			// whichever installed app resolves it.
			Intent intent = new Intent();
		    intent.setAction("android.intent.action.VIEW");   
		    Uri content_url = Uri.parse(GlobalSettingParameter.K_UPGRADE_URL);   
		    intent.setData(content_url);  
		    startActivity(intent);
		}
	}


	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Index 1 finishes the screen; any other index does nothing.
		if(btnIndex == 1){
			this.finish();
		}
	}
}
