/*
 * Invoice option in WarehouseBean.invoice, carrying both an id and an attribute value id.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class WarehouseInvoiceBean extends BaseBean {
	public String name;
	public int id;
	public int attrValId;
}
