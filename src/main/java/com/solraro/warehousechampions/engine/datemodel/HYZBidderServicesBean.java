package com.solraro.warehousechampions.engine.datemodel;

/**
 * 标书附加服务
 * 
 */
public class HYZBidderServicesBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * An int here, a String in HYZBidderBean and HYZTenderBean.
	 */
	public int bidId; //标书 id
	public String format; //标书服务格式
	public String serviceType; //服务类型，比如 ：原车出运 ， 车辆租赁
	public String price; //价格
	public String description; //描述
	public int serviceId;
}
