/*
 * Thin accessors for the device brand, the model, the Android release string and the default
 * locale's language code, such as "zh".
 */
package com.solraro.warehousechampions.apputils;

import android.os.Build;

import java.util.Locale;

/**
 * 类功能：手机系统参数
 */
public class SystemUtil {

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
