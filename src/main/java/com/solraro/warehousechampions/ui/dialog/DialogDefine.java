/*
 * Button indexes for DialogListener; cancel is confirm plus one, 10002.
 */
package com.solraro.warehousechampions.ui.dialog;

public class DialogDefine {
	// 按钮索引
	public static int K_DIALOG_CONFIRM_BTN_INDEX = 10001;
	public static int K_DIALOG_CANCEL_BTN_INDEX  = K_DIALOG_CONFIRM_BTN_INDEX + 1;
}
