/*
 * Shows why a personal authentication was rejected, using the authOpinion of the bean passed under
 * "RealNameAuthInfo". The reauth button hands the same bean to PersonalAuthActivity, which
 * prefills the name and ID number from it, and then closes this page. Title bar index 1 and system
 * event 20000 also close it.
 */
package com.solraro.warehousechampions.ui.activity.certificate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PersonalAuthBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/**
 * @Description: 个人认证失败页面
 */

public class PersonalAuthFailActivity extends Activity implements AppSystemEventListener,
        TitleBarClickListener,
        View.OnClickListener{

    /**认证失败信息*/
    private PersonalAuthBean mPersonalAuthBean;
    private TitleBarView mTitleBarView;
    private TextView mAuthFailReasonTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalauthfail_layout);
        // Without an intent bundle the bean stays null, and the reason text keeps its layout
        // default.
        if (getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){
                mPersonalAuthBean = (PersonalAuthBean)bundle.getSerializable("RealNameAuthInfo");
            }
        }
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.certificate_person_tip));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mAuthFailReasonTextView = (TextView)findViewById(R.id.personal_authfail_reason);
        if (mPersonalAuthBean != null){
            mAuthFailReasonTextView.setText(mPersonalAuthBean.authOpinion);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reauth_btn://重新认证
                Bundle bundle = new Bundle();
                // The bean goes on under the same key "RealNameAuthInfo" that PersonalAuthActivity
                // reads in onCreate.
                bundle.putSerializable("RealNameAuthInfo",mPersonalAuthBean);
                gotoActivity(PersonalAuthActivity.class, bundle);
                // finish() runs after startActivity, so the auth page opens and this page leaves
                // the back stack.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转
     * @param activity 目标activity
     * @param bundle
     */
    private void gotoActivity(Class<?> activity, Bundle bundle){
        // The bundle is copied into the intent only when it is non-null, so a null bundle starts
        // the target with no extras.
        Intent intent = new Intent(this, activity);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed only in onDestroy, so events still arrive while
        // paused; Umeng's MobclickAgent onResume and onPause pair tracks the page session.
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
    public void onTitleBarClickListener(int btnIndex) {
        // Index 1 closes the page; other indexes do nothing.
        if(btnIndex == 1){
            finish();
        }
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what){
            // Event 20000 closes the page; other events are ignored.
            case 20000:
                finish();
                break;
        }
    }
}
