/*
 * Delivery requirements for a bid. Every field is a String, so counts, rates and times stay
 * unparsed text. HYZBidderBean holds one in distributionDeliveryDetaiBeanList. It implements
 * Serializable directly instead of extending BaseBean and declares no serialVersionUID, so Java
 * derives its serial version from the class structure, and any change to these fields changes that
 * version.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.io.Serializable;

public class DistributionDeliveryDetaiBean implements Serializable {
	/**
	 * 配送范围
	 */
	public String deliveryRangeNames;
	
	/**
	 * 配送次数
	 */
	public String deliveryCount;

	/**
	 * 日配单量
	 */
	public String deliveryTime;

	/**
	 * 预留车型名称
	 */
	public String reserveDeliveryName;

	/**
	 * 预留车数
	 */
	public String reserveDeliveryCount;

	/**
	 * 预留车发起人
	 */
	public String reserveInitiator;

	/**
	 * 目前承运商
	 */
	public String currentCarrier;

	/**
	 * 险种
	 */
	public String deliveryTypes;

	/**
	 * 货物类型
	 */
	public String goodType;

	/**
	 * 每箱件数
	 */
	public String singleWeight;

	/**
	 * 外包装
	 */
	public String outerPackaging;

	/**
	 * 贮存方式
	 */
	public String storageType;

	/**
	 * 损耗率
	 */
	public String damageRate;

	/**
	 * 车型
	 */
	public String carModels;

	/**
	 * 日配车辆
	 */
	public String dailyDelivery;

	/**
	 * 配送费用要求
	 */
	public String deliveryCosts;

	/**
	 * 收货开始时间
	 */
	public String receiveStarttime;

	/**
	 * 收货结束时间
	 */
	public String receiveEndtime;

	/**
	 * 收货说明
	 */
	public String receiver;
}
