/*
 * Shows the warehouse manager's list screen: onCreate reads the start tab from the launching
 * intent, sets up the title bar, and puts one pager fragment holding the five category fragments
 * into the layout. Results from started activities are passed on to the fragments the support
 * manager holds. Closing comes from the title bar callback or the app-wide system event listener,
 * which is added in onResume and removed in onDestroy. Umeng analytics is told about each resume
 * and pause.
 */
package com.solraro.warehousechampions.ui.main.homepage.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.slidenavigation.ExploreViewPagerFragment;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the five list tabs (all, to distribute, distributed, authed, full rent) under a title bar,
 * opening on the tab given by the extra "mywarehousedisplayindex", and closes on title bar button 1
 * or system event 20000.
 */
public class MyWarehouseActivity extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener{

    private TitleBarView mTitleBarView;
    /**
     * Zero-based tab index, 0 (the "all" tab) unless the intent carries the extra; it is read once
     * in onCreate and handed to the pager as its start page.
     */
    private int mDisplayIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_mywarehouses_layout);
        if(getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            // getExtras returns null when the intent was started with no extras, so the default 0
            // is kept.
            if(bundle != null){
                mDisplayIndex = bundle.getInt("mywarehousedisplayindex",0);
            }

        }
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        // The cast picks the TitleBarClickListener side of this class, so title bar clicks arrive
        // in onTitleBarClickListener.
        mTitleBarView.setListener((TitleBarClickListener) this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.warehousemanager_text));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(this.getResources().getDrawable(R.drawable.btn_back_selector));

        // Must run after setContentView, because the container main_framen is part of that layout.
        setExploreShow(this.getSupportFragmentManager());

    }

    private void setExploreShow(FragmentManager mFragmentManager) {
        // The pager gets the list size, 5, as its cache limit, so the limit follows if a tab class
        // is added or removed.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // 标签顺序与 R.array.mywarehouse_categroy 一致：全部、待发布、已发布、已授权、已满租
        ArrayList<Class<?>> clazzList = new ArrayList<Class<?>>();
        clazzList.add(MyWarehouseFragmentAll.class);
        clazzList.add(MyWarehouseFragmentToDistribute.class);
        clazzList.add(MyWarehouseFragmentDistributed.class);
        clazzList.add(MyWarehouseFragmentAuthed.class);
        clazzList.add(MyWarehouseFragmentFullRent.class);

        // Replace, not add, so main_framen only ever holds the pager, including when onCreate runs
        // again after recreation. mDisplayIndex picks the tab shown first.
        ft.replace(R.id.main_framen, ExploreViewPagerFragment.newInstance()
                .setFragmentObjList(this, R.array.mywarehouse_categroy, clazzList)
                .setViewpagerIndxe(mDisplayIndex)
                .setViewpagerCacheLimit(clazzList.size())
                .setTextColorSelect(R.color.store_selector_slide_title)).commit();
    }
    //在activity中重写onActivityResult方法, 便于调用fragment中自带的onActivityResult方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentManager can return null here, and the list can hold null slots for
        // removed fragments, hence both checks.
        List<Fragment> childFrags = getSupportFragmentManager().getFragments();
        if (childFrags != null) {
            for (Fragment f : childFrags) {
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void gotoActivity(Class<?> activityClass,Bundle bundle){
        Intent intent = new Intent(this,activityClass);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }


    @Override
    public void onTitleBarClickListener(int btnIndex) {
        switch (btnIndex){
            // title bar button 1 closes the screen
            case 1:
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what){
            // system event 20000 closes the screen
            case 20000:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, while removal happens only in onDestroy, so the activity can
        // still get system events while paused.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        // Paired with MobclickAgent.onPause in onPause so Umeng can measure time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so no system event reaches this activity
        // after it is destroyed.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }
}
