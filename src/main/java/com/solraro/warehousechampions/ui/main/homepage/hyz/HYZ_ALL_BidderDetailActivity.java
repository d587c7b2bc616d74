/*
 * Shows the detail screen for one HYZBidderBean passed in the intent extras. onCreate sets up the
 * title bar and places an ExploreViewPagerFragment with two tab fragments into the main_framen
 * container. A left title-bar click closes the screen, and a right click opens a OnekeyShare
 * dialog built from the bean's name, web URL and remark, cut to 40 characters. The activity adds
 * itself as a system-event listener in onResume and removes itself in onDestroy; event 20000
 * closes it.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.slidenavigation.ExploreViewPagerFragment;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HYZ_ALL_BidderDetailActivity extends FragmentActivity implements AppSystemEventListener,
		TitleBarClickListener {

	private TitleBarView mTitleBarView;
	/**
	 * Set from the intent extra in onCreate or through setBean; showShare reads its fields
	 * directly.
	 */
	private HYZBidderBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hyz_all_bidder_detail_layout);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The key "bidderbean" must match the one used by the code that starts this activity.
			bean = (HYZBidderBean) bundle.getSerializable("bidderbean");
		}
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.bidderinfo));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.drawable.icon_share));

		// Opens on the first tab.
		setExploreShow(0);

	}

	private void setExploreShow(int aIndex) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// List order sets the tab order and is matched against the labels in
		// warehouserequire_detail_tab.
		ArrayList<Class<?>> clazzList = new ArrayList<Class<?>>();
		clazzList.add(HYZ_ALL_BidderDetail_BidderInfo_fragment.class);
		clazzList.add(HYZ_ALL_BidderDetail_TenderInfo_fragment.class);

		// The cache limit equals the tab count (2), so the pager keeps both pages alive.
		final ExploreViewPagerFragment fragment = ExploreViewPagerFragment
				.newInstance()
				.setFragmentObjList(this, R.array.warehouserequire_detail_tab, clazzList)
				.setViewpagerIndxe(aIndex)
				.setViewpagerCacheLimit(clazzList.size())
				.setTextColorSelect(R.color.store_selector_slide_title);

		// replace rather than add, so calling this again swaps out the pager instead of stacking a
		// second one.
		ft.replace(R.id.main_framen, fragment).commit();

	}

	public void setDisplayViewPagerIndex(int aIndex) {
		// Expects the first fragment in the manager to be the pager added by setExploreShow.
		List<Fragment> fragmentlist = getSupportFragmentManager().getFragments();
		if (fragmentlist != null) {
			((ExploreViewPagerFragment) fragmentlist.get(0)).setViewpagerIndxe(aIndex);
		}
	}

	@Override
	public void onTitleBarClickListener(int index) {
		// Index 1 closes the screen, index 2 opens sharing, and any other index is ignored.
		switch (index) {
		case 1:
			finish();
			break;

		case 2:
			showShare();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享SDK
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享标题
		oks.setTitle("【示例平台】【" + bean.bidName + "】【需求】");
		// 分享链接地址
		oks.setTitleUrl(bean.bidWebUrl);
		// text是分享文本，所有平台都需要这个字段
		if ((bean.remark != null) && bean.remark.length() > 0) {
			// 如果文案字数小于40字
			if (bean.remark.length() < 40) {
				// A remark under 40 characters is used whole; a 45-character remark becomes its
				// first 40 characters plus "...".
				oks.setText(bean.remark);
				// 如果文案大于40字
			} else {
				String title = bean.remark.substring(0, 40);
				oks.setText(title + "...");
			}
		} else {
			oks.setText("暂无备注信息");
		}
		// imageUrl是分享图片
		oks.setImageUrl(GlobalSettingParameter.K_SHAREPIC_URL);
		oks.setUrl(bean.bidWebUrl);
		oks.setSite(this.getString(R.string.app_name));
		oks.setSiteUrl(getResources().getString(R.string.czmcode_url_text));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			// Runs once for each chosen platform before sending; platforms other than SinaWeibo
			// and ShortMessage keep the defaults set above.
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 判断启用新浪微博的时候，添加图片
				if ("SinaWeibo".equals(platform.getName())) {
					// 首先获取到应用下的czm_code.png图片文件
					String str = getAssetsCacheFile(getApplicationContext(), "czm_code.png");
					// 然后给第三方返回图片路径
					paramsToShare.setImagePath(str);
				}
				if ((!"ShortMessage".equals(platform.getName())) && (!"SinaWeibo".equals(platform.getName()))) {
					return;
				}
				String text = "";
				// Only null falls back to the placeholder here, so an empty remark gives an empty
				// middle line.
				if (bean.remark == null) {
					text = "暂无备注信息";
				} else if (bean.remark.length() < 40) {
					text = bean.remark;
					// 如果文案大于40字
				} else {
					String title = bean.remark.substring(0, 40);
					text = title + "...";
				}

				// Builds one message of title, remark and link on separate lines, for platforms
				// that take no separate link field.
				paramsToShare.setText("【示例平台】【" + bean.bidName + "】【需求】\n" + text + "\n" + bean.bidWebUrl);

			}
		});
		// 启动分享GUI
		oks.show(this);
	}

	// 把assets中的文件复制到缓存目录，返回其路径
	public String getAssetsCacheFile(Context context, String fileName) {
		// The file lands in the app cache directory and is overwritten on every call.
		File cacheFile = new File(context.getCacheDir(), fileName);
		try {
			InputStream inputStream = context.getAssets().open(fileName);
			try {
				FileOutputStream outputStream = new FileOutputStream(cacheFile);
				try {
					byte[] buf = new byte[1024];
					int len;
					// Copies 1024-byte chunks until read returns no more bytes.
					while ((len = inputStream.read(buf)) > 0) {
						outputStream.write(buf, 0, len);
					}
				} finally {
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			// The path is returned even after an IOException, when the file may be missing or only
			// partly written.
			e.printStackTrace();
		}
		return cacheFile.getAbsolutePath();
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		case 20000:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, while removal happens only in onDestroy, so the activity keeps
		// getting events while paused.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
		// Paired with MobclickAgent.onPause in onPause for session-time tracking.
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so no event reaches the activity once teardown starts.
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}

	public HYZBidderBean getBean() {
		return bean;
	}

	public void setBean(HYZBidderBean bean) {
		this.bean = bean;
	}

}
