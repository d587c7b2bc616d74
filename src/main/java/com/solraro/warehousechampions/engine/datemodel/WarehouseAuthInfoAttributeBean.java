/*
 * One selectable authentication attribute value, unchecked by default.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class WarehouseAuthInfoAttributeBean extends BaseBean {
	public int attrId;
	public int attrValId;
	public String attrValName;
	public boolean isChecked = false;
}
