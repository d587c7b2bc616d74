/*
 * The full warehouse record the app edits and shows: identity, areas, rent, owner contact,
 * pictures, addresses, sub-warehouses, devices, services, authentication data and a long run of
 * star-rating attributes. Most numeric fields default to -1, which lies outside any real area,
 * price or term, so an unset value can be told from a real zero. Every list and nested bean is
 * created at construction, so a new instance has no null collections or nested beans. Plain String
 * fields other than latestOperTime, warehouseService and previewUrl start null.
 */
package com.solraro.warehousechampions.engine.datemodel;

import com.solraro.warehousechampions.frame.GlobalSettingParameter;

import java.util.ArrayList;

/**
 * 仓库
 * 
 */
public class WarehouseBean extends BaseBean {

	/**
	 * Starts at 1. It is a separate field from modeId and mode below, and nothing in this class
	 * keeps the three in step.
	 */
	public int model = 1; // 模式 1.租赁型 2.自营型 3.合作型
	public int id; // 仓库ID
	public String warehouseName;// 仓库名称
	public String type;// 仓库类型名称
	public int operateType = 1;// 运营方式 1租赁型.2合作型
	/**
	 * This -1 default, shared by the area, term and price fields below, marks a value not yet
	 * filled in.
	 */
	public int totalArea = -1; // 总面积
	public int availableeArea = -1;// 可用面积
	public int rentAreaMonth3 = -1;// 可出租面积(3月)
	public int rentAreaMonth6 = -1;// 可出租面积（6月/9月）
	public int rentMinArea = -1; // 最小起租面积
	public double price = -1;// 租金 4.20，保留小数点2位
	public int floorTop = -1;// 层高 5.30米
	public String warehouseCode;// 仓库编号
	public String summary;// 仓库简述
	public String ownerCompanyName;// 商家发布单位名称
	public String ownerContactName;// 商家联系人
	public String ownerContactPhone;// 商家联系人电话
	public String ownerContactEmail;// 商家联系人邮箱
	public int isFull;// 是否整仓出租
	public int isSplit;// 是否可分割，0是不可分割，1是可分割（5.200㎡/月）
	public int isUsedAsFactory;//是否可用于工厂，0否1可用
	public String mNotPassReason;//未通过的原因，状态为2时才有值
	
	public String warehouseAddressProfile;// 地址简述（例如：南通市+海门区+滨海园区）
	// 仓库图片
	public String listPicUrl;// 仓库代表图
	public String groupPhotoRelativeUrl; // 仓库配图结构
	public String groupPhoto; // 仓库状态图
	public String groupPhotoUrl; // 仓库状态图结构
	public String warehouseUrl;// 进入网址

	public boolean isEditable;	
	public boolean isShowAuthinfo;

	/**
	 * Held as the WarehouseStatus enum rather than as the raw numeric codes; a new record starts
	 * as E_DRAFT.
	 */
	public GlobalSettingParameter.WarehouseStatus status = GlobalSettingParameter.WarehouseStatus.E_DRAFT;//仓库状态0：审核中 1：已通过2：未通过  12：草稿  13:退回 14：申请完成待审核

	
	public int completePercent;

	public String mode; // 模式文字描述
	public int modeId;// 模式
	public int typeId;// 仓库类型

	// 仓库详情
	public int pubMemberType = 2; // 发布方会员类型：0自己1小二2注册用户
	public boolean isTempNoNullFlag = false; // 温度是否不是必填项
	/**
	 * Defaults of 200 here and -200 for minTemp leave the range open until real bounds are stored.
	 */
	public double maxTemp = 200; // 最高温度
	public double minTemp = -200; // 最低温度
	public String latestOperTime = ""; // 出库时间
	public double bearingBottom = -1; // 底层最高承重
	public double bearingSec = -1; // 普通二层承重
	public boolean mIsTopHeightNoNullFlag = false; // 层高是否不是必填项
	public int minRentTerm = -1; // 最短租期
	public int rentFreePeriod = -1; // 免租期
	public double poolArea = -1; // 产权人 车位数量
	public boolean mIsBalcony = false; // 底层是否阳台
	/**
	 * Starts as an empty, non-null string, unlike most text fields here.
	 */
	public String warehouseService = new String(); // 厂房服务模式
	public ArrayList<SubWarehouseBean> mSubWarehouses = new ArrayList<SubWarehouseBean>();
	/**
	 * Starts at 0, not the -1 the other area fields use.
	 */
	public int subWarehouseTotalArea = 0; // subtotalarea分库存储的面积
	public ArrayList<WarehouseFloorBean> floors = new ArrayList<WarehouseFloorBean>();
	public ArrayList<WarehouseInvoiceBean> invoice = new ArrayList<WarehouseInvoiceBean>();
	public ArrayList<PictureBean> pictures = new ArrayList<PictureBean>();
	/**
	 * warehouseAddress and GPSAddress are two separate AddressBean objects, so changing one does
	 * not alter the other.
	 */
	public AddressBean warehouseAddress = new AddressBean();
	public AddressBean GPSAddress = new AddressBean();
	
	public ArrayList<WarehouseDevicesBean> mDevicesBean = new ArrayList<WarehouseDevicesBean>();
	public ArrayList<WarehouseUTCFCBean> mUtcfcBean = new ArrayList<WarehouseUTCFCBean>();
	public ArrayList<WarehouseServiceBean> mServiceBean = new ArrayList<WarehouseServiceBean>();
	public WarehouseAuthInfoBean mAuthInfoBean= new WarehouseAuthInfoBean();
	public int warehouseStarLevel = 0;
	/**
	 * Fixed initial text that is not built from id, so it stays the same until it is assigned.
	 */
	public String previewUrl = "http://app.example/Repository/ViewDetail?id=206";
	
	/**
	 * Each StarAttrBacisBean here starts with that class's default unit string and empty value and
	 * attachment lists. A field with a different unit needs its unit set explicitly.
	 */
	public StarAttrBacisBean mConstruct = new StarAttrBacisBean();	//结构类型
	public StarAttrBacisBean bottomFloorHigh = new StarAttrBacisBean();	//底层层高
	/**
	 * Option lists for sub-warehouse construction and roof construction, empty until filled.
	 */
	public ArrayList<ItemBean> mSubWarehouseConstruct = new ArrayList<ItemBean>();
	public ArrayList<ItemBean> mSubWarehouseRoofConstruct = new ArrayList<ItemBean>();
	public StarAttrBacisBean mContactDuty = new StarAttrBacisBean();//联系人职位
	public StarAttrBacisBean mContactSecondName = new StarAttrBacisBean();//联系人姓名
	public StarAttrBacisBean mContactSecondDuty = new StarAttrBacisBean();//联系人职位
	public StarAttrBacisBean mContactSecondPhone = new StarAttrBacisBean();//联系人电话
	public StarAttrBacisBean mContactSecondEmail = new StarAttrBacisBean();//联系人邮箱
	public StarAttrBacisBean xiaoFangSheShi = new StarAttrBacisBean();//消防设施
	public StarAttrBacisBean anFang = new StarAttrBacisBean();//安防
	public StarAttrBacisBean fangHuoLevel = new StarAttrBacisBean();//防火等级
	public StarAttrBacisBean fangHuoQuArea = new StarAttrBacisBean();//防火区数量
	public StarAttrBacisBean xiaoFangTongDaoWidth = new StarAttrBacisBean();//消防通道宽度
	public StarAttrBacisBean shuiDianWang = new StarAttrBacisBean();//水电网
	public StarAttrBacisBean fuZhuSheShi = new StarAttrBacisBean();//辅助设施
	public StarAttrBacisBean tongXinSheShi = new StarAttrBacisBean();//通信设施
	public StarAttrBacisBean kaCheStopNum = new StarAttrBacisBean();//卡车停车位
	public StarAttrBacisBean yueTai = new StarAttrBacisBean();//阳台
	public StarAttrBacisBean yueTaiWidth = new StarAttrBacisBean();//阳台宽度
	public StarAttrBacisBean yueTaiHigh = new StarAttrBacisBean();//阳台高度
	public StarAttrBacisBean yueTaiShenJiangJiNum = new StarAttrBacisBean();//阳台伸降机数量
	public StarAttrBacisBean cangKuDingCaiZhi = new StarAttrBacisBean();//仓库顶材质
	public StarAttrBacisBean shiFouYouYuPeng = new StarAttrBacisBean();//是否有雨棚
	public StarAttrBacisBean warehouseDoowNum = new StarAttrBacisBean();//仓库门数
	public StarAttrBacisBean hengXiangJianJu = new StarAttrBacisBean();//横向间距
	public StarAttrBacisBean zongXiangJianJu = new StarAttrBacisBean();//纵向间距
	public StarAttrBacisBean yuanQuZhuTongDaoWidth = new StarAttrBacisBean();//园区主通道宽度
	public StarAttrBacisBean ZhuTongDaoRadius = new StarAttrBacisBean();//主通道允许转弯半径
	public StarAttrBacisBean jinChuCheLiang = new StarAttrBacisBean();//进出车辆
	
	
}
