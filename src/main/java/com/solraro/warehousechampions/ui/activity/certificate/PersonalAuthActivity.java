/*
 * Collects a person's real name, ID card number and three photos (card front, card back, and the
 * person holding the card), then uploads them together as one multipart request. Tapping a photo
 * slot records its view id in mCurrentId and opens a sheet offering the camera or the gallery.
 * onActivityResult then resolves the chosen file path, compresses it if it is too large, and
 * stores it in mFilesHashMap under that slot's fixed upload name. sendRequestForAuth validates the
 * fields and the map and sends the request with code 10027, and mHandler handles the JSON reply.
 * mIsFlag blocks a second submission until that reply arrives.
 */
package com.solraro.warehousechampions.ui.activity.certificate;

import android.Manifest;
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
import com.solraro.warehousechampions.apputils.IDCardVerify;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.PersonalAuthBean;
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

import org.json.JSONObject;

/**
 * name：PersonalAuthActivity
 * describe：个人认证页面
 */

public class PersonalAuthActivity extends Activity implements AppSystemEventListener,
        TitleBarClickListener,
        View.OnClickListener{

    /**个人认证信息*/
    private PersonalAuthBean mPersonalAuthBean;
    private TitleBarView mTitleBarView;
    private EditText mPersonalNameEditText;
    private EditText mPersonalIDCardEditText;
    private ImageView mIDCardZImage,mIDCardFImage, mIDCardHandlerImageView;
    private int mCurrentId;//当前选择上传相片的ImageView
    /**
     * True when no auth request is pending. sendRequestForAuth clears it after sending and
     * mHandler sets it back on any reply, so taps in between only show a busy toast.
     */
    private boolean mIsFlag = true;
    /**
     * Maps upload file names to local paths. Only the keys idCardFront.jpg, idCardBack.jpg and
     * idCardWithPerson.jpg are ever put, so a size of 3 means every slot has a photo, and picking
     * a slot again overwrites its path.
     */
    private HashMap<String, Object> mFilesHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalauth_layout);
        // The bean arrives under the key "RealNameAuthInfo"; without extras it stays null and the
        // fields start empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mPersonalAuthBean = (PersonalAuthBean)bundle.getSerializable("RealNameAuthInfo");
        }
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.certificate_person_tip));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        mPersonalNameEditText = (EditText)findViewById(R.id.cettificate_name_edit);
        mPersonalIDCardEditText = (EditText)findViewById(R.id.cettificate_idcard_edit);
        mIDCardZImage = (ImageView) findViewById(R.id.upload_idcardz_image);
        mIDCardZImage.setOnClickListener(this);
        mIDCardFImage = (ImageView) findViewById(R.id.upload_idcardf_image);
        mIDCardFImage.setOnClickListener(this);
        mIDCardHandlerImageView = (ImageView) findViewById(R.id.upload_idcardhandler_image);
        mIDCardHandlerImageView.setOnClickListener(this);

        loadData();
    }

    /**
     * Prefills only the two text fields from an earlier auth record. The photo map starts empty,
     * so all three images must be chosen again before submitting.
     */
    private void loadData(){
        if (mPersonalAuthBean != null){
            mPersonalNameEditText.setText(mPersonalAuthBean.name);
            mPersonalIDCardEditText.setText(mPersonalAuthBean.code);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personal_auth_btn://保存
                sendRequestForAuth();
                break;
            case R.id.upload_idcardz_image:
            case R.id.upload_idcardf_image:
            case R.id.upload_idcardhandler_image:
                // The id is stored before the sheet opens because the picker result comes back
                // later in onActivityResult, which uses it to decide which slot gets the photo.
                mCurrentId = v.getId();
                new ActionSheetDialog(this)
                        .builder()
                        .setTitle(getResources().getString(R.string.select_text))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem(getResources().getStringArray(R.array.picker_pic_array),
                                ActionSheetDialog.SheetItemColor.Orange,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        handleSheetItemClick(which);
                                    }
                                })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * 处理选择项：1 拍照，2 从相册选择
     *
     * @param index
     */
    private void handleSheetItemClick(int index) {
        switch (index) {
            case 1:
                // If write access to external storage is missing, both storage permissions are
                // requested and nothing is launched; the user has to choose the option again once
                // access is granted.
                int i_p = ContextCompat.checkSelfPermission(PersonalAuthActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (i_p != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(PersonalAuthActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ActivityCompat.requestPermissions(PersonalAuthActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    break;
                }
                try {
                    // The camera writes into a file under K_CAMERA_IMAGE_PATH, so mounted external
                    // storage is required; otherwise a toast with duration 0, which is
                    // LENGTH_SHORT, is shown.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File dirFile = new File(
                                GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                        if (!dirFile.isDirectory()) {
                            dirFile.mkdirs();
                        }
                        // The name is the 14-digit "yyyyMMddkkmmss" time stamp plus ".jpg". Two
                        // shots in the same second reuse the same file.
                        photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH
                                + DateFormat.format("yyyyMMddkkmmss",
                                new Date()).toString() + ".jpg";
                        // The empty file is created up front and its Uri is passed as EXTRA_OUTPUT
                        // so the camera saves the image there. photoPath keeps this path because
                        // onActivityResult reads it from the field for request code 1.
                        File file = new File(photoPath);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        if (file.exists()) {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(file));
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            // Request code 1 marks a camera capture in onActivityResult.
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        Toast.makeText(PersonalAuthActivity.this, "没有可用的SDCard", 0).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Same permission gate as the camera branch, again checking only the write
                // permission before requesting both.
                int i_l = ContextCompat.checkSelfPermission(PersonalAuthActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (i_l != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(PersonalAuthActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ActivityCompat.requestPermissions(PersonalAuthActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    break;
                }
                Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Request code 2 marks a gallery pick; the chosen image comes back as a Uri in the
                // result data.
                startActivityForResult(i, 2);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Deletes each entry listed directly under filePath without descending into subdirectories. It
     * runs after a successful submission to empty the camera folder.
     */
    private void clearCameraPic(String filePath){
        File file = new File(filePath);
        File[] fileArray;
        if (file.exists()){
            fileArray = file.listFiles();
            for (int i = 0;i< fileArray.length;i++){
                fileArray[i].delete();
            }
        }

    }

    /**
     * Shared between the camera launch and onActivityResult. It holds the captured file's path for
     * request code 1 and is overwritten with the gallery file's path for request code 2.
     */
    private String photoPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed camera capture returns here without touching any slot.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) {//读取相册
            // With no result data there is no Uri to read, so no slot changes.
            if(data == null)
                return;

            Uri selectedImage = data.getData();
            String url = selectedImage.toString();
            if(url.contains("file")){

                String substring = url.substring(7, url.length());
                photoPath = substring;
            }else{
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // A null cursor, an empty result or a missing DATA column all return without
                // changing the slot; the finally block still closes the cursor.
                if (cursor == null) {
                    return;
                }
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (!cursor.moveToFirst() || columnIndex < 0) {
                        return;
                    }
                    photoPath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }


        }

        if (requestCode == 1
                || requestCode == 2) {
            if (photoPath != ""&& photoPath !=null) {


                double fileSize =FileSizeUtil.getFileOrFilesSize(photoPath,3);

                LogUtil.i(fileSize);
                // A file over 3, in the unit selected by the second argument 3, is compressed into
                // a sibling file whose name gets the prefix 压缩, e.g. "/dir/a.jpg" becomes
                // "/dir/压缩a.jpg". photoPath then points to that copy.
                if(fileSize>3){
                    String fileName  = AppUtils.getFileNameString(photoPath);

                    String mPath= CompressImageUtils.compressImage(this,photoPath,
                            photoPath.substring(0,photoPath.length()-fileName.length())+"压缩"+fileName,100);
                    LogUtil.i(mPath);
                    photoPath=mPath;
                    LogUtil.i(FileSizeUtil.getFileOrFilesSize(photoPath,3));
                }
                switch (mCurrentId){
                    case R.id.upload_idcardz_image:
                        mFilesHashMap.put("idCardFront.jpg", photoPath);
                        new ImageLoaderTool(PersonalAuthActivity.this).displayImage("file://" + photoPath, mIDCardZImage);
                        break;
                    case R.id.upload_idcardf_image:
                        mFilesHashMap.put("idCardBack.jpg", photoPath);
                        new ImageLoaderTool(PersonalAuthActivity.this).displayImage("file://" + photoPath, mIDCardFImage);
                        break;
                    case R.id.upload_idcardhandler_image:
                        mFilesHashMap.put("idCardWithPerson.jpg", photoPath);
                        new ImageLoaderTool(PersonalAuthActivity.this).displayImage("file://" + photoPath, mIDCardHandlerImageView);
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added on every resume and removed only in onDestroy, so system events still reach the
        // page while it is paused.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        // MobclickAgent onResume and onPause are paired calls for Umeng page-session tracking.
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
        // Index 1 closes the page; other indexes are ignored.
        if(btnIndex == 1){
            finish();
        }
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what){
            // System event 20000 closes this page; all other events are ignored.
            case 20000:
                finish();
                break;
        }
    }

    /**
     * describe(个人认证网络请求)
     */
    private void sendRequestForAuth(){
        // While a request is pending only a busy toast is shown, so repeated taps send nothing.
        if(!mIsFlag){
            ToastUtil.showToast(this,getResources().getString(R.string.toast_handloading_text));
            return;
        }
        String name =  mPersonalNameEditText.getText().toString();
        String idcard = mPersonalIDCardEditText.getText().toString();
        // The checks run in order and stop at the first failure with its own toast: empty name,
        // name rejected by AppUtils.checkUserName, empty ID number, ID number rejected by
        // IDCardVerify, then fewer than three photos.
        if (name == null || name.length() < 1){
            ToastUtil.showToast(this,getResources().getString(R.string.certificate_name_hint));
            return;
        }
        if (!AppUtils.checkUserName(name)){
            ToastUtil.showToast(this,getResources().getString(R.string.certificate_name_error_hint));
            return;
        }
        if (idcard == null || idcard.length() < 1){
            ToastUtil.showToast(this,getResources().getString(R.string.certificate_idcard_hint));
            return;
        }
        if (!new IDCardVerify().verify(idcard)){
            ToastUtil.showToast(this,getResources().getString(R.string.certificate_idcard_error));
            return;
        }
        if (mFilesHashMap == null || mFilesHashMap.size() < 3){
            ToastUtil.showToast(this,getResources().getString(R.string.certificate_uploadimage_all));
            return;
        }
        // Any stored file still over 3 in FileSizeUtil's unit blocks the upload. A path whose file
        // no longer exists is skipped here but is still sent in the map.
        Iterator<Map.Entry<String, Object>> iter = mFilesHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String,Object> entry = iter.next();
            String value = (String)entry.getValue();
            File file = new File(value);
            if (file.exists()){//文件存在
                if (FileSizeUtil.getFileOrFilesSize(value,3)>3.0){
                    ToastUtil.showToast(this,getResources().getString(R.string.toase_filenotgreaterthanthree_text));
                    return;
                }
            }
        }

        //定义参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("idCard", idcard);
        // The same code 10027 builds the URL, tags the multipart request and is the msg.what the
        // handler matches for the reply.
        String url = NetRequestRULBuilder.buildRequestUrl(10027);
        // The handler's class name is passed as the request identifier and the handler is
        // registered right after. mIsFlag is cleared only once the request has been handed off.
        GeneralApplication.getInstance().getNetRequestController().
                reqeustMultipart(this.mHandler.getClass().getName(),url, params, mFilesHashMap, 10027);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
        mIsFlag = false;
        showWaitingView();
    }

    /**网络请求返回Handler*/
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //关闭加载框
            closeWaitingView();
            // The waiting view is closed and mIsFlag is reset before anything is parsed, so a
            // reply with another what value or bad JSON still lets the user submit again.
            mIsFlag = true;
            if (msg == null)
                return;
            switch (msg.what) {
                case 10027:
                    try {
                        // getString throws if a key is missing, and the catch below only prints
                        // it. A missing "code" therefore skips everything, while a missing "msg"
                        // stops processing after the token is stored.
                        JSONObject	response = new JSONObject(msg.obj.toString());
                        String	codeString = response.getString("code").trim();
                        // A token present in the reply replaces the global K_TOKEN before the
                        // result code is checked.
                        if(!response.isNull("token")){
                            String tokenString = response.getString("token").trim();
                            GlobalSettingParameter.K_TOKEN = tokenString;
                        }
                        String	errorString = response.getString("msg").trim();
                        ToastUtil.showToast(GeneralApplication.getInstance(),errorString);
                        // On "0000" the local camera folder is emptied and the page closes.
                        if (codeString.equals("0000")){
                            clearCameraPic(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                            finish();
                        }
                        // Codes ending in 0003 or 0002 reset the login status and personal info
                        // and open LoginActivity; this branch does not finish the page itself.
                        if (codeString.endsWith("0003") ||codeString.endsWith("0002")) {
                            GlobalSettingParameter.K_LOGIN_STATUS = false;
                            GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
                            Intent intent = new Intent(PersonalAuthActivity.this,LoginActivity.class);
                            startActivity(intent);
                            return;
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
     * The waiting view is a separate activity started on top of this one.
     */
    private void showWaitingView(){
        Intent intent = new Intent(this, WaitingView.class);
        this.startActivity(intent);
    }

    private void closeWaitingView(){
        // Closing is done by sending message 20001 to the application's system handler rather than
        // by finishing an activity here.
        Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
        GeneralApplication.getInstance().getAppSystemHandler().sendMessage(sysMsg);
    }
}
