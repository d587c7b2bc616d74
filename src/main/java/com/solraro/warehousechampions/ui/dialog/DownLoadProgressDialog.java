/*
 * Dialog that shows upgrade progress as a bar and a percentage label. The only constructor takes a
 * theme and inflates both views at once; onCreate sets them as content and lets a touch outside
 * cancel the dialog.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

public class DownLoadProgressDialog extends BaseDialog {

	private ProgressBar mUpgradeProgressBar;
	private TextView    mUpgradeProgressTextView;
	
	public DownLoadProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initDialogContentView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(mDialogContentView);
		// A touch outside the window cancels the dialog.
		setCanceledOnTouchOutside(true);
	}
	
	private void initDialogContentView()
	{
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_upgradeprogress_layout, null);
		mUpgradeProgressBar      = (ProgressBar)mDialogContentView.findViewById(R.id.progress);
		mUpgradeProgressTextView = (TextView)mDialogContentView.findViewById(R.id.progress_text);
	}
	
	public void setProgress(int progress)
	{
		// Sets the bar and label from the same value, so 42 shows the bar at 42 and the text
		// "42%".
		mUpgradeProgressBar.setProgress(progress);
		mUpgradeProgressTextView.setText(progress+"%");
	}
}
