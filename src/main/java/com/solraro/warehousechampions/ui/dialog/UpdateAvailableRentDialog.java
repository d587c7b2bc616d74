/*
 * Builds a centered dialog where the user enters an available rental area and confirms it. The
 * constructors inflate the layout and wire every listener at once, while onCreate only installs
 * the inflated view and sizes the window, so callers can fill the public text views before the
 * dialog is shown. Input is checked on each change and cleared when it fails the AppUtils check.
 * Confirming hands the trimmed text to the registered listener without closing the dialog, and
 * cancel closes it without notifying anyone.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.toast.ToastUtil;

public class UpdateAvailableRentDialog extends Dialog {

    private LinearLayout mNowAvailableAreaLayout;

    /**
     * Public so callers can set the current, total and minimum area texts directly; they exist as
     * soon as the constructor returns.
     */
    public TextView mNowAvailableTextView;
    public TextView mTotalAreaText;
    public TextView mRentMinAreaText;

    private EditText mAvailRentAreaEdit;


    /**
     * Optional; while it is null, the confirm button does nothing.
     */
    private RecoverRentDialogListener mListener;

    private Context mContext;
    private View mView;

    public UpdateAvailableRentDialog(Context context) {
        super(context);
        mContext = context;
        initDialogContent();
    }

    public UpdateAvailableRentDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initDialogContent();
    }

    public UpdateAvailableRentDialog(Context context, boolean flag, OnCancelListener listener) {
        super(context, flag, listener);
        mContext = context;
        initDialogContent();
    }

    /**
     * Called from every constructor, so the views exist before onCreate; mView is kept so onCreate
     * can pass it to setContentView.
     */
    private void initDialogContent(){
        mView=View.inflate(mContext, R.layout.dialog_updaterent_layout, null);

        mNowAvailableAreaLayout = (LinearLayout)mView.findViewById(R.id.now_availablearea_layout);
        mNowAvailableTextView = (TextView)mView.findViewById(R.id.now_availablearea_text);
        mTotalAreaText = (TextView) mView.findViewById(R.id.totalArea_text);
        mRentMinAreaText = (TextView) mView.findViewById(R.id.rentMinArea_text);

        mAvailRentAreaEdit = (EditText)mView.findViewById(R.id.AvailRentArea_edit);
        mAvailRentAreaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String inputNumber = s.toString();
                // Empty text is skipped so the field can be blank, and the setText("") below
                // re-enters this callback with empty text, which this check lets through instead
                // of clearing again.
                if(inputNumber.length() > 0 && !AppUtils.checkInputNumber(inputNumber)){
                    ToastUtil.showToast(mContext,
                            mContext.getResources().getString(R.string.toast_inputdata_nozero));
                    mAvailRentAreaEdit.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Keep the soft keyboard visible while the input has focus
        mAvailRentAreaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on any focus change, whether gaining or losing focus, and applies the same
                // mode each time.
                UpdateAvailableRentDialog.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                );
            }
        });
        mAvailRentAreaEdit.requestFocus();
        Button mConfirmBtn = (Button)mView.findViewById(R.id.confirm_btn);
        Button mCancleBtn = (Button)mView.findViewById(R.id.cancle_btn);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; the listener gets the confirm index and the trimmed
                // text, which may be empty, and decides whether to close it.
                if(mListener != null){
                    mListener.OnRecoverRentDialogBtnClick(
                            DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX,
                            mAvailRentAreaEdit.getText().toString().trim());
                }
            }
        });

        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses and never calls the listener.
                UpdateAvailableRentDialog.this.dismiss();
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

        // Integer math multiplies before dividing, so a 1080-pixel-wide display gives 1080*3/4 =
        // 810 pixels.
        params.width = dialogWind.getWindowManager()
                .getDefaultDisplay().getWidth()*3/4;

        dialogWind.setAttributes(params);

    }

    public void setListener(RecoverRentDialogListener listener){
        this.mListener = listener;
    }

    /**
     * Only ever shows the current-area row; passing false leaves its visibility as it was.
     */
    public void IsUpdateAvailableArea(boolean isUpdate){
        if(isUpdate)
            mNowAvailableAreaLayout.setVisibility(View.VISIBLE);
    }
}
