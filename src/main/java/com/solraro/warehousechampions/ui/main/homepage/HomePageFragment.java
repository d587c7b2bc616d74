package com.solraro.warehousechampions.ui.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.MainActivity;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.MessageCenterActivity;
import com.solraro.warehousechampions.ui.main.warehousedistribute.WarehousePublishActivity;
import com.solraro.warehousechampions.ui.views.badgeview.BadgeView;
import com.solraro.warehousechampions.ui.views.badgeview.OnBadgeViewClickListener;
import com.solraro.warehousechampions.ui.views.bannerview.BannerView;
import com.solraro.warehousechampions.ui.views.homepagemoduleitem.HomePageModuleItem;

/**
 * 首页：banner、各功能模块入口，标题栏右侧是消息中心，有未读消息时显示角标
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, OnBadgeViewClickListener {

	private View mView;
	private BadgeView mBadgeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_homepage_layout, container, false);

		mBadgeView = (BadgeView) mView.findViewById(R.id.message_center_badge);
		mBadgeView.setListener(this);

		BannerView bannerView = (BannerView) mView.findViewById(R.id.banner_view);
		bannerView.addBannerItemView(getResources().getDrawable(R.drawable.banner_warehouseweishi));
		bannerView.setBannerDefaultView(0);

		initModule(R.id.mywarehouse, R.drawable.icon_homepage_mywarehouse, R.string.homepage_mywarehouse_title,
				R.string.homepage_mywarehouse_content);
		initModule(R.id.publishwarehouse, R.drawable.icon_homepage_publicwarehouse, R.string.homepage_publish_title,
				R.string.homepage_publish_content);
		initModule(R.id.requiredwarehouse, R.drawable.icon_tab_require_f, R.string.homepage_required_title,
				R.string.homepage_required_content);
		return mView;
	}

	private void initModule(int id, int image, int title, int content) {
		HomePageModuleItem module = (HomePageModuleItem) mView.findViewById(id);
		module.setModuleImage(getResources().getDrawable(image));
		module.setModuleTitle(getResources().getString(title));
		module.setModuleContent(getResources().getString(content));
		module.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		showUnreadBadge();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showUnreadBadge();
		}
	}

	/**
	 * 方法功能：有未读消息时显示消息中心的角标
	 */
	private void showUnreadBadge() {
		mBadgeView.setBadgeIconVisiable(GlobalSettingParameter.K_HAS_UNREAD_MSG ? View.VISIBLE : View.GONE);
	}

	private void gotoActivity(Class<?> activityClass) {
		startActivity(new Intent(getActivity(), activityClass));
	}

	/**
	 * 方法功能：需要登录的入口（消息中心、我的仓库、发布仓库），未登录时先去登录
	 */
	private void gotoActivityLoggedIn(Class<?> activityClass) {
		gotoActivity(GlobalSettingParameter.K_LOGIN_STATUS ? activityClass : LoginActivity.class);
	}

	@Override
	public void onBadgeViewClickListener() {
		gotoActivityLoggedIn(MessageCenterActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mywarehouse:
			gotoActivityLoggedIn(MyWarehouseActivity.class);
			break;
		case R.id.publishwarehouse:
			gotoActivityLoggedIn(WarehousePublishActivity.class);
			break;
		case R.id.requiredwarehouse:
			// 仓储需求是主界面的第二个页签
			((MainActivity) getActivity()).setDisplayFragment(1);
			break;
		default:
			break;
		}
	}
}
