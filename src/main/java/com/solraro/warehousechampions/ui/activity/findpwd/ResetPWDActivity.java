/*
 * Drives the second step of password recovery. The user types a new password twice, and after
 * local checks it is encoded and sent with the phone number that FindPWDActivity passed in the
 * "mobile" extra. The reply arrives in mHandler under request code 10007. On success, the stored
 * login info is rewritten with automatic login turned off and the user is sent to LoginActivity.
 * mIsFlag keeps a second request from being sent while one is pending, and back navigation returns
 * to a fresh FindPWDActivity.
 */
package com.solraro.warehousechampions.ui.activity.findpwd;

import android.app.Activity;
import android.content.Context;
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
import com.solraro.warehousechampions.engine.encode.EncodeHelper;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 重置密码界面。
 */
public class ResetPWDActivity extends Activity implements
        AppSystemEventListener, TitleBarClickListener, View.OnClickListener {
	
    /** TitleBarView */
    private TitleBarView mTitleBarView;
    /** 新密码 */
    private EditText mNewPwdEdit;
    /** 确认新密码 */
    private EditText mAgainNewPwdEdit;
    /** 重置密码button */
    private Button mResetPwdBtn;
    /** 是否允许提交控制 */
    private boolean mIsFlag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_findpwd_resetpwd_layout);
		initWidgets();
	}
	
	/**
     * 初始化控件
     */
    private void initWidgets() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.modify_title_text));
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mNewPwdEdit = (EditText) findViewById(R.id.newpwd_edit);
        mAgainNewPwdEdit = (EditText) findViewById(R.id.confirmnewpwd_edit);
        mResetPwdBtn = (Button) findViewById(R.id.reset_btn);
        mResetPwdBtn.setOnClickListener(this);
    }
    
    /**
     * 处理网络请求结果的handler.
     */
    private Handler mHandler = new Handler() {
        // Every reply closes the waiting view and re-allows sending before the result is examined,
        // so even a malformed reply unblocks the reset button.
        public void handleMessage(Message msg) {
             closeWaitingView();
             mIsFlag = true;
             if(msg != null) {
                 switch (msg.what) {
                 case 10007:
                     try {
                         JSONObject result = (JSONObject) msg.obj;
                         // Only "0000" after trimming is success; on failure the user stays here
                         // and sees the server's "msg" if it is present and not null.
                         if(result.getString("code").trim().equals("0000")) {
                             SharedPreferences userInfo = getSharedPreferences("50YCUserInfo", Context.MODE_PRIVATE);
                             SharedPreferences.Editor edit = userInfo.edit();
                             // The saved login info is replaced by an object holding only
                             // isAuto=false, so any other fields previously stored under
                             // "userLoginInfo" are dropped.
                             JSONObject loginInfo = new JSONObject();
                             loginInfo.put("isAuto", false);
                             String loginInfoString = loginInfo.toString();
                             edit.putString("userLoginInfo", loginInfoString);
                             // apply() updates the in-memory preferences at once and writes to
                             // disk in the background, so the login screen started next already
                             // sees the new value.
                             edit.apply();
                             ToastUtil.showToast(ResetPWDActivity.this, getResources().getString(R.string.toast_modify_password_success));
                             gotoActivity(LoginActivity.class, null);
                             finish();
                         }else {
                             if(!result.isNull("msg")) {
                                 String errorString = result.getString("msg").trim();
                                 ToastUtil.showToast(GeneralApplication.getInstance(),  errorString);
                             }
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
    };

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
	
	/**
     * 显示等待框
	 */
	private void showWaitingView() {
		Intent intent = new Intent(this, WaitingView.class);
		startActivity(intent);
	} 
	
	/**
     * 关闭等待框
	 */
	private void closeWaitingView() {
		// Posts message 20001 to the application's system handler as the counterpart of
		// showWaitingView.
		Message msg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
		GeneralApplication.getInstance().getAppSystemHandler().sendMessage(msg);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on each resume and removed only in onDestroy, so events also
        // reach the activity while it is paused.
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
            // Title-bar button 1 and back both start FindPWDActivity anew without extras, so the
            // user repeats the phone and code steps.
            gotoActivity(FindPWDActivity.class, null);
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
         gotoActivity(FindPWDActivity.class, null);
         finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.reset_btn:
            sendRequestForFindPwd();
            break;
        default:
            break;
        }
    }
    
    /**
     * 发送找回密码请求
     */
   private void sendRequestForFindPwd() {
       // The pending check comes first, so a double tap shows the loading toast without validating
       // the fields again.
       if(!mIsFlag ) {
           ToastUtil.showToast(this,  getResources().getString(R.string.toast_handloading_text));
           return;
       }
       // Both fields are trimmed before checking, so leading or trailing spaces are neither
       // counted toward the minimum length nor sent.
       String newPwdString = mNewPwdEdit.getText().toString().trim();
       String confirmPwdString = mAgainNewPwdEdit.getText().toString().trim();
       // Checks stop at the first failure: empty new password, new password under 6 characters,
       // empty confirmation, confirmation under 6, then a mismatch; for example "abc12" fails the
       // length check.
       if (null == newPwdString || newPwdString.length() < 1) {
           ToastUtil.showToast(this,
                   getResources().getString(R.string.modifypwd_new_hint));
           return;
       }
       if (newPwdString.length() < 6) {
           ToastUtil.showToast(this,
                   getResources().getString(R.string.toast_error_password_fromat));
           return;
       }
       if (null == confirmPwdString || confirmPwdString.length() < 1) {
           ToastUtil.showToast(this,
                   getResources().getString(R.string.modifypwd_confirmnew_hint));
           return;
       }
       if (confirmPwdString.length() < 6) {
           ToastUtil.showToast(this,
                   getResources().getString(R.string.toast_error_password_fromat));
           return;
       }
       if (!newPwdString.equals(confirmPwdString)) {
           ToastUtil.showToast(this, getResources().getString(R.string.modifypwd_different_input));
           return;
       }
       // Without extras, nothing is sent and no message is shown; with extras but no "mobile" key,
       // an empty mobile string is sent.
       Bundle bundle = getIntent().getExtras();
       if(bundle != null) {
           String mobile = bundle.getString("mobile", "");
           HashMap<String, Object> params = new HashMap<String, Object>();
           params.put("mobile", mobile);
           // Only the encoded form of the password is sent, trimmed of any surrounding whitespace
           // the encoder leaves.
           params.put("password", EncodeHelper.getInstance().encodeData(newPwdString).trim().trim());
           String url = NetRequestRULBuilder.buildRequestUrl(10007);
           // mHandler's switch expects the reply under the same code 10007 passed here; mIsFlag is
           // cleared only after a request is actually issued.
           GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10007, url);
           GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
           mIsFlag = false;
           showWaitingView();
       }
   }

    /**
    * 跳转Activity。
    */
    private void gotoActivity(Class<?> activityClass, Bundle bundle) {
          Intent intent = new Intent(this, activityClass);
          if (bundle != null) {
               intent.putExtras(bundle);
          }
          startActivity(intent);
          // Unlike FindPWDActivity's version, each navigation from here also applies a
          // slide-in-from-right transition.
          overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

}
