/*
 * Dialog that shows a failure reason and one confirm button that only dismisses it. Each
 * constructor stores the context and inflates the layout at once, so setFailReason works before
 * show. onCreate sets that view as content, centers the window and sets its width to three
 * quarters of the display width.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

public class AuditingDialog extends BaseDialog {

	private TextView    mFailReasonTextView;

	public AuditingDialog(Context context)
	{
		super(context);
		mContext = context;
		initDialogContentView();
	}
	
	public AuditingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initDialogContentView();
	}

	protected AuditingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		initDialogContentView();
	}

	@SuppressLint("InflateParams")
	private void initDialogContentView()
	{
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_auditing_layout, null);
		mFailReasonTextView = (TextView)mDialogContentView.findViewById(R.id.failreason_content);
		// This button only closes the dialog and never calls mListener.
		Button     mConfirmTextView = (Button)mDialogContentView.findViewById(R.id.dialog_confirm);
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(mDialogContentView);
		
		Window dialogWindow = getWindow();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    dialogWindow.setGravity(Gravity.CENTER);
	    // Multiplies before dividing in int math, so a 1080 px display gives 1080*3 = 3240, then
	    // 3240/4 = 810 px.
	    lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth()*3/4);
	    dialogWindow.setAttributes(lp);
	} 
	
	@Override
	public void onBackPressed()
	{
		// dismiss runs after the default back handling.
		super.onBackPressed();
		dismiss();
	}
	
	public void setFailReason(String reason)
	{
		// Guards against a layout that lacks the failure reason view; in that case the reason is
		// dropped.
		if(mFailReasonTextView != null)
		{
			mFailReasonTextView.setText(reason);
		}
	}
}
