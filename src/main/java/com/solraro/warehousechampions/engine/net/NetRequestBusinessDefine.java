/*
 * Collects the network layer's constants: two base URLs, one integer code per request kind, and
 * string keys. The codes run without gaps from 10000 to 10063 and no two share a value, so a code
 * picks out exactly one request; a new kind needs a value outside that range, such as 10064. The
 * string keys come in mirrored pairs, each value the lowercase form of its constant's name.
 */
package com.solraro.warehousechampions.engine.net;

public class NetRequestBusinessDefine
{

	/**
	 * Main API base; it ends in a slash, so a relative path joined to it should not begin with
	 * one.
	 */
	public static final String K_HOST_NAME = "http://www.host.example/api/app/v6/";
	/**
	 * Second base host, kept apart from K_HOST_NAME and reached over HTTPS rather than plain HTTP.
	 */
	public static final String K_HOST_TJ_NAME = "https://stats.host.example/";
	
	/**
	 * Login takes the first value, 10000; each later constant in this block adds one.
	 */
	public static final int	K_REQUEST_TYPE_LOGIN										= 10000;
	public static final int	K_REQUEST_TYPE_REGIST										= 10001;
	public static final int	K_REQUEST_TYPE_GETPICVCODE									= 10002;
	public static final int	K_REQUEST_TYPE_GETVCODE										= 10003;
	public static final int	K_REQUEST_TYPE_LOGOUT										= 10004;
	public static final int	K_REQUEST_TYPE_CEHCK_VCODE									= 10005;
	public static final int	K_REQUEST_TYPE_MODIFY_PWD									= 10006;

	/**
	 * The sequence continues unbroken after 10006; the blank line above does not mark a gap in
	 * values.
	 */
	public static final int	K_REQUEST_TYPE_FIND_PWD										= 10007;
	public static final int	K_REQUEST_TYPE_CHECKUPGRADE									= 10008;
	public static final int	K_REQUEST_TYPE_GETBASICDATA									= 10009;
	public static final int	K_REQUEST_TYPE_GETPERSONINFO								= 10010;											/* 获取个人信息 */

	public static final int	K_REQUEST_TYPE_MODIFYPERSONINFO								= 10011;											/* 修改个人信息 */

	public static final int	K_REQUEST_TYPE_GET_WAREHOUSES								= 10012;											/* 客户自己的仓库 */

	public static final int	K_REQUEST_TYPE_PUBLISH_WAREHOUSES							= 10013;											/* 发布仓库 */

	public static final int	K_REQUEST_TYPE_SAVE_WAREHOUSES								= 10014;

	public static final int	K_REQUEST_TYPE_OPERATE_WAREHOUSES							= 10015;											/* 操作自己的仓库 */

	/**
	 * 仓库操作相关 *
	 */
	public static final int	K_REQUEST_TYPE_OPERATE_DELETE								= 10016;											/* 仓库操作－删除仓库 */

	/**
	 * The warehouse operation run goes from 10016 through 10021 here, one code higher per
	 * operation.
	 */
	public static final int	K_REQUEST_TYPE_OPERATE_ISFULL								= 10017;											/* 仓库操作－修改仓库为满仓 */
	public static final int	K_REQUEST_TYPE_OPERATE_CANCELAUTH							= 10018;											/* 仓库操作－取消授权 */
	public static final int	K_REQUEST_TYPE_OPERATE_CANCELUPDATE							= 10019;											/* 仓库操作－取消更新 */

	public static final int	K_REQUEST_TYPE_OPERATE_REFRESH								= 10020;											/* 仓库操作－刷新 */
	public static final int	K_REQUEST_TYPE_OPERATE_PUBLISH								= 10021;											/* 仓库操作－发布 */
	public static final int	K_REQUEST_TYPE_UPDATE_RENTAREA								= 10022;
	public static final int	K_REQUEST_TYPE_GET_FAILREASON								= 10023;

	/**
	 * Three more OPERATE codes, 10024 to 10026, sit apart from the 10016 to 10021 run, so the
	 * operation codes are not one contiguous block.
	 */
	public static final int	K_REQUEST_TYPE_OPERATE_SAVE									= 10024;
	public static final int	K_REQUEST_TYPE_OPERATE_UPDATE								= 10025;
	public static final int	K_REQUEST_TYPE_OPERATE_AUTH									= 10026;

	/**
	 * User and company authorization requests take 10027 through 10030.
	 */
	public static final int	K_REQUEST_TYPE_USER_AUTH									= 10027;

	public static final int	K_REQUEST_TYPE_COMPANY_AUTH									= 10028;

	public static final int	K_REQUEST_TYPE_USER_AUTHINFO								= 10029;

	public static final int	K_REQUEST_TYPE_USER_AUTHSTATUS								= 10030;

	public static final int	K_REQUEST_TYPE_WAREHOUSEDETAIL								= 10031;

	public static final int	K_REQUEST_TYPE_WAREHOUSEFEATURE								= 10032;

	public static final int	K_REQUEST_TYPE_GET_NEWS										= 10033;

	public static final int	K_REQUEST_TYPE_GET_NEWS_DETAIL								= 10034;

	/**
	 * 搜索获取数据
	 */
	public static final int	K_REQUEST_TYPE_GETSEARCH_DATA								= 10035;
	
	
	/**
	 * 行业链相关
	 */
	public static final int K_REQUEST_TYPE_HYZ_GET_BIDDER_LIST								= 10036;   //获取竞标列表
	
	/**
	 * The HYZ bidding group spans 10036 through 10047, each list or detail request with its own
	 * code.
	 */
	public static final int K_REQUEST_TYPE_HYZ_GET_RECOMMAND_LIST							= 10037;   //获取推荐列表
	
	public static final int K_REQUEST_TYPE_HYZ_GET_MY_BIDDING_LIST							= 10038;   //我的竞标列表
	
	public static final int K_REQUEST_TYPE_HYZ_GET_MY_BARGSINING_LIST					  	= 10039;   //砍价中列表
	
	public static final int K_REQUEST_TYPE_HYZ_GET_MY_STUDY_LIST						  	= 10040;   //可研中列表
	
	public static final int K_REQUEST_TYPE_HYZ_GET_MY_WON_LIST							  	= 10041;   //中标列表
	
	public static final int K_REQUEST_TYPE_HYZ_GET_MY_UNWIN_LIST							= 10042;   //落标列表
	
	public static final int K_REQUEST_TYPE_HYZ_GETBIDDERDETAIL							    = 10043;   //竞标详情

	public static final int K_REQUEST_TYPE_HYZ_GETBIDTENDERDETAIL							= 10044;   //竞标-仓库详情
	
	public static final int K_REQUEST_TYPE_MY_GETTENDERINFO						     	= 10045;   //我的-详情
	
	public static final int K_REQUEST_TYPE_REPORT_PRICE						     		= 10046;   //投标-提交投标价格
	
	/**
	 * Named with K_REQUEST_ and no TYPE, yet drawn from the same sequence as the codes above.
	 */
	public static final int K_REQUEST_GET_REPORT_PRICE						     		= 10047;   //我的-获取最新投标价格

	
	/**
	 * *******************首页************************************
	 */
	public static final int K_HOMEPAGE												   		= 10048;
	/**
	 * From 10048 the names drop the TYPE part, but the values still continue the one shared
	 * sequence.
	 */
	public static final int K_REQUEST_MESSAGECENTER											= 10049;
	public static final int K_REQUEST_MSGLIST												= 10050;
	public static final int K_REQUEST_SENDMSG												= 10051;
	public static final int K_REQUEST_MSGDETAIL												= 10052;
	public static final int K_REQUEST_MESSAGESTATUS											= 10053;
	public static final int K_REQUEST_STARWHDETAIL											= 10054;
	public static final int K_REQUEST_PUBLISH_STARWAREHOUSE									= 10055;
	
	/**
	 * *******************个人中心************************************
	 */
	//收藏
	public static final int K_COLLECT_DETAIL_PERSONCENTER									= 10056;
	/**
	 * Collect, cancel-collect and collect-list take three consecutive codes, 10056 to 10058.
	 */
	public static final int K_COLLECT_DETAIL_CANCEL_PERSONCENTER							= 10057;
	public static final int K_COLLECT_DETAIL_LIST_PERSONCENTER								= 10058;
	
	//发布的仓库
	public static final int K_CLIENT_WAREHOUSE_LIST_PERSONCENTER							= 10059;
	public static final int K_CONTACT_WAREHOUSE_PERSONCENTER								= 10060;      //联系仓管员		
	public static final int K_CLIENT_WAREHOUSE_DETAIL_PERSONCENTER							= 10061;				//仓库详情

	//接单仓库
	public static final int K_ACCEPT_REJECT_WAREHOUSE_PERSONCENTER							= 10062;
	/**
	 * Closes the personal-center block that starts at 10056 and is the highest code defined.
	 */
	public static final int K_ACCEPT_REJECT_WAREHOUSE_STATISTIC								= 10063;

	/**
	 * Each string key pairs with a twin whose two parts are swapped, here v_phone with phone_v.
	 */
	public static final String V_PHONE = "v_phone";
	public static final String PHONE_V = "phone_v";
	public static final String V_TJ = "v_tj";
	public static final String TJ_V = "tj_v";

	/* 统计库回调 */
	public static final String V_COOKIE_TJ = "v_cookie_tj";
	public static final String TJ_COOKIE_V = "tj_cookie_v";
	/**
	 * 统计所回调 -open Bid
	 */
	public static final String V_COOKIE_TJ_OB= "v_cookie_tj_ob";
	/**
	 * The _ob pair extends the cookie pair by a suffix, so all eight key values stay distinct.
	 */
	public static final String TJ_COOKIE_V_OB = "tj_cookie_v_ob";

}
