/*
 * Shows a yes/no prompt whose message and button labels can be changed after construction through
 * setDialogContent and setDialogBtnText. The constructors inflate the layout and keep the message
 * view and both buttons as fields so those setters can reach them. Either button dismisses the
 * popup and then reports its index to mListener when one is set.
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
 * 发布场地星仓标准弹框
 * 
 */
public class StarWHPublishConfirmDialog extends BaseDialog {

	private TextView mContentTextView;

	/**
	 * Kept as fields, unlike the local buttons in the sibling popups, so setDialogBtnText can
	 * relabel them.
	 */
	private Button mConfirmBtn;
	private Button mCancelBtn;

	public StarWHPublishConfirmDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

		initDialogContentView();
	}

	protected StarWHPublishConfirmDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		mContext = context;

		initDialogContentView();
	}

	public StarWHPublishConfirmDialog(Context context) {
		super(context);
		mContext = context;

		initDialogContentView();
	}

	private void initDialogContentView() {
		mDialogContentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_statwh_publish_confirm_layout, null);

		mContentTextView = (TextView) (mDialogContentView
				.findViewById(R.id.dialog_content));

		mConfirmBtn = (Button) (mDialogContentView
				.findViewById(R.id.dialog_confirm));
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes before notifying, so the listener runs after dismissal has been
				// requested.
				dismiss();

				if (mListener != null) {
					mListener
							.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
			}
		});

		mCancelBtn = (Button) (mDialogContentView.findViewById(R.id.dialog_cancel));
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

				// Cancel reports the cancel index, so the listener can tell it apart from confirm.
				if (mListener != null) {
					mListener
							.onDialogBtnClickListener(DialogDefine.K_DIALOG_CANCEL_BTN_INDEX);
				}
			}
		});
	}

	public void setDialogContent(String text) {
		// Overwrites the message text that came from the layout, and can be called before or after
		// show().
		mContentTextView.setText(text);
	}

	public void setDialogBtnText(String confirmText, String cancelText) {
		// Each label is set only if its button was found, and both are always replaced together,
		// so pass the current text to keep one unchanged.
		if (mConfirmBtn != null) {
			mConfirmBtn.setText(confirmText);
		}
		if (mCancelBtn != null) {
			mCancelBtn.setText(cancelText);
		}
	}
}
