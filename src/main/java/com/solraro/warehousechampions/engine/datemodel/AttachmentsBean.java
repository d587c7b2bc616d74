package com.solraro.warehousechampions.engine.datemodel;

/**
 * 附件
 *
 */
public class AttachmentsBean extends BaseBean {

    /**
     * Only isLocal has a default. The other fields stay null or 0 until assigned.
     */
    public boolean isLocal = false;// 是否本地图片
    public String absoluteUrl; // http完整网络地址
    public String url; // 相对路径
    public String attachTypeCode;// 附件类型编码
    public String fileId;// 附件ID
    public String fileName;// 附件名称
    public int filesize;// 附件大小b
}
