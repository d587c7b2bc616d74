/*
 * Shows a warehouse's title, name and phone number in a dialog built on BaseDialog, filling the
 * inherited content view during construction. Tapping the phone number opens the dialer with that
 * number.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

/**
 * Function:展示Warehouse的弹框
 */
public class WarehouseDialog extends BaseDialog {
    private String mTitle;
    private String mName;
    private String mPhone;

    public WarehouseDialog(Context context, int themeResId, String title, String name, String phone) {
        super(context, themeResId);
        // The fields are assigned before initDialogContentView because it reads them into the text
        // views.
        mContext = context;
        mTitle = title;
        mName = name;
        mPhone = phone;
        initDialogContentView();
    }

    /**
     * This constructor and the one-argument constructor build the view while title, name and phone
     * are still null.
     */
    protected WarehouseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initDialogContentView();
    }

    public WarehouseDialog(Context context) {
        super(context);
        mContext = context;
        initDialogContentView();

    }

    private void initDialogContentView() {
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_accept_warehouse_layout, null);
        TextView tv_title_warehouse = (TextView) mDialogContentView.findViewById(R.id.tv_title_warehouse);
        tv_title_warehouse.setText(mTitle);
        TextView tv_name_warehouse = (TextView) mDialogContentView.findViewById(R.id.tv_name_warehouse);
        tv_name_warehouse.setText(mName);
        final TextView tv_phone_warehouse = (TextView) mDialogContentView.findViewById(R.id.tv_phone_warehouse);
        tv_phone_warehouse.setText(mPhone);
        tv_phone_warehouse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // ACTION_DIAL opens the dialer already filled with the shown number, read and
                // trimmed at click time, and does not place the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tv_phone_warehouse.getText().toString().trim()));
                // Starting an activity from a Context that is not an Activity requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        });

    }
}
