package com.solraro.warehousechampions.frame;

import android.os.Message;

/**
 * 类功能：系统事件接口
 */
public interface AppSystemEventListener {

	/**
	 * 方法功能：处理系统消息
	 * @param msg
	 */
    public void HandleSystemEvent(Message msg);
}
