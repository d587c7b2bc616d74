/*
 * Entry screen for real-name certification: it shows whether the user's company or personal
 * application is pending, rejected or approved, and routes taps to the matching screen. Each
 * onResume rereads the shared PersonInfoBean and asks the server for the current status with
 * request 10030. That reply writes authType and authStatus into the bean, and LoadData redraws the
 * two labels. Tapping the row that matches the current authType asks for full details with request
 * 10029. handleResponseResult parses that reply into a bean and forwards it, as
 * "RealNameAuthInfo", to the apply, under-review, failed or approved screen. Both replies arrive
 * on mHandler, which also refreshes the global token and sends the user to LoginActivity on
 * login-expired codes.
 */
package com.solraro.warehousechampions.ui.activity.certificate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.CompanyAuthBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.PersonalAuthBean;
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
 * 功能：实名认证
 */
public class RealNameAuthActivity extends Activity implements AppSystemEventListener,
                                                              TitleBarClickListener,
                                                              View.OnClickListener{

    private TitleBarView        mTitleBarView = null;
    /**
     * Status labels for the company and personal rows; LoadData shows at most one of them, the one
     * that matches authType.
     */
    private TextView            mCompanyAuthStatus;
    private TextView            mPersonalAuthStatus;

    /**
     * Holds the same object as GlobalSettingParameter.K_PERSONINFO, so the status updates from a
     * 10030 reply change the global too. After a login-expired reply the global is replaced, and
     * onResume reads it again.
     */
    private PersonInfoBean      mPersonInfoBean;
    /**
     * Both are filled only by handleResponseResult and are kept between replies: a detail reply
     * without the matching section leaves the bean from an earlier reply, or null, in place when
     * it is forwarded.
     */
    private CompanyAuthBean     mCompanyAuthBean;
    private PersonalAuthBean    mPersonalAuthBean;

    /**
     * Only binds views and takes the global PersonInfoBean; the labels are not drawn here but
     * after the status reply that onResume requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realnameauth_layout);

        //从全局参数取用户Info
        mPersonInfoBean = GlobalSettingParameter.K_PERSONINFO;

        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.certificate_title_text));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mCompanyAuthStatus = (TextView)findViewById(R.id.company_auth_status);
        mPersonalAuthStatus = (TextView)findViewById(R.id.personal_auth_status);
    }

    /**
     * Redraws the labels from mPersonInfoBean without changing it. For example, authType 1 with
     * authStatus 3 shows the company label with the fail text and hides the personal one; authType
     * 2 with authStatus 1 hides both. Any other authType, or a null bean, leaves the labels as
     * they were.
     */
    private void LoadData() {
        if(mPersonInfoBean != null) {
            if(mPersonInfoBean.authType == 1) {
                mCompanyAuthStatus.setVisibility(View.VISIBLE);
                mPersonalAuthStatus.setVisibility(View.GONE);
                // Status values outside 1 to 4 match no case, so the label keeps whatever text it
                // had but stays visible.
                switch (mPersonInfoBean.authStatus) {
                    case 1://未提交
                        mCompanyAuthStatus.setVisibility(View.GONE);
                        break;
                    case 2://正在认证
                        mCompanyAuthStatus.setText(getResources().getString(R.string.certificating_text));
                        break;
                    case 3://认证失败
                        mCompanyAuthStatus.setText(getResources().getString(R.string.fail_certificate_text));
                        break;
                    case 4://认证通过
                        mCompanyAuthStatus.setText(getResources().getString(R.string.pass_certificate_text));
                        break;
                }
            }//if
            else if(mPersonInfoBean.authType == 2) {
                mCompanyAuthStatus.setVisibility(View.GONE);
                mPersonalAuthStatus.setVisibility(View.VISIBLE);
                switch (mPersonInfoBean.authStatus) {
                    case 1://未提交
                        mPersonalAuthStatus.setVisibility(View.GONE);
                        break;
                    case 2://正在认证
                        mPersonalAuthStatus.setText(getResources().getString(R.string.certificating_text));
                        break;
                    case 3://认证失败
                        mPersonalAuthStatus.setText(getResources().getString(R.string.fail_certificate_text));
                        break;
                    case 4://认证通过
                        mPersonalAuthStatus.setText(getResources().getString(R.string.pass_certificate_text));
                        break;
                }
            }//else
        }//if

    }

    /**
     * Uses the status from the latest 10030 reply. A tap on the row of the current authType
     * fetches details. A tap on the other row is refused with a toast while an application is
     * under review (2) or approved (4); otherwise, for example with status 1 or 3, it opens the
     * blank application form of that row's type.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_auth_layout:
                // authType 1 pairs with the company row and authType 2 with the personal row, the
                // same pairing LoadData and handleResponseResult use.
                if(mPersonInfoBean.authType == 1) {
                    //Goto Company Detail View
                    sendRequestForCertificateDetail();
                }else {
                    if(mPersonInfoBean.authStatus == 2) {
                        ToastUtil.showToast(this, "您已经申请个人认证,正在审核中,请耐心等待审核结果.");
                    }else if(mPersonInfoBean.authStatus == 4) {
                        ToastUtil.showToast(this, "您已经申请个人认证通过,不能再申请企业认证.");
                    }else
                        //Goto Apply Company View
                        gotoActivity(CompanyAuthActivity.class,null);
                }
                break;
            case R.id.personal_auth_layout:
                if(mPersonInfoBean.authType == 2) {
                    //Goto Personal Detail View
                    sendRequestForCertificateDetail();
                }else {
                    if(mPersonInfoBean.authStatus == 2) {
                        ToastUtil.showToast(this, "您已经申请企业认证,正在审核中,请耐心等待审核结果.");
                    }else if(mPersonInfoBean.authStatus == 4) {
                        ToastUtil.showToast(this, "您已经申请企业认证通过,不能再申请个人认证.");
                    }else
                        //Goto Apply Personal View
                        gotoActivity(PersonalAuthActivity.class,null);
                }
                break;
        }
    }


    /**
     * 功能:页面跳转
     */
    private void gotoActivity(Class<?> cls,Bundle bundle) {
        // Launches cls without finishing this activity, so going back from the target returns here
        // and onResume refreshes the status; a null bundle adds no extras.
        Intent intent = new Intent(RealNameAuthActivity.this, cls);
        if(bundle!=null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
        // Reread on each resume because a login-expired reply swaps the global for a new
        // PersonInfoBean; fetching the status every time also picks up changes made on the screens
        // launched from here.
        mPersonInfoBean = GlobalSettingParameter.K_PERSONINFO;
        sendRequestForCertificateStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // Listener removal happens only here, against the add done on every resume.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }



    /**
     * Only index 1 closes the screen; indexes 2 to 5 are ignored.
     */
    @Override
    public void onTitleBarClickListener(int btnIndex) {
        switch (btnIndex) {
            case 1:finish();break;
            case 2:break;
            case 3:break;
            case 4:break;
            case 5:break;
        }
    }


    @Override
    public void HandleSystemEvent(Message msg) {
        // Message 20000 from the shared listener container finishes this screen as well; other
        // codes are ignored.
        switch (msg.what) {
            case 20000:
                finish();
                break;
        }
    }


    /**
     * Parses the 10029 reply, then navigates. The result may hold "personalAuth" or
     * "enterpriseAuth"; if both are present, only personalAuth is read. Absent or null keys leave
     * bean fields at their defaults. The target screen is chosen from mPersonInfoBean, which holds
     * the values from the last status reply, and not from the status inside this detail reply.
     */
    private void handleResponseResult(JSONObject jsonObject) {
        JSONObject resultObject = null;
        try {
            if(jsonObject!=null && !jsonObject.isNull("result")) {
                resultObject = jsonObject.getJSONObject("result");
                if(resultObject!=null) {
                    if(!resultObject.isNull("personalAuth")) {
                        JSONObject personalAuthObj = resultObject.getJSONObject("personalAuth");
                        mPersonalAuthBean = new PersonalAuthBean();
                        if(!personalAuthObj.isNull("authOpinion")) {
                            mPersonalAuthBean.authOpinion = personalAuthObj.getString("authOpinion").trim();
                        }
                        if(!personalAuthObj.isNull("name")) {
                            mPersonalAuthBean.name = personalAuthObj.getString("name").trim();
                        }
                        if(!personalAuthObj.isNull("code")) {
                            mPersonalAuthBean.code = personalAuthObj.getString("code").trim();
                        }
                        if(!personalAuthObj.isNull("autnStatus")) {
                            mPersonalAuthBean.autnStatus = personalAuthObj.getInt("autnStatus");
                        }
                        if(!personalAuthObj.isNull("photoFrontFile")) {
                            mPersonalAuthBean.photoFrontFile = personalAuthObj.getString("photoFrontFile").trim();
                        }
                        if(!personalAuthObj.isNull("photoBackFile")) {
                            mPersonalAuthBean.photoBackFile = personalAuthObj.getString("photoBackFile").trim();
                        }
                        if(!personalAuthObj.isNull("photoPersonFile")) {
                            mPersonalAuthBean.photoPersonFile = personalAuthObj.getString("photoPersonFile").trim();
                        }
                    }else if(!resultObject.isNull("enterpriseAuth")) {
                        JSONObject enterpriseAuthObj = resultObject.getJSONObject("enterpriseAuth");
                        mCompanyAuthBean = new CompanyAuthBean();
                        if (enterpriseAuthObj != null) {
                            if (!enterpriseAuthObj.isNull("authOpinion")) {
                                mCompanyAuthBean.authOpinion = enterpriseAuthObj.getString("authOpinion").trim();
                            }
                            if (!enterpriseAuthObj.isNull("name")) {
                                mCompanyAuthBean.company = enterpriseAuthObj.getString("name").trim();
                            }
                            if (!enterpriseAuthObj.isNull("authStatus")) {
                                mCompanyAuthBean.status = enterpriseAuthObj.getInt("authStatus");
                            }
                            if (!enterpriseAuthObj.isNull("yyzzFile")) {
                                mCompanyAuthBean.businessLicenseImageUrl = enterpriseAuthObj.getString("yyzzFile").trim();
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            // A parse failure is only logged; navigation below still runs with whatever beans are
            // already set, which may be partly filled or null.
            e.printStackTrace();
        }

        // One Bundle serves every case. Status 1 opens the apply form without it; statuses 2 to 4
        // carry the bean under "RealNameAuthInfo", the key PersonalAuthingActivity reads.
        Bundle bundle = new Bundle();
        // For example, authType 2 with authStatus 3 opens PersonalAuthFailActivity with
        // mPersonalAuthBean; an authType other than 1 or 2, or a status outside 1 to 4, opens
        // nothing.
        if(mPersonInfoBean.authType == 1) {
            switch (mPersonInfoBean.authStatus) {
                case 1://未提交
                    //Goto Company Apply View
                    gotoActivity(CompanyAuthActivity.class,null);
                    break;
                case 2://正在认证
                    //Goto Company Authing View
                    bundle.putSerializable("RealNameAuthInfo", mCompanyAuthBean);
                    gotoActivity(CompanyAuthingActivity.class, bundle);
                    break;
                case 3://认证失败
                    //Goto Company Fail View
                    bundle.putSerializable("RealNameAuthInfo", mCompanyAuthBean);
                    gotoActivity(CompanyAuthFailActivity.class, bundle);
                    break;
                case 4://认证通过
                    //Goto Company Certificated View
                    bundle.putSerializable("RealNameAuthInfo", mCompanyAuthBean);
                    gotoActivity(CompanyAuthedActivity.class, bundle);
                    break;
            }
        }//if
        else if(mPersonInfoBean.authType == 2) {
            switch (mPersonInfoBean.authStatus) {
                case 1://未提交
                    //Goto Personal Apply View
                    gotoActivity(PersonalAuthActivity.class,null);
                    break;
                case 2://正在认证
                    //Goto Personal Authing View
                    bundle.putSerializable("RealNameAuthInfo", mPersonalAuthBean);
                    gotoActivity(PersonalAuthingActivity.class, bundle);
                    break;
                case 3://认证失败
                    //Goto Personal Fail View
                    bundle.putSerializable("RealNameAuthInfo", mPersonalAuthBean);
                    gotoActivity(PersonalAuthFailActivity.class, bundle);
                    break;
                case 4://认证通过
                    //Goto Personal Certificated View
                    bundle.putSerializable("RealNameAuthInfo", mPersonalAuthBean);
                    gotoActivity(PersonalAuthedActivity.class, bundle);
                    break;
            }
        }//else
    }


    /**
     * Built with the thread that creates the activity, so replies are handled on the main thread
     * and may touch views. It switches on the same ids passed with the requests, 10029 for details
     * and 10030 for status, and parses msg.obj as JSON text.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                JSONObject jsonObject = null;
                switch (msg.what) {
                    case 10029:
                        try {
                            jsonObject = new JSONObject(msg.obj.toString());
                            // A missing "code" throws before anything is stored; the catch below
                            // only logs it, so such a reply changes nothing.
                            String code = jsonObject.getString("code").trim();
                            String token = "";
                            // Any reply carrying a token replaces the global K_TOKEN, whatever its
                            // code.
                            if(!jsonObject.isNull("token")) {
                                token = jsonObject.getString("token").trim();
                                GlobalSettingParameter.K_TOKEN = token;
                            }
                            // Only an exact "0000" counts as success. The next branch tests
                            // endings, so "10003" and "0002" both take the login-expired path, and
                            // any other code just shows the server's msg.
                            if(code.equals("0000")) {
                                //认证详细信息请求成功.
                                handleResponseResult(jsonObject);
                            }else if(code.endsWith("0003")||code.endsWith("0002")){
                                //登录状态失效,跳转登录
                                String errorStr = jsonObject.getString("msg").trim();
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorStr);
                                // This activity is not finished here, so it stays below
                                // LoginActivity and picks up the new global bean when it resumes.
                                GlobalSettingParameter.K_LOGIN_STATUS = false;
                                GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
                                gotoActivity(LoginActivity.class,null);
                            }else {
                                //ErrorInfo
                                String errorStr = jsonObject.getString("msg").trim();
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorStr);
                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Status reply: writes authStatus and authType into mPersonInfoBean, mirrors
                    // authType into GlobalSettingParameter.K_AUTH_TYPE, then redraws.
                    case 10030:
                        try {
                            jsonObject = new JSONObject(msg.obj.toString());
                            String code = jsonObject.getString("code").trim();
                            String token = "";
                            if(!jsonObject.isNull("token")) {
                                token = jsonObject.getString("token").trim();
                                GlobalSettingParameter.K_TOKEN = token;
                            }
                            if(code.equals("0000")) {
                                //认证状态请求成功.
                                JSONObject resultObject = null;
                                // Without a "result" object the labels are not redrawn; a result
                                // lacking either key keeps the old value of that field but still
                                // redraws.
                                if(!jsonObject.isNull("result")) {
                                    resultObject = jsonObject.getJSONObject("result");
                                    if(!resultObject.isNull("authStatus")) {
                                        mPersonInfoBean.authStatus = resultObject.getInt("authStatus");
                                    }
                                    if(!resultObject.isNull("authType")) {
                                        mPersonInfoBean.authType = resultObject.getInt("authType");
                                        GlobalSettingParameter.K_AUTH_TYPE = mPersonInfoBean.authType;
                                    }
                                    LoadData();
                                }
                            }else if(code.endsWith("0003")||code.endsWith("0002")){
                                //登录状态失效,跳转登录
                                String errorStr = jsonObject.getString("msg").trim();
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorStr);
                                GlobalSettingParameter.K_LOGIN_STATUS = false;
                                GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
                                gotoActivity(LoginActivity.class,null);
                            }else {
                                //ErrorInfo
                                String errorStr = jsonObject.getString("msg").trim();
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorStr);
                            }

                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };



    /**
     * 功能：请求证书详细信息
     */
    private void sendRequestForCertificateDetail() {
        // The detail request sends an empty parameter map and is tagged with the handler's class
        // name; each send registers mHandler again after issuing the request.
        HashMap<String,Object> jsonParam = new HashMap<String,Object>();
        String url = NetRequestRULBuilder.buildRequestUrl(10029);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),jsonParam, 10029, url);
        //注册Handler
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }


    /**
     * 功能：请求证书状态
     */
    private void sendRequestForCertificateStatus() {
        // Status is fetched with a plain GET, unlike the detail request, and is sent on every
        // onResume.
        String url = NetRequestRULBuilder.buildRequestUrl(10030);
        GeneralApplication.getInstance().getNetRequestController().requestForStringGet(mHandler.getClass().getName(),10030, url);
        //注册Handler
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }


    /**
     * 功能:启动等待view
     */
    private void showWaitingView() {
        // Opens WaitingView as a separate activity on top of this one.
        Intent waitingIntent = new Intent(RealNameAuthActivity.this, WaitingView.class);
        startActivity(waitingIntent);
    }


    /**
     * 功能:关闭等待view
     */
    private void closeWaitingView() {
        // Finishes no activity itself; it only posts message 20001 to the application's system
        // handler.
        Message exitMsg = GeneralApplication.getInstance().
                                             getAppSystemHandler().
                                             obtainMessage(20001);
        GeneralApplication.getInstance().getAppSystemHandler().sendMessage(exitMsg);
    }

}
