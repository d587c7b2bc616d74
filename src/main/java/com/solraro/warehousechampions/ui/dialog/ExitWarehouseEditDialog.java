/*
 * Two-button dialog in which confirm dismisses and then reports the confirm index to mListener if
 * one is set. Cancel only dismisses and reports nothing. The one-argument constructor applies
 * R.style.customDialog itself.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solraro.warehousechampions.R;

public class ExitWarehouseEditDialog extends BaseDialog {

	public ExitWarehouseEditDialog(Context context) {
		// A caller passing only a context still gets the customDialog style.
		super(context, R.style.customDialog);
		mContext = context;
		initDialogContentView();
	}
	
	public ExitWarehouseEditDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initDialogContentView();
	}

	protected ExitWarehouseEditDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		initDialogContentView();
	}
	
	private void initDialogContentView()
	{
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_exitwarehouseedit_layout, null);
		Button     mConfirmTextView = (Button)mDialogContentView.findViewById(R.id.dialog_confirm);
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(mListener != null)
				{
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
			}
		});
		
		Button     mCancelTextView = (Button)mDialogContentView.findViewById(R.id.dialog_cancel);
		mCancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel does not notify mListener, so only a confirm tap reaches the caller.
				dismiss();
			}
		});
	}

}
