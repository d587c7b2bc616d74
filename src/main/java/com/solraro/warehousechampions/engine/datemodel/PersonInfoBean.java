package com.solraro.warehousechampions.engine.datemodel;

/**
 * 个人信息
 *
 */
public class PersonInfoBean extends BaseBean {
	
	public String userName;//用户名
	public String picture;//头像
	public String nickName;//昵称
	public String duty ;//职务
	public String email;//邮箱
	public String authName;//认证姓名
	public int authStatus;//审核状态
	public String contact;//联系人
	public String mobile;//手机
	public String telephone;//座机
	public String qq;//qq
	public int memberType;// 用户身份认证,0代表普通用户，1代表认证普通用户 ，2代表企业用户,3代表通过审核的仓库
	/**
	 * Created up front, so it starts non-null with empty text fields.
	 */
	public AddressBean businessAddress = new AddressBean();//业务区域
	public int authType;
	public String memberNo;//会员标示
	public String companyName;//公司名称
}
