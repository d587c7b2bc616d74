/*
 * One entry of WarehouseBean.mSubWarehouses: sizes, floors, rentable area, spacing, price and
 * construction codes, plus checked and divided flags.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class SubWarehouseBean extends BaseBean {
	
	public int id;
	public String name;//subLocationName
	public int area;//subTotalArea
	public int width;
	public int length;
	public int height;//topHeight
	public int floors;
	public int rentArea;
	public int horizontalSpace;//horizontalspace
	public int verticalSpace;
	public int subTotal;
	/**
	 * The only fractional field here; every size and count is an int.
	 */
	public double price;//firstBottomFloorPrice
	public int construction;//isRooftop
	public int isBalcony;
	
	public int topConstruction;//topPedestrianStreet
	public boolean isChecked;
	public boolean isDevide;
}
