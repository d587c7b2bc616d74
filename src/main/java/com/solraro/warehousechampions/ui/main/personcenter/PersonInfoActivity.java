/*
 * Shows and edits the signed-in member's profile held in GlobalSettingParameter.K_PERSONINFO, and
 * uploads changes, with an optional new head picture, as one multipart request. onResume fills the
 * views from that shared bean through updateUserinfoValues. Title-bar button 2 switches the screen
 * into edit mode, where updateEditable enables the fields and the head and address views open a
 * camera, gallery or address picker whose results arrive in onActivityResult. Saving builds a
 * parameter map from the fields plus the picked or stored address and sends it with mFilesHashMap.
 * mHandler receives replies for ids 10010 (fetch) and 10011 (modify), refreshes the token, and
 * either writes results back into the shared bean or sends the user to login.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.CompressImageUtils;
import com.solraro.warehousechampions.apputils.FileSizeUtil;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.ConfirmDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.main.warehousedistribute.AddressSelectActivity;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;
import com.solraro.warehousechampions.ui.views.roundimage.RoundImageView;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class PersonInfoActivity extends Activity implements AppSystemEventListener,TitleBarClickListener,View.OnClickListener {
	
	private TitleBarView mTitleBarView;								//标题栏
	private RoundImageView mHeadImage; 							//头像显示
	private ImageView mHeadIcon;									//头像编辑显示	
	private TextView mPersonInfoUserType;	//用户类型显示
	private TextView mPersonInfoCode;		//用户code显示
	private EditText mPersonInfoUserName;					//用户名显示
	private ImageView mPersonInfoUserNameIcon;		//用户名显示
	private EditText mPersonInfoNiceName;					//昵称显示
	private ImageView mPersonInfoNiceNameIcon;		//昵称显示
	private TextView mPersonInfoMobile;		//手机号显示
	private EditText mPersonInfoCompany;					//公司名称
	private ImageView mPersonInfoCompanyIcon;						//公司名称
	private TextView mPersonInfoWorkAddr;	//工作地址
	private ImageView mPersonInfoWorkAddrIcon;						//工作地址
	private EditText mPersonInfoContact;					//联系人
	private ImageView mPersonInfoContactIcon;						//联系人
	private EditText mPersonInfoPosition;					//联系人职位
	private ImageView mPersonInfoPositionIcon;						//联系人职位
	private EditText mPersonInfoPhone;						//联系电话
	private ImageView mPersonInfoPhoneIcon;						//联系电话
	private EditText mPersonInfoEmail;						//邮箱
	private ImageView mPersonInfoEmailIcon;						//邮箱
	private EditText mPersonInfoQQWechat;					//QQ或微信
	private ImageView mPersonInfoQQWechatIcon;						//QQ或微信
	

	/**
	 * Drives updateEditable. It starts false so the screen opens read-only, is turned on by
	 * title-bar button 2, and is turned off right after a modify request is sent.
	 */
	private boolean mIsEditAble = false;					//是否可编辑
	/**
	 * Stays null until the address picker returns with request code 3. Once set, the modify
	 * request sends all seven of its address keys instead of the stored address parts, and onClick
	 * hands it back to the picker as the starting value.
	 */
	private AddressBean mSelectBusinessAddr;				//工作地址
	/**
	 * Holds the file parts for the multipart modify request, keyed by part name. onActivityResult
	 * clears it before adding a new picture, so it holds at most the latest picked image under
	 * "picture.jpg" and stays empty if no picture was chosen.
	 */
	private HashMap<String, Object> mFilesHashMap = new HashMap<String, Object>();

	//加状态区分避免同样信息提交两次
	private boolean mIsFlag = true;
	//记录跳出程序的状态
	private boolean mFlag = false;
	
	//原始拍照图片保存地址
	private String photoPath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_personinfo_layout);
		initWidgets();
	}
	
	//解析返回的数据（个人中心取得个人信息时也用它填写 K_PERSONINFO）
	public static void parseResponseDate(JSONObject jParentObject){
		// Only keys that are present and non-null overwrite the shared bean, so a partial object
		// leaves the other fields with their earlier values. Any parse failure, such as a
		// non-numeric provinceCode reaching getInt, is caught and printed. The fields read before
		// it stay updated and those after it are left untouched.
		if(jParentObject != null){
			try{
				if(!jParentObject.isNull("userName")){
					GlobalSettingParameter.K_PERSONINFO.userName = jParentObject.getString("userName");
				}
				
				if(!jParentObject.isNull("mobile")){
					GlobalSettingParameter.K_PERSONINFO.mobile = jParentObject.getString("mobile");
				}
				
				if(!jParentObject.isNull("nickName")){
					GlobalSettingParameter.K_PERSONINFO.nickName = jParentObject.getString("nickName");
				}
				
				if(!jParentObject.isNull("authName")){
					GlobalSettingParameter.K_PERSONINFO.authName =  jParentObject.getString("authName").trim();
				}
				
				if(!jParentObject.isNull("memberNo")){
					GlobalSettingParameter.K_PERSONINFO.memberNo = jParentObject.getString("memberNo");
				}
				
				if(!jParentObject.isNull("province")){
					GlobalSettingParameter.K_PERSONINFO.businessAddress.province = jParentObject.getString("province");
				}
				
				if(!jParentObject.isNull("provinceCode")){
					GlobalSettingParameter.K_PERSONINFO.businessAddress.provinceCode = jParentObject.getInt("provinceCode");
				}
				
				if(!jParentObject.isNull("city")){
					GlobalSettingParameter.K_PERSONINFO.businessAddress.city = jParentObject.getString("city");
				}
				
				if(!jParentObject.isNull("cityCode")){
					GlobalSettingParameter.K_PERSONINFO.businessAddress.cityCode = jParentObject.getInt("cityCode");
				}
				
				if(!jParentObject.isNull("country")){
					GlobalSettingParameter.K_PERSONINFO.businessAddress.country = jParentObject.getString("country");
				}
				
				if(!jParentObject.isNull("countryCode")){
					GlobalSettingParameter.K_PERSONINFO.businessAddress.countryCode = jParentObject.getInt("countryCode");
				}
				
				if(!jParentObject.isNull("address")){
					GlobalSettingParameter.K_PERSONINFO.businessAddress.streetDetail = jParentObject.getString("address");
				}
				
				if(!jParentObject.isNull("contact")){
					GlobalSettingParameter.K_PERSONINFO.contact = jParentObject.getString("contact");
				}
				
				if(!jParentObject.isNull("duty")){
					GlobalSettingParameter.K_PERSONINFO.duty = jParentObject.getString("duty");
				}
				
				if(!jParentObject.isNull("telephone")){
					GlobalSettingParameter.K_PERSONINFO.telephone = jParentObject.getString("telephone");
				}
				
				if(!jParentObject.isNull("email")){
					GlobalSettingParameter.K_PERSONINFO.email = jParentObject.getString("email");
				}
				
				if(!jParentObject.isNull("qq")){
					GlobalSettingParameter.K_PERSONINFO.qq = jParentObject.getString("qq");
				}
				
				if(!jParentObject.isNull("picture")){
					GlobalSettingParameter.K_PERSONINFO.picture = jParentObject.getString("picture");
				}
				
				if(!jParentObject.isNull("authStatus")){
					GlobalSettingParameter.K_PERSONINFO.authStatus = jParentObject.getInt("authStatus");
				}
				
				if(!jParentObject.isNull("authType")){
					GlobalSettingParameter.K_PERSONINFO.authType = jParentObject.getInt("authType");
				}
				
				if(!jParentObject.isNull("memberType")){
					// The member type is also copied into K_MEMBER_TYPE, keeping the two in step
					// whenever a profile is parsed.
					GlobalSettingParameter.K_PERSONINFO.memberType = jParentObject.getInt("memberType");
					
					//保存用户类型
					GlobalSettingParameter.K_MEMBER_TYPE = GlobalSettingParameter.K_PERSONINFO.memberType;
				}
				
				if(!jParentObject.isNull("companyName")){
					GlobalSettingParameter.K_PERSONINFO.companyName = jParentObject.getString("companyName");
				}
				
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//发送修改用户信息的请求
	private void sendRequestForModifyPersonInfo(){
		// mIsFlag is false while a modify request is in flight. The handler sets it back to true
		// on any reply, so a second tap in the meantime only shows the loading toast from the else
		// branch.
		if(mIsFlag){
			//用户名
			String userNameString = mPersonInfoUserName.getText().toString();
			//昵称
			String niceName = mPersonInfoNiceName.getText().toString();
			//公司名称
			String companyString = mPersonInfoCompany.getText().toString();
			//联系人
			String contactString = mPersonInfoContact.getText().toString();
			//职位
			String dutyString = mPersonInfoPosition.getText().toString();
			// 联系电话/固定电话
			String telephoneString = mPersonInfoPhone.getText().toString();
			//邮箱
			String emailString = mPersonInfoEmail.getText().toString();
			// A non-empty email must pass AppUtils.checkEmail after trimming. Otherwise the method
			// returns before anything is sent and edit mode stays on. An empty email skips the
			// check and is simply left out of the map.
			if(emailString != null && emailString.length() > 0 && !AppUtils.checkEmail(emailString.trim())){
				ToastUtil.showToast(this, getResources().getString(R.string.personinfo_error_email));
				return;
			}
			
			//QQ or WECHAT
			String qqString = mPersonInfoQQWechat.getText().toString();
			
			// Empty text fields are left out of the request rather than sent as empty strings, so
			// clearing a field in the UI sends nothing for that key.
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			if(userNameString != null && userNameString.length() > 0){
				hashMap.put("userName", userNameString);
			}
			
			if(niceName != null && niceName.length() > 0){
				hashMap.put("nickName", niceName);
			}
			
			// mobile and authType are always sent from the shared bean, since the mobile view is a
			// plain TextView and authType has no view on this screen.
			hashMap.put("mobile", GlobalSettingParameter.K_PERSONINFO.mobile);
			
			hashMap.put("authType", GlobalSettingParameter.K_PERSONINFO.authType);
			
			if(companyString != null && companyString.length() > 0){
				hashMap.put("companyName", companyString);
			}
			
			// A newly picked address wins outright, and all seven of its address keys are sent
			// even when empty. Otherwise each stored part is sent only when its name is non-empty,
			// together with its code. streetDetail has no code and goes under "address".
			if(mSelectBusinessAddr != null){
				hashMap.put("province", mSelectBusinessAddr.province);
				
				hashMap.put("provinceCode", mSelectBusinessAddr.provinceCode);
				
				hashMap.put("city", mSelectBusinessAddr.city);
				
				hashMap.put("cityCode", mSelectBusinessAddr.cityCode);
				
				hashMap.put("country", mSelectBusinessAddr.country);
				
				hashMap.put("countryCode", mSelectBusinessAddr.countryCode);
				
				hashMap.put("address", mSelectBusinessAddr.streetDetail);
			}else{				
				if(GlobalSettingParameter.K_PERSONINFO.businessAddress != null){	
					
					if(GlobalSettingParameter.K_PERSONINFO.businessAddress.province != null 
							&& GlobalSettingParameter.K_PERSONINFO.businessAddress.province.length() > 0){
						hashMap.put("province", GlobalSettingParameter.K_PERSONINFO.businessAddress.province);
						
						hashMap.put("provinceCode", GlobalSettingParameter.K_PERSONINFO.businessAddress.provinceCode);
					}
					
					if(GlobalSettingParameter.K_PERSONINFO.businessAddress.city != null 
							&& GlobalSettingParameter.K_PERSONINFO.businessAddress.city.length() > 0){
						hashMap.put("city", GlobalSettingParameter.K_PERSONINFO.businessAddress.city);
						
						hashMap.put("cityCode", GlobalSettingParameter.K_PERSONINFO.businessAddress.cityCode);
					}
					
					if(GlobalSettingParameter.K_PERSONINFO.businessAddress.country != null 
							&& GlobalSettingParameter.K_PERSONINFO.businessAddress.country.length() > 0){
						hashMap.put("country", GlobalSettingParameter.K_PERSONINFO.businessAddress.country);
						
						hashMap.put("countryCode", GlobalSettingParameter.K_PERSONINFO.businessAddress.countryCode);
					}
					
					if(GlobalSettingParameter.K_PERSONINFO.businessAddress.streetDetail != null 
							&& GlobalSettingParameter.K_PERSONINFO.businessAddress.streetDetail.length() > 0){
						hashMap.put("address", GlobalSettingParameter.K_PERSONINFO.businessAddress.streetDetail);
					}
				}
			}
			
			if(contactString != null && contactString.length() > 0){
				hashMap.put("contact", contactString);
			}
			
			if(dutyString != null && dutyString.length() > 0){
				hashMap.put("duty", dutyString);
			}
			
			if(telephoneString != null && telephoneString.length() > 0){
				hashMap.put("telephone", telephoneString);
			}
			
			if(emailString != null && emailString.length() > 0){
				hashMap.put("email", emailString);
			}
			
			if(qqString != null && qqString.length() > 0){
				hashMap.put("qq", qqString);
			}
			
			// 10011 serves both as the URL id and as the msg.what that the reply carries into
			// mHandler. The handler is registered right after the request is queued, which is sent
			// under the handler's class name.
			String url = NetRequestRULBuilder.buildRequestUrl(10011);
			GeneralApplication.getInstance().getNetRequestController().reqeustMultipart(mHandler.getClass().getName(), url, hashMap, mFilesHashMap, 10011);
			GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
			// Editing is switched off at once, before any reply arrives, so the fields stay
			// read-only while the request is pending.
			mIsFlag = false;
			mIsEditAble = false;
			updateEditable();
		}else{
			ToastUtil.showToast(this, getResources().getString(R.string.toast_handloading_text));
		}
	}
	
	//发送查询用户信息的请求
	private void sendRequestForGetPersonInfo(){
		// Requests the profile with an empty parameter map under id 10010. The reply goes through
		// mHandler, which parses it into the shared bean and refreshes the views.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String url = NetRequestRULBuilder.buildRequestUrl(10010);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), hashMap, 10010, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}
	
	
	//初始化控件
	private void initWidgets(){
		// Looks up every view and wires the title bar to this activity and the address view to
		// onClick. The head image listener is attached later, and only in edit mode, by
		// updateEditable.
		mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.personcenter_personinfo));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		
		mHeadImage = (RoundImageView)findViewById(R.id.personinfo_head);
		mHeadIcon = (ImageView)findViewById(R.id.personinfo_head_icon);
		
		mPersonInfoUserType = (TextView)findViewById(R.id.personinfo_usertype);
		mPersonInfoCode = (TextView)findViewById(R.id.personinfo_code);
		
		mPersonInfoUserName = (EditText)findViewById(R.id.personinfo_username);
		mPersonInfoUserNameIcon = (ImageView)findViewById(R.id.personinfo_username_icon);
		
		mPersonInfoNiceName = (EditText)findViewById(R.id.personinfo_nicename);
		mPersonInfoNiceNameIcon = (ImageView)findViewById(R.id.personinfo_nicename_icon);

		mPersonInfoMobile = (TextView)findViewById(R.id.personinfo_mobile);

		mPersonInfoCompany = (EditText)findViewById(R.id.personinfo_company);
		mPersonInfoCompanyIcon = (ImageView)findViewById(R.id.personinfo_company_icon);
		
		mPersonInfoWorkAddr = (TextView)findViewById(R.id.personinfo_workaddress);
		mPersonInfoWorkAddrIcon = (ImageView)findViewById(R.id.personinfo_workaddress_icon);
		mPersonInfoWorkAddr.setOnClickListener(this);
		
		mPersonInfoContact = (EditText)findViewById(R.id.personinfo_contact);
		mPersonInfoContactIcon = (ImageView)findViewById(R.id.personinfo_contact_icon);

		mPersonInfoPosition = (EditText)findViewById(R.id.personinfo_position);
		mPersonInfoPositionIcon = (ImageView)findViewById(R.id.personinfo_position_icon);

		mPersonInfoPhone = (EditText)findViewById(R.id.personinfo_phone);
		mPersonInfoPhoneIcon = (ImageView)findViewById(R.id.personinfo_phone_icon);

		mPersonInfoEmail = (EditText)findViewById(R.id.personinfo_email);
		mPersonInfoEmailIcon = (ImageView)findViewById(R.id.personinfo_email_icon);

		mPersonInfoQQWechat = (EditText)findViewById(R.id.personinfo_qq_wechat);
		mPersonInfoQQWechatIcon = (ImageView)findViewById(R.id.personinfo_qq_wechat_icon);
		
		// Called last because it touches every view found above. With mIsEditAble false, the
		// screen starts read-only and the title bar shows the edit icon.
		updateEditable();
	}
	
	//更新个人信息
	public void updateUserinfoValues(){		
		// onActivityResult sets mFlag to true, and onResume runs after it. This skip keeps a
		// just-picked picture or address, and any typed text, from being overwritten by the stored
		// values. Only the two-argument gotoActivity sets mFlag back to false.
		if(!mFlag){
			if(GlobalSettingParameter.K_PERSONINFO != null){
				// A null or empty picture URL shows the default head drawable; otherwise
				// ImageLoader loads the URL into the round view.
				if(GlobalSettingParameter.K_PERSONINFO.picture == null || GlobalSettingParameter.K_PERSONINFO.picture.isEmpty()){
					mHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_head_default));
				}else{
					ImageLoader.getInstance().displayImage(GlobalSettingParameter.K_PERSONINFO.picture, mHeadImage);
				}
				
				mPersonInfoUserName.setText(GlobalSettingParameter.K_PERSONINFO.userName);
				mPersonInfoNiceName.setText(GlobalSettingParameter.K_PERSONINFO.nickName);
				mPersonInfoMobile.setText(GlobalSettingParameter.K_PERSONINFO.mobile);
				// A memberType of 1 shows the common-member label, and every other value shows the
				// partner label.
				mPersonInfoUserType.setText(GlobalSettingParameter.K_PERSONINFO.memberType == 1 ? getResources().getString(R.string.memberType_common) : getResources().getString(R.string.memberType_partner) );
				mPersonInfoCode.setText(GlobalSettingParameter.K_PERSONINFO.memberNo);
				mPersonInfoCompany.setText(GlobalSettingParameter.K_PERSONINFO.companyName);
				
				if(GlobalSettingParameter.K_PERSONINFO.businessAddress != null){					
					// Parts are joined with no separator and empty ones are skipped. For example,
					// province "P", city "C", an empty country and street "S" give "PCS". If all
					// parts are empty, the view keeps its previous text.
					String detailString = "";
					if(GlobalSettingParameter.K_PERSONINFO.businessAddress.province != null 
							&& GlobalSettingParameter.K_PERSONINFO.businessAddress.province.length() > 0){
						detailString += GlobalSettingParameter.K_PERSONINFO.businessAddress.province;
					}
					
					if(GlobalSettingParameter.K_PERSONINFO.businessAddress.city != null 
							&& GlobalSettingParameter.K_PERSONINFO.businessAddress.city.length() > 0){
						detailString += GlobalSettingParameter.K_PERSONINFO.businessAddress.city;
					}
					
					if(GlobalSettingParameter.K_PERSONINFO.businessAddress.country != null 
							&& GlobalSettingParameter.K_PERSONINFO.businessAddress.country.length() > 0){
						detailString += GlobalSettingParameter.K_PERSONINFO.businessAddress.country;
					}
					
					if(GlobalSettingParameter.K_PERSONINFO.businessAddress.streetDetail != null 
							&& GlobalSettingParameter.K_PERSONINFO.businessAddress.streetDetail.length() > 0){
						detailString += GlobalSettingParameter.K_PERSONINFO.businessAddress.streetDetail;
					}
					
					if(detailString.length() > 0){
						mPersonInfoWorkAddr.setText(detailString);
					}
					
					// updateEditable also keeps this view disabled for this auth status.
					if(GlobalSettingParameter.K_PERSONINFO.authStatus == 4){
						mPersonInfoWorkAddr.setEnabled(false);
					}
				}
				
				mPersonInfoContact.setText(GlobalSettingParameter.K_PERSONINFO.contact);
				mPersonInfoPosition.setText(GlobalSettingParameter.K_PERSONINFO.duty);
				mPersonInfoPhone.setText(GlobalSettingParameter.K_PERSONINFO.telephone);
				mPersonInfoEmail.setText(GlobalSettingParameter.K_PERSONINFO.email);
				mPersonInfoQQWechat.setText(GlobalSettingParameter.K_PERSONINFO.qq);
			}
		}
	}

	@Override
	public void onTitleBarClickListener(int iBtnIndex) {
		switch(iBtnIndex){
		case 1:
			// While editing, leaving asks first. Confirm saves, and finish then happens only after
			// a successful reply; the other button finishes and drops the edits. Outside edit mode
			// it just finishes.
			if(mIsEditAble){				
				ConfirmDialog dialog = new ConfirmDialog(this, R.style.customDialog);
				dialog.setDialogContent(getResources().getString(R.string.dialog_save_content));
				dialog.setListener(new DialogListener() {
					@Override
					public void onDialogBtnClickListener(int iBtnIndex) {
						if(iBtnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
							//请求修改用户信息
							sendRequestForModifyPersonInfo();
						}else{
							finish();
						}
					}
				});
				dialog.show();
			}else{
				finish();
			}
			break;
		case 2:
			// Outside edit mode this button only turns editing on. While editing, it opens the
			// same save dialog as button 1, so it acts first as edit and then as save. If
			// K_PERSONINFO is null, the no-person toast is shown instead.
			if(GlobalSettingParameter.K_PERSONINFO != null){				
				if(mIsEditAble){
					ConfirmDialog dialog = new ConfirmDialog(this, R.style.customDialog);
					dialog.setDialogContent(getResources().getString(R.string.dialog_save_content));
					dialog.setListener(new DialogListener() {
						@Override
						public void onDialogBtnClickListener(int iBtnIndex) {
							if(iBtnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
								//请求修改用户信息
								sendRequestForModifyPersonInfo();
							}else{
								finish();
							}
						}
					});
					dialog.show();
				}else{
					mIsEditAble = !mIsEditAble;
					updateEditable();
				}
			}else{
				ToastUtil.showToast(this, getResources().getString(R.string.noperson_text));
			}
			break;
		}
	}

	/**
	 * Only message 20000 is handled, by closing this screen; every other system event is ignored.
	 */
	@Override
	public void HandleSystemEvent(Message msg) {
		switch(msg.what){
		case 20000:
			finish();
			break;
		}
	}

	//系统按键的事件监听
	@Override
	public void onBackPressed() {
		// Back closes the screen without the save prompt that title-bar button 1 shows while
		// editing.
		super.onBackPressed();
		finish();
	}

	/**
	 * Registers for system events each time the screen comes to the front and refreshes the views
	 * from the shared bean, subject to mFlag. The listener is removed only in onDestroy, so events
	 * also reach a paused screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
		
		updateUserinfoValues();
		
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Pairs with MobclickAgent.onResume to close the analytics session of this screen.
	 */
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
	
	/**
	 * Applies mIsEditAble to every editable view, the title-bar right image, the head image and
	 * the per-field edit icons. It must run after initWidgets has found the views.
	 */
	private void updateEditable(){
		mPersonInfoUserName.setEnabled(mIsEditAble);
		mPersonInfoNiceName.setEnabled(mIsEditAble);
		
		if(GlobalSettingParameter.K_PERSONINFO != null){
			//认证状态大于1且授权类型为1时，公司名称不可编辑
			if(GlobalSettingParameter.K_PERSONINFO.authStatus > 1 && GlobalSettingParameter.K_PERSONINFO.authType == 1){
				mPersonInfoCompany.setEnabled(false);
				mPersonInfoCompanyIcon.setVisibility(View.GONE);
			}else{
				mPersonInfoCompany.setEnabled(mIsEditAble);
				mPersonInfoCompanyIcon.setVisibility(View.VISIBLE);
			}
		}
		
		// The work address opens the picker only in edit mode and never when authStatus is 4. A
		// null bean does not block it.
		mPersonInfoWorkAddr.setEnabled(mIsEditAble && (GlobalSettingParameter.K_PERSONINFO == null || GlobalSettingParameter.K_PERSONINFO.authStatus != 4));
		mPersonInfoContact.setEnabled(mIsEditAble);
		mPersonInfoPosition.setEnabled(mIsEditAble);
		mPersonInfoPhone.setEnabled(mIsEditAble);
		mPersonInfoEmail.setEnabled(mIsEditAble);
		mPersonInfoQQWechat.setEnabled(mIsEditAble);
		
		if(mIsEditAble){
			// The right title-bar image shows save in edit mode and edit otherwise, matching what
			// button 2 does next.
			mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.drawable.btn_save_selector));
		}else{
			mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.drawable.icon_edit));
		}
		
		if(mIsEditAble){
			// The click listener is attached in edit mode and kept afterwards; disabling the view
			// is what stops later clicks.
			mHeadImage.setEnabled(true);
			mHeadImage.setOnClickListener(this);		
		}else{
			mHeadImage.setEnabled(false);
		}
		
		if(mIsEditAble){
			mHeadIcon.setVisibility(View.VISIBLE);
			
			mPersonInfoUserNameIcon.setVisibility(View.VISIBLE);
			mPersonInfoNiceNameIcon.setVisibility(View.VISIBLE);
			mPersonInfoCompanyIcon.setVisibility(View.VISIBLE);
			mPersonInfoWorkAddrIcon.setVisibility(View.VISIBLE);
			mPersonInfoContactIcon.setVisibility(View.VISIBLE);
			mPersonInfoPositionIcon.setVisibility(View.VISIBLE);
			mPersonInfoPhoneIcon.setVisibility(View.VISIBLE);
			mPersonInfoEmailIcon.setVisibility(View.VISIBLE);
			mPersonInfoQQWechatIcon.setVisibility(View.VISIBLE);
		}else{
			mHeadIcon.setVisibility(View.GONE);
			
			mPersonInfoUserNameIcon.setVisibility(View.GONE);
			mPersonInfoNiceNameIcon.setVisibility(View.GONE);
			mPersonInfoCompanyIcon.setVisibility(View.GONE);
			mPersonInfoWorkAddrIcon.setVisibility(View.GONE);
			mPersonInfoContactIcon.setVisibility(View.GONE);
			mPersonInfoPositionIcon.setVisibility(View.GONE);
			mPersonInfoPhoneIcon.setVisibility(View.GONE);
			mPersonInfoEmailIcon.setVisibility(View.GONE);
			mPersonInfoQQWechatIcon.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The picker gets the current choice, or the stored business address when nothing has been
		// picked yet, under "AddressBean". Its result comes back with request code 3.
		if(v.getId() == R.id.personinfo_workaddress){
			Bundle bundle = new Bundle();
			if(mSelectBusinessAddr != null)
				bundle.putSerializable("AddressBean", mSelectBusinessAddr);
			else
				bundle.putSerializable("AddressBean", GlobalSettingParameter.K_PERSONINFO.businessAddress);
			gotoActivity(AddressSelectActivity.class, bundle, 3);
		}else if(v.getId() == R.id.personinfo_head){
			// The action sheet cannot be dismissed by back or by an outside touch. Its items come
			// from R.array.picker_pic_array, and the tapped index goes to handleSheetItemClick.
			new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
															.addSheetItem(getResources().getStringArray(R.array.picker_pic_array), ActionSheetDialog.SheetItemColor.Orange,
																			new ActionSheetDialog.OnSheetItemClickListener() {
																				@Override
																				public void onClick(int which) {
																					handleSheetItemClick(which);
																				}
																			}
																	
																	)
															.show();
		}
	}
	
	//1：拍照，2：从相册选择
	private void handleSheetItemClick(int which){
		// Only WRITE_EXTERNAL_STORAGE is checked. When it is missing, write and read permissions
		// are requested with codes 1 and 2, and nothing is launched in this call.
		switch(which){
		case 1:
			{
				int permissionCheck=ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(permissionCheck!=PackageManager.PERMISSION_GRANTED){
					//申请读写存储的权限
					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
				}else{
					try{
						String status = Environment.getExternalStorageState();
						if (status.equals(Environment.MEDIA_MOUNTED)) {
							Uri imageFileUri=null;
							// Makes sure the capture directory exists before a file is created in
							// it.
							File dirfle=new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
							if(!dirfle.isDirectory()){
									dirfle.mkdirs();
							}
							// The file name is the current time formatted as yyyyMMddhhmmss plus
							// ".jpg". The path is kept in photoPath because the camera result
							// intent is not read for it; onActivityResult takes the path from this
							// field.
							photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH + DateFormat.format("yyyyMMddhhmmss", new Date()).toString()+ ".jpg";File myCaptureFile=new File(photoPath);
							if(!myCaptureFile.exists()){
								myCaptureFile.createNewFile();
							}
							if(myCaptureFile.exists()){
								// The camera writes the full picture into the file Uri passed as
								// EXTRA_OUTPUT, and the reply arrives with request code 1.
								Intent captureCamera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								imageFileUri=Uri.fromFile(myCaptureFile);
								captureCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
								captureCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
								startActivityForResult(captureCamera, 1);
							}
						}else{
							// Shown when external storage is not mounted; no file is created and
							// no camera is started.
							Toast.makeText(this, "没有可用的SDCard", 0).show();
						}
					}catch (Exception e) {
						// Any file or launch error is printed, and the tap has no other effect.
						e.printStackTrace();
					}
				}
			}
			break;

		case 2:
			{
				int permissionCheck=ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(permissionCheck!=PackageManager.PERMISSION_GRANTED){
					//申请读写存储的权限
					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
				}else{
					// Picks from the external image store; the chosen Uri comes back with request
					// code 2.
					Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, 2);
				}
			}
			break;
		}
	}
	

	//跳到下一界面
	private void gotoActivity(Class<?> activityClass, Bundle bundle){
		// Resets mFlag so the next updateUserinfoValues call refills the views. The handler uses
		// this form when sending the user to login after a session error.
		Intent intent = new Intent(this, activityClass);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		mFlag = false;
		this.startActivity(intent);
	}
	
	//跳到下一界面
	private void gotoActivity(Class<?> activityClass, Bundle bundle, int requestCode){
		// Unlike the two-argument form, leaves mFlag alone; the result is delivered to
		// onActivityResult with the given requestCode.
		Intent intent = new Intent(this, activityClass);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		this.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Deletes each entry directly inside the directory and leaves a missing directory alone. It is
	 * called after a successful modify, so captured photos are removed once uploaded.
	 */
	private void clearCameraPic(String dirString){
		File dir = new File(dirString);
		if(dir.exists()){
			File[] files = dir.listFiles();
			int count = files.length;
			for(int i = 0; i < count ; i++){
				files[i].delete();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set for every result, including a cancelled one, so the onResume that follows skips
		// reloading the views.
		mFlag = true;
		String filepathString = "";
		switch (requestCode) {
		case 1:
				// Reads the path stored before launching the camera, only when a photo was taken.
				if(resultCode == RESULT_OK){
					// A cancelled capture leaves the path empty, so nothing below is displayed or
					// uploaded.
					filepathString = photoPath;
				}
				break;
		case 2:
			//从相册选择完成回来的
			if(data != null) {
				Uri selectedImage = data.getData();
				String uriString = selectedImage.toString();
				if(uriString.startsWith("file://")) {
					filepathString = uriString.substring(7, uriString.length());
				}else {
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					if(cursor != null){
						if(cursor.moveToFirst()){
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							// If the cursor has no row or no DATA value, the path stays empty and
							// the pick is ignored.
							if(columnIndex >= 0 && cursor.getString(columnIndex) != null){
								filepathString = cursor.getString(columnIndex);
							}
						}
						cursor.close();
					}
				}
			}
			break;
		case 3:
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					// The picker returns its choice under "selectAddress". Its four parts are
					// shown joined with no separator, and it becomes mSelectBusinessAddr for the
					// next save.
					AddressBean addressBean = (AddressBean) bundle.getSerializable("selectAddress");
					mPersonInfoWorkAddr.setText(addressBean.province + addressBean.city + addressBean.country + addressBean.streetDetail);
					
					mSelectBusinessAddr = addressBean;
				}
			}
			break;
		}
		
		// Address results (code 3) skip this block; only camera and gallery results supply a
		// picture.
		if(requestCode == 1 || requestCode == 2){
			
			//清空哈希表的内容
			if(mFilesHashMap != null && !filepathString.equals("")){
				// Cleared for a new picture so the request only ever carries the latest one under
				// the single key "picture.jpg".
				mFilesHashMap.clear();
			}
			
			if(!filepathString.equals("")){
				// A file whose size, as measured by FileSizeUtil with unit argument 3, is above
				// 3.0 is recompressed into a sibling file named with the prefix 压缩. That copy is
				// what gets shown and uploaded.
				if(FileSizeUtil.getFileOrFilesSize(filepathString, 3) > 3.0){
					//截取文件的名字
					String fileName = AppUtils.getFileNameString(filepathString);
					// For example, "/dir/a.jpg" with a file name of "a.jpg" leaves the prefix
					// "/dir/", giving "/dir/压缩a.jpg".
					String destpath = filepathString.substring(0, filepathString.length() - fileName.length()) + "压缩" + fileName;
					//压缩图片
					filepathString = CompressImageUtils.compressImage(this, filepathString, destpath, 100);
				}
				// The head view shows the local file at once, before any upload.
				ImageLoader.getInstance().displayImage("file://" + filepathString, mHeadImage);
				// The key "picture.jpg" becomes the file part name in the multipart request, and
				// the value is the local path.
				mFilesHashMap.put("picture.jpg", filepathString);
			}
		}
	}
	
	/***
	 * 按尺寸缩放图片后再压缩
	 * 
	 * @param srcPath
	 */
	private Bitmap getimage(String srcPath) {
		// The first pass decodes bounds only, so no pixels are loaded and only outWidth and
		// outHeight are filled.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
		newOpts.inJustDecodeBounds = false;
		
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		
		// The limit is 480 on the width for landscape and 800 on the height for portrait. The
		// sample size is the integer ratio of that side to its limit: 1920x1080 gives 1920/480 =
		// 4, and 1080x1920 gives (int)(1920/800) = 2. A square image, or one within the limit,
		// keeps 1.
		float hh = 800f;
		float ww = 480f;
		
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		
		// The second pass decodes the subsampled pixels, and the result is then JPEG-squeezed by
		// compressImage.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);
	}
	
	/***
	 * 按质量压缩图片到100KB以内
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Integer division means a size counts as over 100 KB only from 101 KB up: 103,321 bytes /
		// 1024 = 100, so the loop stops. The first loop pass re-encodes at quality 100 again
		// before stepping down to 90, 80 and so on.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// Decodes the final bytes back into a new Bitmap and leaves the argument bitmap as it was.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
	
	/**
	 * Android calls this only for changes the manifest declares as handled by the activity; here
	 * it does nothing beyond the default.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	
	//处理网络请求的返回
	private Handler mHandler = new Handler() {
		// Created in a field initializer, so it runs on the main thread's Looper for replies to
		// both requests. It resets mIsFlag first, so any reply, success or failure, allows the
		// next save.
		@Override
		public void handleMessage(Message msg) {
			mIsFlag = true;
			if(msg != null){
				switch(msg.what){
				case 10010:
					try{
						// The fetch reply arrives as a JSONObject in msg.obj, whereas the modify
						// reply below is parsed from msg.obj's string form.
						JSONObject jObject = (JSONObject)msg.obj;
						// 获取code值，判断请求是否成功
						String codeString = jObject.getString("code");
						// A token in the reply replaces K_TOKEN before the code is checked,
						// whatever the code is.
						if(!jObject.isNull("token")){
							String tokenString = jObject.getString("token");
							GlobalSettingParameter.K_TOKEN = tokenString;
						}
						// "0000" is success, and only then is result copied into the shared bean
						// and the views refreshed, a refresh that mFlag can still skip.
						if (codeString.equals("0000")) {
							if(!jObject.isNull("result")){								
								parseResponseDate(jObject.getJSONObject("result"));
								//更新显示
								updateUserinfoValues();
							}
						}else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
							// Codes ending in 0003 or 0002 log the user out: the server message is
							// shown, login status is cleared, the shared bean is replaced by an
							// empty one and login opens. Any other code just shows msg.
							String msgString = jObject.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), msgString);
							
							//更改全局变量
							GlobalSettingParameter.K_LOGIN_STATUS = false;
							GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
							
							//跳到登录界面
							gotoActivity(LoginActivity.class, null);
						}else{
							String msgString = jObject.getString("msg");
							ToastUtil.showToast(GeneralApplication.getInstance(), msgString);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10011:
					try{
						JSONObject jObject = new JSONObject(msg.obj.toString());
						// 获取code值，判断请求是否成功
						String codeString = jObject.getString("code");
						if(!jObject.isNull("token")){
							String tokenString = jObject.getString("token");
							GlobalSettingParameter.K_TOKEN = tokenString;
						}
						// On success, the captured photos are deleted, the returned logFileUrl and
						// nickname are copied into the shared bean, and the screen closes. The
						// other edited fields are not copied back here.
						if (codeString.equals("0000")) {
							//清除拍照图片
							clearCameraPic(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
							
							if(!jObject.isNull("result")){								
								JSONObject resultObject = jObject.getJSONObject("result");
								if(!resultObject.isNull("logFileUrl")){
									GlobalSettingParameter.K_PERSONINFO.picture = resultObject.getString("logFileUrl");
								}
								
								if(!resultObject.isNull("nickname")){
									GlobalSettingParameter.K_PERSONINFO.nickName = resultObject.getString("nickname");
								}
							}
							
							finish();
						}else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
							String msgString = jObject.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), msgString);
							
							//更改全局变量
							GlobalSettingParameter.K_LOGIN_STATUS = false;
							GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
							
							//跳到登录界面
							gotoActivity(LoginActivity.class, null);
						}else{
							String msgString = jObject.getString("msg");
							ToastUtil.showToast(GeneralApplication.getInstance(), msgString);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};
}
