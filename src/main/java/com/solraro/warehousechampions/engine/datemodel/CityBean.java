/*
 * Middle level of the province, city and county tree: a city code and name that own a county list
 * starting empty.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

/**
 * 城市
 *
 */
public class CityBean extends BaseBean{
	
	public String cityCode = "";
	public String city = "";
	public ArrayList<CountyBean> countylist = new ArrayList<CountyBean>();
	
}
