/*
 * Shows the detail screen for one bidder record passed in the launching intent, hosting a fragment
 * that reports whether the record is already collected and toggling two layouts that start a
 * collect or a cancel request. Both requests go through the application's network controller under
 * codes 10056 and 10057, and the JSON replies come back to mHandler, which swaps the layouts and
 * saves any returned token. The title bar either closes the screen or opens a ShareSDK share panel
 * built from the record. The activity adds itself as a system event listener in onResume and
 * removes itself in onDestroy.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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

/**
 * The activity is its own title bar, system event and click listener, so one instance handles the
 * back and share buttons, the service row and the call button.
 */
public class HYZ_ALL_BidderDetailActivity_NOReportInfo extends FragmentActivity implements AppSystemEventListener,TitleBarClickListener,View.OnClickListener{
    
    private TitleBarView mTitleBarView;
    private LinearLayout ll_service_no;// 客服界面
    private Button mOperateBtn;// 操作按钮，打电话
    /**
     * Record shown on this screen, read from the intent extra "bidderbean"; sharing and both
     * requests read its bidId, bidName, bidWebUrl and remark.
     */
    private HYZBidderBean bean;

    /**
     * Tapping ll_collect_contact_cancel_detail sends a collect request and tapping
     * ll_collect_contact_open_detail sends a cancel request; after each status update or reply one
     * of them is visible and the other gone.
     */
    private LinearLayout ll_collect_contact_open_detail,ll_collect_contact_cancel_detail;
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hyz_all_bidder_detail_noreportinfo_layout);
        
        Bundle b = getIntent().getExtras();
        // With no extras, bean stays null.
        if (b!=null) {
            bean = (HYZBidderBean) b.getSerializable("bidderbean");
        }
        ll_collect_contact_cancel_detail= (LinearLayout) findViewById(R.id.ll_collect_contact_cancel_detail);
        ll_collect_contact_cancel_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs a logged-in user; otherwise LoginActivity opens with no extras
                // and no request is sent.
                if(GlobalSettingParameter.K_LOGIN_STATUS) {
                    sendRequestCollectDetail();
                } else {
                    gotoActivity(LoginActivity.class, null);
                }
            }
        });
        ll_collect_contact_open_detail= (LinearLayout) findViewById(R.id.ll_collect_contact_open_detail);
        ll_collect_contact_open_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel path sends its request without checking the login status.
                sendRequestCollectDetailCancel();
            }
        });
        mTitleBarView =  (TitleBarView) findViewById(R.id.title_bar);
        ll_service_no= (LinearLayout) findViewById(R.id.ll_service_no);
        ll_service_no.setOnClickListener(this);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.bidderinfo));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);

        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(
                R.drawable.btn_back_selector));
        mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(
                R.drawable.icon_share));
        
        mOperateBtn = (Button) findViewById(R.id.operate_btn);
        mOperateBtn.setOnClickListener(this);
        
        // commitAllowingStateLoss runs the replace even after state has been saved, at the price
        // of the transaction not surviving a state restore.
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        HYZ_Required_NoReport_Fragment bidderInfoNoReportinfo = new HYZ_Required_NoReport_Fragment();
        transaction.replace(R.id.main_framen, bidderInfoNoReportinfo); 
        transaction.commitAllowingStateLoss();

        // The commit is only scheduled on the main thread, so this listener is set before the
        // fragment runs its lifecycle and reports a status.
        bidderInfoNoReportinfo.setCollectionListener(new HYZ_Required_NoReport_Fragment.OnISorNotListener() {

            @Override
            public void onSetStus(int stus) {
                Log.e("nnnnnnnnnnnnnn",stus+"");
                // Status 1 shows the layout that cancels and status 0 the layout that collects;
                // any other value leaves both layouts as they are.
                if (stus == 1) {
                    ll_collect_contact_cancel_detail.setVisibility(View.GONE);
                    ll_collect_contact_open_detail.setVisibility(View.VISIBLE);
                } else if(stus == 0){
                    ll_collect_contact_cancel_detail.setVisibility(View.VISIBLE);
                    ll_collect_contact_open_detail.setVisibility(View.GONE);
                }
            }
        });
    }

    
    /**
     * 接口回调，在TitleBar上按钮点击的监听里面完成具体的事件处理
     */
    @Override
    public void onTitleBarClickListener(int btnIndex) {
        
        // Index 1 closes the screen and index 2 opens the share panel; other indexes are ignored.
        switch (btnIndex) {
        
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
    
    
    /**
     * Builds a one-key share whose title, link and text come from bean, with a fixed image URL and
     * the app's site name and link.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
       OnekeyShare oks = new OnekeyShare();
       //关闭sso授权
       oks.disableSSOWhenAuthorize(); 

       // title标题
       oks.setTitle("【示例平台】【"+bean.bidName+"】【需求】");
       // titleUrl是标题的网络链接
       oks.setTitleUrl(bean.bidWebUrl);
       
       // A remark of 40 or more characters is cut to its first 40 plus "...", so a 55-character
       // remark becomes 43 characters, while 39 characters pass unchanged; a null or empty remark
       // gives a fixed placeholder text.
       if (bean.remark!=null && bean.remark.length()>0) {
           if(bean.remark.length() < 40){
               oks.setText(bean.remark);
           }else{
               String content = bean.remark.substring(0, 40)+"...";
               oks.setText(content);
           }
       }else{
           oks.setText("暂无备注信息");
       }

       oks.setImageUrl(GlobalSettingParameter.K_SHAREPIC_URL);


       // 分享的链接
       oks.setUrl(bean.bidWebUrl);
       // Site是分享此内容的网站名称
       oks.setSite(getString(R.string.app_name));
       // siteUrl是分享此内容的网站地址
       oks.setSiteUrl(getResources().getString(R.string.czmcode_url_text));

       // Runs per chosen platform: SinaWeibo gets a local copy of an asset image in place of the
       // URL, and both SinaWeibo and ShortMessage get one text holding title, remark and link on
       // three lines.
       oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

           @Override
           public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
               // 新浪微博分享assets中的本地图片
               if ("SinaWeibo".equals(platform.getName())) {
                   String imageurl =  getAssetsCacheFile(getApplicationContext(), "czm_code.png");
                   paramsToShare.setImagePath(imageurl);
               }
               if("ShortMessage".equals(platform.getName()) ||  "SinaWeibo".equals(platform.getName())){
            	   String content = "";
                      // The remark is cut by the same 40-character rule as above, but a null or
                      // empty remark leaves an empty middle line rather than the placeholder.
                      if (bean.remark != null) {
                          if(bean.remark.length() < 40){
                              content = bean.remark;
                          }else{
                              content = bean.remark.substring(0, 40)+"...";
                          }
                      }
            	   paramsToShare.setText("【示例平台】【"+bean.bidName+"】【需求】\n"+content+"\n"+bean.bidWebUrl);
               }
           }
       });
       // 启动分享GUI
       oks.show(this);
   }
    /***
     * 将assets中的文件复制到缓存目录
     * @param context
     * @param str 文件名
     * @return 缓存文件的路径
     */
    public  String getAssetsCacheFile(Context context, String str)
    {
        // The asset is copied into the cache directory under the same name, overwriting any
        // earlier copy; the path is returned even when an IOException stops the copy, so the file
        // may be missing or partial.
        File cacheFile = new File(context.getCacheDir(), str);

        try
        {
            InputStream is = context.getAssets().open(str);
            try
            {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                try
                {
                    // Copies in 1024-byte chunks and stops when read returns zero or -1 at the end
                    // of the stream.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, len);
                    }

                } finally
                {
                    // The nested finally blocks close the output stream, then the input stream,
                    // each even if the copy throws.
                    fos.close();
                }
            } finally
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
    public void HandleSystemEvent(Message message) {
        // Event 20000 closes this screen; every other event is ignored.
        switch(message.what) {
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
        // Registration happens on each resume, but removal only in onDestroy, so the screen still
        // receives system events while paused.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 响应返回键，关闭当前界面
     */
    @Override
    public void onBackPressed () {
        super.onBackPressed();
        finish();
    }
    
    @Override
    protected void onDestroy() {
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
        switch(v.getId()){
        case R.id.ll_service_no:
            // Opens the customer service screen without passing any data.
            Intent intent = new Intent(HYZ_ALL_BidderDetailActivity_NOReportInfo.this,MyServiceActivity.class);
            startActivity(intent);
            break;
        case R.id.operate_btn:
            // The call only starts after the user confirms in the custom dialog; other button
            // indexes just dismiss it.
            CustomServiceDialog dialog = new CustomServiceDialog(HYZ_ALL_BidderDetailActivity_NOReportInfo.this, R.style.customDialog);
            dialog.setListener(new DialogListener() {

                @Override
                public void onDialogBtnClickListener(int index) {

                    if (index == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
                        // The number dialed is the string resource with its first five characters
                        // dropped.
                        AppUtils.InvokePhoneCall(HYZ_ALL_BidderDetailActivity_NOReportInfo.this, getResources().
                                getString(R.string.suggest_freecall_text).substring(5));
                    }

                }
            });
            dialog.show(); 
            break;
            
        }
    }
    
    /**
     * Receives the replies to requests sent with codes 10056 and 10057, the same codes passed to
     * requestJsonObject below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            switch (msg.what) {
            case 10056:
              // 收藏请求的返回
              Log.e("bbbbbbbbbbbb", "ccccccccc---"+msg.arg1);
              try {
                  // A reply with arg1 404 is skipped and the layouts stay as they were.
                  if (msg.arg1 != 404){
                      JSONObject o = (JSONObject) msg.obj;
                      // A missing "code" or "msg" key throws a JSONException, which is caught and
                      // printed with the layouts unchanged.
                      String code=o.getString("code");
                      o.getString("msg");
                      // A non-null "token" in the reply replaces the global token used by later
                      // requests.
                      if (!o.isNull("token")) {
                          String token = o.getString("token");    
                          GlobalSettingParameter.K_TOKEN=token;
                      }
                      Log.e("bbbbbbbbbbbb", "fffffffffff------"+code);
                      // Code "0000" means the collect succeeded, so the cancel layout appears; any
                      // other code brings back the collect layout so the user can try again.
                      if(code.equals("0000")) {
                          ll_collect_contact_cancel_detail.setVisibility(View.GONE);
                          ll_collect_contact_open_detail.setVisibility(View.VISIBLE);
                      } else {
                          ll_collect_contact_cancel_detail.setVisibility(View.VISIBLE);
                          ll_collect_contact_open_detail.setVisibility(View.GONE);
                      }
                      
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
              break;
            case 10057:
                // 取消收藏请求的返回
                Log.e("bbbbbbbbbbbb", "ccccccccc---"+msg.arg1);
                try {
                    if (msg.arg1 != 404){
                        JSONObject o = (JSONObject) msg.obj;
                        String code=o.getString("code");
                        o.getString("msg");
                        if (!o.isNull("token")) {
                            String token = o.getString("token");    
                            GlobalSettingParameter.K_TOKEN=token;
                        }
                        Log.e("bbbbbbbbbbbb", "fffffffffff------"+code);
                        // Mirror of the collect case: success brings back the collect layout and
                        // failure keeps the cancel layout.
                        if(code.equals("0000")) {
                            ll_collect_contact_cancel_detail.setVisibility(View.VISIBLE);
                            ll_collect_contact_open_detail.setVisibility(View.GONE);
                        } else {
                            ll_collect_contact_cancel_detail.setVisibility(View.GONE);
                            ll_collect_contact_open_detail.setVisibility(View.VISIBLE);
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
    
    /**
     * Sends the record's bidId as "id" to the URL built for 10056, tagged with the handler's class
     * name, then registers mHandler with the controller to receive the reply.
     */
    private void sendRequestCollectDetail() {
        HashMap<String, Object> mParams=new HashMap<String, Object>();
        JSONObject json = new JSONObject();
            mParams.put("id",bean.bidId);
        
        
        String mRUL = NetRequestRULBuilder.buildRequestUrl(10056);
        Log.e("kkkkkkkkkk",mRUL+"----"+bean.bidId);
            GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
                    mParams, 10056, mRUL);
            GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }
    
    /**
     * Same request shape as the collect call, but under code 10057, so mHandler treats the reply
     * as a cancel.
     */
    private void sendRequestCollectDetailCancel() {
        HashMap<String, Object> mParams=new HashMap<String, Object>();
            mParams.put("id",bean.bidId);

        String mRUL = NetRequestRULBuilder.buildRequestUrl(10057);
        Log.e("kkkkkkkkkk",mRUL);
            GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
                    mParams, 10057, mRUL);
            GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }
    
    /**
     * Starts the given activity from this one, attaching the bundle's extras only when a bundle is
     * passed.
     */
    private void gotoActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle!=null) intent.putExtras(bundle);
        startActivity(intent);
    }
}
