/*
 * Hosts a three-tab quote screen: a title bar with a back image above a swipeable pager whose
 * pages are the three MyReport fragment classes, titled from a string array. From its first resume
 * until onDestroy it is registered with the application's system-event container. A system event
 * with what 20000, title bar button 1 or the back key closes it.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.slidenavigation.ExploreViewPagerFragment;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.ArrayList;

public class MyReport_MainActivity extends FragmentActivity implements
		AppSystemEventListener, TitleBarClickListener {
	
	private TitleBarView mTitleBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreport_layout);
		
		// The warehouse-service row from the shared layout is hidden on this screen.
		LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.ll_warehouse_service);
		mLinearLayout.setVisibility(View.GONE);
		
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText("我的报价");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(
				R.drawable.btn_back_selector));
		
		setExploreShow(getSupportFragmentManager());
		
	}
	
	/**
	 * 导航栏相关
	 */
	private void setExploreShow(FragmentManager mFragmentManager){
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ArrayList<Class<?>> clazzList=new ArrayList<Class<?>>();
		clazzList.add(MyReport_PeiCangZhong_fragment.class);
		clazzList.add(MyReport_KaoChaZhong_fragment.class);
		clazzList.add(MyReport_YiWanCheng_fragment.class);
		// Titles come from R.array.myreport_categroy in clazzList order, and the pager opens on
		// index 0. The cache limit equals the page count, three here, so all three fragments stay
		// alive while swiping.
		ft.replace(R.id.main_framen, 
				ExploreViewPagerFragment.newInstance()
				.setFragmentObjList(this, R.array.myreport_categroy, clazzList)
				.setViewpagerIndxe(0)
				.setViewpagerCacheLimit(clazzList.size())
				.setTextColorSelect(R.color.store_selector_slide_title)
				).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration runs on every resume but removal only in onDestroy, so events still arrive
		// while paused.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		// Only what 20000 closes the screen; other values are ignored.
		case 20000:
			finish();
			break;
		}
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		// Button index 1 closes the screen; other indices do nothing.
		case 1:
			finish();
			break;
		default:
			break;
		}
	}
}
