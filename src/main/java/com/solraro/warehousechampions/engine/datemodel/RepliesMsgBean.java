package com.solraro.warehousechampions.engine.datemodel;

public class RepliesMsgBean extends BaseBean{
	/**
	 * Kept as text, not a date. isMe starts false.
	 */
	public String sendTime;	//发送时间
	public String content; //回复内容
	public String logo;	//头像地址
	public String contactName; //联系人姓名
	public boolean isMe = false; //是否是当前行
}
