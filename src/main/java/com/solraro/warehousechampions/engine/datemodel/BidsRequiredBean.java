/*
 * One stage of a bid's requirements: a display name, a numeric stage code, a deadline string and
 * the bid id it belongs to.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class BidsRequiredBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	public String name;
	/**
	 * 环节状态
	 */
	public int repositoryType;//标示0表示已经报名，1 表示用户信息审核，2表示账户实名认证，3表示企业实名认证
	
	/**
	 * 环节截至时间
	 */
	public String date;
	/**
	 * 招投标id
	 */
	public String bidId;
}
