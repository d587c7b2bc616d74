/*
 * Shows the legal notice by loading a bundled HTML asset into a WebView below a title bar with a
 * back button. The back key and title bar index 1 both finish it with the default animation. It
 * adds itself to the application's system listener container in onResume, removes itself in
 * onDestroy, and finishes on event code 20000. Analytics sessions are tracked in onResume and
 * onPause.
 */
package com.solraro.warehousechampions.ui.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class LegalNoticeActivity extends Activity implements AppSystemEventListener, TitleBarClickListener{

	private TitleBarView mTitleBarView;
	private WebView mChamipionerProtocalView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_legalnotice_layout);
		
		this.initWidgets();
	}
	
	
	@Override
	public void onBackPressed() {
		this.finish();
	}

	
	
	private void initWidgets() {
		//initialize title bar view.
		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(this.getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBarView.setTitleBarText(this.getResources().getString(R.string.legalnotice_title_text));
		
		// init web view.
		mChamipionerProtocalView = (WebView)this.findViewById(R.id.legalnotice_webview);
		
		//Load web page.
		mChamipionerProtocalView.loadUrl("file:///android_asset/legalnotice.html");
	}
	
	
	
	/**
	 * TitleBarClickListener Methods.
	 */
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch(btnIndex){
		// Index 1 finishes the screen; any other index is ignored.
		case 1:{
			this.finish();
			break;
		}
		default:
			break;
		}
	}


	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		// Any code other than 20000 is ignored.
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
		// Stays registered while paused, until onDestroy removes it.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the container no longer references this activity.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}
	
	
}
