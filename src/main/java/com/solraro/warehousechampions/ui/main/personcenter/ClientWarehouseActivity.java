/*
 * Shows the client warehouse-viewing screen. onCreate inflates the shared report layout, wires the
 * title bar and a service entry row, then places a ClientWarehouse_fragment into the main_framen
 * container. The activity also subscribes to the application's system event container so an
 * app-wide message can close it. It reports resume and pause to MobclickAgent analytics. Title bar
 * button 1, system message 20000 and the back key all end in finish.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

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
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class ClientWarehouseActivity extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener {
	private TitleBarView mTitleBarView;
	 @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_myreport_layout);
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
	    LinearLayout ll_warehouse_service = (LinearLayout)findViewById(R.id.ll_warehouse_service);
	    // Tapping the service row opens MyServiceActivity on top of this screen, and this activity
	    // stays underneath it in the back stack.
	    ll_warehouse_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ClientWarehouseActivity.this, MyServiceActivity.class);
				startActivity(intent);
			}
		});
		// Registering this activity as the listener routes title bar taps to
		// onTitleBarClickListener below.
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText("客户看仓");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		// This must run after setContentView, because the transaction targets main_framen inside
		// the inflated layout.
		setExploreShow(getSupportFragmentManager());
	}
	
	private void setExploreShow(FragmentManager mFragmentManager) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ClientWarehouse_fragment clientWarehouse_fragment = new ClientWarehouse_fragment();
		// replace drops any fragment already in the container, including one the framework
		// restored after recreation, so the container holds one ClientWarehouse_fragment; commit
		// applies the change asynchronously.
		ft.replace(R.id.main_framen, clientWarehouse_fragment).commit();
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
		// Only message code 20000 acts, by closing this screen; every other code is ignored.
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
		// Only button index 1 closes the screen; any other index does nothing.
		switch(btnIndex) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}
}
