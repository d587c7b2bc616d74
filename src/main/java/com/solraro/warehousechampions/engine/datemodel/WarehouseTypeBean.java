/*
 * Warehouse type option; temperature is a boolean separate from the selection flag.
 */
package com.solraro.warehousechampions.engine.datemodel;

// 仓库类型
public class WarehouseTypeBean extends BaseBean {
	public String name;
	public int id;
	public boolean flag = false;
	public boolean temperature;
}
