/*
 * Shows a client warehouse-viewing screen. It reuses the same report layout as
 * ClientWarehouseActivity but hides the service row. It hosts a
 * Personcenter_client_table_warehouse__fragment in main_framen instead. onCreate sets up the
 * layout, then the title bar, then the fragment transaction, and the system event subscription
 * spans onResume to onDestroy. Title bar button 1, system message 20000 and the back key close the
 * screen.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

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
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class Client_table_warehouseActivity extends FragmentActivity implements AppSystemEventListener ,TitleBarClickListener{
	private TitleBarView mTitleBarView;
	private LinearLayout ll_warehouse_service;
	 @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_myreport_layout);
		
		ll_warehouse_service = (LinearLayout)findViewById(R.id.ll_warehouse_service);
		// GONE hides the row and also removes it from layout, so it takes no space; no click
		// handler is attached here.
		ll_warehouse_service.setVisibility(View.GONE);
		
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText("客户看仓");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		// The fragment transaction needs main_framen, so it follows setContentView.
		setExploreShow(getSupportFragmentManager());
	}
	
	
	private void setExploreShow(FragmentManager mFragmentManager) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Personcenter_client_table_warehouse__fragment personcenter_client_table_warehouse__fragment = new Personcenter_client_table_warehouse__fragment();
		// replace leaves only this fragment in the container, even when the framework has restored
		// an earlier one on recreation.
		ft.replace(R.id.main_framen, personcenter_client_table_warehouse__fragment).commit();
	}


	@Override
    protected void onResume()
    {
        super.onResume();
        // 将当前类加入到一个system 通知设置中
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy()
    {
        // 当页面销毁时，将当前页面从系统消息通知中移除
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
		// Message code 20000 finishes the screen; all other codes are ignored.
		switch(msg.what) {
		case 20000:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Index 1 finishes the screen; other indexes are ignored.
		switch(btnIndex) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}
}
