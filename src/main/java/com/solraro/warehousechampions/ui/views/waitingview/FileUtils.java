/*
 * Checks whether external storage is mounted and shows a short toast prompt when it is not.
 */
package com.solraro.warehousechampions.ui.views.waitingview;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

/**
 * 存储设备相关操作工具类
 */
public class FileUtils {

	/**
	 * 检测存储设备是否可用
	 */
	public static boolean checkSDcard(Context cxt) {
		// Only the fully mounted state counts; a read-only mount gives false.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
		if (!sdCardExist){
			Toast.makeText(cxt, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return sdCardExist;
	}
	
}
