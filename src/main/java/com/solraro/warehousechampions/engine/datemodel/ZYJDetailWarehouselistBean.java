/*
 * Plain data holder whose fields are all strings, so values that look numeric or date-like, such
 * as daysAgo or leaseStart, stay text and any parsing is left to whoever reads them.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.io.Serializable;

public class ZYJDetailWarehouselistBean extends BaseBean implements Serializable{
	/**
	 * Serialized copies stay readable only while this value and the field set agree.
	 */
	private static final long serialVersionUID = 1L;
	
	public String reqId;
	public String odrId;
	public String status;
	public String businessMode;
	public String daysAgo;
	public String areaRange;
	public String leaseStart;
	public String name;
	public String serviceTypeId;
	public String displayServiceType;
	public String goodsCategory;
	public String goodsTypeFirst;
	public String url;
	public String image;
	public String viewMemberInfoStatus;
}
