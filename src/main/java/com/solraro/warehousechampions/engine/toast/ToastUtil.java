/*
 * Shows a short toast. It must be called on a thread with a looper, normally the main thread.
 */
package com.solraro.warehousechampions.engine.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 类功能：提示信息
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
