/*
 * Collects one sub-warehouse's attributes from a form, checks them, and hands them back to the
 * calling screen as a serialized SubWarehouseBean. initWidgets sets up the input fields and the
 * radio listeners that keep mIsDivided and mIsBalcony current. It also builds a single-select
 * construction list whose checked flags live on the items of the global
 * GlobalSettingParameter.mStarSubWarehouseConstruct. The title bar's save action runs
 * saveSubwarehouseInfo, which validates the fields in a fixed order, stops at the first failure
 * with a toast, and otherwise returns the bean under the key starSubWarehouse. From onResume until
 * onDestroy the screen is registered as a system-event listener and closes on event 20000.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.warehousedistribute.DistributeWarehouseItemAdapter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.ArrayList;

/**
 * Form screen for a new sub-warehouse, which reports its outcome only through setResult before
 * finishing.
 */
public class StarWHAddSubActivity extends Activity implements AppSystemEventListener, TitleBarClickListener
{
    private TitleBarView mTitleBarView = null;
    
    //面 积
    private EditText mAreaEditText;
    
    //长、宽、高
    private EditText mLengthEditText;
    private EditText mWidthEditText;
    private EditText mHeightEditText;
    
    //柱 网
    private EditText mHorizoncalEditText;
    private EditText mVerticalEditText;
    
    //子库数目
    private EditText mNumberEditText;
    
    //是否可分割
    private RadioGroup mIsDivideGroup;
    /**
     * Changed only by the radio-group listener and copied into bean.isDevide on save.
     */
    private boolean mIsDivided = true;//默认可分割
    
    //有无月台
    private RadioGroup mIsBalconyGroup;
    /**
     * Kept as 1 or 0 rather than a boolean; the detail screen shows the "has" text only when the
     * value is exactly 1.
     */
    private int mIsBalcony = 1;//默认有月台
    
    private CustomListView mConstructionSpinner;
    /**
     * Points at the global construction list, so each item's isChecked flag is the selection state
     * that saveSubwarehouseInfo reads.
     */
    private ArrayList<ItemBean> mConstructionArrays;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starwhouses_addsub_layout);
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.subwarehouseadd_title_text));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        mTitleBarView.setTitleBarrightTextView("保存");
        // Must run after setContentView, because every widget lookup in initWidgets uses
        // findViewById on this layout.
        initWidgets();
    }
    
    private void initWidgets()
    {
    
        mAreaEditText = (EditText)findViewById(R.id.starwh_sub_area);
        // Whatever these input filters allow, saveSubwarehouseInfo still parses each value and
        // enforces its own numeric range.
        AppUtils.FilterInputForEditText(mAreaEditText, 7);
        
        mLengthEditText = (EditText)findViewById(R.id.starwh_sub_length);
        AppUtils.FilterInputForEditText(mLengthEditText, 3);
        mWidthEditText = (EditText)findViewById(R.id.starwh_sub_width);
        AppUtils.FilterInputForEditText(mWidthEditText, 3);
        
        mHeightEditText = (EditText)findViewById(R.id.starwh_sub_height);
        AppUtils.FilterInputForEditText(mHeightEditText, 3);
        
        mVerticalEditText = (EditText)findViewById(R.id.starwh_sub_vertical);
        AppUtils.FilterInputForEditText(mVerticalEditText, 7);
        
        mHorizoncalEditText = (EditText)findViewById(R.id.starwh_sub_horizontal);
        AppUtils.FilterInputForEditText(mHorizoncalEditText, 7);
        
        mNumberEditText = (EditText)findViewById(R.id.starwh_sub_number);
        // Validates the count as it is typed: any non-empty text that AppUtils.checkInputNumber
        // rejects brings up a toast and is wiped.
        mNumberEditText.addTextChangedListener(new TextWatcher(){
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String temp = s.toString();
      
                // Clearing the field calls onTextChanged again with empty text; this length check
                // skips that call, so the wipe does not trigger a second toast or loop.
                if(temp.length() > 0)
                {
                    if(!AppUtils.checkInputNumber(temp))
                    {
                        ToastUtil.showToast(StarWHAddSubActivity.this, 
                            getResources().getString(R.string.toast_inputdata_nozero));
                        mNumberEditText.setText("");
                    }
                }
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
        
        mIsDivideGroup = (RadioGroup)findViewById(R.id.subwarehouse_isdevided_group);
        mIsDivideGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(checkedId == R.id.subwarehouse_isdevided_yes)
                {
                    mIsDivided = true;
                }
                else
                {
                    mIsDivided = false;
                }
            }
        });
        
        mIsBalconyGroup = (RadioGroup)findViewById(R.id.subwarehouse_isbalcony_group);
        mIsBalconyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(checkedId == R.id.subwarehouse_isbalcony_yes)
                {
                    mIsBalcony = 1;
                }
                else
                {
                    mIsBalcony = 0;
                }
            }
        });
        
        mConstructionSpinner = (CustomListView)findViewById(R.id.addsubwarehouse_construction_spinner);
        
        mConstructionSpinner.setDividerHeight(20);
        mConstructionSpinner.setDividerWidth(20);
        
        mConstructionArrays = new ArrayList<ItemBean>();
        
        // This is the shared global list itself, not a copy. The isChecked flags set here stay on
        // those items after this screen closes, so a new form clears them first.
        mConstructionArrays = GlobalSettingParameter.mStarSubWarehouseConstruct;
        for (ItemBean bean : mConstructionArrays) {
            bean.isChecked = false;
        }
        
        // The adapter shares the same list object, so flag changes made in the click handlers
        // appear after notifyDataSetChanged.
        final DistributeWarehouseItemAdapter constructionAdapter = new DistributeWarehouseItemAdapter(this, mConstructionArrays,0);
        
        mConstructionSpinner.setAdapter(constructionAdapter);
        
        mConstructionSpinner.setOnItemClickListener(new OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Single-select toggle: the tapped item flips and every other item is cleared, so
                // at most one item is ever checked. Example with items A, B, C and B checked:
                // tapping C leaves only C checked, and tapping C again leaves nothing checked.
                for (int i = 0; i < mConstructionArrays.size(); i++)
                {
                    if (i == position)
                    {
                        mConstructionArrays.get(i).isChecked = !mConstructionArrays.get(i).isChecked;
                    }
                    else
                    {
                        mConstructionArrays.get(i).isChecked = false;
                    }
                }
                constructionAdapter.notifyDataSetChanged();
            }
        });
        
        mConstructionSpinner.setOnItemLongClickListener(new OnItemLongClickListener()
        {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // A long press applies the same toggle as a short tap, so both gestures select the
                // same way.
                for (int i = 0; i < mConstructionArrays.size(); i++)
                {
                    if (i == position)
                    {
                        mConstructionArrays.get(i).isChecked = !mConstructionArrays.get(i).isChecked;
                    }
                    else
                    {
                        mConstructionArrays.get(i).isChecked = false;
                    }
                }
                constructionAdapter.notifyDataSetChanged();
                
                return true;
            }
        });
    }
    
    /**
     * Both back and title-bar button 1 report RESULT_OK without extras, so the result code alone
     * does not tell a save apart from a cancel; only the starSubWarehouse extra does.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the removal in onDestroy, so the screen receives system events for as long
        // as it exists after its first resume.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }
    
    @Override
    public void onTitleBarClickListener(int btnIndex)
    {
        // Index 1 closes without saving and index 2 saves; any other index is ignored.
        switch (btnIndex)
        {
        case 1:
            setResult(RESULT_OK);
            finish();
            break;
        case 2:
            saveSubwarehouseInfo();
            break;
        }
    }

    
    /**
     * Checks area, count, length, width, height, both column spacings and the construction choice,
     * in that order. It shows a toast and returns at the first failure, leaving the form open.
     * Only when every check passes does it fill the bean, return it and finish.
     */
    private void saveSubwarehouseInfo()
    {
        SubWarehouseBean bean = new SubWarehouseBean();
        
        String areaString = mAreaEditText.getText().toString().trim();
        if(areaString != null && !areaString.isEmpty())
        {
            // Area must be 1 to 999999. For example, 0 or 1000000 shows the area error, while 500
            // passes.
            if((Integer.valueOf(areaString) > 0)
                    && (Integer.valueOf(areaString) <= 999999))
            {
                
            }
            else
            {
                ToastUtil.showToast(this, 
                        getResources().getString(R.string.area_noequal_zero_child));
                
                return;
            }
        }
        else
        {
            ToastUtil.showToast(this, 
                    getResources().getString(R.string.toast_subwarehouse_input_area));
            return;
        }
        
        String countString = mNumberEditText.getText().toString().trim();
        if(countString != null && !countString.isEmpty())
        {
            // Count must be 1 to 999, so 1000 is rejected here even if the text watcher accepted
            // it.
            if((Integer.valueOf(countString) >= 1)
                && (Integer.valueOf(countString) <= 999))
            {
                
            }
            else
            {
                ToastUtil.showToast(this, 
                        getResources().getString(R.string.count_noequal_zero));
                return;
            }
        }
        else
        {
            ToastUtil.showToast(this, 
                    getResources().getString(R.string.toast_subwarehouse_input_count));
            return;
        }
        
        String lengthString = mLengthEditText.getText().toString().trim();
        if(lengthString != null && !lengthString.isEmpty())
        {
            // Length, width and height each use the same range of 1 to 9999, and each has its own
            // empty-field and out-of-range toast.
            if((Integer.valueOf(lengthString) <= 9999)
                && (Integer.valueOf(lengthString) > 0))
            {
                
            }
            else
            {
                ToastUtil.showToast(this, 
                        getResources().getString(R.string.toast_subwarehouse_error_length));
                return;
            }
        }
        else
        {
            ToastUtil.showToast(this, 
                    getResources().getString(R.string.toast_subwarehouse_input_length));
            return;
        }
        
        String widthString = mWidthEditText.getText().toString().trim();
        if(widthString != null && !widthString.isEmpty())
        {
            if((Integer.valueOf(widthString) <= 9999)
                    && (Integer.valueOf(widthString) > 0))
            {
                
            }
            else
            {
                ToastUtil.showToast(this, 
                        getResources().getString(R.string.toast_subwarehouse_error_width));
                return;
            }
        }
        else
        {
            ToastUtil.showToast(this, 
                    getResources().getString(R.string.toast_subwarehouse_input_width));
            return;
        }
        
        String heightString = mHeightEditText.getText().toString().trim();
        if(heightString != null && !heightString.isEmpty())
        {
            if((Integer.valueOf(heightString) <= 9999)
                    && (Integer.valueOf(heightString) > 0))
            {
                
            }
            else
            {
                ToastUtil.showToast(this, 
                        getResources().getString(R.string.toast_subwarehouse_error_height));
                return;
            }
        }
        else
        {
            ToastUtil.showToast(this, 
                    getResources().getString(R.string.toast_subwarehouse_input_height));
            return;
        }
        
        String horizontalSpace = mHorizoncalEditText.getText().toString().trim();
        // Column spacing is optional: empty text becomes "0". Only the upper bound of 9999 is
        // checked, so 0 is accepted.
        if(horizontalSpace == null || horizontalSpace.equals(""))
        {
            horizontalSpace = "0";
        }
        if((Integer.valueOf(horizontalSpace) > 9999) )
        {
            ToastUtil.showToast(this, 
                    getResources().getString(R.string.toast_subwarehouse_error_horizontalspace));
            return;
        }
        
        String verticalSpace = mVerticalEditText.getText().toString().trim();
        // The vertical spacing uses the same rule as the horizontal one, defaulting to 0 and
        // rejecting anything above 9999.
        if(verticalSpace == null || verticalSpace.isEmpty())
        {
            verticalSpace = "0";
        }
        
        if((Integer.valueOf(verticalSpace) > 9999))
        {
            ToastUtil.showToast(this, 
                    getResources().getString(R.string.toast_subwarehouse_error_verticalSpace));
            return;
        }
        
        
        // -1 means no construction is chosen. Otherwise it holds the id of the first checked item,
        // not its list position, because the detail screen looks the name up by id.
        int constructionIndex=-1;
        
        for(int i=0; i<mConstructionArrays.size(); i++)
        {
            if(mConstructionArrays.get(i).isChecked)
            {
                constructionIndex = mConstructionArrays.get(i).id;
                break;
            }
        }
        
        if(constructionIndex == -1)
        {
            ToastUtil.showToast(this, "请选择建筑结构");
            return;
        }
        
        //建筑面积
        bean.area = Integer.valueOf(areaString);
        //长
        bean.length = Integer.valueOf(lengthString);
        //宽
        bean.width = Integer.valueOf(widthString);
        //楼层
        bean.floors = 1;
        //高
        bean.height = Integer.valueOf(heightString);
        //子库合计数
        bean.subTotal = Integer.valueOf(countString);
        //柱网横
        bean.horizontalSpace = Integer.valueOf(horizontalSpace);
        //柱网纵
        bean.verticalSpace = Integer.valueOf(verticalSpace);
        //可分割
        bean.isDevide = mIsDivided;
        //有无月台
        bean.isBalcony = mIsBalcony;
        //建筑结构
        bean.construction = constructionIndex;
        
        // The bean is serialized under "starSubWarehouse", the key that StarWHSubDetailActivity
        // reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("starSubWarehouse", bean);
        // Uses this screen's launching intent as the result, so any extras that intent already
        // carried go back to the caller as well.
        this.getIntent().putExtras(bundle);
        setResult(RESULT_OK, this.getIntent());
        
        finish();
    }
    
    @Override
    public void HandleSystemEvent(Message msg)
    {
        // Event code 20000 closes the screen; every other code is ignored.
        switch (msg.what)
        {
        case 20000:
            finish();
            break;
        default:
        }
    }
   
}
