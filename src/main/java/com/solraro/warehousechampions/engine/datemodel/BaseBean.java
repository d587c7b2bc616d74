/*
 * Serializable base that most beans here extend, so they share one fixed serial version.
 */
package com.solraro.warehousechampions.engine.datemodel;

import java.io.Serializable;

/**
 * 序列化基类
 *
 */
public class BaseBean implements Serializable{
	private static final long serialVersionUID = 1L;
}
