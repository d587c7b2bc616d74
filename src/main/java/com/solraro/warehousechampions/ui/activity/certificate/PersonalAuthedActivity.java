/*
 * Displays a completed personal authentication read-only: the name, a masked ID number and the
 * three stored photos, all taken from the bean passed under "RealNameAuthInfo". Everything is
 * filled once in onCreate and nothing is edited or sent back. Title bar index 1 or system event
 * 20000 closes the page.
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
import com.solraro.warehousechampions.apputils.StringReplaceUtil;
import com.solraro.warehousechampions.engine.datemodel.PersonalAuthBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/**
 * @Description: 个人认证成功页面
 */

public class PersonalAuthedActivity extends Activity implements AppSystemEventListener,
        TitleBarClickListener{


    /**个人认证信息*/
    private PersonalAuthBean mPersonalAuthBean;
    private TitleBarView mTitleBarView;
    private TextView mPersonalNameTextView;
    private TextView mPersonalIDCardTextView;
    private ImageView mPersonalIDCardZImageView,mPersonalIDCardFImageView,
            mPersonalIDCardHandlerImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalauthed_layout);
        // Without a bundle the bean stays null. Each view then keeps its layout default, because
        // every fill below checks the bean for null on its own.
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

        mPersonalNameTextView = (TextView)findViewById(R.id.personal_name);
        if (mPersonalAuthBean != null){
            mPersonalNameTextView.setText(mPersonalAuthBean.name);
        }

        mPersonalIDCardTextView = (TextView)findViewById(R.id.personal_idcard);
        if (mPersonalAuthBean != null){
            // Only the masked form returned by StringReplaceUtil reaches the view; the raw code
            // from the bean is never displayed.
            mPersonalIDCardTextView.setText(StringReplaceUtil.idCardReplaceWithStar(mPersonalAuthBean.code));//身份证号部分以*显示
        }
        mPersonalIDCardZImageView = (ImageView)findViewById(R.id.personal_idcardz_image);
        if(mPersonalAuthBean != null){
            // Universal Image Loader's singleton must already be initialized with a configuration,
            // or displayImage throws. Each photo field is passed as an image Uri string and loaded
            // asynchronously into its view.
            ImageLoader.getInstance().displayImage(mPersonalAuthBean.photoFrontFile,
                    mPersonalIDCardZImageView);
        }
        mPersonalIDCardFImageView = (ImageView)findViewById(R.id.personal_idcardf_image);
        if(mPersonalAuthBean != null){
            ImageLoader.getInstance().displayImage(mPersonalAuthBean.photoBackFile,
                    mPersonalIDCardFImageView);
        }
        mPersonalIDCardHandlerImageView = (ImageView)findViewById(R.id.personal_idcardhandler_image);
        if(mPersonalAuthBean != null){
            ImageLoader.getInstance().displayImage(mPersonalAuthBean.photoPersonFile,
                    mPersonalIDCardHandlerImageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added to the listener container on each resume and removed only in onDestroy, so system
        // events reach the page while paused; MobclickAgent pairs onResume with onPause.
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
