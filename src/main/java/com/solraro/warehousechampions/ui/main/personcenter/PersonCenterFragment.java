package com.solraro.warehousechampions.ui.main.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

/**
 * 个人中心：显示登录用户的头像、昵称、认证状态和会员类型，各行进入对应的功能界面
 */
public class PersonCenterFragment extends Fragment implements View.OnClickListener {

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
		for (int id : K_ROW_IDS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		showPersonInfo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showPersonInfo();
		}
	}

	/**
	 * 方法功能：显示个人信息
	 */
	private void showPersonInfo() {
		PersonInfoBean info = GlobalSettingParameter.K_PERSONINFO;
		if (info.picture != null && info.picture.length() > 0) {
			ImageLoader.getInstance().displayImage(info.picture, mHeadImage);
		} else {
			mHeadImage.setImageResource(R.drawable.icon_head_default);
		}
		mNameText.setText(info.nickName != null && info.nickName.length() > 0 ? info.nickName : info.userName);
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
		mLevelText.setText(getResources().getString(GlobalSettingParameter.K_MEMBER_TYPE == 1
				? R.string.memberType_common : R.string.memberType_partner));
	}

	private void gotoActivity(Class<?> activityClass) {
		startActivity(new Intent(getActivity(), activityClass));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personcenter_custom_see_warehouse:
			gotoActivity(ClientWarehouseActivity.class);
			break;
		default:
			break;
		}
	}
}
