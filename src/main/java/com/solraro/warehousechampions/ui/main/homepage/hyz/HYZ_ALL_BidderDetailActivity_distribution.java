/*
 * Shows the detail screen for one bidder requirement and lets the user collect it, uncollect it,
 * share it, or contact customer service. The bean arrives as the serialized intent extra
 * "bidderbean". A HYZ_Required_Distribution_Fragment is placed into main_framen, and it reports
 * the initial collected state back through a listener that toggles two bars. Clicking a bar sends
 * request 10056 (collect) or 10057 (cancel) through the application's network controller. The
 * reply comes back to mHandler under the same code and toggles the bars again. The activity joins
 * the application's system listener container in onResume and leaves it in onDestroy, and system
 * event 20000 closes it.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.CustomServiceDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.main.personcenter.MyServiceActivity;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class HYZ_ALL_BidderDetailActivity_distribution extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener ,View.OnClickListener{
    private TitleBarView         mTitleBarView;
    /**
     * Filled from the "bidderbean" extra or by setBean; sharing and both collect requests read
     * bidId, bidName, remark and bidWebUrl from it.
     */
    private HYZBidderBean bean;
    private Button               mOperateBtn;
    /**
     * Shown while the item is not collected; clicking it sends the collect request 10056.
     */
    private LinearLayout ll_collect_contact_cancel_detail;
    /**
     * Shown while the item is collected; clicking it sends the cancel request 10057.
     */
    private LinearLayout ll_collect_contact_open_detail;
    private LinearLayout ll_service_no;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hyz_all_bidder_detail_noreportinfo_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // Without extras the bean stays null until setBean is called.
            bean = (HYZBidderBean) bundle.getSerializable("bidderbean");
        }

        ll_collect_contact_cancel_detail = (LinearLayout) findViewById(R.id.ll_collect_contact_cancel_detail);
        ll_collect_contact_cancel_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting is gated by the global login flag; a logged-out user is sent to
                // LoginActivity and no request is made.
                if (GlobalSettingParameter.K_LOGIN_STATUS)
                {
                    sendRequestCollectDetail();
                }
                else
                {
                    gotoActivity(LoginActivity.class, null);
                }
            }
        });
        ll_collect_contact_open_detail = (LinearLayout) findViewById(R.id.ll_collect_contact_open_detail);
        ll_collect_contact_open_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike collecting, cancelling is sent without checking the login flag.
                sendRequestCollectDetailCancel();
            }
        });


        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        ll_service_no =(LinearLayout)findViewById(R.id.ll_service_no);
        ll_service_no.setOnClickListener(this);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.bidderinfo));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.drawable.icon_share));
        mOperateBtn = (Button) findViewById(R.id.operate_btn);
        mOperateBtn.setOnClickListener(this);
        // commitAllowingStateLoss lets the replace go through even if the state has already been
        // saved. The commit is only scheduled, so the listener set just after it is in place
        // before the fragment's own lifecycle runs.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final HYZ_Required_Distribution_Fragment fragment = new HYZ_Required_Distribution_Fragment();
        transaction.replace(R.id.main_framen, fragment);
        transaction.commitAllowingStateLoss();
        fragment.setCollectionListener(new HYZ_Required_Distribution_Fragment.OnISorNotListener() {
            @Override
            public void onSetStus(int isCollected) {
                Log.e("nnnnnnnnnnnnnn",isCollected+"");
                if(isCollected == 1){
                    ll_collect_contact_cancel_detail.setVisibility(View.GONE);
                    ll_collect_contact_open_detail.setVisibility(View.VISIBLE);
                }else if(isCollected == 0){
                    ll_collect_contact_cancel_detail.setVisibility(View.VISIBLE);
                    ll_collect_contact_open_detail.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onTitleBarClickListener(int btnIndex)
    {
        // Index 1 is the left back image and index 2 the right share icon set up in onCreate;
        // other indexes are ignored.
        switch (btnIndex)
        {
            case 1:
                finish();
                break;
            case 2:
                showShare();
                break;
            default:
                break;
        }

    }

    private void showShare()
    {
        // The SDK is initialised on every share before the OnekeyShare panel is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //分享标题
        oks.setTitle("【物联云仓】【"+bean.bidName+"】【需求】");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(bean.bidWebUrl);

        // text是分享文本
        if(bean.remark != null && bean.remark.length() > 0)
        {
            // A remark longer than 39 characters is cut to 40 characters plus "...". For example,
            // a 55-character remark becomes its first 40 characters and "...". A remark of exactly
            // 40 characters also takes the else branch, so it keeps all 40 characters and gains
            // "...".
            if (bean.remark.length() < 40)
            {
                oks.setText(bean.remark);
            } else
            {
                String text = bean.remark.substring(0, 40);
                oks.setText(text + "...");
            }
        }
        else
        {
            // Covers both a null and an empty remark with a fixed placeholder text.
            oks.setText("暂无备注信息");
        }



        //分享网络图片
        oks.setImageUrl(GlobalSettingParameter.K_SHAREPIC_URL);

        // 分享链接
        oks.setUrl(bean.bidWebUrl);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(getResources().getString(R.string.czmcode_url_text));

        // 按平台定制分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback()
        {
            // Runs once the user has picked a platform, overriding the shared fields set above for
            // that platform only.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare)
            {
                if ("SinaWeibo".equals(platform.getName()))
                {
                    // Weibo gets a local file path, made by copying the bundled asset into the
                    // cache directory each time it is shared.
                    String imagePath = getAssetsCacheFile(getApplicationContext(), "czm_code.png");
                    paramsToShare.setImagePath(imagePath);
                }

                // SMS and Weibo share one self-contained text: the bracketed title line, the
                // remark excerpt cut by the same 40-character rule as above, and the link. This
                // replaces the plain text set earlier.
                if("ShortMessage".equals(platform.getName()) || "SinaWeibo".equals(platform.getName()))
                {
                    String textStr = "【物联云仓】【" + bean.bidName +"】【需求】\n";
                    if (bean.remark == null || bean.remark.length() == 0)
                    {
                        textStr = textStr + "暂无备注信息" + "\n";
                    }
                    else if (bean.remark.length() < 40)
                    {
                        textStr = textStr + bean.remark + "\n";
                    }
                    else
                    {
                        String text = bean.remark.substring(0, 40);
                        textStr = textStr + text + "..." + "\n";
                    }
                    // The link is appended last with no trailing newline, so it ends the message.
                    textStr = textStr + bean.bidWebUrl;
                    paramsToShare.setText(textStr);
                }
            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Copies an asset of the same name into the app cache directory, overwriting any earlier copy,
     * and returns that file's absolute path. On IOException the stack trace is printed and the
     * path is still returned, even though the file may be missing or only partly written.
     */
    public String getAssetsCacheFile(Context context, String fileName)
    {
        File cacheFile = new File(context.getCacheDir(), fileName);

        InputStream is;
        try
        {
            is = context.getAssets().open(fileName);
            try
            {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                try
                {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // read returns -1 at end of stream, which ends the loop; the bytes are copied
                    // in chunks of up to 1024.
                    while ((len = is.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, len);
                    }
                }
                finally
                {
                    // The output stream is closed in its own finally, inside the one that closes
                    // the input, so each stream is closed even if writing throws.
                    fos.close();
                }
            }
            finally
            {
                is.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }

    @Override
    public void HandleSystemEvent(Message msg)
    {
        // Event 20000 closes this screen; every other system event is ignored.
        switch (msg.what)
        {
            case 20000:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registration happens on every resume, while removal happens only in onDestroy.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics library can time the page.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    public HYZBidderBean getBean() {
        return bean;
    }

    public void setBean(HYZBidderBean bean) {
        this.bean = bean;
    }


    @Override
    public void onClick(View v) {
        // The service row opens MyServiceActivity; the operate button asks for confirmation before
        // placing a call.
        switch (v.getId()) {
            case R.id.ll_service_no:
                Intent intent = new Intent(HYZ_ALL_BidderDetailActivity_distribution.this, MyServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.operate_btn:
                CustomServiceDialog dialog = new CustomServiceDialog(HYZ_ALL_BidderDetailActivity_distribution.this, R.style.customDialog);
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onDialogBtnClickListener(int btnIndex) {
                        if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
                            // The number to dial is the string resource with its first five
                            // characters dropped. The call is placed only when the confirm button
                            // is pressed.
                            String  business = getResources().getString(R.string.suggest_freecall_text).substring(5);
                            AppUtils.InvokePhoneCall(HYZ_ALL_BidderDetailActivity_distribution.this, business);
                        }
                    }
                });
                dialog.show();
                break;
        }
    }


    /**
     * 收藏
     */
    private void sendRequestCollectDetail()
    {
        // The body carries only the bean's bidId under "id"; the URL is built from request code
        // 10056.
        HashMap<String, Object> httpParams = new HashMap<String, Object>();
        JSONObject jsonData = new JSONObject();
        httpParams.put("id", bean.bidId );
        String urlString = NetRequestRULBuilder.buildRequestUrl(10056);
        Log.e("kkkkkkkkkk", urlString+"----"+ bean.bidId);
        // The request is tagged with the handler's class name. mHandler is registered right after,
        // so the reply is delivered to it with msg.what set to 10056.
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), httpParams, 10056, urlString);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }
    /**
     * 取消收藏
     */
    private void sendRequestCollectDetailCancel()
    {
        // Same as the collect request, but uses code 10057, so the reply reaches the 10057 branch
        // of mHandler.
        HashMap<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("id", bean.bidId);
        String urlString = NetRequestRULBuilder.buildRequestUrl(10057);
        Log.e("kkkkkkkkkk", urlString);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), httpParams, 10057, urlString);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }
    /**
     * Starts the given activity, attaching the bundle's extras only when a bundle is given.
     */
    private void gotoActivity(Class<?> clazz, Bundle bundle)
    {
        Intent intent = new Intent(this, clazz);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * Receives network replies keyed by request code in msg.what, with arg1 holding a status and
     * obj holding the parsed JSON reply.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg == null) return;

            switch (msg.what)
            {
                // 取消收藏结果
                case 10057:
                    Log.e("bbbbbbbbbbbb", "ccccccccc---"+msg.arg1);
                    try
                    {
                        // A 404 in arg1 skips all handling, so the bars keep their current state.
                        if (msg.arg1 != 404) {

                            JSONObject jsonrsp = (JSONObject) msg.obj;
                            String code = jsonrsp.getString("code");
                            String strerr = jsonrsp.getString("msg");
                            // A token in the reply, when present and not JSON null, replaces the
                            // global session token before the result code is checked.
                            if (!jsonrsp.isNull("token"))
                            {
                                String token = jsonrsp.getString("token");
                                GlobalSettingParameter.K_TOKEN = token;
                            }
                            Log.e("bbbbbbbbbbbb", "fffffffffff------" + code);
                            // Code "0000" means the cancel succeeded, so the collect bar is shown
                            // again; any other code keeps the collected bar visible.
                            if (code.equals("0000"))
                            {


                                ll_collect_contact_cancel_detail.setVisibility(View.VISIBLE);
                                ll_collect_contact_open_detail.setVisibility(View.GONE);
                            } else
                            {

                                ll_collect_contact_cancel_detail.setVisibility(View.GONE);
                                ll_collect_contact_open_detail.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // A missing "code" or "msg" key, or an obj that is not a JSONObject, ends
                        // up here and leaves the bars unchanged.
                        e.printStackTrace();
                    }
                    break;
                // 收藏结果
                case 10056:
                    Log.e("bbbbbbbbbbbb", "ccccccccc---"+msg.arg1);
                    try
                    {
                        if (msg.arg1 != 404) {

                            JSONObject jsonrsp = (JSONObject) msg.obj;
                            String code = jsonrsp.getString("code");
                            String strerr = jsonrsp.getString("msg");
                            if (!jsonrsp.isNull("token"))
                            {
                                String token = jsonrsp.getString("token");
                                GlobalSettingParameter.K_TOKEN = token;
                            }
                            Log.e("bbbbbbbbbbbb", "fffffffffff------" + code);
                            // Mirror of the cancel branch: "0000" switches to the collected bar,
                            // and any other code restores the collect bar.
                            if (code.equals("0000"))
                            {

                                ll_collect_contact_cancel_detail.setVisibility(View.GONE);
                                ll_collect_contact_open_detail.setVisibility(View.VISIBLE);
                            } else
                            {
                                ll_collect_contact_cancel_detail.setVisibility(View.VISIBLE);
                                ll_collect_contact_open_detail.setVisibility(View.GONE);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse and cast failures are only printed, so the bars keep whatever
                        // state they had before the reply.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
