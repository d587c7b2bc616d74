/*
 * Sub-warehouse layout as plain ints for number, area, size, spacing, construction and balcony,
 * plus a split flag; its id is a String.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class StarWHSubWarehouseBean extends BaseBean{
	public String id;
	public int number;
	public int area;
	public int length;
	public int width;
	public int height;
	public int vertical;
	public int horizontal;
	public int construction;
	public int isBalcony;
	public boolean isSplit;
	
}
