/*
 * Authentication data held in WarehouseBean.mAuthInfoBean. It holds license attachments, other
 * attachments and attribute choices, and each list starts empty rather than null.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

public class WarehouseAuthInfoBean extends BaseBean {
	public ArrayList<AttachmentsBean> mYYZZAttachment= new ArrayList<AttachmentsBean>();
	public ArrayList<AttachmentsBean> mOtherAttachments= new ArrayList<AttachmentsBean>();
	public ArrayList<WarehouseAuthInfoAttributeBean> mAttributesList = new ArrayList<WarehouseAuthInfoAttributeBean>();
}
