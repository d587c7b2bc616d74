/*
 * A popup with three linked wheels for picking a province, a city and a county from the shared
 * GlobalSettingParameter.K_PROVINCES tree. Each wheel shows names copied in list order, so a
 * wheel's current index is also the index into the matching list of beans. Turning the province
 * wheel rebuilds the city and county wheels, and turning the city wheel rebuilds the county wheel.
 * Confirming follows the three indices down the tree to build an AddressBean for the listener.
 * Showing and hiding are reported through onAddressIsShow.
 */
package com.solraro.warehousechampions.ui.views.addresspopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.CityBean;
import com.solraro.warehousechampions.engine.datemodel.CountyBean;
import com.solraro.warehousechampions.engine.datemodel.ProvinceBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.citypicker.OnWheelChangedListener;
import com.solraro.warehousechampions.ui.views.citypicker.WheelView;
import com.solraro.warehousechampions.ui.views.citypicker.adapter.AbstractWheelTextAdapter;
import com.solraro.warehousechampions.ui.views.citypicker.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public class AddressPopupWindow extends PopupWindow {

	private Activity mContext;
	private View mConentView;
	private AddressPopupListener mListener;
	/**
	 * 选择省的滚轮
	 **/
	private WheelView mProvince;
	/**
	 * 选择城市的滚轮
	 **/
	private WheelView mCity;
	/** 选择县/区的滚轮 **/
	private WheelView mCounty;
	
	private String[] provinces;
	private String[] cityNames;
	private String[] countyNames;


	public AddressPopupWindow(Activity mContext) {
		super();
		this.mContext = mContext;

		LayoutInflater inflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mConentView = inflater.inflate(
				R.layout.dialog_addresspopup_layout, null);

		// The popup spans the full display width and the display height minus 100 pixels. A 1080
		// by 1920 display, for example, gives a 1080 by 1820 window.
		int h = this.mContext.getWindowManager().getDefaultDisplay().getHeight();
		int w = this.mContext.getWindowManager().getDefaultDisplay().getWidth();
		// 设置PopWindow的View
		this.setContentView(mConentView);
		// 设置PopWindow弹出窗体的宽
		this.setWidth(w);
		// 设置PopWindow弹出窗体的高
		this.setHeight(h - 100);
		// 设置PopWindow得到焦点
		this.setFocusable(true);
		// Together with focus and the transparent background drawable set below, this lets a tap
		// outside the popup close it.
		this.setOutsideTouchable(true);
		// 更新PopWindow的状态
		this.update();
		// 定义一个ColorDrawable实例，颜色为全透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置PopWindow弹出窗体的，可设置背景
		this.setBackgroundDrawable(dw);
		// 弹出消失的动画
		this.setAnimationStyle(R.style.popup_fluctuate_animation);
		
		// Every dismissal runs this and reports the popup as hidden: cancel, confirm, the shade,
		// an outside touch, or a second call to showPopupWindow.
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (mListener != null) {
					mListener.onAddressIsShow(false);
				}
			}
		});

		mProvince = (WheelView) mConentView.findViewById(R.id.province);
		mCity = (WheelView) mConentView.findViewById(R.id.city);
		mCounty = (WheelView) mConentView.findViewById(R.id.county);
		
		TextView mCancleText = (TextView) mConentView.findViewById(R.id.cancle_text);
		TextView mConfirmText = (TextView) mConentView.findViewById(R.id.confirm_text);
		mCancleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onAddressIsShow(false);
				}
			}
		});
		
		mConfirmText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup closes before the listener hears the choice. Nothing is built when no
				// listener is set.
				dismiss();
				if (mListener != null) {
					// The three wheel indices are followed down the tree in order. For example,
					// indices 2, 0 and 3 give
					// K_PROVINCES.get(2).citylist.get(0).countylist.get(3). This holds only while
					// the city and county wheels match the current province and city.
					int mProvinceCurrent = mProvince.getCurrentItem();
					int mCityCurrent = mCity.getCurrentItem();
					int mCountyCurrent = mCounty.getCurrentItem();
					ProvinceBean province = GlobalSettingParameter.K_PROVINCES.get(mProvinceCurrent);
					CityBean city = province.citylist.get(mCityCurrent);
					Log.e("bbbbbbbbbbbbbbbbbbb", "" + Integer.valueOf(city.cityCode));
					CountyBean county = city.countylist.get(mCountyCurrent);
					
					AddressBean addressBean = new AddressBean();
					addressBean.province = province.province;
					// The beans hold codes as strings, which are parsed here. A code that is not a
					// decimal integer throws NumberFormatException.
					addressBean.provinceCode = Integer.valueOf(province.pcode);

					addressBean.city = city.city;
					addressBean.cityCode = Integer.valueOf(city.cityCode);

					addressBean.country = county.county;
					addressBean.countryCode = Integer.valueOf(county.countyCode);
					
					mListener.onAddressPopupSelectListener(addressBean);
				}
			}
		});
		
		// Tapping the shaded area closes the popup, and the dismiss listener reports it.
		RelativeLayout mShade = (RelativeLayout) mConentView.findViewById(R.id.shade);
		mShade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 省
		mProvince.setVisibleItems(7);
		int size = GlobalSettingParameter.K_PROVINCES.size();

		provinces = new String[size];

		// provinces[i] is the name of K_PROVINCES.get(i), so the wheel index and the bean index
		// stay the same.
		for (int i = 0; i < size; i++) {
			ProvinceBean p = GlobalSettingParameter.K_PROVINCES.get(i);
			provinces[i] = p.province;

		}
		mProvince.setViewAdapter(new CityPickerAdapter(this.mContext, provinces));
		// 市
		mCity.setVisibleItems(7);

		// 县/区
		mCounty.setVisibleItems(7);
		// City must be rebuilt before county, because updateCounty reads the city wheel's index
		// against the new province's city list.
		mProvince.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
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
		mCounty.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});
		// The same order fills the city and county wheels the first time, starting from the first
		// province. This needs K_PROVINCES to be non-empty.
		mProvince.setCurrentItem(0);
		updateCity();
		updateCounty();
		mCity.setCurrentItem(0);
		mCounty.setCurrentItem(0);
	}
	
	public void setListener(AddressPopupListener listener) {
		mListener = listener;
	}
	
	public void showPopupWindow(View parent) {
		// Works as a toggle: a call while the popup is showing hides it instead. When showing, the
		// popup drops below parent, shifted right by half the width in its layout params. A width
		// of 300 gives 150, and MATCH_PARENT (-1) gives 0 through integer division.
		if (!this.isShowing()) {
			if (mListener != null) {
				mListener.onAddressIsShow(true);
			}
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
		} else {
			if (mListener != null) {
				mListener.onAddressIsShow(false);
			}
			this.dismiss();
		}
	}

	/**
	 * 市级
	 */
	private void updateCity() {
		// 获取当前所选的省的索引值
		int pCurrent = mProvince.getCurrentItem();
		// 根据索引值取出当前的省对象
		ProvinceBean p = GlobalSettingParameter.K_PROVINCES.get(pCurrent);
		// 取出当前省对象下对应的市集合
		ArrayList<CityBean> city = p.citylist;
		// Names are copied in list order, so the city wheel index matches the index into
		// p.citylist. The new adapter replaces the old one, and the wheel is reset to its first
		// city.
		int size = city.size();
		cityNames = new String[size];
		for (int i = 0; i < size; i++) {
			CityBean c = city.get(i);
			cityNames[i] = c.city;
		}
		ArrayWheelAdapter<String> mStringWheelAdapter = new ArrayWheelAdapter<String>(
				this.mContext, cityNames);
		mStringWheelAdapter.setItemResource(R.layout.wheelcity_country_layout);
		mStringWheelAdapter.setItemTextResource(R.id.wheelcity_country_name);
		mCity.setViewAdapter(mStringWheelAdapter);
		mCity.setCurrentItem(0);
	}

	/**
	 * 县/区
	 */
	private void updateCounty() {
		int pCurrent = mProvince.getCurrentItem();
		int cCurrent = mCity.getCurrentItem();

		ProvinceBean prov = GlobalSettingParameter.K_PROVINCES.get(pCurrent);
		ArrayList<CityBean> city = prov.citylist;
		CityBean c = city.get(cCurrent);

		ArrayList<CountyBean> county = c.countylist;
		// The county wheel is rebuilt from the selected city in the same way. If the selected
		// province has no cities, get(cCurrent) throws IndexOutOfBoundsException.
		int size = county.size();

		countyNames = new String[size];
		for (int i = 0; i < size; i++) {
			CountyBean d = county.get(i);
			countyNames[i] = d.county;
		}
		ArrayWheelAdapter<String> mStringWheelAdapter = new ArrayWheelAdapter<String>(
				this.mContext, countyNames);
		mStringWheelAdapter.setItemResource(R.layout.wheelcity_country_layout);
		mStringWheelAdapter.setItemTextResource(R.id.wheelcity_country_name);
		mCounty.setViewAdapter(mStringWheelAdapter);
		mCounty.setCurrentItem(0);
	}

	public void setEmpty() {
		// Moves all three wheels back to their first entry.
		mProvince.setCurrentItem(0);
		mCity.setCurrentItem(0);
		mCounty.setCurrentItem(0);
	}
	
	/**
	 * Wheel adapter for the province names. It draws each item with the shared row layout, puts
	 * provinces[index] into its text field, and reports the array length as the item count.
	 */
	private class CityPickerAdapter extends AbstractWheelTextAdapter {
		private String[] provinces;
		
		protected CityPickerAdapter(Context context,String[] provinces) {
			super(context, R.layout.wheelcity_country_layout, 0);
			this.provinces = provinces;
			setItemTextResource(R.id.wheelcity_country_name);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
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
