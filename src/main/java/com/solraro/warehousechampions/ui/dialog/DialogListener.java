package com.solraro.warehousechampions.ui.dialog;

/**
 * 弹出框点击按钮监听器
 * btnIndex 取值见 DialogDefine
 *
 */
public interface DialogListener {
	/**
	 * ExitDialog, ExitWarehouseEditDialog and CustomServiceDialog call this only for confirm.
	 */
	public void onDialogBtnClickListener(int btnIndex);
}
