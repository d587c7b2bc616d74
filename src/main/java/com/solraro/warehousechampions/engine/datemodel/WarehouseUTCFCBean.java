/*
 * Plain data holder with public fields for an id, a name, an authorization flag, attribute and
 * attachment lists, and integer required and multi-select flags.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.util.ArrayList;

public class WarehouseUTCFCBean extends BaseBean
{

	public int					id;

	public String				name;

	/**
	 * 0:不用授权）1：需要授权 
	 */
	public boolean				isAuthRequired	= false;

	/**
	 * 区域属性
	 */
	public ArrayList<WarehouseUTCFCAttrbitesBean>		attrList		= new ArrayList<WarehouseUTCFCAttrbitesBean>();

	/**
	 * Like attrList, created empty with the bean, so entries can be added at once.
	 */
	public ArrayList<AttachmentsBean>		attachmentList	= new ArrayList<AttachmentsBean>();

	public int					isRequired;

	/**
	 * 0:单选,1:多选
	 */
	public int					isMutilSelect;

	public WarehouseUTCFCBean ()
	{

	}
}
