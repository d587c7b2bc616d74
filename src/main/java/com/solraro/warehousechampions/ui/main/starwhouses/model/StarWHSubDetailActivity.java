/*
 * Shows a read-only summary of one sub-warehouse, passed in as a serialized SubWarehouseBean under
 * the key starSubWarehouse, the same key the add screen returns. onCreate reads the bean before
 * calling initWidgets, which formats each field into its TextView and turns the construction id
 * into a name through the global construction list. Title-bar button 1, back and system event
 * 20000 each close the screen. Listener registration lasts from onResume to onDestroy.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class StarWHSubDetailActivity extends Activity implements AppSystemEventListener, TitleBarClickListener
{
    private TitleBarView mTitleBarView = null;
    
    private SubWarehouseBean bean = null;
    
    private TextView mAreaTextView;
    private TextView mLenWidHeightTextView;
    private TextView mSpaceTextView;
    private TextView mNumberTextView;
    
    private TextView mIsDevided;
    private TextView mIsBalancy;
    private TextView mConstruction;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starwhouses_subdetail_layout);
        
        if (getIntent() != null)
        {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {
                // Has to happen before initWidgets, which formats every field from this bean.
                bean = (SubWarehouseBean)bundle.getSerializable("starSubWarehouse");
            }
        }
        
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText("子库详情");
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        initWidgets();
        
    }

    private void initWidgets()
    {
        mAreaTextView = (TextView)findViewById(R.id.area_value);
        // Area is shown in square metres, and length, width, height and both spacings in metres.
        // For example, 20, 10 and 6 display as "20 * 10 * 6 m".
        mAreaTextView.setText(bean.area + " ㎡");
        
        mLenWidHeightTextView = (TextView)findViewById(R.id.lenwidheight_value);
        mLenWidHeightTextView.setText(bean.length + " * " + bean.width + " * " + bean.height + " m");
        
        mSpaceTextView = (TextView)findViewById(R.id.zhuwang_value);
        mSpaceTextView.setText(bean.horizontalSpace + " * " + bean.verticalSpace + " m");
        
        mNumberTextView = (TextView)findViewById(R.id.starwh_sub_number);
        mNumberTextView.setText(bean.subTotal + "个");
        
        mIsDevided = (TextView)findViewById(R.id.isdevided_value);
        mIsDevided.setText(( bean.isDevide ? "可分割":"不可分割"));
        
        mIsBalancy = (TextView)findViewById(R.id.balancy_value);
        // Only the value 1 shows the "has" text; 0 or any other value shows the "none" text.
        mIsBalancy.setText(( bean.isBalcony == 1 ? "有月台":"无月台"));
        
        mConstruction = (TextView)findViewById(R.id.construction_value);
        
        // Matches by id with no break, so if several items share the id the last one's name wins.
        // With no match, the layout's default text stays.
        for(int i=0; i<GlobalSettingParameter.mStarSubWarehouseConstruct.size(); i++)
        {
            if(GlobalSettingParameter.mStarSubWarehouseConstruct.get(i).id == bean.construction)
            {
                mConstruction.setText(GlobalSettingParameter.mStarSubWarehouseConstruct.get(i).name);
            }
        }
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }
    
    @Override
    public void HandleSystemEvent(Message msg)
    {
        switch (msg.what)
        {
        case 20000:
            finish();
            break;
        default:
        }
    }

    @Override
    public void onTitleBarClickListener(int btnIndex)
    {
        // Only index 1 has an action here; the title bar uses the left-and-center style with no
        // right button.
        switch (btnIndex)
        {
        case 1:
            finish();
            break;
            
        default:
            break;
        }
    }
   
}
