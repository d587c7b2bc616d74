/*
 * Displays the about-us page: a title bar with a back button and a line showing the app's version
 * name. On every onResume it adds itself to the application's system listener container, and
 * onDestroy removes it. An event with code 20000 finishes it. The back key and title bar index 1
 * both finish it and apply the same pair of slide animations.
 */
package com.solraro.warehousechampions.ui.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/**
 * Shows the about-us page with the current version.
 */
public class AboutUsActivity extends Activity implements AppSystemEventListener, TitleBarClickListener {
	private TextView mVersionTextView;
	private TitleBarView mTitleBarView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_aboutus_layout);
		
		this.initWidgets();
	}
	
	/**
	 * Initialize all widgets.
	 */
	private void initWidgets() {
		mTitleBarView = (TitleBarView)this.findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(this.getResources().getString(R.string.aboutus_title_text));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(this.getResources().getDrawable(R.drawable.btn_back_selector));
		//init version textview.
		mVersionTextView = (TextView) this.findViewById(R.id.aboutus_version);
		// Unlike AboutAppActivity, no literal prefix comes before the tip string; the version name
		// is appended directly.
		mVersionTextView.setText(this.getResources().getString(R.string.aboutus_version_tip) 
				+ AppUtils.getVersionName(this));
	}
	
	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		// Other event codes fall through to default and are ignored.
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
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
		// Starts analytics session tracking, which onPause ends.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the container drops this activity before it is torn
		// down.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}

	
	/**
	 * TitleBarClickListener Methods.
	 */
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		case 1: {
			this.finish();
			// overridePendingTransition has to follow finish() to replace the default closing
			// animation with these two.
			this.overridePendingTransition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}
	

	
}
