/*
 * Holds one city entry for the address list: its display name, which the list adapter shows, its
 * code, and a second code field for a selected city. It is a plain bean with no checks on its
 * values.
 */
package com.solraro.warehousechampions.ui.views.addresspicker;

/**
 * 
 * @description TODO 封装List集合
 *
 */
public class CityInfo {

	/**
	 * 市的名称
	 */
	private String mCityString;
	/**
	 * 市的唯一id
	 */
	private String mCityPCodeString;
	/**
	 * 被选择市的唯一id
	 */
	private String mSelectedCityPCodeString;

	public String getCityString() {
		return mCityString;
	}

	public void setCityString(String cityString) {

		this.mCityString = cityString;
	}

	public String getCityPCodeString() {
		return mCityPCodeString;
	}

	public void setCityPCodeString(String CityPCodeString) {
		this.mCityPCodeString = CityPCodeString;
	}

	public String getSelectedCityPCodeString() {
		return mSelectedCityPCodeString;
	}

	public void setSelectedCityPCodeString(String SelectedCityPCodeString) {
		this.mSelectedCityPCodeString = SelectedCityPCodeString;
	}
}
