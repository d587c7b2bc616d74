/*
 * Shows a message with a single confirm button, and the message is supplied through setFailReason
 * after construction. The constructors inflate the layout and keep the message TextView for that
 * later call. Both the confirm button and the back key close the popup without notifying any
 * listener.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

/**
 * 失败原因弹框
 * 
 */
public class FailReasonDialog extends BaseDialog {

	private TextView mFailReasonTextView;

	public FailReasonDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

		initDialogContentView();
	}

	protected FailReasonDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		mContext = context;

		initDialogContentView();
	}

	public FailReasonDialog(Context context) {
		super(context);
		mContext = context;

		initDialogContentView();
	}

	private void initDialogContentView() {
		mDialogContentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_failreason_layout, null);

		mFailReasonTextView = (TextView) (mDialogContentView
				.findViewById(R.id.failreason_content));

		Button mConfirmTextView = (Button) (mDialogContentView
				.findViewById(R.id.dialog_confirm));
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Dialog.onBackPressed only cancels when the dialog is cancelable, so the extra dismiss()
		// closes it either way.
		super.onBackPressed();
		dismiss();
	}

	public void setFailReason(String reason) {
		// The view is looked up during construction, so this is null only if the layout has no
		// failreason_content view.
		if (mFailReasonTextView != null) {
			mFailReasonTextView.setText(reason);
		}
	}
}
