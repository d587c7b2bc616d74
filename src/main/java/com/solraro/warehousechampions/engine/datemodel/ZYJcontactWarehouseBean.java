/*
 * String-only data holder for a contact's company name, nickname and mobile number.
 */
package com.solraro.warehousechampions.engine.datemodel;

public class ZYJcontactWarehouseBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	
	public String companyName;
	public String nickname;
	public String mobile;
}
