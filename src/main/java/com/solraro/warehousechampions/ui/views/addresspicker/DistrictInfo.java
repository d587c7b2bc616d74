/*
 * Holds one district or town entry: a code, the display name that the list adapter shows as row
 * text, and a second code field for a selected district. The setters store values as given, with
 * no checks, so any field may be null.
 */
package com.solraro.warehousechampions.ui.views.addresspicker;

public class DistrictInfo {
	/**
	 * 镇/区的id
	 */
	private String mDistrictPCodeString;
	/**
	 * 镇/区的名字
	 */
	private String mDistrictNameString;
	/**
	 * 被选择镇/区的id
	 */
	private String mSelectedDistrictPCodeString;

	public String getDistrictPCodeString() {
		return mDistrictPCodeString;
	}

	public void setDistrictPCodeString(String DistrictPCodeString) {
		this.mDistrictPCodeString = DistrictPCodeString;
	}

	public String getDistrictNameString() {
		return mDistrictNameString;
	}

	public void setDistrictNameString(String DistrictNameString) {
		this.mDistrictNameString = DistrictNameString;
	}

	public String getSelectedDistrictPCodeString() {
		return mSelectedDistrictPCodeString;
	}

	public void setSelectedDistrictPCodeString(
			String SelectedDistrictPCodeString) {
		this.mSelectedDistrictPCodeString = SelectedDistrictPCodeString;
	}
}
