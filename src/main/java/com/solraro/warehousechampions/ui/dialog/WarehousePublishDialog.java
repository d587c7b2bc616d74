/*
 * Offers a centered choice to save or publish a warehouse and reports the choice to a
 * WarehousePublishListener. Save and publish both dismiss the dialog first and then call the
 * listener with false or true, while the close icon only dismisses. Views are inflated in the
 * constructors and installed in onCreate, which also sets the width to three quarters of the
 * display.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

public class WarehousePublishDialog extends Dialog {

    private Context context;
    private View mView;

    private WarehousePublishListener mListener;
    public WarehousePublishDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
        initWidget();
    }

    public WarehousePublishDialog(Context context) {
        // Without a theme argument the dialog uses the Dialog_custom_Style style.
        super(context, R.style.Dialog_custom_Style);
        this.context=context;
        initWidget();

    }

    private void initWidget(){
        mView=View.inflate(context,R.layout.dialog_warehousepublish_layout, null);
        TextView mSave = (TextView) mView.findViewById(R.id.save);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before notifying, so the listener runs after the dialog has
                // begun closing; with no listener the click just closes it.
                WarehousePublishDialog.this.dismiss();
                if(mListener != null){
                    mListener.onWarehosuePublish(false);
                }
            }
        });

        TextView mPublish = (TextView) mView.findViewById(R.id.publish);
        mPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarehousePublishDialog.this.dismiss();
                if(mListener != null){
                    mListener.onWarehosuePublish(true);
                }
            }
        });

        ImageView mCancle = (ImageView) mView.findViewById(R.id.cancle);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, so neither save nor publish is reported.
                WarehousePublishDialog.this.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mView);
        Window dialogWind = getWindow();
        WindowManager.LayoutParams params = dialogWind.getAttributes();
        dialogWind.setGravity(Gravity.CENTER);

        // Integer math multiplies first, so a 720-pixel-wide display gives 720*3/4 = 540 pixels.
        params.width = dialogWind.getWindowManager()
                .getDefaultDisplay().getWidth()*3/4;

        dialogWind.setAttributes(params);

    }

    public void setListener(WarehousePublishListener Listner){
        this.mListener = Listner;
    }
}
