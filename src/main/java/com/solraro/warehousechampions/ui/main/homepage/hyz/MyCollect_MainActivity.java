/*
 * Screen titled 我的收藏 that places a new MyCollectList_zyj_fragment into main_framen, under a title
 * bar whose left button closes it. onCreate sets up the title bar and hides the warehouse-service
 * row, whose click listener opens MyServiceActivity. The activity is added to the application's
 * system listener container in onResume and removed in onDestroy, so it can finish on an app-wide
 * quit message. MobclickAgent is told of each resume and pause.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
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
import com.solraro.warehousechampions.ui.main.personcenter.MyServiceActivity;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class MyCollect_MainActivity extends FragmentActivity implements AppSystemEventListener, TitleBarClickListener{

	private TitleBarView mTitleBarView;
	private LinearLayout ll_warehouse_service;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout has to contain title_bar, ll_warehouse_service and main_framen, since
		// onCreate and setExploreShow look them up.
		setContentView(R.layout.activity_myreport_layout);
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		ll_warehouse_service = (LinearLayout) findViewById(R.id.ll_warehouse_service);
		// The row is hidden at once, so its click listener fires only if other code makes it
		// visible again.
		ll_warehouse_service.setVisibility(View.GONE);
		ll_warehouse_service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyCollect_MainActivity.this,MyServiceActivity.class);
				startActivity(intent);
			}
		});
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText("我的收藏");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(
				R.drawable.btn_back_selector));
		setExploreShow(this.getSupportFragmentManager());
	}
	private void setExploreShow(FragmentManager fragmentManager){
		FragmentTransaction ft = fragmentManager.beginTransaction();
		MyCollectList_zyj_fragment myReport_peiCangZhong_fragment = new MyCollectList_zyj_fragment(); 
		// replace removes any fragment already in main_framen, such as one restored after
		// recreation, and commit schedules the change rather than running it immediately.
		ft.replace(R.id.main_framen, myReport_peiCangZhong_fragment).commit(); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume but is undone only in onDestroy, so the activity
		// still receives quit events while paused.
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

		// The listener is removed before super.onDestroy, so the container stops sending events to
		// this destroyed activity.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public void HandleSystemEvent(Message aMsg) {
		switch (aMsg.what) {
		// application-wide quit event
		case 20000:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTitleBarClickListener(int aTag) {
		switch (aTag) {
		// left (back) button of the title bar
		case 1:
			finish();
			break;
		default:
			break;
		}
		
	}

}
