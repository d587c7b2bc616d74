/*
 * Search filter group: a type id and a name that own a list of options, which starts empty.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

/**
 * 搜索
 * 
 */
public class HYZSearchBean extends BaseBean {
	public int typeId;
	public String name;
	public ArrayList<HYZSearchItemBean> items = new ArrayList<HYZSearchItemBean>();
}
