/*
 * Notification message with read state, content, date, status, sender type, receiver and category.
 * Its replies thread lives in mRepliesMsgBeans, which starts empty. isRead is an int, not a
 * boolean.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

//==================================message info================================================
public class NotificationMsgBean extends BaseBean{
	public String msgNum;	//消息数目
	public int isRead;	//信息是否已读
	public String msgContent;	//信动内容
	public String msgDate;	//信息发送日期 
	public String msgStatus;	//信息发送状态 
	public String type;	//信息发送者
	public int receiverId;	//信息接收者
	public int category; 
	
	public ArrayList<RepliesMsgBean> mRepliesMsgBeans = new ArrayList<RepliesMsgBean>();
	
}
