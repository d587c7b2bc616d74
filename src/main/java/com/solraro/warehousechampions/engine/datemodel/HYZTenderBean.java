package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

/**
 * 报名
 * 
 */
public class HYZTenderBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public int tenderStatus; // 当前环节状态码
	/**
	 * Defaults to 1, not 0, until assigned.
	 */
	public int isWin = 1; // 是否中标
	/**
	 * 基本信息
	 * 
	 */
	public String bidId; // 招投标ID
	public String bidRptId;
	public String tenderRptId;
	public String bidNum; // 招投标申请流水号
	public String publishDate; // 发布时间
	public int expiredDays = 0; // 报名倒计时(剩余天数)
	public String expiredTime; // 报名截至时间
	public String expectedEndDate;
	public String tenderId; // 招标竞标ID
	public int serviceTypeId; // 服务类型(存仓or配送)
	public String bidName; // 标书名称
	public String areas; // 求租地址
	public String requiredArea; // 求租面积
	public String goodsAttr; // 货品属性
	public int bargainTurn;// 竞标标识
	public boolean isNewPrice; // 是否为最新标价
	public String contactName; // 联系人
	public String contactPhone; // 联系电话
	public String warehouseNum; // 仓库数量
	public String rptType;
	public String rptPrice;
	/**
	 * Each entry pairs a bargainTurn with a tenderPrice. The list starts empty.
	 */
	public ArrayList<HYZTenderPriceHistoryBean> historyPrices = new ArrayList<HYZTenderPriceHistoryBean>(); // 历史标价
	public String daysAgo;
	public String leaseTerm; // 租期
	public String leaseStartTime; // 起租时间
	public String rptMode; // 仓库模式
	/**
	 * Text here, but an int in HYZAllTenderInfoBean.
	 */
	public String areaTotal; // 仓库总面积（平方米）
	public String tenderPrice; // 竞标标价
	public int bidStatus;
	public String location;
	
	/**
	 * 附加服务
	 */
	
	public ArrayList<HYZBidderServicesBean> services = new ArrayList<HYZBidderServicesBean>();
}
