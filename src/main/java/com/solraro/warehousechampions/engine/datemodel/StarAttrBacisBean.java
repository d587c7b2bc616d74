/*
 * One rated warehouse attribute: id, name, unit, selectable values, free-text input and
 * attachments. WarehouseBean holds many of these.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

public class StarAttrBacisBean extends BaseBean{
	public int id;
	public String name;
	/**
	 * This default unit applies to every new instance until it is overwritten.
	 */
	public String unit = "个/防火分区";
	public ArrayList<StarAttrValueBasicBean> valuesArrayList = new ArrayList<StarAttrValueBasicBean>();
	public String inputValue;
	public ArrayList<AttachmentsBean> attach = new ArrayList<AttachmentsBean>();
}
