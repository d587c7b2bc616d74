/*
 * Base class for custom dialogs. Subclasses build their view into mDialogContentView during
 * construction. onCreate, which runs when the dialog is first shown, installs that view, centres
 * the window and sizes it. A listener set through setListener is kept for subclasses to call.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solraro.warehousechampions.R;

/**
 * 弹出框基类：子类在构造函数中生成 mDialogContentView，onCreate 时显示在屏幕中间，宽度为屏幕的 3/4
 */
public class BaseDialog extends Dialog {

	protected Context        mContext;
	protected View           mDialogContentView;
	protected DialogListener mListener;

	/**
	 * The one-argument constructor applies the customDialog style; the protected three-argument
	 * one keeps the default theme.
	 */
	public BaseDialog(Context context) {
		super(context, R.style.customDialog);
		mContext = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mDialogContentView must already be set here, because this runs on the first show.
		setContentView(mDialogContentView);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Three quarters of the display width: on a 1080-pixel screen the dialog is 810 pixels
		// wide.
		lp.width = (dialogWindow.getWindowManager().getDefaultDisplay().getWidth()) * 3 / 4;
		dialogWindow.setAttributes(lp);
	}

	public void setListener(DialogListener listener) {
		mListener = listener;
	}
}
