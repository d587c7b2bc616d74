/*
 * Collects a company name and a business-licence photo, then submits them as multipart request
 * 10028 and reacts to the server's reply. A photo comes either from the camera, which writes to a
 * timestamped file under the camera image path, or from the gallery, which onActivityResult
 * resolves to a local path. A photo whose measured size exceeds 3 is compressed, and the resulting
 * path is stored in the upload map and previewed. sendRequestForCompanyAuth validates the name and
 * stored file, sends the request, registers mHandler and shows a waiting screen; mHandler then
 * closes that screen, re-enables submitting and acts on the result code. The activity also closes
 * itself on system event 20000 while registered as a system listener.
 */
package com.solraro.warehousechampions.ui.activity.certificate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.CompressImageUtils;
import com.solraro.warehousechampions.apputils.FileSizeUtil;
import com.solraro.warehousechampions.engine.datemodel.CompanyAuthBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.log.LogUtil;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;
import com.solraro.warehousechampions.ui.views.patchpickerimages.ImageLoaderTool;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CompanyAuthActivity extends Activity implements AppSystemEventListener, TitleBarClickListener, View.OnClickListener {
    private TitleBarView mTitleBarView;//标题栏
    private CompanyAuthBean mCompanyAuthBean;//实名认证对象
    private EditText mCompanyNameEdit;

    /**
     * Submission guard, true when a new request may be sent. It is set false once a request goes
     * out and back to true when mHandler receives any message, so repeated taps while waiting only
     * show a toast.
     */
    private boolean mIsFlag=true;
    /**
     * Local path of the chosen licence image. It is set before the camera starts, because the
     * camera writes into that file, or in onActivityResult for a gallery pick, and it is replaced
     * by the compressed path when compression runs.
     */
    private String photoPath="";
    private ImageView mUploadYYZZ;

    /**
     * Files for the multipart upload, keyed by part name. This activity only ever puts the key
     * "yyzz.jpg", so picking another photo replaces the previous one and the map holds at most one
     * entry.
     */
    private HashMap<String,Object> mFilesHashMap=new HashMap<>();


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyauth_layout);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // May remain null when no extras are passed; the name field is then left empty.
                mCompanyAuthBean = (CompanyAuthBean) bundle.getSerializable("RealNameAuthInfo");
            }
        }
        //设置标题栏
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.certificate_company_tip));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mCompanyNameEdit=(EditText)findViewById(R.id.cettificate_companyname_edit);
        if (mCompanyAuthBean!=null){
            mCompanyNameEdit.setText(mCompanyAuthBean.company);
        }
        mUploadYYZZ=(ImageView)findViewById(R.id.upload_yyzz_pic);
        mUploadYYZZ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.company_auth_btn:
                sendRequestForCompanyAuth();
                break;
            case R.id.upload_yyzz_pic:
                // Lets the user choose an image source; the chosen position is handed to
                // handleSheetItemClick.
                new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_text))
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem(getResources().getStringArray(R.array.picker_pic_array), ActionSheetDialog.SheetItemColor.Orange, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                handleSheetItemClick(which);
                            }
                        }).show();
                break;
            default:break;
        }
    }
    /**
     * Starts the image source for a sheet position: 1 opens the camera with request code 1 and 2
     * opens the gallery picker with request code 2. onActivityResult tells the two apart only by
     * these codes, and other positions do nothing.
     */
    private void handleSheetItemClick(int index){
        switch (index){
            case 1:
                int permissionState= ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(permissionState!= PackageManager.PERMISSION_GRANTED){
                    // Without storage permission the method asks for it and returns without
                    // opening anything, so the user has to pick the option again after granting.
                    ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);//自定义的code
                    ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2);//自定义的code
                    return;
                }
                try {
                    String sdStatus = Environment.getExternalStorageState();
                    if(!sdStatus.equals(Environment.MEDIA_MOUNTED)){
                        Toast.makeText(this, "没有可用的SDCard", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //先看file目录是否存在
                    File fileDir = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                    if(!fileDir.isDirectory())
                        fileDir.mkdirs();
                    // Names the file after the current time down to the second with a 24-hour hour
                    // field, so two captures within the same second would share a file.
                    photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH + DateFormat.format("yyyyMMddkkmmss", new Date()).toString() + ".jpg";
                    File file = new File(photoPath);
                    if(!file.exists())
                        file.createNewFile();
                    if(file.exists()){
                        //启动相机
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE );
                        // The camera writes the full image into this file rather than returning it
                        // in the result intent, which is why onActivityResult needs no data for
                        // request code 1 and reads photoPath instead.
                        intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(intent, 1);
                    }
                } catch (Exception e) {
                    // Any failure creating the directory or file is only printed; no camera is
                    // started, and photoPath may already hold the new name.
                    e.printStackTrace();
                }
                break;
            case 2:
                int permissionState1= ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(permissionState1!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);//自定义的code
                    ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2);//自定义的code
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                break;
            default:break;
        }
    }
    /*
    清除相机拍照缓存
     */
    private void clearCameraPic(String filePath){
        // Deletes only the entries directly inside the given directory, and a non-empty
        // subdirectory stays because File.delete fails on it. It is called with the camera image
        // path after a successful submission so taken photos do not pile up.
        File file=new File(filePath);
        File []fileArray=null;
        if (file.exists()){
            fileArray=file.listFiles();
            for (int i=0;i<fileArray.length;i++){
                fileArray[i].delete();
            }
        }
    }

    /**
     * 获取打开系统相机或相册的结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相册
        if(requestCode == 2 && data != null){
            Uri selectedImage = data.getData();
            String url=selectedImage.toString();
            if ("file".equals(selectedImage.getScheme())){
                String localPath = url.substring(7, url.length());
                photoPath=localPath;
            }else{
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // If the cursor has no row, photoPath keeps its previous value.
                            photoPath=cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        //相机或者相册
        if((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK && photoPath != "" && photoPath != null){

            // This runs for both sources only when the result was OK, so a cancelled camera or
            // picker leaves the map and preview unchanged even though photoPath may already have
            // been set.
            double fileSize= FileSizeUtil.getFileOrFilesSize(photoPath,3);
            LogUtil.i(fileSize);
            //压缩图片
            if(fileSize > 3){
                // Above the size limit the image is compressed into a sibling file with "压缩" put
                // before its name. The name returned by getFileNameString is cut from the end of
                // the path and re-appended after that prefix: if it returns "a.jpg" for
                // "/d/a.jpg", the target is "/d/压缩a.jpg". photoPath then points to the compressed
                // copy.
                String comprss=AppUtils.getFileNameString(photoPath);
                int length=photoPath.length()-comprss.length();
                String targetPath=photoPath.substring(0,length)+"压缩"+comprss;
                String compressPath= CompressImageUtils.compressImage(CompanyAuthActivity.this,photoPath,targetPath,100);
                LogUtil.i(compressPath);
                photoPath=compressPath;
                LogUtil.i(FileSizeUtil.getFileOrFilesSize(photoPath,3));
            }
            //显示营业执照图片
            mFilesHashMap.put("yyzz.jpg",photoPath);
            // The preview loads from a file URI built from the local path, while the map keeps the
            // plain path for upload.
            new ImageLoaderTool(CompanyAuthActivity.this).displayImage("file://"+photoPath,mUploadYYZZ);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for application system events on every resume. Removal happens only in
        // onDestroy, so the activity still receives events while paused.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 发送请求
     */
    private void sendRequestForCompanyAuth(){
        // Checks run in this order: pending request, empty name, name format, no photo, then photo
        // size. The first failure shows a toast and returns without sending.
        if (!mIsFlag){
            ToastUtil.showToast(CompanyAuthActivity.this,getResources().getString(R.string.toast_handloading_text));
            return;
        }
        String companyName=mCompanyNameEdit.getText().toString().trim();
        if (companyName==null||companyName.length()<1){
            ToastUtil.showToast(CompanyAuthActivity.this,getResources().getString(R.string.certificate_company_name_hint));
            return;
        }
        if(!AppUtils.checkCompanyName(companyName)){
            ToastUtil.showToast(CompanyAuthActivity.this, getResources().getString(R.string.certificate_company_name_error));
            return;
        }
        if (mFilesHashMap==null||mFilesHashMap.size()<1){
            ToastUtil.showToast(CompanyAuthActivity.this,getResources().getString(R.string.certificate_uploadimage_all));
            return;
        }
        // Re-checks each stored file against the same size limit used for compression; a file that
        // does not exist is skipped here rather than rejected.
        Set<Map.Entry<String, Object>> allSet=mFilesHashMap.entrySet();
        Iterator<Map.Entry<String, Object>> iter=allSet.iterator();
        while (iter.hasNext()){
            Map.Entry<String, Object> entry=iter.next();
            String fileUrl=(String) entry.getValue();
            File file=new File(fileUrl);
            if (file.exists()){
                if(FileSizeUtil.getFileOrFilesSize(fileUrl,3)>3){
                    ToastUtil.showToast(CompanyAuthActivity.this,getResources().getString(R.string.toase_filenotgreaterthanthree_text));
                    return;
                }
            }
        }
        HashMap<String,Object> propHashMap=new HashMap<>();
        propHashMap.put("name",companyName);
        // Request id 10028 both builds the URL and serves as the message code that mHandler
        // matches in its switch.
        String strUrl= NetRequestRULBuilder.buildRequestUrl(10028);
        GeneralApplication.getInstance().getNetRequestController().reqeustMultipart(mHandler.getClass().getName(),strUrl,propHashMap,mFilesHashMap, 10028);
        // Registers mHandler with the request controller so the reply arrives as a message. The
        // flag and waiting screen set next are undone in that handler.
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
        mIsFlag=false;
        showWaitingView();
    }

    /*
     *显示进度框
     */
    private void showWaitingView() {
        // The waiting screen is a separate activity started on top of this one, and no reference
        // to it is kept here.
        Intent intent = new Intent(CompanyAuthActivity.this, WaitingView.class);
        startActivity(intent);
    }

    /*
     *隐藏进度框
     */
    private void closeWaitingView() {
        // Closing goes through event 20001 on the application's system handler instead of a direct
        // call, since this activity holds no reference to the waiting activity.
        Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
        GeneralApplication.getInstance().getAppSystemHandler().sendMessage(sysMsg);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onResume.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    /*
     *处理标题栏按钮点击时间
     */
    @Override
    public void onTitleBarClickListener(int btnIndex) {
        if (btnIndex == 1) {//标题栏返回按钮
            finish();
        }
    }

    /**
     * Receives the reply to request 10028. Every message first closes the waiting screen and
     * re-enables submitting, even a null or unrelated one.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            closeWaitingView();
            mIsFlag=true;
            if (msg==null){
                return;
            }
            switch (msg.what){
                case 10028:
                    try{
                        // The reply is read as JSON with "code", "msg" and an optional "token". A
                        // missing field or bad JSON throws and is only printed, leaving the screen
                        // open.
                        JSONObject jsonObject=new JSONObject(msg.obj.toString());
                        String codeString=jsonObject.getString("code").trim();
                        // A non-null token replaces the global token before the result code is
                        // checked.
                        if (!jsonObject.isNull("token")){
                            String tokenString=jsonObject.getString("token").trim();
                            GlobalSettingParameter.K_TOKEN=tokenString;
                        }
                        String errorString=jsonObject.getString("msg").trim();
                        // The server's msg text is shown for every outcome.
                        ToastUtil.showToast(GeneralApplication.getInstance(),errorString);
                        // Code "0000" deletes the camera photos and closes the form. Codes ending
                        // in "0003" or "0002" clear the login state and open the login screen,
                        // leaving this activity on the back stack. Any other code only shows the
                        // message.
                        if (codeString.equals("0000")){
                            clearCameraPic(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                            finish();
                        }else if (codeString.endsWith("0003")||codeString.endsWith("0002")) {
                            GlobalSettingParameter.K_LOGIN_STATUS=false;
                            GlobalSettingParameter.K_PERSONINFO=new PersonInfoBean();
                            Intent intent = new Intent(CompanyAuthActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    @Override
    public void HandleSystemEvent(Message msg) {
        // Event 20000 closes this activity; other event codes are ignored.
        switch (msg.what) {
            case 20000://关闭应有所有Activity
                this.finish();
                break;
        }
    }
}
