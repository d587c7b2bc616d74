/*
 * Shows a bottom-anchored dialog with three linked wheels for province, city and county, filled
 * from GlobalSettingParameter.K_PROVINCES. Each province, city and county list starts with a hint
 * entry that the wheels skip, so wheel index n maps to list index n+1. Turning the province wheel
 * rebuilds the city and county wheels, and turning the city wheel rebuilds the county wheel.
 * Confirm reads the three current indexes back through the same offset, builds an AddressBean and
 * passes it to the listener. setAddress goes the other way, turning list indexes into wheel
 * indexes by subtracting 1.
 */
package com.solraro.warehousechampions.ui.views.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.CityBean;
import com.solraro.warehousechampions.engine.datemodel.CountyBean;
import com.solraro.warehousechampions.engine.datemodel.ProvinceBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.citypicker.adapter.AbstractWheelTextAdapter;
import com.solraro.warehousechampions.ui.views.citypicker.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * 城市选择器 对话框
 */

public class CityPickerDialog extends Dialog {

    /**
     * Kept for inflating the layout and building adapters, and read again in onCreate for the
     * screen width.
     */
    private Context mContext;
    /**
     * Inflated in the constructor, before onCreate, so the wheels already exist if setAddress is
     * called before the dialog is shown.
     */
    private View mView;
    /**
     * May stay null; confirm then only dismisses the dialog.
     */
    private CityPickerListener mListener;
    /**
     * Each display array is one shorter than its source list because the hint entry is dropped; a
     * 35-entry list gives 34 names.
     */
    private String[] provinces;
    private String[] cityNames;
    private String[] countyNames;

    private WheelView mProvince;
    private WheelView mCity;
    private WheelView mCounty;

    /**
     * The whole view, adapters and initial selection are built here, not in onCreate.
     */
    public CityPickerDialog(Context context,int themeId) {
        super(context,themeId);
        this.mContext = context;
        initWidget();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        Window window = getWindow();
        // Slides the dialog in and out with the platform input-method animation.
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.x = 0;
        lay.y = 0;
        // Full screen width together with Gravity.BOTTOM places the dialog along the bottom edge.
        lay.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
    }

    private void initWidget(){
        mView = View.inflate(mContext, R.layout.dialog_citypicter_layout,null);

        TextView mCancleText = (TextView) mView.findViewById(R.id.cancle_text);
        TextView mConfirmText = (TextView) mView.findViewById(R.id.confirm_text);

        mCancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the listener is not told.
                dismiss();
            }
        });

        mConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels keep their current items after dismiss, so they can still be read
                // below.
                dismiss();
                if(mListener!=null){
                    //本实例的三级联动在取值时应取省列表中的当前选中项值、城市列表中的当前选中项值、地区列表中的当前选中项值来组合得到地址

                    int provinceCurrent = mProvince.getCurrentItem();
                    int cityCurrent = mCity.getCurrentItem();
                    int countyCurrent = mCounty.getCurrentItem();

                    //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而真实数据取出时全部要+1
                    ProvinceBean provinceBean = GlobalSettingParameter.K_PROVINCES.get(provinceCurrent+1);
                    // With city wheel item 2, this reads citylist.get(3) of the province found at
                    // the province wheel index plus 1.
                    CityBean cityBean = provinceBean.citylist.get(cityCurrent+1);
                    CountyBean countyBean = cityBean.countylist.get(countyCurrent+1);

                    AddressBean addressBean = new AddressBean();
                    addressBean.province = provinceBean.province;
                    // Codes are held as strings and parsed here; a non-numeric code throws
                    // NumberFormatException inside this click handler.
                    addressBean.provinceCode = Integer.valueOf(provinceBean.pcode);
                    addressBean.city = cityBean.city;
                    addressBean.cityCode = Integer.valueOf(cityBean.cityCode);
                    addressBean.country = countyBean.county;
                    addressBean.countryCode = Integer.valueOf(countyBean.countyCode);

                    mListener.onCityPickerListener(addressBean);
                }
            }
        });

        mProvince = (WheelView) mView.findViewById(R.id.province);
        mCity = (WheelView) mView.findViewById(R.id.city);
        mCounty = (WheelView) mView.findViewById(R.id.county);

        // Seven rows are shown at once on each of the three wheels.
        mProvince.setVisibleItems(7);

        int size = GlobalSettingParameter.K_PROVINCES.size();
        // An empty K_PROVINCES gives size-1 = -1 and a NegativeArraySizeException; one entry (the
        // hint alone) gives an empty wheel.
        provinces = new String[size-1];
        for(int i=0;i<size-1;i++){
            //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的加1
            ProvinceBean provinceBean = GlobalSettingParameter.K_PROVINCES.get(i+1);
            provinces[i] = provinceBean.province;
        }

        // The province wheel uses the inner adapter, and the other two wheels use
        // ArrayWheelAdapter; all three share the same item layout and text view.
        mProvince.setViewAdapter(new CityPickerAdapter(mContext,provinces));

        mCity.setVisibleItems(7);
        mCounty.setVisibleItems(7);
        mProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // City must be rebuilt first, because updateCounty reads the city wheel's current
                // item, which updateCity resets to 0.
                updateCity();
                updateCounty();
            }
        });

        mCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCounty();
            }
        });

        // Changing the county needs no rebuild; its value is read only on confirm.
        mCounty.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        //这里是初始化时显示的值
        mProvince.setCurrentItem(0);
        // Fills the city and county wheels for province 0, which is K_PROVINCES entry 1.
        updateCity();
        updateCounty();
        mCity.setCurrentItem(0);
        mCounty.setCurrentItem(0);
    }



    private void updateCity(){
        //更新城市信息
        int pCurrent = mProvince.getCurrentItem();
        //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的加1
        ProvinceBean provinceBean = GlobalSettingParameter.K_PROVINCES.get(pCurrent+1);
        ArrayList<CityBean> cityList = provinceBean.citylist;
        int size = cityList.size();
        // The selected province's city list supplies the names, minus its hint entry.
        cityNames = new String[size-1];
        for(int i=0;i<size-1;i++){
            //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的加1
            CityBean cityBean = cityList.get(i+1);
            cityNames[i] = cityBean.city;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext,cityNames);
        adapter.setItemResource(R.layout.wheelcity_country_layout);
        adapter.setItemTextResource(R.id.wheelcity_country_name);
        mCity.setViewAdapter(adapter);
        // Resetting to 0 keeps a city index left over from the previous province from pointing
        // past the end of the new list in updateCounty.
        mCity.setCurrentItem(0);
    }

    private void updateCounty(){
        //更新区县信息
        int pCurrent = mProvince.getCurrentItem();
        int cityCurrent = mCity.getCurrentItem();
        //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的加1
        ProvinceBean provinceBean = GlobalSettingParameter.K_PROVINCES.get(pCurrent+1);
        ArrayList<CityBean> cityList = provinceBean.citylist;
        //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的加1
        CityBean cityBean = cityList.get(cityCurrent+1);
        ArrayList<CountyBean> countyList = cityBean.countylist;

        int size = countyList.size();
        // Same hint-skipping copy as for cities, using the city picked at city wheel index + 1.
        countyNames = new String[size-1];
        for(int i=0;i<size-1;i++){
            //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的加1
            CountyBean countyBean = countyList.get(i+1);
            countyNames[i] = countyBean.county;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext,countyNames);
        adapter.setItemResource(R.layout.wheelcity_country_layout);
        adapter.setItemTextResource(R.id.wheelcity_country_name);
        mCounty.setViewAdapter(adapter);
        // Starts every rebuilt county wheel at its first real county.
        mCounty.setCurrentItem(0);
    }

    public void setListener(CityPickerListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 此方法可以用来设置初始化显示的值
     * @param addressBean
     */
    public void setAddress(AddressBean addressBean){

        // The scan starts at list index 0, so list indexes are turned into wheel indexes by
        // subtracting 1; a match at list index 5 selects wheel item 4.
        for(int i=0;i<GlobalSettingParameter.K_PROVINCES.size();i++) {
            ProvinceBean provinceBean = GlobalSettingParameter.K_PROVINCES.get(i);
            // equals is called on the AddressBean fields, so a null province, city or county name
            // throws NullPointerException.
            if (addressBean.province.equals(provinceBean.province)) {
                //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的减1
                mProvince.setCurrentItem(i-1);
            }

            // Cities are searched only in the matched province, and counties only in the matched
            // city. The last match found sets each wheel.
            if (!addressBean.province.equals(provinceBean.province)) continue;
            // If setCurrentItem fires the changing listeners, as the listener interface's comment
            // says, the city and county wheels have already been rebuilt for the new province
            // before they are set here.
            for(int j=0;j<provinceBean.citylist.size();j++){
                CityBean cityBean = provinceBean.citylist.get(j);
                if(addressBean.city.equals(cityBean.city)){
                    //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的减1
                    mCity.setCurrentItem(j-1);
                }
                // Counties are searched only under the city whose name matched.
                if(!addressBean.city.equals(cityBean.city)) continue;

                for (int k=0;k<cityBean.countylist.size();k++){
                    CountyBean countyBean = cityBean.countylist.get(k);
                    if(addressBean.country.equals(countyBean.county)){
                        //注意这里由于在显示数据时第一项为Hint提示项为了在wheel显示是不占透明空白处故而所有数据取值的时候都要相应的减1
                        mCounty.setCurrentItem(k-1);
                    }
                }
            }
        }
    }

    /**
     * Wraps the province name array; getItem defers entirely to the base class, which fills the
     * text view from getItemText.
     */
    private class CityPickerAdapter extends AbstractWheelTextAdapter{

        private String[] provinces;
        protected CityPickerAdapter(Context context,String[] provinces) {
            super(context,R.layout.wheelcity_country_layout, 0);
            this.provinces = provinces;
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view =  super.getItem(index,cachedView,parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return provinces.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return provinces[index];
        }
    }
}
