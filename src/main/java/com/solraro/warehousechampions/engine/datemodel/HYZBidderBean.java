package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

/**
 * 仓库主述
 * 
 */
public class HYZBidderBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * 仓库基本信息
	 * 
	 */
	public String imageUrl; // 仓库封面图片(需求图片)
	public String leaseTerm; // 租期
	public String leaseStartTime; // 起租时间
	public String address; // 地址
	public int rptId; // 仓库ID
	public String rptType; //仓库类型
	public String rptMode; //仓库模式
	public String temperature; //温度
	public boolean isHot; //是否是热门
	public boolean isNew; //是否是新的
	public boolean isRecommend; //是否被推荐
	public String floor;
	
	/**
	 * 招投标基本信息
	 * 
	 */
	public String bidNum; // 标书号
	public String publishDate; // 发布时间
	public String roadDemand; // 道路需求
	/**
	 * Not created up front, so this may be null, unlike the lists below.
	 */
	public AddressBean addressBean; // 可以编辑的地址
	public String daysAgo; // 报名倒计时
	/**
	 * Defaults to 0. daysAgo holds the same countdown as text.
	 */
	public int expiredDays = 0; // 报名倒计时(剩余天数)
	public String expiredTime; // 结束时间
	public String expectedEndDate;
	/**
	 * A String here, while HYZAllTenderInfoBean and HYZBidderServicesBean use int.
	 */
	public String bidId; // 招投标ID，
	public String bidWebUrl;//招标webUrl
	public String bidName;//招标名称
	public int bidStatus; //招投标状态
	public String goodsTypeFirst; //货物类型
	public String areas; //求租地址
	public String requiredArea; //求租面积
	public String remark;
	public String goodsRemark;			//货物备注
	public String goodsDetails;				//货物细则
	
	public int backupCount;
	public int tenderRepositoryCount;
	public int tenderCount;
	
	/**
	 * 服务
	 */
	public ArrayList<MatingBean> matings = new ArrayList<MatingBean>(); //服务配套(可以有很多个服务)

	
	/**
	 * 招投标的附加服务 （按 serviceType 和  format 进行分组 ）
	 */
	public int serviceTypeId;
	public String serviceType;
	/**
	 * Starts empty. Per the doc comment, entries are grouped by serviceType and format.
	 */
	public ArrayList<HYZBidderServicesBean> services = new ArrayList<HYZBidderServicesBean>();
	
	/**
	 * 处理仓库列表
	 */
	public String goodsCategory; //货品分类（在 ‘货品需求’ 模块下显示）
	public String goodsAttr; //货品属性（在 ‘货品需求’ 模块下显示）
	public String businessMode; //商流方式（在 ‘货品需求’ 模块下显示）
	public String mRptCount;//处理仓库数量（在 ‘展开仓库’ 按钮处显示）
	public int processedCount;
	/**
	 * This list and backupWarehouseList both hold HYZAllTenderInfoBean entries and start empty.
	 */
	public ArrayList<HYZAllTenderInfoBean> processedWarehouseList = new ArrayList<HYZAllTenderInfoBean>();//已处理完的仓库列表
	
	/**
	 * 候补仓库
	 */
	public ArrayList<HYZAllTenderInfoBean> backupWarehouseList = new ArrayList<HYZAllTenderInfoBean>(); //候补仓库的列表
	
	/**
	 * 配送详情
	 */
	public DistributionDeliveryDetaiBean distributionDeliveryDetaiBeanList = new DistributionDeliveryDetaiBean();
}
