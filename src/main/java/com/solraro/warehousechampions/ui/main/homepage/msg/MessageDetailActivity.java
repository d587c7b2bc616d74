/*
 * Displays the content of one message, taken from the NotificationMsgBean passed in the launching
 * intent under "msgBean". On each resume it sends request 10052 with that bean's receiverId as
 * "id". The Handler reads only the reply's status: it stores any returned token, goes to login on
 * session error codes and toasts other server messages, and a success reply changes nothing on
 * screen. While alive the activity is registered for app-wide system events and closes on event
 * 20000.
 */
package com.solraro.warehousechampions.ui.main.homepage.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.NotificationMsgBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageDetailActivity extends Activity implements AppSystemEventListener, TitleBarClickListener {

    private TitleBarView    mTitleBarView;
    private TextView mContentText;
    /**
     * Set once in onCreate from the intent extras. It stays null when the intent has no extras,
     * and the content view then keeps its layout text.
     */
    private NotificationMsgBean msgBean;

    private void gotoActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_messagedetail_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads a Serializable stored under "msgBean"; a missing key yields null.
            msgBean = (NotificationMsgBean) bundle.getSerializable("msgBean");
        }
        initWidgets();
    }

    private void initWidgets() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.messagedetail_text));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mContentText = (TextView) findViewById(R.id.content_text);
        
        if (msgBean != null) {
            mContentText.setText(msgBean.msgContent);
        }
    }

    @Override
    public void onTitleBarClickListener(int btnIndex) {
        switch (btnIndex) {
        case 1:
            finish();
            break;

        default:
            break;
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

    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        // The request is sent on every resume, so returning to this screen repeats it.
        sendRequestForMessageDetail();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onBackPressed() {
        finish();
    }

    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }
    
    private void sendRequestForMessageDetail() {
        HashMap<String, Object> params = new HashMap<>();
        // The bean's receiverId is the only parameter sent.
        params.put("id", msgBean.receiverId);
        String rul = NetRequestRULBuilder.buildRequestUrl(10052);
        GeneralApplication.getInstance().getNetRequestController()
                .requestJsonObject(mHandler.getClass().getName(), params, 10052, rul);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {
                try {
                    // A missing code, a non-JSONObject obj or any JSON error is caught below and
                    // only logged.
                    JSONObject response = (JSONObject) msg.obj;
                    String code = response.getString("code");

                    // save token
                    if (!response.isNull("token")) {
                        GlobalSettingParameter.K_TOKEN = response.getString("token");
                    }

                    // Anything but the exact code "0000" is treated as an error. Suffix matching
                    // sends a code such as "10002" to the login path, and other codes show a toast
                    // only when msg is present.
                    if (!code.equals("0000")) {
                        if (code.endsWith("0003") || code.endsWith("0002")) {
                            String errorString = response.getString("msg").trim();
                            ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                            gotoActivity(LoginActivity.class, null);
                        } else {
                            if (!response.isNull("msg")) {
                                String message = response.getString("msg");
                                ToastUtil.showToast(MessageDetailActivity.this, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
}
