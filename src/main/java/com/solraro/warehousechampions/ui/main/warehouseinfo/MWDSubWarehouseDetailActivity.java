/*
 * Shows a read-only detail page for one sub-warehouse record, which arrives serialized in the
 * launching intent under the key "subWarehouseBean". onCreate reads that record before it inflates
 * the layout. initWidget then sets up the title bar and fills every text field: numbers become
 * strings, and the flag and code fields become labels. The screen closes on the back key, on the
 * title bar's index-1 click, or on event code 20000. That event comes through the application's
 * system listener container, which this activity joins in onResume and leaves in onDestroy.
 * Analytics calls run in onResume and onPause.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class MWDSubWarehouseDetailActivity extends Activity implements AppSystemEventListener ,TitleBarClickListener{
    private TitleBarView mTitleBarView   =  null;
    /**
     * Stays null when the intent has no extras or no "subWarehouseBean" entry, and every text
     * field then keeps its layout text.
     */
    private SubWarehouseBean mSubWarehouseBean =  null;
    private TextView mNumText     =  null;
    private TextView mAreaText    =  null;
    private TextView mCountText   =  null;
    private TextView mPriceText   =  null;
    private TextView mFloorsText  =  null;
    private TextView mRentAreaText=  null;
    private TextView mIsDevidedTextView       =  null;
    private TextView mLengthText  =  null;
    private TextView mWidthText   =  null;
    private TextView mHeightText   =  null;
    private TextView mHorizontalSpaceText   =  null;
    private TextView mVerticalSpaceText     =  null;
    private TextView mConstruction    =  null;
    private TextView mIsbalcony    =  null;
    private TextView mTopConstruction    =  null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle  bundle = intent.getExtras();
        if(bundle != null) {
            // The key must match the one the list fragment writes. The cast throws a
            // ClassCastException if a different Serializable type is stored under it.
            mSubWarehouseBean = (SubWarehouseBean) bundle.getSerializable("subWarehouseBean");
        }
        // The layout must be inflated before initWidget runs, because findViewById finds nothing
        // until then.
        setContentView(R.layout.activity_mwdsubwarehousedetail);

		initWidget();
    }
    private void initWidget(){
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText("子仓详情");
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        mNumText =(TextView)findViewById(R.id.addsubwarehouse_num_Text);
        mAreaText =(TextView)findViewById(R.id.addsubwarehouse_area_edit);
        mCountText =(TextView)findViewById(R.id.addsubwarehouse_count_edit);
        mPriceText =(TextView)findViewById(R.id.addsubwarehouse_price_edit);
        mRentAreaText=(TextView)findViewById(R.id.addsubwarehouse_rentarea_edit);
        mFloorsText=(TextView)findViewById(R.id.addsubwarehouse_floors_edit);
        mIsDevidedTextView =(TextView)findViewById(R.id.isdevided);
        mLengthText =(TextView)findViewById(R.id.addsubwarehouse_length_edit);
        mWidthText=(TextView)findViewById(R.id.addsubwarehouse_width_edit);
        mHeightText=(TextView)findViewById(R.id.addsubwarehouse_height_edit);
        mHorizontalSpaceText =(TextView)findViewById(R.id.addsubwarehouse_horizontalspace_edit);
        mVerticalSpaceText=(TextView)findViewById(R.id.addsubwarehouse_verticalspace_edit);
        mConstruction=(TextView)findViewById(R.id.construction);
        mIsbalcony=(TextView)findViewById(R.id.isbalcony);
        mTopConstruction=(TextView)findViewById(R.id.topconstruction);
        if (mSubWarehouseBean != null){
            mNumText.setText(mSubWarehouseBean.name);
            mAreaText.setText(String.valueOf(mSubWarehouseBean.area));
            // isDevide is a boolean, so each record shows exactly one of the two fixed labels.
            if (mSubWarehouseBean.isDevide){
                mIsDevidedTextView.setText("可分割");
            }else{
                mIsDevidedTextView.setText("不可分割");
            }
            mCountText.setText(String.valueOf(mSubWarehouseBean.subTotal));
            mPriceText.setText(String.valueOf(mSubWarehouseBean.price));
            mFloorsText.setText(String.valueOf(mSubWarehouseBean.floors));
            mLengthText.setText(String.valueOf(mSubWarehouseBean.length));
            mWidthText.setText(String.valueOf(mSubWarehouseBean.width));
            mHeightText.setText(String.valueOf(mSubWarehouseBean.height));
            // isBalcony is compared as an int, so only the exact value 1 gives the first label,
            // and 0, 2 or any negative value all give the second.
            if (mSubWarehouseBean.isBalcony == 1) {
                mIsbalcony.setText("有月台");
            }else{
                mIsbalcony.setText("无月台");
            }
            mHorizontalSpaceText.setText(String.valueOf(mSubWarehouseBean.horizontalSpace));
            mVerticalSpaceText.setText(String.valueOf(mSubWarehouseBean.verticalSpace));
            mRentAreaText.setText(String.valueOf(mSubWarehouseBean.rentArea));
            // The construction field holds a numeric id, which this loop resolves against a global
            // lookup list by a linear scan. There is no break, so if ids repeat the last match
            // wins, and if nothing matches the field keeps its layout text. For example,
            // construction 2 checked against items with ids 1, 2 and 3 shows the name of the item
            // with id 2.
            for (int i=0;i<GlobalSettingParameter.mSubWarehouseConstruct.size();i++){
                ItemBean itemBean =GlobalSettingParameter.mSubWarehouseConstruct.get(i);
                if(itemBean.id == mSubWarehouseBean.construction){
                    mConstruction.setText(itemBean.name);
                }
            }
            // The roof type uses the same id lookup against a separate global list, with the same
            // last-match and no-match behavior.
            for (int i=0;i<GlobalSettingParameter.mSubWarehouseRoofConstruct.size();i++){
                ItemBean itemBean =GlobalSettingParameter.mSubWarehouseRoofConstruct.get(i);
                if(itemBean.id == mSubWarehouseBean.topConstruction){
                    mTopConstruction.setText(itemBean.name);
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what)
        {
            case 20000:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Removal happens only in onDestroy, so events still reach this activity while it is
        // paused or stopped behind another screen.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call above, so each visible period is bracketed by
        // both calls.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so the container no longer holds or calls an activity that is
        // being destroyed.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Only index 1 closes the screen; any other index is ignored.
        switch (btnIndex){
            case 1:
                finish();
                break;
            default:
                break;
        }
    }
}
