/*
 * Shows the service page at GlobalSettingParameter.K_MYSERVICE_URL in a WebView under a title bar
 * whose button 1 closes the screen. The activity also joins the application's system listener
 * container, so a system event with code 20000 closes it too. It is added on every resume and
 * removed only in onDestroy, so it keeps receiving events while paused or stopped.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/**
 * 我的服务：在网页中显示配置文件 myservice_url 指向的服务页面
 */
public class MyServiceActivity extends Activity implements AppSystemEventListener, TitleBarClickListener {

	private TitleBarView mTitleBarView;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myservice_layout);
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText("我的服务");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

		mWebView = (WebView) findViewById(R.id.myservice_web);
		// 页面内的链接仍在本界面打开
		mWebView.setWebViewClient(new WebViewClient());
		// The WebViewClient is set before loading, so links followed from this first page also
		// open inside this WebView.
		mWebView.loadUrl(GlobalSettingParameter.K_MYSERVICE_URL);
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
		// Only button index 1 closes the screen; other indices are ignored.
		if (btnIndex == 1) {
			finish();
		}
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		// System event 20000 closes this screen; every other message is ignored.
		if (msg.what == 20000) {
			finish();
		}
	}
}
