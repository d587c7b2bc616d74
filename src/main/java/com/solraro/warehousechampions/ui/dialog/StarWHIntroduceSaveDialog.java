/*
 * Prompts about saving the star-warehouse introduction, with confirm and cancel buttons. Each
 * constructor sets mContext before initDialogContentView, because the inflater is built from it.
 * Both buttons dismiss first and then report their index to mListener, if one is set. That way the
 * caller learns which choice was made.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solraro.warehousechampions.R;

public class StarWHIntroduceSaveDialog extends BaseDialog {

      
    public StarWHIntroduceSaveDialog(Context context, int theme) {  
        super(context, theme);  
        mContext = context;
        
        initDialogContentView();
    }  
  
    protected StarWHIntroduceSaveDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {  
        super(context, flag, listener);  
        mContext = context;
        
        initDialogContentView();
    }  
  
    public StarWHIntroduceSaveDialog(Context context) {  
        super(context);  
        mContext = context;
        
        initDialogContentView();
    }  
      
    private void initDialogContentView()
    {
    	mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_starwh_introduce_save_layout, null);
    	
		Button mConfirmTextView = (Button)(mDialogContentView.findViewById(R.id.dialog_confirm));
		mConfirmTextView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Dismissal is requested before the listener runs, so the callback should not
				// expect this popup to stay on screen.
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
				// Same order as confirm, dismiss first and then notify, but this path sends the
				// cancel index.
				dismiss();	
				
				if(mListener!=null)
				{
					mListener.onDialogBtnClickListener(DialogDefine.K_DIALOG_CANCEL_BTN_INDEX);
				}				
			}
		});
    }
}
