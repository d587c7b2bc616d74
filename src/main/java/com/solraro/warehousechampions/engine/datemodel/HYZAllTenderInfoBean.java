/*
 * One warehouse's tender under a bid: names, prices, contact, timestamps, areas, the bidding round
 * and its extra services. HYZBidderBean keeps lists of these for processed and backup warehouses.
 * Text fields start as empty strings, and the services list starts empty.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

/**
 * 标书
 * 
 */
public class HYZAllTenderInfoBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String rptName = ""; 
	public String rtpTypeName = "";
	public String tenderPrice = "";
	public String rptPrice = ""; 
	public String rptPicture = ""; 
	public String address = ""; //已选仓库的地址
	public String publishTime = "";
	public String updateTime = "";
	public String rptNum = ""; 
	public String contactName = ""; 
	public String contactPhone = ""; 
	/**
	 * Unlike the other text fields here, this one starts null, so read it with a null check.
	 */
	public String processStatus; //流程编码
	public boolean isShowService = false;
	public int rptId;//仓库id
	public int tenderId;//标书ID
	public int areaTotal; //仓库总面积（平方米）
	public int rentArea; //可出租面积（平方米）
	
	public int bargainTurn; //第几次竞标
	public int bidId;                                                    	
	
	public boolean isNewPrice;//是否有新报价
	
	public ArrayList<HYZBidderServicesBean> services = new ArrayList<HYZBidderServicesBean>(); //附加服务列表
	
	/**
	 * Selection flag that starts false, kept beside the tender data.
	 */
	public boolean isChecked = false;
}
