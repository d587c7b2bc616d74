/*
 * Lets the user change their password and then sends them back to login. A click on the reset
 * button runs sendRequestForModifyPWD, which checks the three fields in a fixed order and stops at
 * the first failure with a toast. When every check passes it encodes both passwords and sends
 * request 10006. It then registers mHandler, clears mIsFlag and starts the WaitingView activity.
 * mHandler takes the reply, closes the waiting view, sets mIsFlag back and acts on the returned
 * code. While registered as a system listener, event 20000 finishes the activity.
 */
package com.solraro.warehousechampions.ui.activity.modifypwd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.encode.EncodeHelper;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * @ClassName: ModifyPWDActivity
 * @Description: 修改密码
 */
public class ModifyPWDActivity extends Activity implements
		AppSystemEventListener, TitleBarClickListener, View.OnClickListener {
	/** 标题栏 */
	private TitleBarView mTitleBarView;

	/** 原始密码 */
	private EditText mOrgPWDEdit;
	/** 新密码 */
	private EditText mNewPWDEdit;

	/** 确认密码 */
	private EditText mConfirmNewPWDEDit;

	/** 重置密码按钮 */
	private Button mResetBtn;

	/** 是否可以发送请求的标志 */
	private boolean mIsFlag = true;

	/**
	 * 
	 * @Title: showWaitingView
	 * @Description: 把等待提示框显示出来
	 * @return void 返回类型
	 */
	private void showWaitingView() {
		// The waiting view is a separate activity, so this class holds no reference to it and
		// closes it only through message 20001.
		Intent intent = new Intent(this, WaitingView.class);
		startActivity(intent);
	}

	/**
	 * 
	 * @Title: closeWaitingView
	 * @Description: 关闭等待提示框
	 * @return void 返回类型
	 */
	private void closeWaitingView() {
		// Closes the waiting view by posting what-code 20001 to the application-wide system
		// handler, not by finishing WaitingView directly.
		Message sysMsg = GeneralApplication.getInstance()
				.getAppSystemHandler()
				.obtainMessage(20001);
		GeneralApplication.getInstance().getAppSystemHandler()
				.sendMessage(sysMsg);
	}

	/**
	 * 
	 * @Title: gotoActivity
	 * @Description: 跳转
	 * @return void 返回类型
	 */
	private void gotoActivity(Class<?> activityClass, Bundle bundle) {
		Intent intent = new Intent(this, activityClass);
		// With a null bundle the intent carries no extras, which is how every call in this class
		// uses it.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Only the first failing check shows a toast, and nothing is sent after it. For example, an
	 * old password "abc" (3 chars) fails the length check, and the new password is never examined.
	 */
	private void sendRequestForModifyPWD() {
		// mIsFlag is false from the moment a request is sent until mHandler runs, so repeated taps
		// show the loading toast instead of sending again.
		if (mIsFlag == false) {
			ToastUtil
					.showToast(this,
							getResources().getString(
									R.string.toast_handloading_text));
		} else {

			// 获取原始密码
			String orgString = mOrgPWDEdit.getText().toString().trim();
			// 获取新密码
			String newpwdString = mNewPWDEdit.getText().toString().trim();
			// 获取确认密码
			String confirmpwdsString = mConfirmNewPWDEDit.getText()
					.toString().trim();
			// Input is trimmed first, so a field of only spaces counts as empty.
			if (null == orgString || orgString.length() < 1) {
				ToastUtil
						.showToast(
								this,
								getResources().getString(
										R.string.modifypwd_org_hint));
			} else if (orgString.length() < 6 || orgString.length() > 18) {
				// The allowed length is 6 to 18 characters inclusive after trimming. A 5-char or
				// 19-char password fails here.
				ToastUtil.showToast(this,
						getResources()
								.getString(R.string.toast_error_password_fromat));
			}
			else if (null == newpwdString || newpwdString.length() < 1)
			// 是否填写了新密码
			{
				ToastUtil
						.showToast(
								this,
								getResources()
										.getString(R.string.modifypwd_new_hint));
			}
			// 新密码长度是否合法
			else if (newpwdString.length() < 6 || newpwdString.length() > 18)
			{
				ToastUtil
						.showToast(
								this,
								getResources().getString(
										R.string.toast_error_password_fromat));
			}
			// 是否填写了确认密码
			else if (null == confirmpwdsString
					|| confirmpwdsString.length() < 1)
			{
				ToastUtil
						.showToast(
								this,
								getResources().getString(
										R.string.modifypwd_confirmnew_hint));
			}
			// 确认密码长度是否合法
			else if (confirmpwdsString.length() < 6
					|| confirmpwdsString.length() > 18)
			{
				ToastUtil
						.showToast(
								this,
								getResources().getString(
										R.string.toast_error_password_fromat));
			}
			// 密码是否一致
			else if (!newpwdString.equals(confirmpwdsString))
			{
				// On a mismatch both new-password fields are cleared while the old password is
				// kept.
				ToastUtil
						.showToast(
								this,
								getResources().getString(
										R.string.modifypwd_different_input));
				mNewPWDEdit.setText("");
				mConfirmNewPWDEDit.setText("");
			}
			// 新密码和旧密码格式是否合法
			else if (!AppUtils.checkPasswordFormat(newpwdString)
					|| !AppUtils.checkPasswordFormat(orgString)) {
				// Even within 6 to 18 characters, both the old and new passwords must pass
				// AppUtils.checkPasswordFormat, and a failure shows the same toast as the length
				// checks.
				ToastUtil
						.showToast(
								this,
								getResources().getString(
										R.string.toast_error_password_fromat));
			} else if (orgString.equals(newpwdString)) {
				// Reusing the old password is rejected only after every other check has passed.
				ToastUtil
						.showToast(
								this,
								getResources().getString(
										R.string.toast_modify_password_nodif));
			} else {
				// 加密旧密码和新密码
				String encodeOldString = EncodeHelper.getInstance().encodeData(
						orgString);
				// Both passwords go through EncodeHelper, so the request carries only encoded
				// values.
				String encodeNewString = EncodeHelper.getInstance().encodeData(
						newpwdString);
				// 组装请求参数
				HashMap<String, Object> params = new HashMap<String, Object>();
				// The parameter keys oldPassword and password are the names sent in the request.
				params.put("oldPassword", encodeOldString);

				params.put("password", encodeNewString);

				String url = NetRequestRULBuilder
						.buildRequestUrl(10006);
				// The request is tagged with the handler's class name and id 10006. The handler is
				// registered with the controller right after the request is issued.
				GeneralApplication.getInstance().getNetRequestController()
						.requestJsonObject(mHandler.getClass().getName(),
								params, 10006, url);
				GeneralApplication.getInstance().getNetRequestController()
						.registHandler(mHandler);

				// 把发送访问请求的标志标记为false
				mIsFlag = false;

				// 把等待提示框显示出来
				showWaitingView();

			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_modifypwd_layout);
		// initWidgets must run after setContentView, because findViewById searches the layout set
		// here.
		initWidgets();
	}

	/**
	 * 
	 * @Title: initWidgets
	 * @Description: 初始化控件引用及变量值
	 * @return void 返回类型
	 */
	private void initWidgets() {
		// 标题栏
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(
				R.string.modify_title_text));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(
				R.drawable.btn_back_selector));

		// 确认密码
		mConfirmNewPWDEDit = (EditText) findViewById(R.id.confirmnewpwd_edit);
		// 新密码输入框
		mNewPWDEdit = (EditText) findViewById(R.id.newpwd_edit);
		// 原始密码
		mOrgPWDEdit = (EditText) findViewById(R.id.orgpwd_edit);
		// 修改密码按钮
		mResetBtn = (Button) findViewById(R.id.reset_btn);
		mResetBtn.setOnClickListener(this);
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Only index 1 is handled, closing with a slide animation. Other indexes do nothing.
		switch (btnIndex) {
		case 1:
			finish();
			overridePendingTransition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			break;
		}
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		// Event 20000 finishes the activity. It arrives only while this activity is registered,
		// from onResume until onDestroy.
		switch (msg.what) {
		case 20000:
			finish();
			break;
		}
	}

	/** 建立Handler */
	private Handler mHandler = new Handler() {
		// The waiting view is closed and mIsFlag reset before the null check, so even a null
		// message lets the user send again.
		public void handleMessage(Message msg) {
			// 关闭等待提示框
			closeWaitingView();

			// 重新复位标志
			mIsFlag = true;

			if (null == msg) {
				return;
			}

			switch (msg.what) {
			case 10006:
				try {
					// If msg.obj is not a JSONObject, or "code" or "msg" is missing, the catch
					// below only logs the error. The screen stays open with sending already
					// re-enabled.
					JSONObject json = (JSONObject) msg.obj;
					String codeString = json.getString("code").trim();
					// The token is stored whenever the reply carries a non-null one, whatever the
					// code.
					if (json.isNull("token") == false) {
						String tokenString = json.getString("token").trim();
						GlobalSettingParameter.K_TOKEN = tokenString;
					}
					// 返回码
					if (codeString.equals("0000")) {
						// 获取shared
						SharedPreferences settings = getSharedPreferences(
								"50YCUserInfo",
								MODE_PRIVATE);
						// Turns off isAuto in the stored login info. With no stored info nothing
						// is written.
						String userLoginInfo = settings.getString("userLoginInfo", "");
						if (userLoginInfo.length() > 0) {
							JSONObject jsonObject = new JSONObject(userLoginInfo);
							jsonObject.put("isAuto", false);

							SharedPreferences.Editor editor = settings.edit();
							editor.putString("userLoginInfo", jsonObject.toString());
							// apply() writes the preference in the background without blocking the
							// UI thread.
							editor.apply();
						}
						// 显示信息
						ToastUtil
								.showToast(
										ModifyPWDActivity.this,
										ModifyPWDActivity.this
												.getResources()
												.getString(
														R.string.toast_modify_password_success));
						// 跳转到登录界面
						gotoActivity(LoginActivity.class, null);
						// On success the activity finishes after opening login, so back does not
						// return to this form.
						finish();
					} else if (codeString.endsWith("0003"))// 登录过期
					{
						// The code is matched with endsWith, so both "0003" and "10003" take this
						// branch. Unlike success, this activity is not finished here.
						String errorString = json.getString("msg").trim();
						ToastUtil.showToast(
								GeneralApplication.getInstance(), errorString);
						// 跳转到登录界面
						gotoActivity(LoginActivity.class, null);
					}
					else {
						// For any other code only the server's msg is shown, and the form stays as
						// it was for another try.
						String errorString = json.getString("msg").trim();
						ToastUtil.showToast(
								GeneralApplication.getInstance(), errorString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on each resume but removed only in onDestroy, so system events
		// still arrive while the activity is paused.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
		// The Umeng onResume and onPause calls must be paired for session statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, so no system event reaches the activity
		// after that.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back behaves like title-bar button 1, with the same exit animation.
		finish();
		overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	};

	@Override
	public void onClick(View v) {
		// Only reset_btn is given this listener, in initWidgets.
		switch (v.getId()) {
		case R.id.reset_btn:
			sendRequestForModifyPWD();
			break;
		default:
			break;
		}
	}
}
