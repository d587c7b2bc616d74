/*
 * Builds a yes/no popup from the exit-publish layout and keeps it in the inherited
 * mDialogContentView. Each constructor stores the context first, because initDialogContentView
 * builds its inflater from mContext. Confirm closes the popup and then reports the confirm index
 * to mListener, if one is set. Cancel only closes it, so a listener never hears about a cancel.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solraro.warehousechampions.R;

public class ExitWarehousePublishDialog extends BaseDialog {

      
    public ExitWarehousePublishDialog(Context context, int theme) {  
        super(context, theme);  
        mContext = context;
        
        initDialogContentView();
    }  
  
    protected ExitWarehousePublishDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {  
        super(context, flag, listener);  
        mContext = context;
        
        initDialogContentView();
    }  
  
    public ExitWarehousePublishDialog(Context context) {  
        // This constructor fixes the theme to R.style.customDialog instead of taking one from the
        // caller.
        super(context, R.style.customDialog);  
        mContext = context;
        
        initDialogContentView();
    }  
      
    private void initDialogContentView()
    {
    	mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_exitwarehousepublish_layout, null);
    	
		Button mConfirmTextView = (Button)(mDialogContentView.findViewById(R.id.dialog_confirm));
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// dismiss() is called before the listener, so the callback runs with this popup
				// already closing.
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
				// No listener call here, so cancelling looks the same to the caller as never
				// answering.
				dismiss();	
			}
		});
    }
}
