/*
 * Saved login details: user name, password, login time and whether the password is remembered.
 */
package com.solraro.warehousechampions.engine.datemodel;

/**
 * 表示用户登录响应得实体类
 *
 */
public class UserLoginInfo extends BaseBean{
	
	public String userName;
	public String password;
	public String loginTime;
	public boolean isRememberPwd;//是否记住密码
}
