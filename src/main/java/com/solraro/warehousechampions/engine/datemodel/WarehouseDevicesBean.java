/*
 * Device category in WarehouseBean.mDevicesBean, with a multi-select code and an option list that
 * starts empty.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

public class WarehouseDevicesBean extends BaseBean {
	public String name;
	public int id;
	public int isMultySelect;
	public ArrayList<WarehouseDeviceAttributesBean> attrList = new ArrayList<WarehouseDeviceAttributesBean>();
}
