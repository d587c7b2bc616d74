/*
 * Shows the grab-order agreement page by loading an HTML file bundled with the app into a WebView
 * under a title bar with a back button. Title-bar button 1 or system event 20000 closes it. The
 * activity registers as a system listener in onResume and removes itself in onDestroy, and it
 * reports resume and pause to Umeng analytics.
 */
package com.solraro.warehousechampions.ui.activity.regist;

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

/**
 * 
 * @ClassName: ChampionerProtocalActivity
 * @Description: 抢单协议界面
 */
public class ChampionerProtocalActivity extends Activity implements
		AppSystemEventListener, TitleBarClickListener {
	/** 标题栏 */
	private TitleBarView mTitleBarView;

	/** 抢单协议面板 */
	private WebView mChamipionerProtocalView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_championerprotocal_layout);
		initWidgets();
	}

	/**
	 * 
	 * @Title: initWidgets
	 * @Description: 初始化控件引用和变量值
	 * @return void 返回类型
	 */
	private void initWidgets() {
		// 标题栏
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(
				R.string.championer_protocal_title));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(
				R.drawable.btn_back_selector));

		// 抢单协议面板
		mChamipionerProtocalView = (WebView) findViewById(R.id.protocal_webview);
		// The android_asset URL reads championerprotocal.html from the app's assets, so the page
		// needs no network.
		mChamipionerProtocalView.loadUrl("file:///android_asset/championerprotocal.html");
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		case 1:
			// No transition is overridden here, so the platform's default exit animation plays.
			finish();
			break;
		}
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		case 20000:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on each resume and removed only in onDestroy, so event 20000 can
		// still finish this activity while it is paused.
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
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}
}
