/*
 * AlertDialog subclass whose three constructors only pass their arguments to AlertDialog.
 * AddressSpinnerView creates it with a dialog style and fills it with the address list.
 */
package com.solraro.warehousechampions.ui.views.addresspicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 
 * @description TODO 点击显示的Item列表
 *
 */
public class AddressSpinnerPopView extends AlertDialog {

	protected AddressSpinnerPopView(Context context, int theme) {
		super(context, theme);
	}

	protected AddressSpinnerPopView(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	protected AddressSpinnerPopView(Context context) {
		super(context);
	}

}
