/*
 * One past price in HYZTenderBean.historyPrices, tagged with the bidding round it came from.
 */
package com.solraro.warehousechampions.engine.datemodel;

/**
 * 招投标历史价格
 * 
 */
public class HYZTenderPriceHistoryBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public int bargainTurn;
	public String tenderPrice;
}
