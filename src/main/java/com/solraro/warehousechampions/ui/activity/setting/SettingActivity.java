/*
 * Settings screen whose rows open the personal info, password change and about screens, whose
 * upgrade row either offers an upgrade dialog or shows a toast, and whose logout button sends a
 * logout request through the application's network controller. While that request is pending, a
 * separate waiting activity is shown and mIsFlag blocks further logout taps. mHandler receives the
 * reply, closes the waiting activity, and on success rewrites the saved login info, resets the
 * global login fields and returns to MainActivity. The screen also listens for app-wide system
 * messages from onResume until onDestroy, and finishes itself on message 20000.
 */
package com.solraro.warehousechampions.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.modifypwd.ModifyPWDActivity;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.ForceUpgradeDialog;
import com.solraro.warehousechampions.ui.main.MainActivity;
import com.solraro.warehousechampions.ui.main.personcenter.PersonInfoActivity;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingActivity extends Activity implements AppSystemEventListener , View.OnClickListener , DialogListener , TitleBarClickListener {

	private RelativeLayout      mMyInfoLayout;           // 我的信息
	private RelativeLayout      mModifyPwdLayout;        // 修改密码
	private RelativeLayout      mUpgradeLayout;          // 检查更新
	private RelativeLayout      mAboutAppLayout;         // 关于应用
	private Button              mLogoutBtn;              // 退出按钮
	/**
	 * Cleared in sendRequestForLogout once a request is sent, and set back to true at the top of
	 * mHandler for every reply message.
	 */
	private boolean             mIsFlag          = true; // 当前没有请求在进行中
	/**
	 * Its visibility is set once in initWidgets from K_NEED_UPGRADE, and onClick reads that
	 * visibility later to choose between the upgrade dialog and a toast.
	 */
	private ImageView           mIsNeedUpgade;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_layout);
		// Must run after setContentView, because every findViewById in initWidgets looks up views
		// in the inflated layout.
		initWidgets();
	}
	
	private void initWidgets()
	{
		TitleBarView mTitleBar = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		mTitleBar.setTitleBarText("设置");
		// Taps on the title bar arrive in onTitleBarClickListener, where index 1 closes the
		// screen.
		mTitleBar.setListener(this);
		
		// 我的信息
		mMyInfoLayout = (RelativeLayout)findViewById(R.id.setting_myinfo_layout);
		mMyInfoLayout.setOnClickListener(this);
		
		// 修改密码
		mModifyPwdLayout = (RelativeLayout)findViewById(R.id.modifypwd_layout);
		mModifyPwdLayout.setOnClickListener(this);
		
		// 检查更新
		mUpgradeLayout = (RelativeLayout)findViewById(R.id.upgrade_layout);
		mUpgradeLayout.setOnClickListener(this);
		mIsNeedUpgade = (ImageView)findViewById(R.id.isneed_upgrade);
		// The flag is read only here, so a later change is not reflected until the activity is
		// created again.
		if(GlobalSettingParameter.K_NEED_UPGRADE)
		{
			mIsNeedUpgade.setVisibility(View.VISIBLE);
		}
		else
		{
			mIsNeedUpgade.setVisibility(View.GONE);
		}
		
		// 关于应用
		mAboutAppLayout = (RelativeLayout)findViewById(R.id.aboutapp_layout);
		mAboutAppLayout.setOnClickListener(this);
		
		// 退出
		mLogoutBtn = (Button)findViewById(R.id.logout_btn);
		mLogoutBtn.setOnClickListener(this);
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		// Only 20000 is acted on; every other system message is ignored by this screen.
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
		// Registration makes HandleSystemEvent receive app-wide messages; onDestroy removes it
		// again.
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
		// Unregisters before super.onDestroy so no system message is delivered to a finished
		// screen.
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back closes only this screen, the same as the title bar back button.
		finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.setting_myinfo_layout:
			gotoActivity(PersonInfoActivity.class, null);
			break;
			
		case R.id.modifypwd_layout:
			gotoActivity(ModifyPWDActivity.class, null);
			break;
			
		case R.id.upgrade_layout:
			// When the marker is visible, this activity becomes the dialog's listener, and a
			// confirm tap opens the upgrade link in onDialogBtnClickListener.
			if(mIsNeedUpgade.getVisibility() == View.VISIBLE)
			{
				ForceUpgradeDialog dialog = new ForceUpgradeDialog(this, R.style.customDialog);
				dialog.setListener(this);
				dialog.show();
			}
			else
			{
				ToastUtil.showToast(this, getResources().getString(R.string.upgrade_toast));
			}
			break;
			
		case R.id.aboutapp_layout:
			gotoActivity(AboutAppActivity.class, null);
			break;
			
		case R.id.logout_btn:
			sendRequestForLogout();
			break;

		default:
			break;
		}
	}
	
	private void sendRequestForLogout()
	{
		// 判断是否在有界面加载中
		if(!mIsFlag)
		{
			// A tap while a request is pending only shows a toast, so this screen never sends a
			// second logout before the first reply arrives.
			ToastUtil.showToast(this, getResources().getString(R.string.toast_handloading_text));
			return;
		}
		
		// The logout request is sent with no parameters of its own.
		HashMap<String , Object>params 
		                         = new HashMap<>();
		// 10004 chooses the URL and tags the request, and mHandler expects the reply under the
		// same message number.
		String url = NetRequestRULBuilder.buildRequestUrl(10004);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(
				mHandler.getClass().getName(), params, 10004, url);
		
		// mHandler is handed to the controller, and its handleMessage is where the logout reply is
		// processed.
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
		
		// The lock and the waiting view begin only after the request has been issued.
		mIsFlag = false;
		showWaitingView();
	}
	
	private void gotoActivity(Class<?> activityClass, Bundle bundle)
	{
		// A null bundle starts the target with no extras.
		Intent intent = new Intent(this , activityClass);
		if(bundle != null)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Created on the activity's thread, so replies are handled where views may be touched. The
	 * waiting view is closed and mIsFlag reset for every message, whatever its number, so a failed
	 * reply still unlocks the logout button.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// 关闭正在加载中..
			closeWaitingView();
			mIsFlag = true;
			
			if(msg != null)
			{
				switch (msg.what)
				{
				case 10004:
					try
					{
						JSONObject response = (JSONObject)msg.obj;
						// Success needs a non-null code that equals "0000" after trimming, so "
						// 0000 " passes. Any other code leaves the screen open with no message.
						if(!response.isNull("code") && response.getString("code").trim().equals("0000"))
						{
							// 取消自动登录，未记住密码时清空密码
							SharedPreferences preferences = getSharedPreferences("50YCUserInfo" , Context.MODE_PRIVATE);
							// With nothing stored, the default "" makes new JSONObject throw, and
							// a missing isRememberPwd key makes getBoolean throw. Either way the
							// catch below skips all of the logout steps.
							String         userInfo       = preferences.getString("userLoginInfo", "");
							JSONObject     jsonObject     = new JSONObject(userInfo);
							boolean        isRememberPwd  = jsonObject.getBoolean("isRememberPwd");
							// The password is blanked only when it was not remembered, while auto
							// login is turned off in both cases.
							if(!isRememberPwd)
							{
								jsonObject.put("password", "");
							}
							jsonObject.put("isAuto", false);
							// 保存信息到本地
							SharedPreferences   settings = getSharedPreferences("50YCUserInfo",Context.MODE_PRIVATE);
						    SharedPreferences.Editor editor = settings.edit();
						    // apply writes the updated JSON back under the same key without
						    // waiting for the disk write.
						    editor.putString("userLoginInfo", jsonObject.toString());
						    editor.apply();
						    
						    // 提示退出当前账号
						    ToastUtil.showToast(SettingActivity.this, "已退出当前账号");
						    
						    // 数据置空
						    GlobalSettingParameter.K_LOGIN_STATUS = false;
						    // Resets the global login flags and replaces the profile with an empty
						    // bean, so other screens read the user as logged out.
						    GlobalSettingParameter.K_HAS_UNREAD_MSG = false;
						    GlobalSettingParameter.K_PERSONINFO  = new PersonInfoBean();
						    
						    // 跳转到首页
						    Bundle bundle = new Bundle();
						    // Passed to MainActivity as the DisplayIndex extra.
						    bundle.putInt("DisplayIndex", 0);
						    gotoActivity(MainActivity.class, bundle);
						    
						    // Finishing keeps the settings screen out of the back stack behind
						    // MainActivity.
						    finish();
						}
					}
					catch (Exception e) {
						// A bad cast, malformed JSON or a missing key is only printed, and the
						// user stays logged in on this screen.
						e.printStackTrace();
					}
					 
					break;

				default:
					break;
				}
			}
		}
	};
	
	@Override
	public void onDialogBtnClickListener(int btnIndex) {
		// Only the confirm index acts; any other button index does nothing here.
		if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(GlobalSettingParameter.K_UPGRADE_URL);
			intent.setData(content_url);
			startActivity(intent);
		}
	}
	
	
	private void showWaitingView()
	{
		// The waiting view is its own activity started over this one, so it is not held in a
		// field.
		Intent intent = new Intent(this , WaitingView.class);
		startActivity(intent);
	}
	
	private void closeWaitingView()
	{
		// Closing goes through message 20001 on the application's system handler instead of a
		// direct reference to the waiting activity.
		Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler()
				.obtainMessage(20001);
		GeneralApplication.getInstance().getAppSystemHandler().sendMessage(sysMsg);
	}
	
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Index 1 closes the screen; other title bar indices are ignored.
		if(btnIndex == 1)
		{
			finish();
		}
	}
}
