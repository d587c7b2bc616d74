/*
 * Generic option with name, id and check state, used by WarehouseBean for construction choices.
 */
package com.solraro.warehousechampions.engine.datemodel;

/**
 * 子项
 *
 */
public class ItemBean extends BaseBean {
	
	public String name;
	public int id;
	public boolean isChecked;
	
}
