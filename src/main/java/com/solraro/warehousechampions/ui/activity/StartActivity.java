/*
 * Launch screen that waits a configured delay and then opens the splash screen on the first start
 * of each app version, or the main screen otherwise. onResume registers the activity as a system
 * listener and starts a thread that sleeps K_WELCOME_TIME milliseconds and then posts code 100010
 * to mHandler. onPause interrupts that thread, removes the pending message and clears
 * mIsRunThread, which the handler checks before it navigates. When the upgrade flag is set,
 * onCreate sends request 10008; its response fills the upgrade globals and, unless an upgrade is
 * forced, triggers auto-login request 10000. The reply to 10000 fills the token, login status and
 * person info globals.
 */
package com.solraro.warehousechampions.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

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
import com.solraro.warehousechampions.ui.activity.splash.SplashActivity;
import com.solraro.warehousechampions.ui.main.MainActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class StartActivity extends Activity implements AppSystemEventListener{

	// 是否运行等待线程
	private boolean mIsRunThread = false;

	// 等待线程
	private Thread mWaitThread = null;

	/**
	 * 方法功能：构造函数
	 */
	public StartActivity(){
		super();
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because the platform throws if
		// window features are requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start_layout);

		if (GlobalSettingParameter.K_IFFORCE_UPGRADE)
		{
			sendRequestForUpgrade();
		}	

	}

	/**
	 * Returns true when the stored version name differs from the current one; the stored default
	 * "0" makes a fresh install count as first start, e.g. stored "1.2" with current "1.3" gives
	 * true, and any exception also leaves true.
	 */
	private boolean isFirstStartApp()
	{
		boolean result = true;
		try {
			SharedPreferences userInfo = getSharedPreferences(GlobalSettingParameter.APP_SHAREPREFERENCE_NAME, 0);
			String versionName = userInfo.getString(GlobalSettingParameter.APP_SHAREP_SPLASH_OPENSPLASHFLAG, "0");
			if(!versionName.equals(AppUtils.getVersionName(StartActivity.this)))
			{//不相等，说明是更新过
				result = true;
			}
			else
			{
				result = false;//启动过了，不是首次
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Does not finish this activity, so it stays on the back stack under the splash screen;
	 * gotoMain behaves the same way.
	 */
	private void gotoSplash() {

		Intent intent = new Intent(StartActivity.this, SplashActivity.class);
		StartActivity.this.startActivity(intent);

	}

	private void gotoMain() {

		Bundle bundle = new Bundle();
		bundle.putInt("DisplayIndex", 0);

		Intent intent = new Intent(StartActivity.this, MainActivity.class);
		intent.putExtras(bundle);
		StartActivity.this.startActivity(intent);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing the flag makes an already queued 100010 message do nothing, so no screen opens
		// after back is pressed.
		mIsRunThread = false;
		Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler()
				.obtainMessage(GlobalSettingParameter.K_EXIT_APPLICATION);
		GeneralApplication.getInstance().getAppSystemHandler()
				.sendMessage(sysMsg);
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		// Only K_EXIT_APPLICATION is acted on; any other code is ignored.
		switch (msg.what) {
		case GlobalSettingParameter.K_EXIT_APPLICATION: {
			finish();
			break;
		}
		}
	}
	private void parseResponseData(JSONObject result)
	{
		try {
			// "isforceupgrade" is read only when "description" is present, and a missing key
			// throws and is caught after K_UPDATEINFO is already set, leaving K_FORCE_UPGRADE
			// unchanged.
			if(result != null && !result.isNull("upgrade"))
			{
				int upgrade = result.getInt("upgrade");
				if(upgrade == 1)
				{
					GlobalSettingParameter.K_NEED_UPGRADE = true;
					if(!result.isNull("description"))
					{
						GlobalSettingParameter.K_UPDATEINFO = result.getString("description").trim();
						int forceupgrade = result.getInt("isforceupgrade");
						if(forceupgrade == 1)
						{
							GlobalSettingParameter.K_FORCE_UPGRADE = true;
						}
					}
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		
	}

	public void writeFile(String fileName, String writestr) {
		try {
			// MODE_PRIVATE replaces any existing file content; the string is encoded with the
			// platform default charset, while readFile decodes as UTF-8.
			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
			byte[] bytes = writestr.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	public String readFile(String fileName) {
		String res = "";
		try {
			FileInputStream fin = openFileInput(fileName);
			// available() is used as the full length of the private file; on any error the method
			// returns the empty result it started with.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();

		//注册消息通道
		GeneralApplication.getInstance().getSystemListenerContainer()
		.addSystemListener(this);

		MobclickAgent.onResume(this);
		// Set before the thread starts so the 100010 message it posts is allowed to navigate.
		mIsRunThread = true;

		mWaitThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {					
					// An interrupt from onPause or a value that does not parse as an integer
					// throws here and is caught, so no 100010 message is posted.
					Thread.sleep(Integer.valueOf(GlobalSettingParameter.K_WELCOME_TIME)); // 放一段线程等待，让应用程序的加载多进行一会
					Message msg = new Message();
					// This code must match the handler case and the removeMessages call in
					// onPause.
					msg.what = 100010;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mWaitThread.start();


	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mIsRunThread = false;
		if (mWaitThread != null)
		{
			// Interrupting ends the sleep early; each onResume starts a new thread, so returning
			// to the screen restarts the full wait.
			mWaitThread.interrupt();
			mWaitThread = null;
		}
		// Drops a 100010 message posted just before the pause, which the cleared flag alone would
		// also ignore.
		mHandler.removeMessages(100010);
	}

	/**
	 * Unregistering here rather than in onPause keeps the activity receiving the exit message
	 * while it is in the background.
	 */
	@Override
	protected void onDestroy() {
		// 注销消息通道
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}

	private void sendRequestForUpgrade()
	{
		// 构造版本升级检查请求URL
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("version", AppUtils.getVersionName(StartActivity.this));

		// 10008 is used both to build the URL and as the request code whose response arrives in
		// the handler's 10008 case.
		String url = NetRequestRULBuilder.buildRequestUrl(10008);
		GeneralApplication.getInstance().getNetRequestController()
		.requestJsonObject(mHandler.getClass().getName(),
				params, 10008, url);		
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}

	private void sendRequesetForAutoLogin()
	{
		try {
			SharedPreferences userInfo = getSharedPreferences(GlobalSettingParameter.APP_SHAREPREFERENCE_NAME, 0);
			// Stored as a JSON string with isAuto, loginTime, userName and password; without it no
			// login is attempted.
			String userLoginInfo = userInfo.getString("userLoginInfo","");
			if(userLoginInfo == null || userLoginInfo.length() < 1)
			{//读取共享参数，如果没有读到数据直接退出
				return;
			}
			String loginTime = "";
			String userName = "";
			String password = "";
			JSONObject userLoginInfoObject = new JSONObject(userLoginInfo);
			boolean isAuto = userLoginInfoObject.getBoolean("isAuto");
			if(isAuto)
			{
				/*检测isAuto为真，说明保存的密码有效，取出保存的密码编码后进行自动登录*/

				// 获取上次登录日期
				loginTime = userLoginInfoObject.getString("loginTime");
				userName = userLoginInfoObject.getString("userName");
				password = userLoginInfoObject.getString("password");

				// 获取系统当前日期
				Date d = new Date();  
				// Today's date in yyyy-MM-dd form is compared with the stored loginTime to count
				// the days since the last login.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
				String date = sdf.format(d);  

				// 获取2者相差的天数
				int leftDays = AppUtils.getDaysOfTwoDate(loginTime, date);

				// Auto-login runs only within 15 days: a gap of 15 still logs in and a gap of 16
				// does not.
				if ( leftDays <= 15 )
				{ 
					if(password.length() < 1 || password == null)
					{
						return;
					}
					// The password is encoded before it is added to the request parameters.
					String encodeString = EncodeHelper.getInstance().encodeData(password);

					HashMap<String, Object> params = new HashMap<String, Object>();  
					params.put("account", userName );  
					params.put("password", encodeString);

					// The response comes back to the handler under code 10000, which fills the
					// login globals.
					String url = NetRequestRULBuilder.buildRequestUrl(10000);  
					GeneralApplication.getInstance().getNetRequestController()  
					.requestJsonObject(mHandler.getClass().getName(), params, 10000, url);  
					GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler); 
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100010:
			{
				// Navigation happens only while the screen is active.
				if(mIsRunThread)
				{	
					if(isFirstStartApp())
					{
						//首次启动程序，首先进入闪屏页面
						// 记录本次启动版本号
						SharedPreferences userInfo = StartActivity.this.getSharedPreferences(GlobalSettingParameter.APP_SHAREPREFERENCE_NAME, 0);
						// commit() writes synchronously before the next screen opens, so the
						// following launch finds the current version stored and goes straight to
						// the main screen.
						userInfo.edit().putString(GlobalSettingParameter.APP_SHAREP_SPLASH_OPENSPLASHFLAG, AppUtils.getVersionName(StartActivity.this)).commit();

						gotoSplash();
					}
					else
					{
						//不是第一次启动程序，进入主页面
						gotoMain();
					}		
				}
			}
			break;
			case 10000:
				try {
					JSONObject response = (JSONObject) msg.obj;
					String codeString = response.getString("code").trim();

					// The token is stored before the code check, so even a failed response that
					// carries a token replaces K_TOKEN.
					if(!response.isNull("token"))
					{
						String tokenString = response.getString("token").trim();

						GlobalSettingParameter.K_TOKEN = tokenString;
					}

					// "0000" is the success code; any other code shows the response's "msg" text
					// in a toast.
					if(codeString.equals("0000"))
					{					
						if(!response.isNull("result"))
						{
							JSONObject result = response.getJSONObject("result");
							GlobalSettingParameter.K_LOGIN_STATUS = true;


							if(!result.isNull("memberType"))
							{
								// 登录成功，则将memberType记录下来
								int memberType = result.getInt("memberType");
								GlobalSettingParameter.K_MEMBER_TYPE = memberType;
							}
							
							if(!result.isNull("authType"))
							{
								// 登录成功，则将authType记录下来
								int authType = result.getInt("authType");
								GlobalSettingParameter.K_AUTH_TYPE = authType;
							}
							
							if(!result.isNull("messageHasUnRead"))
							{
								GlobalSettingParameter.K_HAS_UNREAD_MSG = result.getBoolean("messageHasUnRead");
							}

							// A fresh bean is created so fields from a previous login do not carry
							// over.
							GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
							if(!result.isNull("userName"))
							{
								GlobalSettingParameter.K_PERSONINFO.userName = result.getString("userName");
							}

							if(!result.isNull("nickName"))
							{
								GlobalSettingParameter.K_PERSONINFO.nickName = result.getString("nickName");
							}
							if(!result.isNull("memberNo"))
							{
								GlobalSettingParameter.K_PERSONINFO.memberNo = result.getString("memberNo");

							}
							if(!result.isNull("picture"))
							{
								GlobalSettingParameter.K_PERSONINFO.picture = result.getString("picture");

							}
							if(!result.isNull("authStatus"))
							{
								GlobalSettingParameter.K_PERSONINFO.authStatus = result.getInt("authStatus");

							}		

						}							

					}
					else
					{		
						// A failure response without "msg" throws here and is caught, so no toast
						// appears.
						String errorString = response.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(), errorString);

					}
				} catch (Exception e) {					
					e.printStackTrace();				
				}				
				break;
			case 10008:				
				try {
					JSONObject response = (JSONObject) msg.obj;
					String codeString = response.getString("code").trim();

					if(codeString.equals("0000"))
					{
						JSONObject result = response.getJSONObject("result");
						parseResponseData(result);

						// A forced upgrade skips auto-login; otherwise auto-login runs right after
						// the upgrade check has been parsed.
						if(!GlobalSettingParameter.K_FORCE_UPGRADE)
						{			
							sendRequesetForAutoLogin();							
						}						
					}
					else
					{		
						String errorString = response.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
					}
				} catch (Exception e) {					
					e.printStackTrace();					
				}				
				break;	
			default:
				break;
			}
		}

	};
}
