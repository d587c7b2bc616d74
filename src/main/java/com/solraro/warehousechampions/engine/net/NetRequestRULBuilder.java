/*
 * Maps integer request-type codes, numbered in sequence from 10000 to 10063, to fixed endpoint
 * URLs. A single static method switches on the code and returns the matching address string. No
 * state is kept between calls, so calls can come in any order. Most codes point to versioned paths
 * under one HTTP host, while the last code points to a separate HTTPS host. Several codes share a
 * URL, and three cases also log the address they chose.
 */
package com.solraro.warehousechampions.engine.net;

import android.util.Log;

public class NetRequestRULBuilder {
	/**
	 * The result depends only on reqType. The string comes back exactly as written in its case,
	 * with no query values or identifiers filled in here.
	 */
	public static String buildRequestUrl(int reqType) {
		// Starts empty so that a code with no case, such as 9999 or 10064, returns an empty string
		// rather than null. Callers that need a real address must check for that result.
		String urlString = "";
		// Each case only assigns and breaks. Without a break, a code would fall through and return
		// the next case's URL instead of its own.
		switch (reqType) {
		// 登录
		case 10000:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/signin";
			break;
		// 注册
		case 10001:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/register";
			break;
		// 图片验证码，key 由调用方拼接
		case 10002:
			urlString = "http://www.warehouse-api.example/api/app/v6/getvalidcode?key=";
			break;
		case 10003:
			urlString = "http://www.warehouse-api.example/api/app/v6/getsmscode";
			break;
		case 10004:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/logout";
			break;
		// 忘记密码
		case 10005:
			urlString = "http://www.warehouse-api.example/api/app/v6/findpassword/accountvalid";
			break;
		case 10006:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/resetpassword";
			break;
		case 10007:
			urlString = "http://www.warehouse-api.example/api/app/v6/findpassword/resetpassword";
			break;
		case 10008:
			urlString = "http://www.warehouse-api.example/api/app/v6/Upgrade";
			break;
		case 10009:
			urlString = "http://www.warehouse-api.example/api/app/v6/wdata/basic";
			break;
		case 10010:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/info";
			break;
		case 10011:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/update";
			break;
		// 仓库列表
		case 10012:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/list";
			break;
		// 发布仓库
		case 10013:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/flow/publish";
			break;
		// 仓库编辑后提交
		case 10014:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/flow/save";
			break;
		case 10015:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/command";
			break;
		// 删除仓库
		case 10016:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/delete";
			break;
		// 整仓出租
		case 10017:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/fullrent";
			break;
		// 解授权
		case 10018:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/cancelauth";
			break;
		case 10019:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/cancelupdate";
			break;
		// 刷新
		case 10020:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/refresh";
			break;
		// 用户库编辑后点击发布
		case 10021:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/command/publish";
			break;
		case 10022:
			urlString = "http://www.warehouse-api.example/api/app/v6/urentarea";
			break;
		case 10023:
			// Ends in a slash, as the entries for 10043 and 10061 also do, so the returned value
			// serves as a base that a path segment can be appended to.
			urlString = "http://www.warehouse-api.example/api/app/v6/rease/";
			break;
		case 10024:
			// Same address as 10014, so both codes reach one endpoint. Editing either string does
			// not change the other.
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/flow/save";
			break;
		case 10025:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/flow/update";
			break;
		case 10026:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/flow/auth";
			break;
		// 个人认证
		case 10027:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/auth";
			break;
		// 企业认证
		case 10028:
			urlString = "http://www.warehouse-api.example/api/app/v6/enterprise/auth";
			break;
		case 10029:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/auth/info";
			break;
		// 获取保存的资质认证类型
		case 10030:
			urlString = "http://www.warehouse-api.example/api/app/v6/member/authtype";
			break;
		// 查看仓库详情
		case 10031:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/detail";
			break;
		// 获取特殊专区信息
		case 10032:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/specialarea";
			break;
		// 获取资讯列表
		case 10033:
			urlString = "http://www.warehouse-api.example/api/app/v6/news";
			break;
		// 获取资讯详情
		case 10034:
			urlString = "http://www.warehouse-api.example/api/app/v6/news/details";
			break;
		case 10035:
			urlString = "http://www.warehouse-api.example/api/app/v6/bid/resources";
			break;
		// 搜索
		case 10036:
			urlString = "http://www.warehouse-api.example/api/app/v6/req/search";
			break;
		case 10037:
			urlString = "http://www.warehouse-api.example/api/app/v6/bid/tendersrecommand";
			break;
		// 以下请求共用同一地址
		case 10038:
		case 10039:
		case 10040:
		case 10041:
		case 10042:
			// Five codes, 10038 to 10042, resolve here, so the URL alone does not show which of
			// them produced it.
			urlString = "http://www.warehouse-api.example/api/app/v6/req/tenders";
			break;
		case 10043:
			urlString = "http://www.warehouse-api.example/api/app/v6/req/info/";
			break;
		case 10044:
			urlString = "http://www.warehouse-api.example/api/app/v6/req/repositories";
			break;
		case 10045:
			urlString = "http://www.warehouse-api.example/api/app/v6/bid/tenderdetail";
			break;
		case 10046:
			urlString = "http://www.warehouse-api.example/api/app/v6/req/quotedprice";
			break;
		case 10047:
			urlString = "http://www.warehouse-api.example/api/app/v6/req/offer";
			break;
		case 10048:
			urlString = "http://www.warehouse-api.example/api/app/v6/home";
			break;
		case 10049:
			urlString = "http://www.warehouse-api.example/api/app/v6/message/home";
			break;
		case 10050:
			urlString = "http://www.warehouse-api.example/api/app/v6/message/list";
			break;
		case 10051:
			urlString = "http://www.warehouse-api.example/api/app/v6/message/send";
			break;
		case 10052:
			urlString = "http://www.warehouse-api.example/api/app/v6/message/detail";
			break;
		case 10053:
			urlString = "http://www.warehouse-api.example/api/app/v6/message/unread";
			break;
		case 10054:
			// Same address as 10031. The two entries are kept separately, so a change to one must
			// be copied to the other to keep them matching.
			urlString = "http://www.warehouse-api.example/api/app/v6/warehouse/detail";
			break;
		case 10055:
			urlString = "http://www.warehouse-api.example/api/app/v6/warehousestar/flow/update";
			break;

        case 10056://加关注请求
        	urlString = "http://www.warehouse-api.example/api/app/v6/follow/req/add";
			// Logs the resolved URL at error level each time this code is looked up. 10057 does
			// the same, but 10058 and the codes after it up to 10062 do not.
			Log.e("bbbbbbbbbbbnnb",urlString);
            break;
        case 10057://减关注请求
        	urlString = "http://www.warehouse-api.example/api/app/v6/follow/req/del";
			Log.e("bbbbbbbbbbbnnb",urlString);
            break;
        case 10058://关注列表
        	urlString = "http://www.warehouse-api.example/api/app/v6/follow/req/search";
            break;
        case 10059://更多客户
			urlString = "http://www.warehouse-api.example/api/app/v6/req/customerlist";
            break;
        case 10060:
			urlString = "http://www.warehouse-api.example/api/app/v6/req/getreqmemberinfo";
            break;
        case 10061://客户详情
			urlString = "http://www.warehouse-api.example/api/app/v6/req/customerdetail/";
            break;
        case 10062://确认客户
			urlString = "http://www.warehouse-api.example/api/app/v6/req/customerconfirm";
            break;
       case 10063://请求DCA系统
				 // This is the only entry that uses HTTPS and a host other than the shared one. A
				 // change to the common host in the other cases does not reach it.
				 urlString = "https://dca.warehouse-api.example/statistic";
			Log.e("hhhhhhhhhhhhh",urlString);
			break;
		// Leaves urlString at its empty starting value, which is what any unlisted code returns.
		default:
			break;
		}
		// Every path through the switch, including default, reaches this single return.
		return urlString;
	}

}
