/*
 * Runs the account registration screen: the user enters a phone number and a picture captcha, asks
 * for an SMS code, then registers with that code and a password. Both requests go through the
 * application's network controller with mHandler registered, and replies come back to mHandler as
 * messages whose what is 10001 (register) or 10003 (SMS code). mIsFlag blocks a second request
 * until a reply arrives. After each send a separate waiting-view activity is opened, and a system
 * message closes it when the reply comes. A successful registration fills the static
 * GlobalSettingParameter fields, saves the user name to preferences and finishes the screen, while
 * TimeCounter runs a 60-second countdown on the get-code button.
 */
package com.solraro.warehousechampions.ui.activity.regist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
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

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/************************************************************
 * ClassName: RegistActivity
 * Description: 注册
 *
 ***********************************************************/
public class RegistActivity extends Activity implements AppSystemEventListener,
		TitleBarClickListener, View.OnClickListener {

	private TitleBarView mTitleBarView;
	private EditText mPhoneEdit;
	private EditText mPicVcodeEdit;
	private EditText mVCodeEdit;
	private EditText mNewPwdEdit;
	private CheckBox mProtocalCheckBox;
	private ImageView mPicVcodeImage;
	private Button mGetVCodeBtn;
	private Button mRegistBtn;
	private TextView mProtocalTextView;

	/**
	 * Created in initWidgets with 60000 ms in total and 1000 ms ticks, and started only by
	 * sendRequestForGetVCode.
	 */
	private TimeCounter mTimeCounter;
	
	// 防止重复点击
	private boolean mIsFlag = true;
	/**
	 * Every message, including a null one, first closes the waiting view and re-enables requests,
	 * so a reply that fails to parse cannot leave the screen blocked.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeWaitingView();
			mIsFlag = true;
			if(msg == null)
			{
				return ;
			}

			switch (msg.what) {
			// 注册
			case 10001:
				try {
					// msg.obj is cast to JSONObject, and a missing "code" key throws; either
					// failure lands in the catch and the reply is dropped after the flag has
					// already been reset.
					JSONObject resultJson = (JSONObject) msg.obj;
					String code = resultJson.getString("code").trim();
					// The token is stored whenever the reply carries one, whether or not the code
					// means success.
					if(!resultJson.isNull("token"))
					{
						String access_token = resultJson.getString("token").trim();
						GlobalSettingParameter.K_TOKEN = access_token;
					}
					// "0000" is the only code treated as success; any other code shows the
					// server's msg and resets the captcha.
					if (code.equals("0000")) {
						// 注册成功
						if(!resultJson.isNull("result"))
						{
							JSONObject jsonObject = resultJson.getJSONObject("result");

							// The login state and user fields are set only when "result" is
							// present, but the screen finishes on "0000" either way.
							GlobalSettingParameter.K_LOGIN_STATUS = true;
							if(!jsonObject.isNull("memberType"))
							{
								int memberType = jsonObject.getInt("memberType");
								GlobalSettingParameter.K_MEMBER_TYPE = memberType;
							}

							if(!jsonObject.isNull("authType"))
							{
								int authtype = jsonObject.getInt("authType");
								GlobalSettingParameter.K_AUTH_TYPE = authtype;
							}

							if(!jsonObject.isNull("messageHasUnRead"))
							{
								GlobalSettingParameter.K_HAS_UNREAD_MSG = jsonObject.getBoolean("messageHasUnRead");
							}

							// A new PersonInfoBean replaces any earlier one, so fields missing
							// from "result" keep the bean's defaults instead of older values.
							GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
							if(!jsonObject.isNull("userName"))
							{
								GlobalSettingParameter.K_PERSONINFO.userName = jsonObject.getString("userName");
							}

							if(!jsonObject.isNull("nickName"))
							{
								GlobalSettingParameter.K_PERSONINFO.nickName = jsonObject.getString("nickName");
							}

							if(!jsonObject.isNull("memberNo"))
							{
								GlobalSettingParameter.K_PERSONINFO.memberNo = jsonObject.getString("memberNo");
							}

							if(!jsonObject.isNull("picture"))
							{
								GlobalSettingParameter.K_PERSONINFO.picture = jsonObject.getString("picture");
							}
							if(!jsonObject.isNull("authStatus"))
							{
								GlobalSettingParameter.K_PERSONINFO.authStatus = jsonObject.getInt("authStatus");
							}
							// Must run after K_PERSONINFO is filled, because saveUserRegistInfo
							// reads its userName.
							saveUserRegistInfo();
						}

						finish();
					} else {
						if(!resultJson.isNull("msg"))
						{
							String errorMsg = resultJson.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), errorMsg);
						}

						// 请求失败刷新图片
						mTimeCounter.cancelCounter();
						// A failed registration also fetches a new picture captcha: the URL built
						// for 10002, then the IMEI, then "&type=regist". The countdown is
						// cancelled just before this so the get-code button can be pressed again.
						ImageLoader.getInstance().displayImage(NetRequestRULBuilder.buildRequestUrl(10002) + AppUtils.getPhoneImei() + "&type=regist", mPicVcodeImage);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			// 获取验证码
			case 10003:
				try {
					JSONObject resultJson = (JSONObject) msg.obj;
					String code = resultJson.getString("code").trim();
					if (code.equals("0000")) {
						// 发送请求成功，给予提示
						mRegistBtn.setEnabled(true);
						ToastUtil.showToast(RegistActivity.this, getResources().getString(R.string.regist_getvcode_success));
					} else {
						// 请求失败，提示原因
						if(!resultJson.isNull("msg"))
						{
							// The countdown reset and the disabling of the register button run
							// only inside this branch, when the failure reply includes a msg.
							mTimeCounter.cancelCounter();
							mRegistBtn.setEnabled(false);
							String errorMsg = resultJson.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), errorMsg);
						}
					}
				} catch (Exception e) {
					// A reply that cannot be parsed stops the countdown, so the user can ask for a
					// code again.
					mTimeCounter.cancelCounter();
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	private void saveUserRegistInfo()
	{
		// Writes a JSON string under the key userLoginInfo that holds the user name, an empty
		// password and isRememberPwd false; apply() saves in the background.
		SharedPreferences shp = getSharedPreferences("50YCUserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shp.edit();
		try
		{
			JSONObject  loginJson = new JSONObject();
			loginJson.put("userName",GlobalSettingParameter.K_PERSONINFO.userName);
			loginJson.put("password", "");
			loginJson.put("isRememberPwd",false);
			String loginString = loginJson.toString();
			edit.putString("userLoginInfo", loginString);
			edit.apply();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Decodes the file at the given path into a Bitmap. It returns null if the file does not exist
	 * or BitmapFactory cannot decode it, and the stream is closed in finally on both paths.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
	     try {
	          fis = new FileInputStream(url);
	          bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        

	        } catch (FileNotFoundException e) {
	          e.printStackTrace();
	        } finally {
	          if (fis != null) {
	            try {
	              fis.close();
	            } catch (IOException e) {
	              e.printStackTrace();
	            }
	          }
	        }
		return bitmap;
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_regist_layout);
		// Must follow setContentView, because every findViewById call in initWidgets needs the
		// inflated layout.
		initWidgets();
	}

	private void initWidgets() {
		// 初始化titlebar
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.regist_text));
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		mPhoneEdit = (EditText)findViewById(R.id.regist_phone_edit);
		mPicVcodeImage = (ImageView)findViewById(R.id.picvcode_image);
		mPicVcodeImage.setOnClickListener(this);
		mPicVcodeEdit = (EditText)findViewById(R.id.picvcode_edit);
		mVCodeEdit = (EditText)findViewById(R.id.regist_vcode_edit);
		// As soon as the SMS code field holds any text, the countdown is cancelled and the
		// get-code button gets back its label and clickability.
		mVCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length() > 0)
				{
					mTimeCounter.cancelCounter();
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
		mNewPwdEdit = (EditText)findViewById(R.id.newpwd_edit);
		mProtocalCheckBox = (CheckBox)findViewById(R.id.regist_protocal_checkbox);
		mProtocalTextView = (TextView)findViewById(R.id.regist_protocal_text);
		mProtocalTextView.setOnClickListener(this);
		mGetVCodeBtn = (Button) findViewById(R.id.regist_getvcode_btn);
		mGetVCodeBtn.setOnClickListener(this);
		mRegistBtn = (Button)findViewById(R.id.regist_btn);
		// Stays disabled until a get-code request succeeds in mHandler.
		mRegistBtn.setEnabled(false);
		mRegistBtn.setOnClickListener(this);
		mTimeCounter = new TimeCounter(60000, 1000);

	}

	@Override
	public void HandleSystemEvent(Message msg) {
		// Message 20000 from the app system handler closes this screen; the listener is added in
		// onResume and removed in onDestroy.
		switch (msg.what) {
		case 20000:
			// 关闭掉当前的Activity
			finish();
			break;

		default:
			break;
		}

	}

	private void showWaitingView()
	{
		// The waiting view is its own activity; closeWaitingView shuts it by sending message 20001
		// through the app system handler.
		Intent intent = new Intent(this, WaitingView.class);
		startActivity(intent);
	}

	private void closeWaitingView()
	{
		Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
		GeneralApplication.getInstance().getAppSystemHandler().sendMessage(sysMsg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//判断动态权限
		int hasPhoneStatePermission = ContextCompat.checkSelfPermission(this , Manifest.permission.READ_PHONE_STATE);
		if(hasPhoneStatePermission != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
		}
		else
		{
			ImageLoader.getInstance().displayImage(NetRequestRULBuilder.buildRequestUrl(10002) + AppUtils.getPhoneImei() + "&type=regist", mPicVcodeImage);
			
		}
		// Registered on each resume so that HandleSystemEvent receives application-wide messages
		// such as 20000.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);

		// Pairs with MobclickAgent.onPause in onPause to mark the analytics session for this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so that no tick callback touches the button after the activity is
		// destroyed.
		mTimeCounter.cancel();
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Index 1 is the left back image set in initWidgets; it goes back to the login screen
		// exactly as onBackPressed does.
		switch (btnIndex) {
		// 返回登录界面
		case 1:
			mTimeCounter.cancelCounter();
			gotoActivity(LoginActivity.class, null);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Back always opens LoginActivity and finishes this screen, instead of just popping the
		// stack.
		mTimeCounter.cancelCounter();
		gotoActivity(LoginActivity.class, null);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.regist_getvcode_btn:
			// mIsFlag is false while a request is waiting for its reply in mHandler.
			if(!mIsFlag)
			{
				ToastUtil.showToast(this, getResources().getString(R.string.toast_handloading_text));
				return;
			}
			String mobile = mPhoneEdit.getText().toString();
			String picVcode = mPicVcodeEdit.getText().toString();
			if(mobile != null && mobile.length() >= 1)
			{
				// The length is checked before AppUtils.isPhoneNumberValid. For example, "12345"
				// (5 characters) gets the phone error without the validator ever running.
				if(mobile.length() < 6 || mobile.length() > 20)
				{
					ToastUtil.showToast(this, getResources().getString(R.string.regist_phone_error));
					return;
				}
				boolean isTrue = AppUtils.isPhoneNumberValid(mobile);
				if(isTrue)
				{
					// 检查图形验证吗
					if(picVcode == null || picVcode.length() < 1)
					{
						ToastUtil.showToast(this, getResources().getString(R.string.regist_picvcode_hint));
						return;
					}
					// Sent only after the phone passes both checks and the captcha field is not
					// empty.
					sendRequestForGetVCode(mobile, picVcode);
				}
				else
				{
					ToastUtil.showToast(this, getResources().getString(R.string.regist_phone_error));
				}
			}
			else
			{
				ToastUtil.showToast(this, getResources().getString(R.string.regist_phone_hint));
			}
			break;
			// 注册
		case R.id.regist_btn:
			// All field checks happen inside sendRequestForRegist, since the button alone does not
			// guarantee valid input.
			sendRequestForRegist();
			break;
			// 查看注册服务章程
		case R.id.regist_protocal_text:
			gotoActivity(ChampionerProtocalActivity.class, null);
			break;
			
		// 重新获取图形验证码
		case R.id.picvcode_image:
			// Tapping the image fetches a fresh captcha from the same URL that onResume uses.
			ImageLoader.getInstance().displayImage(NetRequestRULBuilder.buildRequestUrl(10002) + AppUtils.getPhoneImei() + "&type=regist", mPicVcodeImage);
			break;
		default:
			break;
		}
	}

	private void sendRequestForRegist()
	{
		// Checks run in order: phone not empty, phone 6–20 characters, phone valid, SMS code not
		// empty, password not empty, password 6–18 characters, agreement ticked. The first failure
		// shows a toast and stops. For example, the password "abc12" (5 characters) gets the
		// password format error.
		if(!mIsFlag)
		{
			ToastUtil.showToast(this, getResources().getString(R.string.toast_handloading_text));
			return;
		}
		String mobile = mPhoneEdit.getText().toString();
		String vcode = mVCodeEdit.getText().toString();
		String newpwd = mNewPwdEdit.getText().toString();
		boolean isChecked = mProtocalCheckBox.isChecked();
		if(mobile != null && mobile.length() >= 1)
		{
			if(mobile.length() < 6 || mobile.length() > 20)
			{
				ToastUtil.showToast(this, getResources().getString(R.string.regist_phone_error));
				return;
			}

			boolean isTrue = AppUtils.isPhoneNumberValid(mobile);
			if(isTrue)
			{
				if(vcode != null && vcode.length() >= 1)
				{
					if(newpwd != null && newpwd.length() >= 1)
					{
						if(newpwd.length() < 6 || newpwd.length() > 18)
						{
							ToastUtil.showToast(this, getResources().getString(R.string.toast_error_password_fromat));
							return;
						}
						if(isChecked)
						{
							HashMap<String, Object> requestParams = new HashMap<String, Object>();
							requestParams.put("mobile", mobile);
							requestParams.put("smsCode", vcode);
							// The password is passed through EncodeHelper before sending, so the
							// request parameters never hold the raw text.
							String pwdEncode = EncodeHelper.getInstance().encodeData(newpwd);
							requestParams.put("password", pwdEncode);
							String requestUrl = NetRequestRULBuilder.buildRequestUrl(10001);
							// 注册
							GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), requestParams, 10001, requestUrl);
							// The request is tagged with the class name of the anonymous handler,
							// and the handler is registered with the controller right after the
							// request is queued.
							GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
							// Cleared only after the request is sent; mHandler sets it back to
							// true when any message arrives.
							mIsFlag = false;
							showWaitingView();
						}
						else
						{
							ToastUtil.showToast(this, getResources().getString(R.string.regist_please_checked_protocal));
						}
					}
					else
					{
						ToastUtil.showToast(this, getResources().getString(R.string.login_password_hint));
					}
				}
				else
				{
					ToastUtil.showToast(this, getResources().getString(R.string.regist_vcode_hint));
				}
			}
			else
			{
				ToastUtil.showToast(this, getResources().getString(R.string.regist_phone_error));
			}
		}
		else
		{
			ToastUtil.showToast(this, getResources().getString(R.string.regist_phone_hint));
		}
	}

	private void sendRequestForGetVCode(String mobile,String picVCodeString)
	{
		// The countdown starts before the request goes out, so the button is locked at once;
		// mHandler cancels it if the request fails.
		mTimeCounter.start();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("mobile", mobile);
		requestParams.put("validCode", picVCodeString);
		requestParams.put("validType", "regist");
		// The key is the same IMEI value that is appended to the captcha image URL.
		requestParams.put("key", AppUtils.getPhoneImei());
		String sendRequsetUrl = NetRequestRULBuilder.buildRequestUrl(10003);
		// 获取验证码
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), requestParams, 10003, sendRequsetUrl);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
		mIsFlag = false;
		showWaitingView();
	}

	/**
	 * Extras are attached only when data is not null; every call in this class passes null.
	 */
	private void gotoActivity(Class<?> cls, Bundle data) {
		Intent intent = new Intent(this, cls);
		if (data != null) {
			intent.putExtras(data);
		}
		startActivity(intent);
	}

	/**
	 * Counts down on the get-code button and keeps it unclickable until the time runs out or
	 * cancelCounter is called.
	 */
	class TimeCounter extends CountDownTimer {

		public TimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			mGetVCodeBtn.setText(getResources().getString(R.string.regist_getvcode_text));
			// When the countdown ends, the original label is restored and the button can be
			// pressed again.
			mGetVCodeBtn.setClickable(true);
		}

		public void cancelCounter()
		{
			// Stops pending ticks first, so onTick cannot overwrite the label restored below.
			cancel();
			mGetVCodeBtn.setText(getResources().getString(R.string.regist_getvcode_text));
			mGetVCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			mGetVCodeBtn.setClickable(false);
			// Shows the whole seconds left followed by the wait tip; for example, 45300 ms left
			// gives 45300 / 1000 = 45.
			mGetVCodeBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.regist_getvcode_wait_tip));
			mGetVCodeBtn.setTextColor(getResources().getColor(R.color.default_font_color));
		}

	}
}
