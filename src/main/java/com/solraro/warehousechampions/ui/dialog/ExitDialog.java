/*
 * Two-button dialog in which confirm dismisses and then reports the confirm index to mListener if
 * one is set. Cancel only dismisses and reports nothing, so the listener hears only about confirm.
 * Views are inflated in every constructor.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solraro.warehousechampions.R;

public class ExitDialog extends BaseDialog {

	public ExitDialog(Context context) {
		super(context);
		mContext = context;
		initDialogContentView();
	}
	
	public ExitDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initDialogContentView();
	}

	protected ExitDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		initDialogContentView();
	}
	
	private void initDialogContentView()
	{
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_exit_layout, null);
		Button     mConfirmTextView = (Button)mDialogContentView.findViewById(R.id.dialog_confirm);
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(mListener != null)
				{
					// Reported after dismiss, so the listener acts with the dialog already closed.
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
			}
		});
		
		Button     mCancelTextView = (Button)mDialogContentView.findViewById(R.id.dialog_cancel);
		mCancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel never reaches mListener, so the caller cannot tell it apart from closing
				// the dialog another way.
				dismiss();
			}
		});
	}

}
