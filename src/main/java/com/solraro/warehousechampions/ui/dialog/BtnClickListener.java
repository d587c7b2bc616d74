/*
 * Callback for a button press, given a key code and a button index.
 */
package com.solraro.warehousechampions.ui.dialog;

public interface BtnClickListener {
	/**
	 * 按钮点击事件
	 */
	public void OnButtonClick(int keyCode , int btnIndex);
}
