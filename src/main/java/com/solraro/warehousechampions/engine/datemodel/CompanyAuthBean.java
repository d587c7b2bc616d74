package com.solraro.warehousechampions.engine.datemodel;

//企业认证
public class CompanyAuthBean extends BaseBean{
	
	public String company;//公司名称
	public String businessLicenseImageUrl;//营业执照地址
	/**
	 * Defaults to -1 rather than 0 until a status is assigned.
	 */
	public int status = -1;//状态
	public String authOpinion;//审核意见
}
