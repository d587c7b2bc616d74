/*
 * Shows an upgrade prompt and reports the user's choice to mListener. When the global K_UPDATEINFO
 * string is non-empty, it appears as HTML release notes. The notes are read once, while the
 * constructor builds the view, so changing K_UPDATEINFO later does not alter a dialog that already
 * exists. Confirm sends the confirm index. Cancel and the back key both send the cancel index, so
 * with a listener set, every way out reports a choice.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

public class ForceUpgradeDialog extends BaseDialog {

      
    public ForceUpgradeDialog(Context context, int theme) {  
        super(context, theme);  
        mContext = context;
        
        initDialogContentView();
    }  
  
    protected ForceUpgradeDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {  
        super(context, flag, listener);  
        mContext = context;
        
        initDialogContentView();
    }  
  
    public ForceUpgradeDialog(Context context) {  
        super(context);  
        mContext = context;
        
        initDialogContentView();
    }  
      
    private void initDialogContentView()
    {
    	mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_forceupgrade_layout, null);


    	LinearLayout upgradeInfoLayout = (LinearLayout)(mDialogContentView.findViewById(R.id.upgradeinfo_layout));
    	// An empty string hides the notes block with GONE, so it takes no space in the layout.
    	if(GlobalSettingParameter.K_UPDATEINFO.length() > 0)
    	{
    		upgradeInfoLayout.setVisibility(View.VISIBLE);

    		TextView upgradeInfoText = (TextView)(mDialogContentView.findViewById(R.id.upgradeinfo_text));
    		// Html.fromHtml turns markup in the string into styled text instead of showing the
    		// tags literally.
    		upgradeInfoText.setText(Html.fromHtml(GlobalSettingParameter.K_UPDATEINFO));
    	}
    	else
    	{
    		upgradeInfoLayout.setVisibility(View.GONE);
    	}
    	
		Button mConfirmTextView = (Button)(mDialogContentView.findViewById(R.id.dialog_confirm));
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Unlike the sibling popups, this one notifies the listener before it dismisses.
				if(mListener!=null)
				{
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
				
				dismiss();	
			}
		});
		
		Button mCancelTextView = (Button)(mDialogContentView.findViewById(R.id.dialog_cancel));
		mCancelTextView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mListener!=null)
				{
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CANCEL_BTN_INDEX);
				}
				
				dismiss();	
			}
		});
    }

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the cancelable flag has no effect here. Back
		// always reports cancel and then closes.
		if(mListener!=null)
		{
			mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CANCEL_BTN_INDEX);
		}
		
		dismiss();
	}
}
