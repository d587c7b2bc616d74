/*
 * Minimal id and name pair.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class StarWHValueBean extends BaseBean{
	public int id;
	public String name;
}
