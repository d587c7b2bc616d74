/*
 * Shows why a company authentication was rejected and lets the user start over. The
 * CompanyAuthBean passed under "RealNameAuthInfo" supplies the displayed authOpinion text. When
 * reauth_btn is clicked, the same bean is forwarded to CompanyAuthActivity so the company name is
 * prefilled, and this screen closes. It registers for system events while resumed and closes on
 * event 20000.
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
import com.solraro.warehousechampions.engine.datemodel.CompanyAuthBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class CompanyAuthFailActivity extends Activity implements AppSystemEventListener, TitleBarClickListener, View.OnClickListener {
    private TitleBarView mTitleBarView;//标题栏
    private TextView mAuthFailReasonTextView;
    private CompanyAuthBean mCompanyAuthBean;//实名认证对象


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyauthfail_layout);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Stays null without extras; the reason view then keeps its layout text, and a
                // null bean is forwarded on re-auth.
                mCompanyAuthBean = (CompanyAuthBean) bundle.getSerializable("RealNameAuthInfo");
            }
        }
        //设置标题栏
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.certificate_company_tip));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mAuthFailReasonTextView = (TextView) findViewById(R.id.auth_fail_reason);
        if (mCompanyAuthBean != null) {
            mAuthFailReasonTextView.setText(mCompanyAuthBean.authOpinion);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reauth_btn:
                Bundle bundle = new Bundle();
                // Using the same key that CompanyAuthActivity reads lets it prefill the company
                // name; a null bean is forwarded as is.
                bundle.putSerializable("RealNameAuthInfo", mCompanyAuthBean);
                gotoActivity(CompanyAuthActivity.class, bundle);
                // Finishing right after starting the form replaces this screen, so going back from
                // the form does not return here.
                finish();
                break;
            default:
                break;
        }
    }

    /*
     *跳转Activity
     */
    private void gotoActivity(Class<?> className, Bundle bundle) {
        Intent intent = new Intent(CompanyAuthFailActivity.this, className);
        // Extras are added only when a bundle is given; a null bundle starts the target with no
        // extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed only in onDestroy, so events also arrive while
        // paused.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /*
     *响应系统事件
     */
    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what) {
            case 20000://关闭应有所有Activity
                // Event 20000 closes this screen; other event codes are ignored.
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    /*
    *处理标题栏按钮点击时间
    */
    @Override
    public void onTitleBarClickListener(int btnIndex) {
        if (btnIndex == 1) {//标题栏返回按钮
            finish();
        }
    }
}
