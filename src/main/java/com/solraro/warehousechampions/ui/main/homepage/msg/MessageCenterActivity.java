/*
 * Shows the message center. On every resume it hides the notification, consult and complaints rows
 * and asks the server for the latest messages with request code 10049. A Handler parses the JSON
 * reply into NotificationMsgBean objects, and updateData then reveals and fills a row for each
 * bean whose category is 1, 3 or 5. The same Handler saves any returned token, sends the user to
 * LoginActivity on session error codes and toasts other server messages. While alive the activity
 * is registered for app-wide system events and closes itself on event 20000, and a click on a row
 * layout opens the matching list screen.
 */
package com.solraro.warehousechampions.ui.main.homepage.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCenterActivity extends Activity implements AppSystemEventListener, TitleBarClickListener, View.OnClickListener {

    private TitleBarView         mTitleBarView;
    private ImageView            mNotificationMsgIcon;
    private TextView             mNotificationMsgText;
    private ImageView            mConsultIcon;
    private TextView             mConsultText;
    private ImageView            mComplaintsIcon;
    private TextView             mComplaintsText;

    /**
     * Beans parsed from the latest reply. The list is cleared in onResume before each request, so
     * a repeat visit does not append to the previous batch and updateData reads only current
     * results.
     */
    private ArrayList<NotificationMsgBean> msgBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_messagecenter_layout);
        initWidgets();
    }

    private void initWidgets() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.messagecenter_text));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        // Whatever visibility the layout gives these six views, onResume hides them all before
        // each request.
        mNotificationMsgIcon = (ImageView) findViewById(R.id.notificationmsg_icon);
        mNotificationMsgText = (TextView) findViewById(R.id.notificationmsg_text);
        mConsultIcon = (ImageView) findViewById(R.id.consult_icon);
        mConsultText = (TextView) findViewById(R.id.consult_text);
        mComplaintsIcon = (ImageView) findViewById(R.id.complaints_icon);
        mComplaintsText = (TextView) findViewById(R.id.complaints_text);
    }

    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Index 1 closes the screen; every other index is ignored.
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
        // Event 20000 from the app-wide listener container closes this screen; other events are
        // ignored.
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
        // Registration happens on each resume and removal only in onDestroy, so the screen can
        // still receive system events while paused in the back stack.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);

        // Resets to the all-hidden state before requesting, so a row shows only if the new reply
        // contains its category. If the request yields nothing usable, all rows stay hidden.
        msgBeans.clear();
        mNotificationMsgIcon.setVisibility(View.GONE);
        mNotificationMsgText.setVisibility(View.GONE);
        mConsultIcon.setVisibility(View.GONE);
        mConsultText.setVisibility(View.GONE);
        mComplaintsIcon.setVisibility(View.GONE);
        mComplaintsText.setVisibility(View.GONE);
        
        sendRequestForMessageCenter();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onBackPressed() {
        finish();
    }

    protected void onDestroy() {
        // Undoes the listener registration made in onResume.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each row layout id opens its list screen with no extras. suggest_layout has no status
        // row on this screen but still navigates.
        switch (v.getId()) {
        case R.id.notificationmsg_layout:
            gotoActivity(NotificationMsgListActivity.class, null);
            break;
        case R.id.consult_layout:
            gotoActivity(ConsultListActivity.class, null);
            break;
        case R.id.suggest_layout:
            gotoActivity(SuggestActivity.class, null);
            break;
        case R.id.complaints_layout:
            gotoActivity(ComplaintsListActivity.class, null);
            break;
        default:
            break;
        }
    }

    /**
     * A null bundle starts the target with a bare intent; otherwise the bundle's entries are
     * copied into the intent's extras.
     */
    private void gotoActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    
    /**
     * The params map is sent empty. The URL and the request both use code 10049, and the request
     * is tagged with the handler's class name before mHandler is registered with the shared
     * controller.
     */
    private void sendRequestForMessageCenter() {
        HashMap<String, Object> params = new HashMap<>();
        String rul = NetRequestRULBuilder.buildRequestUrl(10049);
        GeneralApplication.getInstance().getNetRequestController()
                .requestJsonObject(mHandler.getClass().getName(), params, 10049, rul);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }

    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the activity. It expects msg.obj to be the server JSONObject; a missing key or a wrong type
     * throws, is caught below, and leaves the screen unchanged.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {
                try {
                    JSONObject response = (JSONObject) msg.obj;
                    String code = response.getString("code");

                    // save token
                    if (!response.isNull("token")) {
                        // A token in the reply replaces the global one whatever the code, error
                        // replies included.
                        GlobalSettingParameter.K_TOKEN = response.getString("token");
                    }

                    // Only the exact code "0000" counts as success. Error codes are matched by
                    // suffix, so "10003" and "0002" both take the login branch.
                    if (code.equals("0000")) {
                        if (!response.isNull("result")) {
                            JSONArray results = response.getJSONArray("result");
                            int length = results.length();

                            // An empty result array clears the global unread flag without calling
                            // updateData, so all rows stay hidden. A null result does neither.
                            if (length > 0) {
                                for (int i = 0; i < length; i++) {
                                    JSONObject result = results.getJSONObject(i);
                                    NotificationMsgBean bean = new NotificationMsgBean();
                                    // Fields that are absent or null leave the bean's defaults in
                                    // place.
                                    if (!result.isNull("receiverId")) {
                                        bean.receiverId = result.getInt("receiverId");
                                    }
                                    if (!result.isNull("category")) {
                                        bean.category = result.getInt("category");
                                    }
                                    if (!result.isNull("content")) {
                                        bean.msgContent = result.getString("content");
                                    }
                                    if (!result.isNull("sendTime")) {
                                        bean.msgDate = result.getString("sendTime");
                                    }
                                    msgBeans.add(bean);
                                }
                                updateData();
                            } else {
                                GlobalSettingParameter.K_HAS_UNREAD_MSG = false;
                            }
                        }
                    } else if (code.endsWith("0003") || code.endsWith("0002")) {
                        // The toast uses the application context. If msg is absent, getString
                        // throws, so neither the toast nor the login screen appears.
                        String errorString = response.getString("msg").trim();
                        ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                        gotoActivity(LoginActivity.class, null);
                    } else {
                        if (!response.isNull("msg")) {
                            String message = response.getString("msg");
                            ToastUtil.showToast(MessageCenterActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Walks the beans in order and overwrites a row's text each time, so when two beans share a
     * category the later one wins: for categories [1, 1] only the second content is shown.
     * Categories other than 1, 3 and 5 change nothing.
     */
    private void updateData() {
        for (int i = 0; i < msgBeans.size(); i++) {
            NotificationMsgBean bean = msgBeans.get(i);
            if (bean.category == 1) {
                mNotificationMsgIcon.setVisibility(View.VISIBLE);
                mNotificationMsgText.setVisibility(View.VISIBLE);
                mNotificationMsgText.setText(bean.msgContent);
            }
            if (bean.category == 3) {
                mConsultIcon.setVisibility(View.VISIBLE);
                mConsultText.setVisibility(View.VISIBLE);
                mConsultText.setText(bean.msgContent);
            }
            if (bean.category == 5) {
                mComplaintsIcon.setVisibility(View.VISIBLE);
                mComplaintsText.setVisibility(View.VISIBLE);
                mComplaintsText.setText(bean.msgContent);
            }
        }
    }
}
