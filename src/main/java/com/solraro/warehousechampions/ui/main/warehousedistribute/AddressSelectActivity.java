/*
 * Lets the user choose a province, city and country through a city-picker dialog and type a street
 * detail, then returns the edited AddressBean to the launching screen. A bean passed in the intent
 * extras under "AddressBean" fills the fields at start, and a new pick from the dialog replaces
 * that bean and clears the street. The right title-bar button checks that all three region parts
 * are non-empty and that the trimmed street has at least 5 characters. It then returns the bean
 * under "selectAddress" with RESULT_OK, while the back key and the left button return
 * RESULT_CANCELED. The screen joins the application's system listener container in onResume,
 * leaves it in onDestroy, and finishes when event 20000 arrives.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.citypicker.CityPickerDialog;
import com.solraro.warehousechampions.ui.views.citypicker.CityPickerListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class AddressSelectActivity extends Activity implements AppSystemEventListener,TitleBarClickListener,View.OnClickListener{
	private TitleBarView mTitleBarView;
	private TextView mAddressText;
	private EditText mStreetEdit;
	private AddressBean mAddressBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_address_select_layout);
		// Without extras, mAddressBean stays null and both fields start empty.
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			mAddressBean = (AddressBean) bundle.getSerializable("AddressBean");
		}
		initWidgets();
	}
	private void initWidgets()
	{
		mTitleBarView=(TitleBarView)findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText("修改经营地址");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBarView.setTitleBarrightTextView("保存");
		
		mAddressText=(TextView)findViewById(R.id.address_text);
		mAddressText.setOnClickListener(this);
		
		mStreetEdit=(EditText)findViewById(R.id.address_street_edit);
		if(mAddressBean!=null){
			// The region parts are joined with no separator, so province "A", city "B" and country
			// "C" show as "ABC".
			mAddressText.setText(mAddressBean.province+mAddressBean.city+mAddressBean.country);
			mStreetEdit.setText(mAddressBean.streetDetail);
		}
	}
	
	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		case 20000:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on each resume but removed only in onDestroy, so events can still
		// arrive while the screen is paused.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		case 1:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case 2:
			// The bean is set only from the intent or from the picker, so null means no region was
			// ever chosen; the length checks assume all three fields are non-null.
			if(mAddressBean==null||mAddressBean.province.length()<1||mAddressBean.city.length()<1||mAddressBean.country.length()<1){
				ToastUtil.showToast(this, getResources().getString(R.string.toast_please_select_all_addr));
				return;
			}
			String street=mStreetEdit.getText().toString().trim();
			if(street==null||street.length()<1){
				ToastUtil.showToast(this, getResources().getString(R.string.address_street_hint));
				return;
			}
			// The limit counts chars after trimming, so "  Rd 1  " becomes "Rd 1", which has 4
			// chars and is rejected.
			if(street.length()<5){
				ToastUtil.showToast(this, "详细地址不能少于5个字");
				return;
			}
			// This writes into the same bean instance that came from the intent or the picker
			// before it is serialized back.
			mAddressBean.streetDetail=street;
			Bundle bundle=new Bundle();
			bundle.putSerializable("selectAddress", mAddressBean);
			Intent intent=new Intent();
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK,intent);
			finish();
			overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Overrides the default back handling so the caller always receives an explicit cancel
		// result.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.address_text){
			CityPickerDialog dialog=new CityPickerDialog(this,R.style.Dialog_custom_Style);
			// Seeds the dialog with the current selection, if there is one.
			if(mAddressBean!=null){
				dialog.setAddress(mAddressBean);
			}
			dialog.setListener(new CityPickerListener() {
				@Override
				public void onCityPickerListener(AddressBean addressBean) {
					// mAddressBean为全局变量，请在使用时保存mAddressBean
					mAddressBean=addressBean;
					mAddressText.setText(mAddressBean.province+mAddressBean.city+mAddressBean.country);
					// The old street belongs to the previous region, so it is cleared and must be
					// typed again before saving.
					mStreetEdit.setText("");
				}
			});
			dialog.show();
		}	
	}
}
