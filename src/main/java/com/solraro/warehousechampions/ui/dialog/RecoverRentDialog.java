/*
 * Asks for a rental area and extends Dialog directly, keeping its own view and listener. The
 * constructors inflate the layout and wire the widgets. onCreate later installs that view and
 * sizes the window. Each edit is checked with AppUtils.checkInputNumber, and rejected text
 * triggers a toast and clears the field. Confirm hands the trimmed text to
 * RecoverRentDialogListener but does not dismiss, so the caller decides when to close. Cancel only
 * dismisses.
 */
package com.solraro.warehousechampions.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 *  仓库租用 调价详情 提交出租面积
 */
public class RecoverRentDialog extends Dialog {
	private View 				   mView;
	private Context				   mContext;
	/**
	 * Public so callers can fill in the area figures directly after construction.
	 */
	public TextView					   mTotalAreaText;//出租面积
	public TextView					   mRentMinAreaText;//起租面积
	
	private EditText			   mAvailRentAreaEdit;
	
	/**
	 * Made visible only by IsUpdateAvailableArea(true), and this class never hides it again.
	 */
	private LinearLayout           mNowAvailableAreaLayout;
	
	/**
	 * Stays null until setListener is called, and confirm clicks do nothing while it is null.
	 */
	private RecoverRentDialogListener	          mListener;		
	
	public RecoverRentDialog(Context context) {
		super(context);
		mContext = context;
		initDialogContent();
	}
	
	/*
	 * @param context
	 * @param theme 弹窗风格
	 */
	public RecoverRentDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initDialogContent();
	}
	
	/**
	 * 
	 * @param context 
	 * @param cancelable 点击屏幕是否可以取消
	 * @param cancelListener 取消监听
	 */
	public RecoverRentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		initDialogContent();
	}
	
	private void initDialogContent()
	{
		mView = View.inflate(mContext, R.layout.dialog_recoverrent_layout, null);
		
		mNowAvailableAreaLayout = (LinearLayout)(mView.findViewById(R.id.now_availablearea_layout));
		mTotalAreaText          = (TextView)(mView.findViewById(R.id.totalArea_text));
		mRentMinAreaText        = (TextView)(mView.findViewById(R.id.rentMinArea_text));
		mAvailRentAreaEdit      = (EditText)(mView.findViewById(R.id.AvailRentArea_edit));		
		
		mAvailRentAreaEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputNumber = s.toString();
				// Empty text is skipped, so the setText("") below, which fires this callback
				// again, does not loop or toast twice.
				if(inputNumber.length() > 0)
				{
					boolean checkResult = AppUtils.checkInputNumber(inputNumber);
					if(!checkResult)
					{
						ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.toast_inputdata_nozero));
						mAvailRentAreaEdit.setText("");
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		// This fires on both gaining and losing focus, and either way it asks for the keyboard to
		// stay visible.
		mAvailRentAreaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 自动弹出键盘
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});

		// Focus is requested during construction, so the field is already focused when the dialog
		// appears.
		mAvailRentAreaEdit.requestFocus();
		Button  mConfirmBtn   = (Button)(mView.findViewById(R.id.confirm_btn));
		Button  mCancleBtn    = (Button)(mView.findViewById(R.id.cancle_btn));	
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener!=null)
				{					
					// The text is trimmed but may be empty. Validation on input only clears
					// rejected text, so the listener must handle "".
					mListener.OnRecoverRentDialogBtnClick(
							DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX, mAvailRentAreaEdit.getText().toString().trim());
				}
			}
		});
		mCancleBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The view was inflated in the constructor, and it is attached here because a Dialog
		// installs its content during onCreate.
		this.setContentView(mView);
		
		Window dialogWindow = this.getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		dialogWindow.setGravity(Gravity.CENTER);
		// The width multiplies before dividing to keep integer precision: on a 1080-pixel-wide
		// display, 1080*3 = 3240 and 3240/4 = 810.
		lp.width = (dialogWindow.getWindowManager().getDefaultDisplay().getWidth())*3/4;
		dialogWindow.setAttributes(lp);
	}
	
	public void setListener(RecoverRentDialogListener listener)
	{
		this.mListener = listener;
	}
	
	public void IsUpdateAvailableArea(boolean isUpdate)
	{
		// false is a no-op rather than a hide, so the layout keeps whatever visibility it already
		// has.
		if(isUpdate)
		{
			mNowAvailableAreaLayout.setVisibility(View.VISIBLE);			
		}
	}
}
