/*
 * Lets the user type feedback and submit it to the server. onClick trims the text and rejects an
 * empty entry with a hint toast; sendRequestForSuggest sends it as request 10051 with type 4 and
 * registers mHandler for the reply. mHandler updates the shared token, on code 0000 shows a
 * success toast and closes the page, on a code ending in 0003 or 0002 opens LoginActivity, and
 * otherwise shows the server's msg. Title bar button 1, the back key and system event 20000 also
 * close the page.
 */
package com.solraro.warehousechampions.ui.main.homepage.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.containsemojiedittext.ContainsEmojiEditText;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles its own title bar and button clicks, and receives system events from the application's
 * listener container between onResume and onDestroy.
 */
public class SuggestActivity extends Activity implements AppSystemEventListener,
        TitleBarClickListener, View.OnClickListener {

    //******************************************************************************************************
    // 添加一个标题栏View变量
    private TitleBarView mTitleBarView;

    //******************************************************************************************************
    // 声明控件
    private ContainsEmojiEditText mSuggestEdit;
    private Button mSuggestCommitBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_suggest_layout);
        initWidgets();
    }

    private void initWidgets() {
        //******************************************************************************************************
        // 新增标题栏初始化代码
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.messagecenter_suggest_text));

        //******************************************************************************************************
        //设置标题栏风格，左边返回按钮
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        //******************************************************************************************************
        //左边ImageView的背景
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        //******************************************************************************************************

        mSuggestEdit = (ContainsEmojiEditText) findViewById(R.id.suggest_edit);
        mSuggestCommitBtn = (Button) findViewById(R.id.suggest_commit_btn);
        // The activity itself is the click listener; onClick acts only when the id is that of this
        // button.
        mSuggestCommitBtn.setOnClickListener(this);
    }

    //******************************************************************************************************
    // 实现标题栏点击事件接口回调
    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Index 1 is handled as the back button and closes the page; other indexes are ignored.
        switch (btnIndex) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    //******************************************************************************************************
    // 实现系统通用消息的事件监听
    @Override
    public void HandleSystemEvent(Message msg) {
        // Event 20000 from the system listener container closes this page; other events are
        // ignored.
        switch (msg.what) {
            case 20000:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume and removed only in onDestroy.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        //******************************************************************************************************
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so no system event reaches this activity
        // once it is being destroyed.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    //******************************************************************************************************
    // 封装一个Activity跳转方法
    private void gotoActivity(Class<?> activityClass, Bundle bundle) {
        // With a null bundle the target activity is started with no extras.
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //******************************************************************************************************
    // 特定于本页面的消息处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                try {
                    // Every message that reaches this handler is parsed as the submit response,
                    // without checking what or arg1. A non-JSONObject obj or a missing "code" is
                    // caught, logged and reported with a toast, and the page stays open.
                    JSONObject jRetJSONObject = (JSONObject) msg.obj;
                    String code = jRetJSONObject.getString("code");
                    //更新token
                    if (!jRetJSONObject.isNull("token")) {
                        // The new token replaces the global value that later requests use.
                        GlobalSettingParameter.K_TOKEN = jRetJSONObject.getString("token");
                    }
                    // Only "0000" counts as success; the page closes after the toast, so the text
                    // cannot be sent twice from it.
                    if (code.equals("0000")) {
                        //成功，提示操作成功
                        ToastUtil.showToast(SuggestActivity.this, SuggestActivity.this.getResources().getString(R.string.toast_operate_success));
                        //提交成功，关闭Activity
                        SuggestActivity.this.finish();
                    } else {
                        //失败，解析msg，提示相关内容
                        if (code.endsWith("0003") ||
                                code.endsWith("0002")) {
                            //token已经过期了，需要重新登录
                            String errorString = jRetJSONObject.getString("msg").trim();
                            // Codes ending in 0003 or 0002 are handled as an expired session: the
                            // server's msg is shown and LoginActivity is opened while this page
                            // stays open.
                            ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                            //跳登陆Activity
                            gotoActivity(LoginActivity.class, null);
                            return;
                        }
                        // For other failures the page stays open with the typed text, so the user
                        // can submit again.
                        if (!jRetJSONObject.isNull("msg")) {
                            String message = jRetJSONObject.getString("msg");
                            ToastUtil.showToast(SuggestActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SuggestActivity.this, "提交失败，请稍后重试");
                }
            }
        }

    };

    //******************************************************************************************************
    // 实现OnClick回调
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.suggest_commit_btn) {
            // Trimming makes input of only spaces count as empty, so it gets the hint toast and no
            // request.
            String suggest = mSuggestEdit.getText().toString().trim();
            if (suggest == null || suggest.length() < 1) {
                ToastUtil.showToast(this, this.getResources().getString(R.string.messagecenter_inputsuggest_hint));
                return;
            }
            this.sendRequestForSuggest(suggest);
        }

    }

    //******************************************************************************************************
    // 发送提交请求
    private void sendRequestForSuggest(String suggest) {
        // The body holds only the type 4 marker and the trimmed text; no page fields are sent.
        HashMap<String, Object> bodyinfo = new HashMap<String, Object>();
        bodyinfo.put("type", 4);
        bodyinfo.put("content", suggest);

        // 10051 selects the URL and is also the request id passed to the network controller.
        String Url = NetRequestRULBuilder.buildRequestUrl(10051);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), bodyinfo, 10051, Url);

        //注册MessageHandler
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }
}
