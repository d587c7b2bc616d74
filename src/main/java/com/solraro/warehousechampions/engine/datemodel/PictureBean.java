package com.solraro.warehousechampions.engine.datemodel;

public class PictureBean extends BaseBean {
	
	public boolean isLocal = false;
	public int id; // 图片ID
	public String name; // 图片名称
	public String relativeUrlString; // 相对路径
	public String absoluteUrl; // http完整网络地址
	public int sortNum; // 顺序
	/**
	 * The type code is held as a string, so compare it as text, e.g. "1".
	 */
	public String typecode; // 1代表仓库主图，36代表 仓库配图
	public int isPrimary; //  0 代表非主图、 1 代表主图
}
