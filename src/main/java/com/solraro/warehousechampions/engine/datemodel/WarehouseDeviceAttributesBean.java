/*
 * One option of a WarehouseDevicesBean, with a parent id and check state.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class WarehouseDeviceAttributesBean extends BaseBean {
	public String name;
	public int id;
	public int parentId;
	public boolean isChecked;
}
