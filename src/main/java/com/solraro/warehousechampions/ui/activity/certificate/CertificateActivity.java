/*
 * Collects identity verification for a user, either personal (name, ID number and three photos) or
 * company (company name and one business license photo), and submits it as a multipart upload.
 * onCreate reads SkipToIndex and status from the intent, builds the widgets, and for any status
 * other than 1 fetches the existing details (10029), whose JSON then fills the form. Photos come
 * from the camera or the gallery: onClick records the tapped slot in mCurrentId, onActivityResult
 * resolves a local path into photoPath, compresses it if too large, and stores it in mFilesHashMap
 * under that slot's upload name. Submits go through the app's network controller and their replies
 * come back to mHandler, which closes the waiting screen, resets the in-flight flag, and either
 * navigates away or reopens editing. mIsEditAble decides which inputs are enabled, and it only
 * takes effect through updateEditable.
 */
package com.solraro.warehousechampions.ui.activity.certificate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.CompressImageUtils;
import com.solraro.warehousechampions.apputils.FileSizeUtil;
import com.solraro.warehousechampions.apputils.IDCardVerify;
import com.solraro.warehousechampions.engine.datemodel.CompanyAuthBean;
import com.solraro.warehousechampions.engine.datemodel.PersonalAuthBean;
import com.solraro.warehousechampions.engine.log.LogUtil;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.MainActivity;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.uploadimage.UploadImage;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人或企业认证界面
 */
public class CertificateActivity extends Activity implements AppSystemEventListener, TitleBarClickListener,
        View.OnClickListener {

    /**
     * 页头
     */
    private TitleBarView mTitleBarView;

    /**
     * 个人认证信息
     */
    private PersonalAuthBean mPersonalAuthBean;

    /**
     * 企业认证信息
     */
    private CompanyAuthBean mCompanyAuthBean;

    /**
     * Banner shown only for a rejected submission (status 3). It holds the server's authOpinion
     * text, and its button hides it again.
     */
    private RelativeLayout mCertificateErrorLayout;
    private Button mCertificateErrorBtn;
    private TextView mCertificateErrorText;
    private RadioButton mPersonCertificate;
    private RadioButton mCompanyCertificate;
    /**
     * Selects which form is visible. Its change listener in initWidgets swaps the layouts and
     * clears the picked files.
     */
    private RadioGroup mCertificateGroup;
    private LinearLayout mCompanyCertificateLayout;
    private EditText mCompanyNameEdit;
    private UploadImage mBusinessLicenseImage;
    private LinearLayout mPersonCertificateLayout;
    private EditText mNameEdit;
    private EditText mIDCardEdit;
    private UploadImage mHandleIDCardImage;
    private UploadImage mIDCardZImage;
    private UploadImage mIDCardFImage;

    /**
     * Spacer next to the skip button, hidden together with it when skipping is not offered.
     */
    private LinearLayout mSpaseLayout;
    private Button mSkipBtn;
    private Button mCommitBtn;

    /**
     * 跳转到主页面时，主页默认显示界面index
     */
    private int mSkipToIndex;

    /**
     * 认证状态：1 首次认证，3 被拒绝
     */
    private int mStatus;

    /**
     * 编辑模式
     */
    private boolean mIsEditAble = false;

    /**
     * 发送请求标志位
     */
    private boolean mIsFlag = true;

    /**
     * 点击的选择图片按钮ID
     */
    private int mCurrentId;

    /**
     * Files picked for upload. Each key is the part name the server receives
     * (idCardWithPerson.jpg, idCardFront.jpg, idCardBack.jpg or yyzz.jpg) and each value is the
     * local path as a String. Picking again for the same slot overwrites its entry. Switching the
     * certificate type clears the whole map, so after a switch it holds only the picks made since.
     */
    private HashMap<String, Object> mFilesHashMap = new HashMap<String, Object>();

    /**
     * 网络请求Handler
     */
    private Handler mHandler = new Handler() {
        // Handles replies for all three request codes. Whatever the code, it first closes the
        // waiting screen and sets mIsFlag back to true so another submit is accepted. For submits
        // (10027, 10028) the server msg is always toasted. Code 0000 leaves the screen the same
        // way the skip button does, and any other code turns editing back on so the user can
        // correct and resend.
        @Override
        public void handleMessage(Message msg) {
            //关闭等待View
            closeWaitingView();
            mIsFlag = true;
            if (msg != null) {
                switch (msg.what) {
                    case 10027://认证
                    case 10028://企业认证
                        try {
                            JSONObject json = new JSONObject(msg.obj.toString());
                            String code = json.getString("code").trim();
                            // A token in the reply replaces the global K_TOKEN, so later requests
                            // use the refreshed value. A missing or JSON-null token leaves it
                            // unchanged.
                            if (!json.isNull("token")) {
                                String token = json.getString("token").trim();
                                GlobalSettingParameter.K_TOKEN = token;
                            }
                            String info = json.getString("msg").trim();
                            //Toast提示
                            ToastUtil.showToast(GeneralApplication.getInstance(), info);
                            if (code.equals("0000")) {
                                // mSkipToIndex 3 just closes this screen. Any other value opens
                                // MainActivity and passes the value as DisplayIndex.
                                if (mSkipToIndex == 3) {
                                    finish();
                                } else {
                                    Bundle b = new Bundle();
                                    b.putInt("DisplayIndex", mSkipToIndex);
                                    gotoActivity(MainActivity.class, b);
                                }
                            } else {
                                //进入编辑模式
                                mIsEditAble = true;
                                updateEditable();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON, or lacks code or msg, still unlocks
                            // the form; without this the form would stay disabled after the
                            // submit.
                            mIsEditAble = true;
                            updateEditable();
                        }
                        break;
                    case 10029://认证详情
                        try {
                            JSONObject json = new JSONObject(msg.obj.toString());
                            String code = json.getString("code").trim();
                            if (!json.isNull("token")) {
                                String token = json.getString("token").trim();
                                GlobalSettingParameter.K_TOKEN = token;
                            }
                            //返回码为0000才解析数据
                            if (code.equals("0000")) {
                                handleResponseResult(json);
                            } else {
                                // Only failures are toasted here. A successful detail load is
                                // silent and just fills the form.
                                String info = json.getString("msg").trim();
                                //Toast提示
                                ToastUtil.showToast(GeneralApplication.getInstance(), info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Fills the beans from the 10029 result. personalAuth takes precedence, and enterpriseAuth is
     * read only when personalAuth is missing or null. Each field is copied only when it is not
     * JSON null, so absent fields keep the bean's defaults. Checking a radio button fires the
     * group listener when the check changes, which clears mFilesHashMap and resets the image
     * slots. updateCertificateInfo runs last so it overwrites those slots with the fetched data. A
     * JSON error is printed and leaves the form partly filled.
     */
    private void handleResponseResult(JSONObject json) {
        try {
            if (json != null && !json.isNull("result")) {
                JSONObject result = json.getJSONObject("result");
                if (result != null) {
                    if (!result.isNull("personalAuth")) {
                        // The person button is checked before the new bean is built. The listener
                        // it fires therefore sees the previous bean (null on first load) and shows
                        // placeholders, and updateCertificateInfo below then sets the real images.
                        mPersonCertificate.setChecked(true);
                        JSONObject personalAuth = result.getJSONObject("personalAuth");
                        mPersonalAuthBean = new PersonalAuthBean();
                        //认证消息
                        if (!personalAuth.isNull("authOpinion")) {
                            mPersonalAuthBean.authOpinion = personalAuth.getString("authOpinion").trim();
                        }
                        //姓名
                        if (!personalAuth.isNull("name")) {
                            mPersonalAuthBean.name = personalAuth.getString("name").trim();
                        }
                        //身份证号码
                        if (!personalAuth.isNull("code")) {
                            mPersonalAuthBean.code = personalAuth.getString("code").trim();
                        }
                        //状态
                        if (!personalAuth.isNull("autnStatus")) {
                            mPersonalAuthBean.autnStatus = personalAuth.getInt("autnStatus");
                        }
                        //证件照正面
                        if (!personalAuth.isNull("photoFrontFile")) {
                            mPersonalAuthBean.photoFrontFile = personalAuth.getString("photoFrontFile").trim();
                        }
                        //证件照反面
                        if (!personalAuth.isNull("photoBackFile")) {
                            mPersonalAuthBean.photoBackFile = personalAuth.getString("photoBackFile").trim();
                        }
                        //人脸照
                        if (!personalAuth.isNull("photoPersonFile")) {
                            mPersonalAuthBean.photoPersonFile = personalAuth.getString("photoPersonFile").trim();
                        }
                    } else if (!result.isNull("enterpriseAuth")) {
                        JSONObject companyAuth = result.getJSONObject("enterpriseAuth");
                        mCompanyAuthBean = new CompanyAuthBean();
                        if (companyAuth != null) {
                            mCompanyCertificate.setChecked(true);
                            //认证消息
                            if (!companyAuth.isNull("authOpinion")) {
                                mCompanyAuthBean.authOpinion = companyAuth.getString("authOpinion").trim();
                            }
                            //公司名称
                            if (!companyAuth.isNull("name")) {
                                mCompanyAuthBean.company = companyAuth.getString("name").trim();
                            }
                            //状态
                            if (!companyAuth.isNull("authStatus")) {
                                mCompanyAuthBean.status = companyAuth.getInt("authStatus");
                            }
                            //营业执照
                            if (!companyAuth.isNull("yyzzFile")) {
                                mCompanyAuthBean.businessLicenseImageUrl = companyAuth.getString("yyzzFile").trim();
                            }
                        }
                    }
                    // Runs after either branch. If the result carries neither object, no bean is
                    // built, and on first load the form is left untouched.
                    updateCertificateInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新界面数据
     */
    private void updateCertificateInfo() {
        // Reads the form type from the radio group rather than from which bean was filled, so it
        // must run after handleResponseResult has checked the matching button. For a rejected
        // submission (status 3) the text fields are refilled and the rejection reason is shown,
        // but the server images are not loaded; the placeholders stay, so new photos must be
        // picked. Any other status shows the stored images.
        if (mCertificateGroup.getCheckedRadioButtonId() == R.id.person_certificate) {
            if (mPersonalAuthBean != null) {
                mNameEdit.setText(mPersonalAuthBean.name);
                mIDCardEdit.setText(mPersonalAuthBean.code);
                if (mStatus == 3) {
                    mCertificateErrorLayout.setVisibility(View.VISIBLE);
                    mCertificateErrorText.setText(mPersonalAuthBean.authOpinion);
                }
                if (mStatus != 3) {
                    mHandleIDCardImage.setUploadImagepicture(mPersonalAuthBean.photoPersonFile);
                    mIDCardZImage.setUploadImagepicture(mPersonalAuthBean.photoFrontFile);
                    mIDCardFImage.setUploadImagepicture(mPersonalAuthBean.photoBackFile);
                }
            }
        } else {
            if (mCompanyAuthBean != null) {
                mCompanyNameEdit.setText(mCompanyAuthBean.company);
                if (mStatus == 3) {
                    mCertificateErrorLayout.setVisibility(View.VISIBLE);
                    mCertificateErrorText.setText(mCompanyAuthBean.authOpinion);
                }
                if (mStatus != 3) {
                    mBusinessLicenseImage.setUploadImagepicture(mCompanyAuthBean.businessLicenseImageUrl);
                }
            }
        }
    }

    /**
     * 打开等待框
     */
    private void showWaitingView() {
        // The waiting screen is a separate Activity started over this one. No reference to it is
        // kept here, so it can only be closed through closeWaitingView.
        Intent intent = new Intent(this, WaitingView.class);
        startActivity(intent);
    }

    /**
     * 关闭waitingview
     */
    private void closeWaitingView() {
        // Closes the waiting screen indirectly by posting message 20001 to the application-wide
        // system handler. mHandler calls this first for every reply.
        Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
        GeneralApplication.getInstance().getAppSystemHandler().sendMessage(sysMsg);
    }

    /**
     * 提交企业认证。
     */
    private void sendRequestForCompanyAuth() {
        // mIsFlag is false between a submit and its reply, so a second tap in that window only
        // shows the busy toast.
        if (!mIsFlag) {
            ToastUtil.showToast(this, getResources().getString(R.string.toast_handloading_text));
        } else {
            // The company name is trimmed before checking, so a name of only spaces counts as
            // empty. The personal form does not trim its fields.
            String comname = mCompanyNameEdit.getText().toString().trim();
            if (comname == null || comname.length() < 1) {
                ToastUtil.showToast(this, getResources().getString(R.string.certificate_company_name_hint));
            } else if (!AppUtils.checkCompanyName(comname)) {
                ToastUtil.showToast(this, getResources().getString(R.string.certificate_company_name_error));
            } else {
                // A company submit needs at least one entry in mFilesHashMap; an empty map shows
                // the upload-all-images toast instead.
                if (mFilesHashMap != null && mFilesHashMap.size() >= 1) {
                    //判断图片文件是否小于3M
                    Iterator<Map.Entry<String, Object>> iter = mFilesHashMap.entrySet().iterator();
                    // Rejects the whole submit if any file measures above 3 by
                    // FileSizeUtil.getFileOrFilesSize(path, 3), the limit the comment calls 3M. A
                    // path whose file does not exist passes this check.
                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        String path = (String) entry.getValue();
                        final File file = new File(path);
                        if (file.exists()) {
                            if (FileSizeUtil.getFileOrFilesSize(path, 3) > 3) {
                                ToastUtil.showToast(this, getResources().getString(R.string.toase_filenotgreaterthanthree_text));
                                return;
                            }
                        }
                    }
                    // Only the company name is sent as a text field; the picked images go as file
                    // parts from mFilesHashMap. The request is tagged with the handler's class
                    // name, and registHandler routes the 10028 reply to mHandler.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", comname);
                    //获取请求URL
                    String url = NetRequestRULBuilder.buildRequestUrl(10028);
                    //发送企业认证请求
                    GeneralApplication.getInstance().getNetRequestController().reqeustMultipart(mHandler.getClass().getName(), url, map, mFilesHashMap, 10028);
                    //注册Handler
                    GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
                    // Locks the form and blocks resubmits until the reply arrives. mHandler
                    // unlocks the form on failure and leaves the screen on success.
                    mIsFlag = false;
                    mIsEditAble = false;
                    updateEditable();
                    showWaitingView();
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.certificate_uploadimage_all));
                }
            }
        }
    }

    /**
     * 提交个人认证请求。
     */
    private void sendRequestForAuth() {
        // Follows the same guard and flow as sendRequestForCompanyAuth. The checks run in order:
        // name present, name format, ID number present, ID number accepted by IDCardVerify. The
        // first check that fails shows its toast and stops the submit.
        if (!mIsFlag) {
            ToastUtil.showToast(this, getResources().getString(R.string.toast_handloading_text));
        } else {
            String nameStr = mNameEdit.getText().toString();
            String idNumStr = mIDCardEdit.getText().toString();
            //验证姓名
            if (nameStr == null || nameStr.length() < 1) {
                ToastUtil.showToast(this, getResources().getString(R.string.certificate_name_hint));
            } else if (!AppUtils.checkUserName(nameStr)) {
                ToastUtil.showToast(this, getResources().getString(R.string.certificate_name_error_hint));
            } else if (idNumStr == null || idNumStr.length() < 1) {
                ToastUtil.showToast(this, getResources().getString(R.string.certificate_idcard_hint));
            } else if (!(new IDCardVerify()).verify(idNumStr)) {
                ToastUtil.showToast(this, getResources().getString(R.string.certificate_idcard_error));
            } else {
                // A personal submit needs three entries, one for each of the hand-held, front and
                // back photo slots. A repeated pick overwrites its own slot's key, so filling
                // fewer than three distinct slots fails here.
                if (mFilesHashMap != null && mFilesHashMap.size() >= 3) {//上传文件不能为空
                    //判断图片文件是否小于3M
                    Iterator<Map.Entry<String, Object>> iter = mFilesHashMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        String path = (String) entry.getValue();
                        final File file = new File(path);
                        if (file.exists()) {
                            if (FileSizeUtil.getFileOrFilesSize(path, 3) > 3) {
                                ToastUtil.showToast(this, getResources().getString(R.string.toase_filenotgreaterthanthree_text));
                                return;
                            }
                        }
                    }
                    // Name and ID number go as text fields, sent exactly as typed, untrimmed.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", nameStr);
                    map.put("idCard", idNumStr);
                    //获取请求URL
                    String url = NetRequestRULBuilder.buildRequestUrl(10027);
                    //发送个人认证请求
                    GeneralApplication.getInstance().getNetRequestController().reqeustMultipart(
                            mHandler.getClass().getName(), url, map,mFilesHashMap, 10027);
                    //注册Handler
                    GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
                    mIsFlag = false;
                    mIsEditAble = false;
                    updateEditable();
                    showWaitingView();
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.certificate_uploadimage_all));
                }
            }
        }
    }

    /**
     * 获取验证信息请求，在进入认证界面时候有用。
     */
    private void sendRequestForCertificateDetail() {
        // No parameters are sent, and handleResponseResult parses the 10029 reply. This request
        // neither checks nor sets mIsFlag. For statuses other than 1 the form stays disabled until
        // edit is pressed.
        HashMap<String, Object> map = new HashMap<String, Object>();
        //获取请求URL
        String url = NetRequestRULBuilder.buildRequestUrl(10029);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
                map, 10029, url);
        //注册Handler
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
        showWaitingView();
    }

    /**
     * Activity OnCreate Method.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_idcard_layout);
        //接收的数据
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras both values stay 0, so the screen takes the non-first-time path: details
        // are fetched, skip and commit stay hidden, editing is off, and no edit icon is added.
        if (b != null) {
            //skip to displayIndex
            mSkipToIndex = b.getInt("SkipToIndex", 0);
            //status
            mStatus = b.getInt("status", 1);
        }
        // initWidgets must run after the extras are read, because it sets visibility and
        // editability from mStatus. It must also run before the detail request, whose reply writes
        // into the widgets.
        initWidgets();
        if (mStatus != 1) {
            sendRequestForCertificateDetail();
        }
        //状态为2或4时隐藏认证类型选择
        if (mStatus == 2 || mStatus == 4) {
            mCertificateGroup.setVisibility(View.GONE);
        }
        //切换到账号界面并且是首次认证隐藏跳过
        if (mSkipToIndex == 2 && mStatus == 1) {
            mSkipBtn.setVisibility(View.GONE);
            mSpaseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面
     */
    private void initWidgets() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.certificate_title_text));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        mCertificateErrorLayout = (RelativeLayout) findViewById(R.id.certificateerror_layout);
        mCertificateErrorBtn = (Button) findViewById(R.id.certificateerror_btn);
        mCertificateErrorBtn.setOnClickListener(this);
        mCertificateErrorText = (TextView) findViewById(R.id.certificateerror_text);
        mPersonCertificate = (RadioButton) findViewById(R.id.person_certificate);
        mCompanyCertificate = (RadioButton) findViewById(R.id.company_certificate);
        mCertificateGroup = (RadioGroup) findViewById(R.id.certificate_group);
        // The listener is installed before the layouts it toggles are looked up below; it only
        // runs on a later check change, by which time they are assigned. Each change drops all
        // picked files and shows the selected form. The fetched images for that type are shown,
        // unless the submission was rejected (status 3) or none were fetched, in which case the
        // placeholders return.
        mCertificateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mFilesHashMap.clear();
                if (checkedId == R.id.person_certificate) {
                    mPersonCertificateLayout.setVisibility(View.VISIBLE);
                    mCompanyCertificateLayout.setVisibility(View.GONE);
                    if (mPersonalAuthBean != null && mStatus != 3) {
                        mHandleIDCardImage.setUploadImagepicture(mPersonalAuthBean.photoPersonFile);
                        mIDCardZImage.setUploadImagepicture(mPersonalAuthBean.photoFrontFile);
                        mIDCardFImage.setUploadImagepicture(mPersonalAuthBean.photoBackFile);
                    } else {
                        mHandleIDCardImage.setUploadImageIamgeView(getResources().getDrawable(R.drawable.handle_idcard_default));
                        mIDCardZImage.setUploadImageIamgeView(getResources().getDrawable(R.drawable.idcard_z));
                        mIDCardFImage.setUploadImageIamgeView(getResources().getDrawable(R.drawable.idcard_f));
                    }
                } else if (checkedId == R.id.company_certificate) {
                    mPersonCertificateLayout.setVisibility(View.GONE);
                    mCompanyCertificateLayout.setVisibility(View.VISIBLE);
                    if (mCompanyAuthBean != null && mStatus != 3) {
                        mBusinessLicenseImage.setUploadImagepicture(mCompanyAuthBean.businessLicenseImageUrl);
                    } else {
                        mBusinessLicenseImage.setUploadImageIamgeView(getResources().getDrawable(R.drawable.businesslicense_default));
                    }
                }
            }
        });
        mCompanyCertificateLayout = (LinearLayout) findViewById(R.id.company_certificate_layout);
        mCompanyNameEdit = (EditText) findViewById(R.id.cettificate_companyname_edit);
        // Each upload slot starts with its placeholder drawable and title. Its clicks go to
        // onClick, which opens the picture source sheet.
        mBusinessLicenseImage = (UploadImage) findViewById(R.id.certificate_businesslicense_image);
        mBusinessLicenseImage.setUploadImageIamgeView(getResources().getDrawable(R.drawable.businesslicense_default));
        mBusinessLicenseImage.setUploadImageTitleText(getResources().
                getString(R.string.certificate_uploadimage_title_businesslicense));
        mBusinessLicenseImage.setOnClickListener(this);
        mPersonCertificateLayout = (LinearLayout) findViewById(R.id.person_certificate_layout);
        mNameEdit = (EditText) findViewById(R.id.cettificate_name_edit);
        mIDCardEdit = (EditText) findViewById(R.id.cettificate_idcard_edit);
        mHandleIDCardImage = (UploadImage) findViewById(R.id.certificate_person_handleidcard_image);
        mHandleIDCardImage.setUploadImageIamgeView(getResources().getDrawable(R.drawable.handle_idcard_default));
        mHandleIDCardImage.setUploadImageTitleText(getResources().
                getString(R.string.certificate_uploadimage_title_handleidcard));
        mHandleIDCardImage.setOnClickListener(this);
        mIDCardZImage = (UploadImage) findViewById(R.id.certificate_person_idcardz_image);
        mIDCardZImage.setUploadImageIamgeView(getResources().getDrawable(R.drawable.idcard_z));
        mIDCardZImage.setUploadImageTitleText(getResources().
                getString(R.string.certificate_uploadimage_title_idcard_z));
        mIDCardZImage.setOnClickListener(this);
        mIDCardFImage = (UploadImage) findViewById(R.id.certificate_person_idcardf_image);
        mIDCardFImage.setUploadImageIamgeView(getResources().getDrawable(R.drawable.idcard_f));
        mIDCardFImage.setUploadImageTitleText(getResources().
                getString(R.string.certificate_uploadimage_title_idcard_f));
        mIDCardFImage.setOnClickListener(this);
        mSpaseLayout = (LinearLayout) findViewById(R.id.spase_layout);
        mSkipBtn = (Button) findViewById(R.id.skip_btn);
        mSkipBtn.setOnClickListener(this);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setOnClickListener(this);
        // Skip and commit start hidden. Only a first-time certificate (status 1) shows them and
        // starts editable; every other status stays read-only until edit is pressed in the title
        // bar.
        mSkipBtn.setVisibility(View.GONE);
        mCommitBtn.setVisibility(View.GONE);
        if (mStatus == 1) {
            mIsEditAble = true;
            mSkipBtn.setVisibility(View.VISIBLE);
            mCommitBtn.setVisibility(View.VISIBLE);
        }
        //如果是被拒绝的再开启编辑按钮
        if (mStatus == 3) {
            // mIsEditAble is set true above only for status 1, so for status 3 this check always
            // passes and the edit icon is always added.
            if (!mIsEditAble) {
                mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
                mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.drawable.icon_edit));
            }
        }
        // Applies the starting editability to every input in one call.
        updateEditable();
    }

    /**
     * 更新编辑模式
     */
    private void updateEditable() {
        // The single place that maps mIsEditAble onto every input of both forms and onto the two
        // buttons. Callers change the flag first and then call this.
        mNameEdit.setEnabled(mIsEditAble);
        mIDCardEdit.setEnabled(mIsEditAble);
        //手持身份证照片
        mHandleIDCardImage.setEnabled(mIsEditAble);
        //身份证正面
        mIDCardZImage.setEnabled(mIsEditAble);
        //身份证反面
        mIDCardFImage.setEnabled(mIsEditAble);
        //公司名称
        mCompanyNameEdit.setEnabled(mIsEditAble);
        //营业执照
        mBusinessLicenseImage.setEnabled(mIsEditAble);
        mSkipBtn.setEnabled(mIsEditAble);
        mCommitBtn.setEnabled(mIsEditAble);
    }

    /**
     * Activity OnBackPressed Method.
     */
    @Override
    public void onBackPressed() {
        // Reads SkipToIndex from the intent again; mSkipToIndex comes from the same extra and is
        // never changed, so both hold the same value. A value of 3 just closes this screen, and
        // any other value opens MainActivity showing that index. With no extras the screen closes.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            int d = b.getInt("SkipToIndex", 0);
            if (d == 3) {
                //关闭当前界面
                finish();
            } else {
                Bundle b1 = new Bundle();
                b1.putInt("DisplayIndex", d);
                gotoActivity(MainActivity.class, b1);
            }
        } else {
            //关闭当前界面
            finish();
        }
    }

    /**
     * 顶部标题栏单击监听器。
     *
     * @param btnIndex
     */
    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Case 1 repeats the back navigation of onBackPressed. Case 2 enters edit mode: it
        // switches the title bar to the style without the right icon, so edit can be pressed only
        // once, then shows skip and commit and enables the inputs.
        switch (btnIndex) {
            case 1:
                //返回
                Bundle b0 = getIntent().getExtras();
                if (b0 != null) {
                    int d = b0.getInt("SkipToIndex", 0);
                    if (d == 3) {
                        //关闭当前界面
                        finish();
                    } else {
                        Bundle b1 = new Bundle();
                        b1.putInt("DisplayIndex", d);
                        gotoActivity(MainActivity.class, b1);
                    }
                } else {
                    //关闭当前界面
                    finish();
                }
                break;
            case 2:
                mIsEditAble = true;
                mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
                mSkipBtn.setVisibility(View.VISIBLE);
                mCommitBtn.setVisibility(View.VISIBLE);
                updateEditable();
                //切换到账号界面并且是点击编辑按钮隐藏跳过
                if (mSkipToIndex == 2 && mStatus == 3) {
                    mSkipBtn.setVisibility(View.GONE);
                    mSpaseLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 系统事件处理方法。
     *
     * @param msg
     */
    @Override
    public void HandleSystemEvent(Message msg) {
        // Message 20000 from the app-wide system listener finishes this screen; all other system
        // events are ignored.
        switch (msg.what) {
            case 20000:
                //退出程序
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Registers for system events on every resume. Removal happens only in onDestroy, so
        // events still reach this screen while it is paused.
        super.onResume();
        //加入系统事件监听器
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Paired with MobclickAgent.onResume so each visible period is counted as one session
        // span.
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * 接收Activity销毁事件。
     */
    @Override
    protected void onDestroy() {
        //移除系统事件监听器
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.certificateerror_btn:
                //消掉错误提示
                mCertificateErrorLayout.setVisibility(View.GONE);
                break;
            case R.id.certificate_person_handleidcard_image:
            case R.id.certificate_person_idcardz_image:
            case R.id.certificate_person_idcardf_image:
            case R.id.certificate_businesslicense_image:
                // The tapped slot's id is stored before the sheet opens. onActivityResult runs
                // after the camera or gallery returns and uses it to choose the upload key and the
                // view to update.
                mCurrentId = id;
                new ActionSheetDialog(this).builder().setTitle(getResources().getString(R.string.select_text))
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem(getResources().getStringArray(R.array.picker_pic_array),
                                ActionSheetDialog.SheetItemColor.Orange,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        handleSheetItemClick(which);
                                    }
                                }).show();
                break;
            case R.id.skip_btn:
                //返回或者跳过按钮
                Bundle b0 = getIntent().getExtras();
                // With no extras the skip button does nothing, whereas back closes the screen in
                // that case.
                if (b0 != null) {
                    int d = b0.getInt("SkipToIndex", 0);
                    if (d == 3) {
                        //关闭当前界面
                        finish();
                    } else {
                        Bundle b1 = new Bundle();
                        b1.putInt("DisplayIndex", d);
                        gotoActivity(MainActivity.class, b1);
                    }
                }
                break;
            case R.id.commit_btn:
                //提交认证
                if (mCertificateGroup.getCheckedRadioButtonId() == R.id.person_certificate) {
                    sendRequestForAuth();
                } else {
                    sendRequestForCompanyAuth();
                }
                break;
        }
    }

    /**
     * handle action sheet item click event
     *
     * @param which
     */
    private void handleSheetItemClick(int which) {
        // which 1 starts the camera and 2 the gallery. The same values are used as request codes,
        // so onActivityResult can tell the two sources apart.
        switch (which) {
            case 1:
                //调用系统相机
                try {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    //存放照片的文件夹
                    File vFile = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                    if (!vFile.exists()) {
                        vFile.mkdir();
                    }
                    photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH
                            + DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpg";
                    //把文件地址转换成Uri格式
                    File f = new File(photoPath);
                    Uri u = Uri.fromFile(f);
                    //设置系统相机拍摄照片完成后图片文件的存放地址
                    intent1.putExtra("orientation", 1);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, u);
                    startActivityForResult(intent1, 1);
                } catch (Exception e) {
                    // A failure to launch the camera is only printed; nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
                break;
            case 2:
                //图库选择图片
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 2);
                break;
        }
    }

    /**
     * 跳转功能
     *
     * @param cls
     * @param b
     */
    private void gotoActivity(Class<?> cls, Bundle b) {
        // The bundle is optional, and a null bundle starts the target with no extras. This screen
        // is not finished here.
        Intent intent = new Intent(this, cls);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    /**
     * Last image path produced by the camera or gallery. handleSheetItemClick sets it before
     * launching the camera, and onActivityResult may replace it before storing it.
     */
    String photoPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        // If the camera returns extras with a data bitmap, that bitmap is written as JPEG at
        // quality 100 to a new timestamped file, replacing the path set at launch. With no intent
        // or no extras, the file the camera wrote at the launch path is used as is.
        if (requestCode == 1) {//如果是拍照在文件夹里面建立文件
            if (imageReturnedIntent != null) {//有可能点击舍弃
                if (imageReturnedIntent.getExtras() != null) {
                    String status = Environment.getExternalStorageState();
                    // Without mounted external storage the method returns before anything is saved
                    // or recorded.
                    if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡。
                        File vFile = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                        if (!vFile.exists()) {
                            vFile.mkdir();
                        }
                        //构建一个对应的图片文件地址
                        photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH +
                                DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpg";
                        //将拍摄的图片数据转换为Bitmap格式
                        Bitmap b = (Bitmap) imageReturnedIntent.getExtras().get("data");
                        FileOutputStream  fout = null;
                        try {
                            fout = new FileOutputStream(photoPath);
                            b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                            fout.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fout != null) {
                                try {
                                    fout.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        } else if (requestCode == 2) {//如果是图片选择地址在选择后的那个图片文件夹里获取图片名称
            if (imageReturnedIntent != null) {
                Uri selectedImage = imageReturnedIntent.getData();
                String ss = selectedImage.toString();
                if (ss.startsWith("file://")) {
                    photoPath = ss.substring(7, ss.length());
                } else {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    photoPath = "";
                    Cursor cursor = getContentResolver().query(
                            selectedImage, filePathColumn, null,
                            null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (columnIndex >= 0) {
                                    photoPath = cursor.getString(columnIndex);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
            }
        }
        // Only a successful result records the image. A cancelled pick leaves mFilesHashMap and
        // the slot unchanged.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            if (photoPath != null && !photoPath.equals("")) {
                //文件大于3M时进行压缩
                double filesize = FileSizeUtil.getFileOrFilesSize(photoPath, 3);
                LogUtil.i(filesize);
                if (filesize > 3.00) {
                    String fileName = AppUtils.getFileNameString(photoPath);
                    String newImagePath = CompressImageUtils.compressImage(CertificateActivity.this,photoPath,
                            photoPath.substring(0, (photoPath.length()- fileName.length())) + "压缩" + fileName,100);
                    LogUtil.i(newImagePath);
                    photoPath = newImagePath;
                    LogUtil.i(FileSizeUtil.getFileOrFilesSize(photoPath, 3));
                }
                // mCurrentId, set when the slot was tapped, decides the part name in mFilesHashMap
                // and which preview shows the new image.
                switch (mCurrentId) {
                    case R.id.certificate_person_handleidcard_image:
                        mFilesHashMap.put("idCardWithPerson.jpg", photoPath);
                        mHandleIDCardImage.setUploadImageImageView(photoPath);
                        break;
                    case R.id.certificate_person_idcardz_image:
                        mFilesHashMap.put("idCardFront.jpg", photoPath);
                        mIDCardZImage.setUploadImageImageView(photoPath);
                        break;
                    case R.id.certificate_person_idcardf_image:
                        mFilesHashMap.put("idCardBack.jpg", photoPath);
                        mIDCardFImage.setUploadImageImageView(photoPath);
                        break;
                    case R.id.certificate_businesslicense_image:
                        mFilesHashMap.put("yyzz.jpg", photoPath);
                        mBusinessLicenseImage.setUploadImageImageView(photoPath);
                        break;
                }
            }
        }
    }
}
