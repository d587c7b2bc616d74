/*
 * One selectable value in StarAttrBacisBean.valuesArrayList, with check state and a parent id.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class StarAttrValueBasicBean extends BaseBean {
	public int id;
	public String valueName;
	public boolean isChecked;
	public int parentId;
}
