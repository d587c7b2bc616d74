/*
 * Shows a warehouse's preview web page and lets the user share the listing. onCreate reads a
 * serialized WarehouseBean from the "warehouse" extra, sets up the title bar with back and share
 * icons, configures the WebView and loads previewUrl. Title bar index 1 closes the screen and
 * index 2 opens a ShareSDK share sheet built from the bean. Between onResume and onDestroy the
 * activity is registered with the application's system listener container, and system event 20000
 * closes it.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class StarWarehousePreviewActivity extends Activity implements AppSystemEventListener, TitleBarClickListener {
	
	private TitleBarView mTitleBarView;
	private WebView mWebView;
	
	/**
	 * Null when the intent has no "warehouse" extra. In that case no page loads and the share
	 * button does nothing.
	 */
	private WarehouseBean mWarehouseBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starwhouses_preview_layout);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				mWarehouseBean = (WarehouseBean)bundle.getSerializable("warehouse");
			}
		}
		
		mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(this.getResources().getString(R.string.starwarehouse_preview_text));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector)); 
		mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.drawable.icon_share));
		
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);//设置出现缩放工具
		webSettings.setDisplayZoomControls(false);//隐藏缩放控件
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		// A wide viewport combined with overview mode lays the page out at its declared width and
		// opens it zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); 
		// A missing or empty previewUrl leaves the WebView blank instead of calling loadUrl.
		if (mWarehouseBean != null && mWarehouseBean.previewUrl != null && mWarehouseBean.previewUrl.length()>0)
			mWebView.loadUrl(mWarehouseBean.previewUrl);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added in onResume but removed only in onDestroy, so events keep arriving
		// while the activity is paused or stopped.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
	}

	@Override
	protected void onDestroy() {
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Index 1 closes the screen and index 2 shares, matching the back and share icons set in
		// onCreate.
		switch (btnIndex) {
		case 1:
			finish();
			break;
		case 2:
			if (mWarehouseBean != null)
				showShare(mWarehouseBean);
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
	
	/**
	 * ShareSDK is initialized on every call, before the OnekeyShare sheet is built. The link comes
	 * from warehouseUrl and the image from listPicUrl.
	 */
	private void showShare(WarehouseBean bean) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle("仓库出租-" + bean.warehouseName);
		// text是分享文本
		oks.setText("找好仓，就到物联云仓");
		// Platforms added as hidden are left out of the share sheet.
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		// imageUrl是图片的网络路径
		oks.setImageUrl(bean.listPicUrl);
		oks.setUrl(bean.warehouseUrl);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(getResources().getString(R.string.czmcode_url_text));
		// 启动分享GUI
		oks.show(this); 
	 }

	
}
