/*
 * Receives the button index and trimmed area text from RecoverRentDialog.
 */
package com.solraro.warehousechampions.ui.dialog;

/**
 * 接口 提交出租面积
 *
 */
public interface RecoverRentDialogListener {
	public void OnRecoverRentDialogBtnClick(int btnIndex,String editStringText);
}
