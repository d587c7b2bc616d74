/*
 * Root of the province, city and county tree: a province code and name that own a city list; every
 * field starts empty.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

/**
 * 省份
 *
 */
public class ProvinceBean extends BaseBean{
	
	public String pcode = "";
	public String province = "";
	public ArrayList<CityBean> citylist = new ArrayList<CityBean>();
	
}
