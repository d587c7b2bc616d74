/*
 * Shows the user's avatar, name, verification state and member type from the shared profile in
 * GlobalSettingParameter, and makes each row open another screen. Whenever the fragment resumes or
 * is shown again, it redraws from the cached profile at once and, if logged in, sends request
 * 10010. It then registers mHandler with the network controller. The handler stores a returned
 * profile, keeps any new token, or logs the user out on a session-error code, and redraws
 * afterwards.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.certificate.CertificateActivity;
import com.solraro.warehousechampions.ui.activity.certificate.RealNameAuthActivity;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.activity.setting.SettingActivity;
import com.solraro.warehousechampions.ui.main.homepage.hyz.MyCollect_MainActivity;
import com.solraro.warehousechampions.ui.main.homepage.hyz.MyReport_MainActivity;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.SuggestActivity;
import com.solraro.warehousechampions.ui.main.warehousedistribute.WarehousePublishActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人中心：显示登录用户的头像、昵称、认证状态和会员类型，各行进入对应的功能界面
 */
public class PersonCenterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Each id here gets this fragment as its click listener, and onClick maps each one to a
	 * screen. A new row needs both its id here and a case in onClick, or taps on it do nothing.
	 */
	private static final int[] K_ROW_IDS = { R.id.person_head, R.id.person_certificate_layout,
			R.id.personcenter_mywarehouses_layout, R.id.personcenter_publishwarehouse_layout,
			R.id.personcenter_myreporttender_layout, R.id.personcenter_collect_layout,
			R.id.personcenter_custom_see_warehouse, R.id.personcenter_realnameauth_layout,
			R.id.personcenter_feedback_layout, R.id.personcenter_help_center, R.id.personcenter_setting };

	private View mView;
	private ImageView mHeadImage;
	private TextView mNameText;
	private TextView mCertificateText;
	private TextView mLevelText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_personcenter_layout, container, false);
		mHeadImage = (ImageView) mView.findViewById(R.id.person_head);
		mNameText = (TextView) mView.findViewById(R.id.person_name);
		mCertificateText = (TextView) mView.findViewById(R.id.person_certificate);
		mLevelText = (TextView) mView.findViewById(R.id.personcenter_level_text);
		// Every id must exist in the inflated layout; a missing one makes findViewById return null
		// and setOnClickListener throw.
		for (int id : K_ROW_IDS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cached profile is drawn first so the screen is filled while the request runs, then
		// drawn again when the reply arrives.
		showPersonInfo();
		sendRequestForGetPersonInfo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments switched with show/hide do not get onResume, so the refresh is repeated here
		// when the fragment becomes visible again.
		if (!hidden) {
			showPersonInfo();
			sendRequestForGetPersonInfo();
		}
	}

	/**
	 * 方法功能：登录时取得完整的个人信息（10010），填入 K_PERSONINFO
	 */
	private void sendRequestForGetPersonInfo() {
		// When logged out no request is sent, and the screen keeps showing whatever K_PERSONINFO
		// currently holds.
		if (GlobalSettingParameter.K_LOGIN_STATUS) {
			GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
					new HashMap<String, Object>(), 10010, NetRequestRULBuilder.buildRequestUrl(10010));
			GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other request codes and empty replies are ignored, and so are replies that arrive
			// after the fragment has left its activity (getActivity() is null), since
			// showPersonInfo needs resources.
			if (msg.what != 10010 || msg.obj == null || getActivity() == null) {
				return;
			}
			try {
				JSONObject jObject = (JSONObject) msg.obj;
				String codeString = jObject.getString("code");
				// The token is updated from any reply that carries one, whatever its code.
				if (!jObject.isNull("token")) {
					GlobalSettingParameter.K_TOKEN = jObject.getString("token");
				}
				// On "0000", a non-null result is handed to PersonInfoActivity.parseResponseDate;
				// a null result leaves the cached profile unchanged.
				if (codeString.equals("0000")) {
					if (!jObject.isNull("result")) {
						PersonInfoActivity.parseResponseDate(jObject.getJSONObject("result"));
					}
				} else if (codeString.endsWith("0003") || codeString.endsWith("0002")) {
					// Codes ending in "0002" or "0003", such as "10002", are handled as a lost
					// session: show the message, clear the login flag and profile, and open the
					// login screen.
					ToastUtil.showToast(GeneralApplication.getInstance(), jObject.getString("msg").trim());

					//更改全局变量
					GlobalSettingParameter.K_LOGIN_STATUS = false;
					GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();

					//跳到登录界面
					gotoActivity(LoginActivity.class);
				} else {
					// Any other code only shows the server message, and the login state is kept.
					ToastUtil.showToast(GeneralApplication.getInstance(), jObject.getString("msg"));
				}
			} catch (Exception e) {
				// A missing "code" or "msg" field, or a reply that is not a JSONObject, lands
				// here; the screen is still redrawn below.
				e.printStackTrace();
			}
			// Runs for every accepted 10010 reply, including failures, so after a logout it shows
			// the emptied profile.
			showPersonInfo();
		}
	};

	/**
	 * 方法功能：显示个人信息
	 */
	private void showPersonInfo() {
		// Reads the shared profile directly. After a logout, K_PERSONINFO is a fresh
		// PersonInfoBean, so the default head image and empty fields appear.
		PersonInfoBean info = GlobalSettingParameter.K_PERSONINFO;
		if (info.picture != null && info.picture.length() > 0) {
			ImageLoader.getInstance().displayImage(info.picture, mHeadImage);
		} else {
			mHeadImage.setImageResource(R.drawable.icon_head_default);
		}
		// The nickname is preferred; a null or empty nickname falls back to userName.
		mNameText.setText(info.nickName != null && info.nickName.length() > 0 ? info.nickName : info.userName);
		// Only authStatus 2, 3 and 4 have a label; any other value clears the text.
		switch (info.authStatus) {
		case 2:
			mCertificateText.setText(getResources().getString(R.string.certificating_text));
			break;
		case 3:
			mCertificateText.setText(getResources().getString(R.string.fail_certificate_text));
			break;
		case 4:
			mCertificateText.setText(getResources().getString(R.string.pass_certificate_text));
			break;
		default:
			mCertificateText.setText("");
			break;
		}
		// Member type 1 shows memberType_common; every other value shows memberType_partner.
		mLevelText.setText(getResources().getString(GlobalSettingParameter.K_MEMBER_TYPE == 1
				? R.string.memberType_common : R.string.memberType_partner));
	}

	private void gotoActivity(Class<?> activityClass) {
		startActivity(new Intent(getActivity(), activityClass));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personcenter_feedback_layout:
			gotoActivity(SuggestActivity.class);
			break;
		case R.id.person_head:
			gotoActivity(PersonInfoActivity.class);
			break;
		case R.id.person_certificate_layout:
			// 从账号页进入认证，完成或跳过后回到账号页
			Intent intent = new Intent(getActivity(), CertificateActivity.class);
			intent.putExtra("SkipToIndex", 2);
			// CertificateActivity gets the current authStatus along with the start index.
			intent.putExtra("status", GlobalSettingParameter.K_PERSONINFO.authStatus);
			startActivity(intent);
			break;
		case R.id.personcenter_realnameauth_layout:
			gotoActivity(RealNameAuthActivity.class);
			break;
		case R.id.personcenter_help_center:
			gotoActivity(HelpCenterActivity.class);
			break;
		case R.id.personcenter_setting:
			gotoActivity(SettingActivity.class);
			break;
		case R.id.personcenter_mywarehouses_layout:
			gotoActivity(MyWarehouseActivity.class);
			break;
		case R.id.personcenter_publishwarehouse_layout:
			gotoActivity(WarehousePublishActivity.class);
			break;
		case R.id.personcenter_myreporttender_layout:
			gotoActivity(MyReport_MainActivity.class);
			break;
		case R.id.personcenter_collect_layout:
			gotoActivity(MyCollect_MainActivity.class);
			break;
		case R.id.personcenter_custom_see_warehouse:
			gotoActivity(ClientWarehouseActivity.class);
			break;
		// Every id in K_ROW_IDS has a case above, so this branch is reached only by views
		// registered elsewhere.
		default:
			break;
		}
	}
}
