/*
 * One supporting service with a numeric value, a name and a unit; HYZBidderBean keeps a list.
 */
package com.solraro.warehousechampions.engine.datemodel;

/**
 * 服务配套
 * 
 */
public class MatingBean extends BaseBean {
	public int value;
	public String name;
	public String unit;
}
