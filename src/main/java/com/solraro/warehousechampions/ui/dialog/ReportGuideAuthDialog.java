/*
 * Builds a yes/no popup from the report guide-auth layout. Each constructor stores the context
 * before inflating the view. Both buttons dismiss the popup and then pass their own index to
 * mListener, if one is set. That lets the caller tell confirm from cancel.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solraro.warehousechampions.R;

public class ReportGuideAuthDialog extends BaseDialog {

      
    public ReportGuideAuthDialog(Context context, int theme) {  
        super(context, theme);  
        mContext = context;
        
        initDialogContentView();
    }  
  
    protected ReportGuideAuthDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {  
        super(context, flag, listener);  
        mContext = context;
        
        initDialogContentView();
    }  
  
    public ReportGuideAuthDialog(Context context) {  
        super(context);  
        mContext = context;
        
        initDialogContentView();
    }  
      
    private void initDialogContentView()
    {
    	mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_report_guideauth_layout, null);
    	
		Button mConfirmTextView = (Button)(mDialogContentView.findViewById(R.id.dialog_confirm));
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Dismissing first means the listener runs after this popup has been asked to
				// close.
				dismiss();	
				if(mListener!=null)
				{
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX);
				}
			}
		});
		
		Button mCancelTextView = (Button)(mDialogContentView.findViewById(R.id.dialog_cancel));
		mCancelTextView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Cancel is reported too, unlike the exit-publish popup, so the listener should
				// expect both indexes.
				dismiss();	
				
				if(mListener!=null)
				{
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CANCEL_BTN_INDEX);
				}				
			}
		});
    }
}
