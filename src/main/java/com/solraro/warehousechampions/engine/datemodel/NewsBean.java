/*
 * News item with id, title, body, source, publish date text and read count.
 */
package com.solraro.warehousechampions.engine.datemodel;

/**
 * 新闻
 * 
 */
public class NewsBean extends BaseBean {
	public int infoID;
	public String title;
	public String content;
	public String source;
	public String publistDate;
	public int readCount;
}
