/*
 * Shows a yes/no prompt whose title text comes from the constructor argument. Only the (Context,
 * String) constructor stores content_title before the layout is inflated. The other two
 * constructors leave it unset, so the title receives null. Confirm closes the popup and then
 * reports the confirm index to mListener, while cancel only closes it.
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
 * 仓库编辑页面各种切换Dialog 的提示
 *
 */
public class GeneralDialog extends BaseDialog {

	/**
	 * Read once by initDialogContentView, so assigning it after construction does not change the
	 * shown title.
	 */
	private String content_title;//显示文字信息

	public GeneralDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

		initDialogContentView();
	}

	protected GeneralDialog(Context context, boolean flag,
							DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		mContext = context;

		initDialogContentView();
	}

	public GeneralDialog(Context context, String content_title) {
		super(context, R.style.customDialog);
		mContext = context;
		// Must be assigned before initDialogContentView, which copies it into the title view.
		this.content_title = content_title;
		initDialogContentView();
	}

	private void initDialogContentView() {
		mDialogContentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_exitwarehouseedit_layout, null);
		TextView tv_title_dialog = (TextView) (mDialogContentView
				.findViewById(R.id.tv_title_dialog));
		tv_title_dialog.setText(content_title);

		Button mConfirmTextView = (Button) (mDialogContentView
				.findViewById(R.id.dialog_confirm));
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Only confirm notifies, so the listener never receives a cancel index from this
				// popup.
				if (mListener != null) {
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
			}
		});

		Button mCancelTextView = (Button) (mDialogContentView.findViewById(R.id.dialog_cancel));
		mCancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
