/*
 * Checkable option with an extra required flag; both booleans start false.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class WarehouseUTCFCAttrbitesBean extends BaseBean {
	public int id;
	public String name;
	public boolean isChecked;
	public boolean requiredAttach;//是否必填
}
