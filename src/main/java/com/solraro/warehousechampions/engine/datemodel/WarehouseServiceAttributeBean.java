/*
 * One option of a WarehouseServiceBean, with a parent id and check state.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class WarehouseServiceAttributeBean extends BaseBean{
	public String name;
	public int id;
	public int parentId;
	public boolean isChecked;
}
