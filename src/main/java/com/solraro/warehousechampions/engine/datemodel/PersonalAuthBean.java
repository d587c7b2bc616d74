package com.solraro.warehousechampions.engine.datemodel;

/**
 * 个人认证
 *
 */
public class PersonalAuthBean extends BaseBean {
		
	public String name = "";
	public String code = "";
	/**
	 * Defaults to 1, which the comment lists as waiting for review.
	 */
	public int autnStatus = 1;//状态 //1：等待审核 2：身份证验证通过3：身份证验证未通过
	public String photoFrontFile = "";//身份证正面照请求地址
	public String photoBackFile = "";//身份证反面照请求地址
	public String photoPersonFile = "";//手持照请求地址
	public String authOpinion = "";//审核意见
}
