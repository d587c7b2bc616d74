/*
 * Floor option in WarehouseBean.floors: name, id and a flag that starts false.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class WarehouseFloorBean extends BaseBean {
	public String name;
	public int id;
	public boolean flag = false;
}
