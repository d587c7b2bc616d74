/*
 * Writes info-level log lines under one tag, but only while the logging flag loaded from the app
 * configuration is on.
 */
package com.solraro.warehousechampions.engine.log;

import android.util.Log;

import com.solraro.warehousechampions.frame.GlobalSettingParameter;

/**
 * 类功能：日志输出，由配置文件中的 OpenLogFlag 控制
 */
public class LogUtil {

	private static final String TAG = "warehousechampions";

	public static void i(Object msg) {
		if (GlobalSettingParameter.K_APPCONFIG_OPENLOGFLAG) {
			// String.valueOf turns a null message into "null".
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
