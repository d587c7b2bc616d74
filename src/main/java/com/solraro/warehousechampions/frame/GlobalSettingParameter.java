/*
 * Holds process-wide mutable state as public statics that any class can read or reassign without
 * locking. It has the warehouse status enum, the message codes sent through the application
 * handler, the shared-preference names, values loaded from configuration, and the upgrade and
 * login flags that StartActivity writes from server responses. It also has the bean lists and the
 * single StarAttrBacisBean fields that the screens share. The two file paths are built in static
 * blocks when the class is first loaded, so they follow the external storage root at that moment.
 */
package com.solraro.warehousechampions.frame;

import android.os.Environment;

import com.solraro.warehousechampions.engine.datemodel.HYZSearchBean;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.ProvinceBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseAuthInfoAttributeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseFloorBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseInvoiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseModelBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseTypeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCBean;

import java.util.ArrayList;

/**
 * 类功能
 * @brief 存储全局变量
 */
public class GlobalSettingParameter {

	/** 仓库状态 */
	public static enum WarehouseStatus{
		/**
		 * Constants keep declaration order, so ordinal() runs from 0 for E_NONE to 14 for
		 * E_CLOSED; code that maps numbers to states by position would shift if entries were
		 * inserted or reordered.
		 */
		E_NONE,							// 无含义
		E_DRAFT,						// 草稿
		E_AUDITING,						// 待审核  
		E_AUDIT_NOT_PASS,				// 审核未通过，仓库信息
		E_PUBLISHED,					// 已发布
		E_PUBLISHED_UPDATE_AUDITING,	// 仓库信息正在修改，待审核
		E_PUBLISHED_UPDATE_NOTPASS,		// 仓库信息正在修改，审核未通过
		E_AUTHING_ONLINE,				// 授权信息待审核，线上 
		E_AUTH_NOT_PASS_ONLINE,			// 授权信息审核未通过，线上
		E_AUTHED_ONLINE,				// 已授权，线上
		E_AUTHED_ONLINE_UPDATE_AUDITING,// 正在修改授权信息，待审核
		E_AUTHED_ONLINE_UPDATE_NOTPASS, // 正在修改授权信息，审核未通过
		E_AUTHED_OFFLINE,				// 拟下线
		E_AUTHED_OFFLINE_NOPASS,		// 拟下线，审核未通过
		E_CLOSED,						// 已下线  
	}

	/** 常量  收到关闭webService，Activity的消息   */
	public static final int K_EXIT_APPLICATION = 20000;
	/**
	 * Message codes for the application handler; keep them distinct from StartActivity's own codes
	 * 100010, 10000 and 10008 so that switch cases on msg.what never collide.
	 */
	public static final int K_CLOSE_WAITING_VIEW = 20001;

	//共享参数文件
	public static final String APP_SHAREPREFERENCE_NAME = "50YCUserInfo";
	//程序第一次启动时存储其它参数的参数名
	public static final String APP_SHAREP_SPLASH_OPENSPLASHFLAG = "Splash_OpenSplashFlag";
	//是否有未读消息，true为是，false为否
	public static boolean K_HAS_UNREAD_MSG = false;
	
	
	/** 类型：String <br>
	 * 含义：程序建立配置中的BuildId <br>
	 */
	public static String K_APPCONFIG_BUILDID = "";
	
	/**
	 * 类型：String <br>
	 * 含义：程序启动时的等待时间<br>
	 */	
	public static String K_WELCOME_TIME = "";


	/**
	 * 类型：boolean <br>
	 * 含义：是否打开日志 <br>
	 */
	public static boolean K_APPCONFIG_OPENLOGFLAG = false;
	
	/**
	 * StartActivity.onCreate sends the upgrade check only when this is true, and auto-login is
	 * chained from that check, so with the default false neither request starts from the launch
	 * screen.
	 */
	public static boolean K_IFFORCE_UPGRADE = false;

	/**
	 * StartActivity overwrites this whenever a login response carries "token", even when the
	 * response code is not "0000".
	 */
	public static String K_TOKEN = "";
	/**
	 * StartActivity only ever sets these two to true from the upgrade response and never resets
	 * them; K_FORCE_UPGRADE being true stops the auto-login request from being sent.
	 */
	public static boolean K_NEED_UPGRADE = false;
	public static boolean K_FORCE_UPGRADE = false;
	/**
	 * Set to the trimmed "description" of the upgrade response, and only when an upgrade is
	 * reported.
	 */
	public static String K_UPDATEINFO = "";
	public static String K_UPGRADE_URL = "";
	public static String K_SHAREPIC_URL = "";
	public static String K_MYSERVICE_URL = "";
	/**
	 * Set to true only when an auto-login response has code "0000" and a non-null "result".
	 */
	public static boolean K_LOGIN_STATUS=false;
	
	/**
	 * 类型：String <br>
	 * 含义：软件生成的APK文件路径<br>
	 */	
	public static String K_APKPATH = "";
	static {
		// Computed once at class load; a storage root of /sdcard gives
		// /sdcard/warehousechampions/versions/, and the trailing slash lets callers append a file
		// name directly.
		K_APKPATH = Environment.getExternalStorageDirectory().getPath()+"/warehousechampions/versions/";
	}

	public static String K_CAMERA_IMAGE_PATH = "";
	static {
		// Built the same way as K_APKPATH and also ends with a slash, so a file name can be
		// appended directly.
		K_CAMERA_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/wlyc/";
	}

	/**
	 * Stays 1 unless a successful login response contains "memberType", which then replaces it.
	 */
	public static int K_MEMBER_TYPE = 1;

	/**
	 * Stays 1 unless a successful login response contains "authType", which then replaces it.
	 */
	public static int K_AUTH_TYPE = 1;

	/**
	 * 类型：ArrayList<WarehouseTypeBean> <br>
	 * 含义：
	 */
	public static ArrayList<WarehouseTypeBean> K_WAREHOUSE_TYPE = new ArrayList<WarehouseTypeBean>();
	/**
	 * 类型：ArrayList<WarehouseModelBean> <br>
	 * 含义：
	 */
	public static ArrayList<WarehouseModelBean> K_WAREHOUSE_MODEL = new ArrayList<WarehouseModelBean>();
	/**
	 * 类型：ArrayList<WarehouseFloorBean> <br>
	 * 含义：
	 */
	public static ArrayList<WarehouseFloorBean> KWAREHOUSE_FLOOR = new ArrayList<WarehouseFloorBean>();
	/**
	 * 类型：ArrayList<WarehouseAuthInfoAttributeBean> <br>
	 * 含义：
	 */
	public static ArrayList<WarehouseAuthInfoAttributeBean> KWAREHOUSE_AUTH = new ArrayList<WarehouseAuthInfoAttributeBean>();
	/**
	 * 类型：ArrayList<WarehouseDevicesBean> <br>
	 * 含义：
	 */
	public static ArrayList<WarehouseDevicesBean> KWAREHOUSE_DEVICE = new ArrayList<WarehouseDevicesBean>();
	/**
	 * 类型：ArrayList<WarehouseServiceBean> <br>
	 * 含义：
	 */
	public static ArrayList<WarehouseServiceBean> KWAREHOUSE_SERVICE = new ArrayList<WarehouseServiceBean>();
	/**
	 * 类型：ArrayList<WarehouseInvoiceBean> <br>
	 * 含义：
	 */
	public static ArrayList<WarehouseInvoiceBean> KWAREHOUSE_INVOICE = new ArrayList<WarehouseInvoiceBean>();

	/**
	 * These lists start empty and, being static, live as long as the process, so entries added by
	 * one screen stay visible to every other screen until the list is cleared or replaced.
	 */
	public static ArrayList<WarehouseUTCFCBean> KWAREHOUSE_UTCFC = new ArrayList<WarehouseUTCFCBean>();

	public static ArrayList<ProvinceBean> K_PROVINCES = new ArrayList<ProvinceBean>();
	
	public static ArrayList<HYZSearchBean> K_SEARCHBEANS = new ArrayList<HYZSearchBean>();
	
	public static int warehousemanagerCategroyIndex = 0;

	/**
	 * A successful login replaces this with a new bean before copying fields, so any field the
	 * response omits keeps the bean's default rather than a value from an earlier login.
	 */
	public static PersonInfoBean K_PERSONINFO = new PersonInfoBean();
	
	/** 子库房结构  */
	public static ArrayList<ItemBean> mSubWarehouseConstruct = new ArrayList<ItemBean>();
	/** 子库房屋顶结构  */
	public static ArrayList<ItemBean> mSubWarehouseRoofConstruct = new ArrayList<ItemBean>();
	/** 一期库房结构  */
	public static StarAttrBacisBean mConstruct = new StarAttrBacisBean();
	
	/** 最底层高度  */
	public static StarAttrBacisBean bottomFloorHigh = new StarAttrBacisBean();
	
	/** 子库房结构  */
	public static ArrayList<ItemBean> mStarSubWarehouseConstruct = new ArrayList<ItemBean>();
	
	/** 联系人 职务   */
	public static StarAttrBacisBean mContactDuty = new StarAttrBacisBean();
	
	/** 第二联系人姓名   */
	public static StarAttrBacisBean mContactSecondName = new StarAttrBacisBean();
	/** 第二联系人职务   */
	public static StarAttrBacisBean mContactSecondDuty = new StarAttrBacisBean();
	/** 第二联系人电话   */
	public static StarAttrBacisBean mContactSecondPhone = new StarAttrBacisBean();
	/** 第二联系人邮箱   */
	public static StarAttrBacisBean mContactSecondEmail = new StarAttrBacisBean();
	
	
	
	/** 消防设施   */
	public static StarAttrBacisBean xiaoFangSheShi = new StarAttrBacisBean();
	/** 安防   */
	public static StarAttrBacisBean anFang = new StarAttrBacisBean();
	/** 防火等级   */
	public static StarAttrBacisBean fangHuoLevel = new StarAttrBacisBean();
	/** 防火区域面积   */
	public static StarAttrBacisBean fangHuoQuArea = new StarAttrBacisBean();
	/** 消防通道宽度   */
	public static StarAttrBacisBean xiaoFangTongDaoWidth = new StarAttrBacisBean();
	/** 水电网   */
	public static StarAttrBacisBean shuiDianWang = new StarAttrBacisBean();
	/** 辅助设施   */
	public static StarAttrBacisBean fuZhuSheShi = new StarAttrBacisBean();
	/** 通信设施   */
	public static StarAttrBacisBean tongXinSheShi = new StarAttrBacisBean();
	
	/** 卡车进入的车位数   */
	public static StarAttrBacisBean kaCheStopNum = new StarAttrBacisBean();
	
	/** 月台   */
	public static StarAttrBacisBean yueTai = new StarAttrBacisBean();
	/** 月台宽度   */
	public static StarAttrBacisBean yueTaiWidth = new StarAttrBacisBean();
	/** 月台高度   */
	public static StarAttrBacisBean yueTaiHigh = new StarAttrBacisBean();
	
	/** 月台伸缩机个数   */
	public static StarAttrBacisBean yueTaiShenJiangJiNum = new StarAttrBacisBean();
	
	/** 库房顶材质   */
	public static StarAttrBacisBean cangKuDingCaiZhi = new StarAttrBacisBean();
	/** 是否有雨棚   */
	public static StarAttrBacisBean shiFouYouYuPeng = new StarAttrBacisBean();
	/** 分向下通门数量与尺寸   */
	public static StarAttrBacisBean warehouseDoowNum = new StarAttrBacisBean();
	/** 横向间距   */
	public static StarAttrBacisBean hengXiangJianJu = new StarAttrBacisBean();
	/** 纵向间距   */
	public static StarAttrBacisBean zongXiangJianJu = new StarAttrBacisBean();
	/** 院区主通道宽度   */
	public static StarAttrBacisBean yuanQuZhuTongDaoWidth = new StarAttrBacisBean();
	
	/** 主通道主道当时内轮半径   */
	public static StarAttrBacisBean ZhuTongDaoRadius = new StarAttrBacisBean();
	
	/** 进出车辆单侧分车道数   */
	public static StarAttrBacisBean jinChuCheLiang = new StarAttrBacisBean();


}
