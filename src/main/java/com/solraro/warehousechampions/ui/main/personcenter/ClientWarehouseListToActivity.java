/*
 * Shows the client warehouse-viewing screen for one entry passed in by the caller. onCreate reads
 * a serialized ZYJDetailWarehouselistBean from the intent extras, keeps it in a field and exposes
 * it through getBean, then hosts a ClientWarehouseListTo_fragment in main_framen. A service row
 * opens MyServiceActivity. The screen is in the application's system event container from onResume
 * until onDestroy and reports to MobclickAgent. Title bar button 1, system message 20000 or the
 * back key closes it.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.ZYJDetailWarehouselistBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class ClientWarehouseListToActivity extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener {
	private TitleBarView mTitleBarView;
	private LinearLayout ll_warehouse_service;
    /**
     * This stays null until onCreate reads the "todetailBean" extra, and it remains null when the
     * intent carries no extras.
     */
    private ZYJDetailWarehouselistBean bean;
	
	 @Override
    protected void onCreate(Bundle arg0) {
		 super.onCreate(arg0);
		setContentView(R.layout.activity_client_warehouse_list_to);
		ll_warehouse_service = (LinearLayout)findViewById(R.id.ll_warehouse_service);
		ll_warehouse_service.setVisibility(View.VISIBLE);
		ll_warehouse_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ClientWarehouseListToActivity.this, MyServiceActivity.class);
				startActivity(intent);
			}
		});
		
		
		// The caller must put the bean under the key "todetailBean"; getExtras returns null when
		// the intent has no extras at all.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bean =  (ZYJDetailWarehouselistBean) bundle .getSerializable("todetailBean");
		}
		
		// This line dereferences bean, so onCreate needs the extra to be present to get past it.
		Log.e("llllllllll",bean.reqId);
		
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText("客户看仓");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		// The bean is assigned before the fragment is created, so once the fragment is attached,
		// getBean on this activity returns the loaded bean.
		setExploreShow(getSupportFragmentManager());
	}
	
	private void setExploreShow(FragmentManager mFragmentManager) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ClientWarehouseListTo_fragment clientWarehouse_fragment = new ClientWarehouseListTo_fragment();
		ft.replace(R.id.main_framen, clientWarehouse_fragment).commit();
	}
	
	/**
	 * Returns the bean received in the intent, or null if none was sent; every call returns the
	 * same instance.
	 */
	public ZYJDetailWarehouselistBean getBean() {
		return bean;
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
		// Only message code 20000 closes this screen.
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
		// Button index 1 finishes; other indexes are ignored.
		switch(btnIndex) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}
}
