/*
 * Service category in WarehouseBean.mServiceBean, with a multi-select code and an option list that
 * starts empty.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

public class WarehouseServiceBean extends BaseBean{
	public String name;
	public int isMutilSelect;
	public int id;
	public ArrayList<WarehouseServiceAttributeBean> attrList = new ArrayList<WarehouseServiceAttributeBean>();
}
