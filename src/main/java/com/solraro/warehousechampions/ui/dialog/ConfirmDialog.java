/*
 * Two-button dialog with a settable message and settable button labels. Both buttons dismiss first
 * and then report the confirm or cancel index from DialogDefine to mListener. Its views are
 * inflated in every constructor, so the setters may be called before show.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

public class ConfirmDialog extends BaseDialog {

	private TextView mContentTextView;
	private Button   mConfirmBtn;
	private Button   mCancelBtn;
	
	public ConfirmDialog(Context context) {
		super(context);
		mContext = context;
		initDialogContentView();
	}
	
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initDialogContentView();
	}

	protected ConfirmDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
				initDialogContentView();
	}
	
	@SuppressLint("InflateParams")
	private void initDialogContentView()
	{
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_layout, null);
		mContentTextView = (TextView)mDialogContentView.findViewById(R.id.dialog_content);
		mConfirmBtn = (Button)mDialogContentView.findViewById(R.id.dialog_confirm);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// mListener is optional; without it a tap only dismisses the dialog.
				if(mListener != null)
				{
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
			}
		});
		
		mCancelBtn = (Button)mDialogContentView.findViewById(R.id.dialog_cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(mListener != null)
				{
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CANCEL_BTN_INDEX);
				}
			}
		});
	}

	/**
	 * Unlike setDialogBtnText, this does no null check, so the layout must contain the content
	 * view.
	 */
	public void setDialogContent(String text)
	{
		mContentTextView.setText(text);
	}
	
	/**
	 * Each label is set only if its button was found in the layout.
	 */
	public void setDialogBtnText(String confirmText , String cancelText)
	{
		if(mConfirmBtn != null)
		{
			mConfirmBtn.setText(confirmText);
		}
		if(mCancelBtn != null)
		{
			mCancelBtn.setText(cancelText);
		}
	}
}
