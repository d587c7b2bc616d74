/*
 * Drives a login screen with two layouts. One is a full account-and-password form; the other shows
 * the masked user name from a saved login with only a password field. On each resume
 * initLatestUserInfo reads the saved JSON record from shared preferences and picks which layout is
 * visible. The login buttons then validate input, encode the password and send a request through
 * the application's network controller. The reply arrives at mHandler, which on success writes
 * token, member and profile data into GlobalSettingParameter's static fields, saves the login
 * record and closes the screen; mIsFlag, shared by sender and handler, keeps one request
 * outstanding at a time.
 */
package com.solraro.warehousechampions.ui.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.BaseTJ.BaseActivity;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.StringReplaceUtil;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.UserLoginInfo;
import com.solraro.warehousechampions.engine.encode.EncodeHelper;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.findpwd.FindPWDActivity;
import com.solraro.warehousechampions.ui.activity.regist.RegistActivity;
import com.solraro.warehousechampions.ui.dialog.CustomServiceDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.views.roundimage.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements AppSystemEventListener,
		View.OnClickListener {
	
	/**
	 * Set false once a request is sent and back to true when mHandler receives any message, so
	 * repeated taps while waiting only show a toast.
	 */
	private boolean mIsFlag = true; //请求标记
	private ImageView mBack;  //返回键
	private ImageView mHelp;  //帮助
	private EditText mUserNameEdit;  //用户名输入框
	private EditText mPasswordEdit;  //密码输入框
	private CheckBox mSavePasswordCheckBox;  //保存密码的单选框
	private RelativeLayout mFirstLayout; // 首次切入或者未保存用户密码
	private RelativeLayout mUnFirstLayout;  // 保存过用户密码
	//保存过用户密码时的布局
	private RoundImageView mUnFirstHead; 
	private TextView mUnFirstUserName;
	private EditText mUnFirstPassword;
	/**
	 * Holds the user name loaded from preferences or typed in, the remember-password choice and
	 * the login date; filled by initLatestUserInfo and the check box, written back by
	 * saveUserLoginInfo.
	 */
	private UserLoginInfo mLatestUserInfo = new UserLoginInfo();
	/**
	 * Receives replies for requests that sendRequestForLogin registered it for; message what 10000
	 * matches the request id passed to requestJsonObject.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reset before the switch so a new login can be sent even if the parsing below throws.
			mIsFlag = true;
			if (msg != null)
				switch (msg.what) {
					case 10000:
						try {
							 JSONObject response = (JSONObject) msg.obj;
							 String codeString = response.getString("code").trim();
							// The token is stored whenever present, even when the code reports
							// failure.
							if (!response.isNull("token")) {
								String tokenString = response.getString("token").trim();
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							// Only code "0000" counts as success; the login record is saved before
							// the result is read, so it is kept even if "result" is absent.
							if (codeString.equals("0000")) { 
								saveUserLoginInfo();
								if (!response.isNull("result")) {
									JSONObject result = response.getJSONObject("result");
									Log.e("login_tj",result.toString());
									GlobalSettingParameter.K_LOGIN_STATUS = true;
									if (!result.isNull("memberType")) {
										int memberType = result.getInt("memberType");
										GlobalSettingParameter.K_MEMBER_TYPE= memberType;
									}
									if (!result.isNull("authType")) {
										int authType = result.getInt("authType");
										GlobalSettingParameter.K_AUTH_TYPE = authType;
									}
									if (!result.isNull("messageHasUnRead")) {
										GlobalSettingParameter.K_HAS_UNREAD_MSG = result.getBoolean("messageHasUnRead");
									}
									// A fresh profile object replaces any previous one, so fields
									// missing from the reply stay at their defaults instead of
									// keeping older values.
									GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
									if (!result.isNull("userName")) {
										GlobalSettingParameter.K_PERSONINFO.userName = result.getString("userName");
									}
									if (!result.isNull("nickName")) {
										GlobalSettingParameter.K_PERSONINFO.nickName = result.getString("nickName");
									}
									if (!result.isNull("memberNo")) {
										GlobalSettingParameter.K_PERSONINFO.memberNo = result.getString("memberNo");
									}
									if (!result.isNull("picture")) {
										GlobalSettingParameter.K_PERSONINFO.picture = result.getString("picture");
									}
									if (!result.isNull("authStatus")) {
										GlobalSettingParameter.K_PERSONINFO.authStatus = result.getInt("authStatus");
									}
								}

								// finish this activity
								LoginActivity.this.finish();					
							} else {
								// On any other code the server's "msg" text is shown; a missing
								// "msg" throws and is only logged by the catch below.
								String errorString = response.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(),
										errorString);
							}
						} catch (Exception e) {
							// Parsing failures leave the screen open and show nothing to the user.
							e.printStackTrace();
						}
						break;					
					default:
						break;
				}			
		}
	};

	// save the user login information
	private void saveUserLoginInfo() {
		// The visible layout tells which field holds the password; in the saved-user layout the
		// user name is not editable, so the one loaded earlier by initLatestUserInfo is reused.
		if (mFirstLayout.getVisibility() == View.VISIBLE) { // like as first enter login screen
			mLatestUserInfo.userName = mUserNameEdit.getText().toString();
			String passwordString = mPasswordEdit.getText().toString();
			mLatestUserInfo.password = passwordString;
			Date d = new Date();  //当前时间
			// Yields year-month-day text with no time of day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateNowStr = sdf.format(d);
			mLatestUserInfo.loginTime = dateNowStr; // store the current login time
		} else {  //保存过用户密码
			
			String passwordString = mUnFirstPassword.getText().toString();
			mLatestUserInfo.password = passwordString;
			Date d = new Date();  //当前时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateNowStr = sdf.format(d);
			mLatestUserInfo.loginTime = dateNowStr; // store the current login time
		}
		
		SharedPreferences userInfo = getSharedPreferences(
				"50YCUserInfo", 0);
		SharedPreferences.Editor editor = userInfo.edit();
		try {
			JSONObject object = new JSONObject();
			object.put("userName", mLatestUserInfo.userName);
			// The password is written only when remember-password is on, which is what
			// initLatestUserInfo checks before reading it back.
			if (mLatestUserInfo.isRememberPwd) {
				object.put("password", mLatestUserInfo.password);
			}
			object.put("loginTime", mLatestUserInfo.loginTime);
			object.put("isRememberPwd", mLatestUserInfo.isRememberPwd);
			object.put("isAuto", true);
			String objString = object.toString();
			// The whole record is one JSON string under a single key, replacing any earlier
			// record.
			editor.putString("userLoginInfo", objString);
			editor.apply();
			
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * Validates the input of whichever layout is visible, then sends it; the early returns leave
	 * mIsFlag true so the user can correct the input and retry.
	 */
	private void sendRequestForLogin() {
		//如果请求标记位为false,那么不执行
		if (!mIsFlag) {
			ToastUtil.showToast(this, getResources().getString(R.string.toast_handloading_text));
		} else {
			//如果有未登陆过(第一次登陆)
			if (mFirstLayout.getVisibility() == View.VISIBLE) {
				String account = mUserNameEdit.getText().toString();
				String passwordString = mPasswordEdit.getText().toString();
				if (account == null || account.length() < 1) {
					ToastUtil.showToast(this, getResources().getString(R.string.login_username_hint));
					return;
				} else if (account.length() >= 18) { // 长度须小于18
					ToastUtil.showToast(this, getResources().getString(R.string.login_username_length));
					return;
				} else if (passwordString == null || passwordString.length() < 1) {
					ToastUtil.showToast(this, getResources().getString(R.string.login_password_hint));
					return;
				} else if (passwordString.length() < 6) {
					ToastUtil.showToast(this, getResources().getString(R.string.toast_error_password_fromat));
					return;
				}
				// Only the encoded form goes into the request; the plain text stays in the field
				// for saveUserLoginInfo to read on success.
				String encodeString  = EncodeHelper.getInstance().encodeData(passwordString);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("account", account);
				params.put("password",encodeString);
				
				String url = NetRequestRULBuilder
						.buildRequestUrl(10000);
				GeneralApplication
						.getInstance()
						.getNetRequestController()
						.requestJsonObject(mHandler.getClass().getName(), params,
								10000, url);
				// The handler is registered with the controller so the reply for request 10000 is
				// delivered to mHandler.
				GeneralApplication.getInstance().getNetRequestController()
						.registHandler(mHandler);
			} else {  //保存过用户密码
				String passwordString = mUnFirstPassword.getText().toString();
				if (passwordString == null || passwordString.length() < 1) {
					ToastUtil.showToast(this, getResources().getString(R.string.login_password_hint));
					return;
				} else if (passwordString.length() < 6) {
					ToastUtil.showToast(this, getResources().getString(R.string.toast_error_password_fromat));
					return;
				}
				String encodeString  = EncodeHelper.getInstance().encodeData(passwordString);
				HashMap<String, Object> params = new HashMap<String, Object>();
				// The account comes from the stored record, since this layout only shows it
				// masked.
				params.put("account", mLatestUserInfo.userName);
				params.put("password",encodeString);
				
				String url = NetRequestRULBuilder
						.buildRequestUrl(10000);
				GeneralApplication
						.getInstance()
						.getNetRequestController()
						.requestJsonObject(mHandler.getClass().getName(), params,
								10000, url);
				GeneralApplication.getInstance().getNetRequestController()
						.registHandler(mHandler);
			}
			// Reached only after a request was sent in either branch.
			mIsFlag = false;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		initWidgets();
	}
	//初始化
	private void initWidgets() {
			// Both layouts are looked up here, but their visibility is set later, on resume, by
			// initLatestUserInfo.
			mFirstLayout = (RelativeLayout) findViewById(R.id.login_first_view);
			mUnFirstLayout = (RelativeLayout) findViewById(R.id.login_unfirst_view);	
	
		mBack = (ImageView) findViewById(R.id.back_btn);
		mBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		//帮助
		mHelp = (ImageView) findViewById(R.id.help);
		mHelp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				CustomServiceDialog dialog = new CustomServiceDialog(
						LoginActivity.this, R.style.customDialog);
				dialog.setListener(new DialogListener() {
						@Override
						public void onDialogBtnClickListener(int btnIndex) {
							// Only the confirm button dials; the number dialled is the string
							// resource with its first five characters removed.
							if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX)
								AppUtils.InvokePhoneCall(LoginActivity.this, getResources().getString(R.string.suggest_freecall_text).substring(5));
						}
				});
				dialog.show();
			}
		});

		mUserNameEdit = (EditText) findViewById(R.id.login_username_edit);
		mPasswordEdit = (EditText) findViewById(R.id.login_password_edit);
		mSavePasswordCheckBox = (CheckBox) findViewById(R.id.savepassword_checkbox);
		mSavePasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps mLatestUserInfo.isRememberPwd in step with the box; saveUserLoginInfo
				// reads it when deciding whether to store the password.
				if (!isChecked)		
					mLatestUserInfo.isRememberPwd = false;
				else		
					mLatestUserInfo.isRememberPwd = true;
			}
		});
		mUnFirstHead = (RoundImageView) findViewById(R.id.unfirst_personinfo_head);
		mUnFirstUserName = (TextView) findViewById(R.id.unfirst_username);
		mUnFirstPassword = (EditText) findViewById(R.id.unfirst_password_edit);
		
	}

	//系统事件处理回调函数
	@Override
	public void HandleSystemEvent(Message msg) {
		// Event 20000 from the application's listener container closes this screen; others are
		// ignored. The listener is added in onResume and removed only in onDestroy, so it stays
		// registered while paused.
		switch (msg.what) {
		case 20000:
			finish();
			break;
		default:
			break;
		}
	}

	//注册系统事件监听,统计相关
	@Override
	protected void onResume() {
		super.onResume();
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
		MobclickAgent.onResume(this);
		// Runs on every resume, so returning from another screen re-reads preferences and resets
		// the layout choice and fields.
		initLatestUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// init the latest login user
	private void initLatestUserInfo() {
		
		SharedPreferences userInfoPRE = getSharedPreferences(
				"50YCUserInfo", 0);
		 String userLoginInfo = userInfoPRE.getString("userLoginInfo", "");
		 // No stored record means the full form is shown and remember-password starts off.
		 if (userLoginInfo == null || userLoginInfo.length() < 1) {
			 mFirstLayout.setVisibility(View.VISIBLE);
			 mUnFirstLayout.setVisibility(View.GONE);
			 mLatestUserInfo.isRememberPwd = false;
		 } else {
			 mFirstLayout.setVisibility(View.GONE);
			 mUnFirstLayout.setVisibility(View.VISIBLE);
			 try {
				 JSONObject userLoginInfoObject = new JSONObject(userLoginInfo);
				 mLatestUserInfo.userName = userLoginInfoObject.getString("userName");
				 // getBoolean throws if the key is absent, and getString below throws if
				 // remember-password is on but no password was stored; either case falls to the
				 // catch.
				 mLatestUserInfo.isRememberPwd = userLoginInfoObject.getBoolean("isRememberPwd");
				 
				 mUnFirstUserName.setText(
						 StringReplaceUtil.userNameReplaceWithStar(mLatestUserInfo.userName));
				 if (mLatestUserInfo.isRememberPwd) {
					 mLatestUserInfo.password = userLoginInfoObject.getString("password");
					 mUnFirstPassword.setText(mLatestUserInfo.password);
				 }
				 } catch (Exception e) {
					 e.printStackTrace();
					 // Any parse error falls back to the full form as if no login had been saved,
					 // though userName may already have been replaced.
					 mFirstLayout.setVisibility(View.VISIBLE);
					 mUnFirstLayout.setVisibility(View.GONE);
					 mLatestUserInfo.isRememberPwd = false;
				 }
		 }
			}

	@Override
	protected void onDestroy() {
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Both login buttons share one path; sendRequestForLogin checks layout visibility to
		// decide which fields to use.
		case R.id.login_btn:
		case R.id.unfirst_loginbtn:
			sendRequestForLogin();
			break;
		case R.id.forgetpasswrod_text:
		case R.id.unfirst_forgetpwd:
			// The login screen closes after starting the password recovery or registration screen,
			// so going back from there does not return here.
			gotoActivity(FindPWDActivity.class, null);
			finish();
			break;
		case R.id.regist_text:
			gotoActivity(RegistActivity.class, null);
			finish();
			break;
		case R.id.switchview:
			// Switching to the full form turns remember-password off in the record without
			// touching the check box, so a box already showing checked has no effect until it is
			// changed.
			mFirstLayout.setVisibility(View.VISIBLE);
			mUnFirstLayout.setVisibility(View.GONE);
			mLatestUserInfo.isRememberPwd = false;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Same as the back arrow: the screen simply closes.
		finish();
	}

	/* 跳转Activity */
	private void gotoActivity(Class<?> activityClass, Bundle bundle) {
		// Extras are added only when a bundle is passed; every call in this class passes null.
		Intent intent = new Intent(this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
}
