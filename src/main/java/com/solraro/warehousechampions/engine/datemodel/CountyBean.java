/*
 * Leaf of the province, city and county tree; code and name start empty.
 */
package com.solraro.warehousechampions.engine.datemodel;

/**
 * 地区
 *
 */
public class CountyBean extends BaseBean{
	
	public String countyCode = "";
	public String county = "";
	
}
