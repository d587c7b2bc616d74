/*
 * Reads and writes single string values in a named private preferences file.
 */
package com.solraro.warehousechampions.apputils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类功能：共享参数读写，参数为（共享参数文件名，参数名）
 */
public class ShareUtile {

	public static String getStringSpParams(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key yields an empty string.
		return sp.getString(key, "");
	}

	public static void saveStringToSpParams(Context context, String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// commit writes the change synchronously before returning.
		sp.edit().putString(key, value).commit();
	}
}
