/*
 * Shows a personal real-name application that is still under review, reading everything from a
 * PersonalAuthBean handed over in the launching Intent under "RealNameAuthInfo";
 * RealNameAuthActivity puts it there when authType is 2 and authStatus is 2. onCreate does all the
 * work once: it sets up the title bar, then fills the name, the ID number and three photos from
 * the bean. Nothing here is fetched or edited. The screen only closes, either through title-bar
 * index 1 or when the application-wide system listener delivers message 20000.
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
 * 功能：个人认证申请中
 */
public class PersonalAuthingActivity extends Activity implements AppSystemEventListener,TitleBarClickListener {

    private TitleBarView          mTitleBarView = null;
    /**
     * Stays null when the Intent has no extras or no "RealNameAuthInfo" entry; every view fill
     * below is then skipped and the layout's defaults show.
     */
    private PersonalAuthBean      mPersonalAuthBean = null;

    private TextView mPersonalNameTextView;
    private TextView mPersonalIDCardTextView;
    private ImageView mPersonalIDCardZImageView;
    private ImageView mPersonalIDCardFImageView;
    private ImageView mPersonalIDCardHandlerImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalauthing_layout);

        if(getIntent() != null) {
            Bundle intentBundle = getIntent().getExtras();
            if(intentBundle != null) {
                mPersonalAuthBean = (PersonalAuthBean)intentBundle.getSerializable("RealNameAuthInfo");
            }
        }

        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.certificate_person_tip));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mPersonalNameTextView = (TextView)findViewById(R.id.personal_name);
        if(mPersonalAuthBean != null)
           mPersonalNameTextView.setText(mPersonalAuthBean.name);

        mPersonalIDCardTextView = (TextView)findViewById(R.id.personal_idcard);
        // The ID number goes through StringReplaceUtil.idCardReplaceWithStar rather than being
        // shown as the raw code.
        if(mPersonalAuthBean != null)
            mPersonalIDCardTextView.setText(StringReplaceUtil.idCardReplaceWithStar(mPersonalAuthBean.code));

        // ImageLoader fetches each of the three photo URIs asynchronously into its view, so
        // onCreate returns before the images appear.
        mPersonalIDCardZImageView = (ImageView)findViewById(R.id.personal_idcardz_image);
        if(mPersonalAuthBean != null)
            ImageLoader.getInstance().displayImage(mPersonalAuthBean.photoFrontFile,mPersonalIDCardZImageView);

        mPersonalIDCardFImageView = (ImageView)findViewById(R.id.personal_idcardf_image);
        if(mPersonalAuthBean != null)
            ImageLoader.getInstance().displayImage(mPersonalAuthBean.photoBackFile,mPersonalIDCardFImageView);

        mPersonalIDCardHandlerImageView = (ImageView)findViewById(R.id.personal_idcardhandler_image);
        if(mPersonalAuthBean != null)
            ImageLoader.getInstance().displayImage(mPersonalAuthBean.photoPersonFile,mPersonalIDCardHandlerImageView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Added on every resume but removed only in onDestroy, so the listener is still added
        // while the screen is paused.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        // Paired with the call in onPause for Umeng session tracking.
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
        // Only index 1 closes the screen; indexes 2 to 5 are accepted and do nothing.
        switch (btnIndex) {
            case 1:finish();break;
            case 2:break;
            case 3:break;
            case 4:break;
            case 5:break;
        }
    }


    @Override
    public void HandleSystemEvent(Message msg) {
        // Message 20000 from the shared listener container finishes this screen; other codes are
        // ignored.
        switch (msg.what) {
            case 20000:
                finish();
                break;
        }
    }
}
