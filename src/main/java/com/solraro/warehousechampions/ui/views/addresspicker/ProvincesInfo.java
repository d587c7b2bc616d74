/*
 * Holds one province entry for the address list: the name shown as row text when the adapter lists
 * provinces, the province code, and a second code field for a selected province. Values are stored
 * as given, with no validation.
 */
package com.solraro.warehousechampions.ui.views.addresspicker;

/**
 * 
 * @description TODO 省份信息实体类
 *
 */
public class ProvincesInfo {

	/**
	 * 省份名字
	 */
	private String mProvinceString;
	/**
	 * 省份的唯一id
	 */
	private String mProvincePCodeString;
	/**
	 * 被选择省份的唯一id
	 */
	private String mSelectedProvincePCodeString;

	public String getProvinceString() {
		return mProvinceString;
	}

	public void setProvinceString(String provinceString) {

		this.mProvinceString = provinceString;
	}

	public String getProvincePCodeString() {
		return mProvincePCodeString;
	}

	public void setProvincePCodeString(String ProvincePCodeString) {
		this.mProvincePCodeString = ProvincePCodeString;
	}

	public String getSelectedProvincePCodeString() {
		return mSelectedProvincePCodeString;
	}

	public void setSelectedProvincePCodeString(String SelectedProvincePCodeString) {
		this.mSelectedProvincePCodeString = SelectedProvincePCodeString;
	}

}
