/*
 * Read-only screen for an approved company authentication. It shows the company name and loads the
 * business-licence image from businessLicenseImageUrl of the CompanyAuthBean passed under
 * "RealNameAuthInfo". With no bean, both views keep their layout defaults. It offers only the back
 * button and closes on system event 20000, which it receives while registered between onResume and
 * onDestroy.
 */
package com.solraro.warehousechampions.ui.activity.certificate;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.CompanyAuthBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class CompanyAuthedActivity extends Activity implements AppSystemEventListener, TitleBarClickListener {
    private TitleBarView mTitleBarView;//标题栏
    private CompanyAuthBean mCompanyAuthBean;//实名认证对象
    private TextView mCompanyNameTextView;//公司名称
    private ImageView mCompanyYYZZImageView;//营业执照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyauthed_layout);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The same key is used by CompanyAuthActivity and CompanyAuthFailActivity to pass
                // this bean.
                mCompanyAuthBean = (CompanyAuthBean) bundle.getSerializable("RealNameAuthInfo");
            }
        }
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.certificate_company_tip));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mCompanyNameTextView = (TextView) findViewById(R.id.company_auth_name);
        if (mCompanyAuthBean != null) {
            mCompanyNameTextView.setText(mCompanyAuthBean.company);
        }

        mCompanyYYZZImageView = (ImageView) findViewById(R.id.company_auth_image);
        if (mCompanyAuthBean != null) {
            // The image is fetched through the shared Universal Image Loader instance, which has
            // to be initialised before this call; the URL is taken straight from the bean.
            ImageLoader.getInstance().displayImage(mCompanyAuthBean.businessLicenseImageUrl, mCompanyYYZZImageView);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listener registration repeats on every resume and is undone only in onDestroy.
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
