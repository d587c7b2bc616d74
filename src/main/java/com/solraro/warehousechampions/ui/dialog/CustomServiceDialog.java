/*
 * Two-button dialog in which only confirm reports to mListener, with the confirm index, after
 * dismissing. Cancel just closes the dialog, so a listener never learns of it. The layout is
 * inflated in each constructor.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solraro.warehousechampions.R;

public class CustomServiceDialog extends BaseDialog {

	public CustomServiceDialog(Context context) {
		super(context);
		mContext = context;
		initDialogContentView();
	}
	
	public CustomServiceDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initDialogContentView();
	}

	protected CustomServiceDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		initDialogContentView();
	}

	@SuppressLint("InflateParams")
	private void initDialogContentView()
	{
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_customservice_layout, null);
		Button     mConfirmTextView = (Button)mDialogContentView.findViewById(R.id.dialog_confirm);
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(mListener != null)
				{
					// The listener is called after dismiss, so it can open another screen without
					// this dialog still showing.
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
			}
		});
		
		Button     mCancelTextView = (Button)mDialogContentView.findViewById(R.id.dialog_cancel);
		mCancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No listener call here, so cancelling is silent.
				dismiss();
			}
		});
	}

}
