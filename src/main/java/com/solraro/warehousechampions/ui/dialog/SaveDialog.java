/*
 * Shows a save prompt with confirm and cancel buttons. The constructors store the context and
 * inflate the layout in that order, because inflation uses mContext. Either button dismisses the
 * popup and then reports its index to mListener when one is set.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solraro.warehousechampions.R;

public class SaveDialog extends BaseDialog {

	public SaveDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

		initDialogContentView();
	}

	protected SaveDialog(Context context, boolean flag,
						 DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		mContext = context;

		initDialogContentView();
	}

	public SaveDialog(Context context) {
		super(context);
		mContext = context;

		initDialogContentView();
	}

	private void initDialogContentView() {
		mDialogContentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_save_layout, null);

		Button mConfirmTextView = (Button) (mDialogContentView
				.findViewById(R.id.dialog_confirm));
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the callback, so a listener that opens another screen
				// does so after this popup is closing.
				dismiss();

				if (mListener != null) {
					mListener
							.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
			}
		});

		Button mCancelTextView = (Button) (mDialogContentView
				.findViewById(R.id.dialog_cancel));
		mCancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel also notifies, so the listener must handle both confirm and cancel
				// indexes.
				dismiss();

				if (mListener != null) {
					mListener
							.onDialogBtnClickListener(DialogDefine.K_DIALOG_CANCEL_BTN_INDEX);
				}
			}
		});
	}
}
