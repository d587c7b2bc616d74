/*
 * Shows the service agreement by loading a bundled HTML asset into a WebView below a title bar
 * with a back button. Like the other setting screens, it adds itself to the system listener
 * container in onResume, removes itself in onDestroy, and finishes on event 20000. Unlike them, it
 * makes no analytics calls. Both the back key and title bar index 1 finish it with the slide
 * animation pair.
 */
package com.solraro.warehousechampions.ui.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class ServiceProtocalActivity extends Activity implements AppSystemEventListener, TitleBarClickListener{
	private WebView mChamipionerProtocalView;
	private TitleBarView mTitleBarView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_serviceprotocal_layout);
		
		this.initWidgets();
	}
	
	private void initWidgets() {
		//initialize title bar view.
		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(this.getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBarView.setTitleBarText(this.getResources().getString(R.string.serviceprotocal_title_text));
		
		// init web view.
		mChamipionerProtocalView = (WebView)this.findViewById(R.id.protocal_webview);
		// Loads championerprotocal.html from the packaged assets folder rather than from the
		// network.
		mChamipionerProtocalView.loadUrl("file:///android_asset/championerprotocal.html");
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// The transition override must come after finish() to replace the default exit animation.
		this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
	}
	
	
	/**
	 * TitleBarClickListener Methods.
	 */
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch(btnIndex){
		case 1:{
			this.finish();
			this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		}
		default:
			break;
		}
	}
	
	
	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		// Other event codes are ignored.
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
		// There is no onPause override, so registration lasts from each resume until onDestroy.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the container stops referencing the activity first.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}


}
