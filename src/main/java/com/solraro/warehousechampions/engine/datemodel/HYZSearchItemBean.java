/*
 * One option in a search group: code, name and a flag that starts false.
 */
package com.solraro.warehousechampions.engine.datemodel;

/**
 * 搜索子项
 * 
 */
public class HYZSearchItemBean extends BaseBean {
	public int code;
	public String name;
	public boolean flag = false;
}
