/*
 * Drives the first step of password recovery. The user enters a phone number and the characters of
 * a picture code, asks for an SMS code, then submits that SMS code for checking. Both requests go
 * through the application's shared net request controller, and their results come back to
 * mHandler, which switches on the same request codes (10003 and 10005) that the send methods pass.
 * A two-minute TimeCounter locks the get-code button while a code is pending, and several paths
 * cancel it before leaving. Once the check succeeds, the phone number is handed to
 * ResetPWDActivity under the "mobile" extra and this screen finishes.
 */
package com.solraro.warehousechampions.ui.activity.findpwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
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
 * 找回密码activity。
 */
public class FindPWDActivity extends Activity implements
        AppSystemEventListener, TitleBarClickListener, View.OnClickListener {

    /** TitleBarView */
    private TitleBarView mTitleBarView;
    /** 手机号码输入框 */
    private EditText mPhoneEdit;
    /** 图形验证码 */
    private EditText mPicVcodeEdit;
    /** 验证码图片 */
    private ImageView mPicVcodeImage;
    /** 短信验证码 */
    private EditText mVCodeEdit;
    /**获取验证码button */
    private Button mGetVCodeBtn;
    /** 下一步 */
    private Button mNextBtn;
    /** 倒计时 */
    private TimeCounter mTimeCounter;
    /** 是否允许提交控制 */
    private boolean mIsFlag = true;
	
	/**
	 * Widgets must be bound by initWidgets before the picture code is loaded, because the image
	 * load targets mPicVcodeImage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_findpwd_layout);
		initWidgets();
		// The picture-code URL is built from request code 10002, the device IMEI and a findPwd
		// type; the same IMEI is later sent as "key" with the get-code request.
		ImageLoader.getInstance().displayImage(NetRequestRULBuilder.buildRequestUrl(10002) + AppUtils.getPhoneImei() + "&type=findPwd", mPicVcodeImage);
	}

    /**
     * 初始化控件
     */
    private void initWidgets() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.forgetpasswrod_text));
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mPhoneEdit = (EditText) findViewById(R.id.regist_phone_edit);
        mPicVcodeEdit = (EditText) findViewById(R.id.picvcode_edit);
        mPicVcodeImage = (ImageView) findViewById(R.id.picvcode_image);
        mPicVcodeImage.setOnClickListener(this);
        mVCodeEdit = (EditText) findViewById(R.id.regist_vcode_edit);
        mGetVCodeBtn = (Button) findViewById(R.id.regist_getvcode_btn);
        mGetVCodeBtn.setOnClickListener(this);
        mNextBtn = (Button) findViewById(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        // Next stays disabled until a get-code reply carries code "0000", so the check cannot be
        // submitted before an SMS code has been requested successfully.
        mNextBtn.setEnabled(false);
        // 60 * 2 * 1000 gives 120000 ms counted down in 1000 ms ticks, so the button shows about
        // 119, 118 and so on down before it is re-enabled.
        mTimeCounter = new TimeCounter(60 * 2 * 1000, 1000);
    }
    
    /**
     * 处理网络请求结果的handler.
     */
    private Handler mHandler = new Handler() {
        // Runs for every result message, whatever its code. The waiting view is closed and mIsFlag
        // is reset first, so a reply of either kind frees sendRequestForCheckVCode again. An obj
        // that is not a JSONObject, or a reply without "code", throws and lands in the catch.
        public void handleMessage(Message msg) {
             closeWaitingView();
             mIsFlag = true;
             if(msg != null) {
                 switch (msg.what) {
                 case 10003:
                     try {
                         JSONObject result = (JSONObject) msg.obj;
                         // Only the exact code "0000" after trimming counts as success; any other
                         // code unlocks the get-code button early and disables Next again.
                         if(result.getString("code").trim().equals("0000")) {
                             mNextBtn.setEnabled(true);
                             ToastUtil.showToast(FindPWDActivity.this,  getResources().getString(R.string.regist_getvcode_success));
                         }else {
                             // Cancelling here lets the user ask for a new code right away instead
                             // of waiting out the two minutes.
                             mTimeCounter.cancelCounter();
                             mNextBtn.setEnabled(false);
                             // A failing reply whose "msg" is absent or null shows no toast at
                             // all.
                             if(!result.isNull("msg")) {
                                 String errorString = result.getString("msg").trim();
                                 ToastUtil.showToast(GeneralApplication.getInstance(),  errorString);
                             }
                         }
                     } catch (Exception e) {
                    	 // A malformed reply also releases the get-code button, but Next keeps
                    	 // whatever state it had.
                    	 mTimeCounter.cancelCounter();
                         e.printStackTrace();
                     }
                     break;
                 case 10005:
                     try {
                         JSONObject result = (JSONObject) msg.obj;
                         if(result.getString("code").trim().equals("0000")) {
                             Bundle bundle = new Bundle();
                             // The phone number is read from the field again when the reply
                             // arrives, so an edit made while the request was pending is what
                             // ResetPWDActivity receives.
                             bundle.putString("mobile", mPhoneEdit.getText().toString().trim());
                             // Stopped before leaving so no further ticks update this activity's
                             // button after finish.
                             mTimeCounter.cancelCounter();
                             gotoActivity(ResetPWDActivity.class, bundle);
                             finish();
                         }else {
                        	 mTimeCounter.cancelCounter();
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

    /**
     * Event 20000 from the application's system listener container finishes this screen; other
     * events are ignored.
     */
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
		// showWaitingView, which only starts the WaitingView activity.
		Message msg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
		GeneralApplication.getInstance().getAppSystemHandler().sendMessage(msg);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on every resume but removed only in onDestroy, so the activity
		// keeps receiving system events while paused.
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
            // Title-bar button 1 acts like back: the timer is stopped, the login screen is started
            // and this screen finishes.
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
    	 // Back returns to LoginActivity rather than to whatever screen lay below this one.
    	 mTimeCounter.cancelCounter();
         gotoActivity(LoginActivity.class, null);
         finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.picvcode_image:
            // Tapping the picture fetches a new picture code from the same URL used in onCreate.
            ImageLoader.getInstance().displayImage(NetRequestRULBuilder.buildRequestUrl(10002) + AppUtils.getPhoneImei() + "&type=findPwd", mPicVcodeImage);
            break;
        case R.id.regist_getvcode_btn:
            String phoneString = mPhoneEdit.getText().toString();
            String picVcode = mPicVcodeEdit.getText().toString();
            // Checks run in order and stop at the first failure with a toast: empty phone, length
            // outside 6 to 20 (a 5-digit number fails here), AppUtils.isPhoneNumberValid, then an
            // empty picture code.
            if (null == phoneString || phoneString.length() < 1) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.regist_phone_hint));
                return;
            }
            if (phoneString.length() < 6 || phoneString.length() > 20) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.regist_phone_error));
                return;
            }
            if (!AppUtils.isPhoneNumberValid(phoneString)) {
                ToastUtil.showToast(this,
                        getResources().getString(R.string.regist_phone_error));
                return;
            }
            if (null == picVcode || picVcode.length() < 1) {
            	ToastUtil.showToast(this,
                        getResources().getString(R.string.regist_picvcode_hint));
            	return;
            }
            sendRequestForGetVCode(phoneString, picVcode);
            break;
        case R.id.next_btn:
            gotoResetPwdNext();
            break;
        default:
            break;
        }
    }
    
    /**
     * 跳转到数据输入下一页。
     */
    private void gotoResetPwdNext() {
        // Same phone checks as the get-code path, but the last check is on the SMS code field
        // instead of the picture code.
        String phoneString = mPhoneEdit.getText().toString();
        String vcodeString = mVCodeEdit.getText().toString();
        if (null == phoneString || phoneString.length() < 1) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.regist_phone_hint));
            return;
        }
        if (phoneString.length() < 6 || phoneString.length() > 20) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.regist_phone_error));
            return;
        }
        if (!AppUtils.isPhoneNumberValid(phoneString)) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.regist_phone_error));
            return;
        }
        if (null == vcodeString || vcodeString.length() < 1) {
            ToastUtil.showToast(this,
                    getResources().getString(R.string.regist_vcode_hint));
            return;
        }
        sendRequestForCheckVCode(phoneString, vcodeString);
    }
    
    /**
     * 发送短信获取请求
     * 
     * @param phoneString 手机号码
     * @param picVcodeString 图形验证码
     */
    private void sendRequestForGetVCode(String phoneString, String picVcodeString) {
        // The countdown starts before the request is sent, so the button is locked even while the
        // reply is slow; a failing reply cancels it in mHandler.
        mTimeCounter.start();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phoneString);
        params.put("validCode", picVcodeString);
        params.put("validType", "findPwd");
        // The device IMEI goes as "key", the same value used in the picture-code URL.
        params.put("key", AppUtils.getPhoneImei());
        String url = NetRequestRULBuilder.buildRequestUrl(10003);
        // The handler's class name is passed as the tag, and the handler is registered after
        // requestJsonObject is called; mHandler's switch expects msg.what to equal the request
        // code 10003 given here.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10003, url);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
        showWaitingView();
    }
    
    /**
     * 发送校验请求
     * 
     * @param phoneString 手机号码
     * @param vcodeString 短信验证码
     */
    private void sendRequestForCheckVCode(String phoneString, String vcodeString) {
        // Refuses a second check while one is outstanding; mIsFlag is set false after sending and
        // back to true by mHandler on any reply.
        if(!mIsFlag ) {
            ToastUtil.showToast(this,  getResources().getString(R.string.toast_handloading_text));
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phoneString);
        params.put("smsCode", vcodeString);
        String url = NetRequestRULBuilder.buildRequestUrl(10005);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10005, url);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
        mIsFlag = false;
        showWaitingView();
    }

    /*
     * 时间计数器。
     */
    class TimeCounter extends CountDownTimer {

        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end of the two minutes, the button text is restored and clicks are allowed
            // again.
            mGetVCodeBtn.setText(getResources().getString(R.string.regist_getvcode_text));
            mGetVCodeBtn.setClickable(true);
        }

        /**
         * Unlike a plain cancel(), this also restores the button text and clickability, because
         * CountDownTimer does not call onFinish after cancel().
         */
        public void cancelCounter() {
        	cancel();
            mGetVCodeBtn.setText(getResources().getString(R.string.regist_getvcode_text));
            mGetVCodeBtn.setClickable(true);

        }
        @Override
        public void onTick(long millisUntilFinished) {
            mGetVCodeBtn.setClickable(false);
            // Whole seconds come from integer division: 119500 ms left gives 119, followed by the
            // wait-tip string.
            mGetVCodeBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.regist_getvcode_wait_tip));
            mGetVCodeBtn.setTextColor(getResources().getColor(R.color.default_font_color));
        }
    }
    
    /**
     * 跳转Activity。
     * @param activityClass
     * @param bundle
     */
    private void gotoActivity(Class<?> activityClass, Bundle bundle) {
        // The bundle is optional; null just starts the activity with no extras.
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}
