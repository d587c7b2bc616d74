/*
 * String-only data holder for one list entry: area, price, status with its display text, a picture
 * and a minimum and maximum appointment date; nothing is parsed here.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class ZYJWarehouselistBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	
	public String rptId;
	public String rentArea;
	public String name;
	public String areaTotal;
	public String status;
	public String statusStr;
	public String orderId;
	public String price;
	public String frontPic;
	public String areaString;
	public String appointmentDateMin;
	public String appointmentDateMax;
}
