/*
 * Home screen fragment that builds the banner and two module entries and badges the message-center
 * icon from a cached unread flag. It refreshes that flag from the server whenever it resumes or
 * becomes visible. The reply reaches mHandler through the shared network controller and may update
 * the token, the unread flag and the badge, or clear the login state and open the login screen.
 * Every entry that needs an account goes through gotoActivityLoggedIn, which redirects to login
 * while logged out.
 */
package com.solraro.warehousechampions.ui.main.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestBusinessDefine;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.MessageCenterActivity;
import com.solraro.warehousechampions.ui.main.warehousedistribute.WarehousePublishActivity;
import com.solraro.warehousechampions.ui.views.badgeview.BadgeView;
import com.solraro.warehousechampions.ui.views.badgeview.OnBadgeViewClickListener;
import com.solraro.warehousechampions.ui.views.bannerview.BannerView;
import com.solraro.warehousechampions.ui.views.homepagemoduleitem.HomePageModuleItem;

import org.json.JSONObject;

import java.util.HashMap;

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
		// Only one banner item is added, and index 0 is shown first.
		bannerView.setBannerDefaultView(0);

		initModule(R.id.mywarehouse, R.drawable.icon_homepage_mywarehouse, R.string.homepage_mywarehouse_title,
				R.string.homepage_mywarehouse_content);
		initModule(R.id.publishwarehouse, R.drawable.icon_homepage_publicwarehouse, R.string.homepage_publish_title,
				R.string.homepage_publish_content);
		return mView;
	}

	/**
	 * Fills one module view with its image, title and content resources, and makes this fragment
	 * its click handler.
	 */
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
		sendRequestForMessageStatus();
		// The badge is first drawn from the cached flag; the request may change it when the reply
		// arrives.
		showUnreadBadge();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment switched with show and hide gets no onResume, so becoming visible repeats the
		// refresh here.
		if (!hidden) {
			sendRequestForMessageStatus();
			showUnreadBadge();
		}
	}

	/**
	 * 方法功能：已登录时向服务器查询是否有未读消息
	 */
	private void sendRequestForMessageStatus() {
		if (GlobalSettingParameter.K_LOGIN_STATUS) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			String url = NetRequestRULBuilder.buildRequestUrl(NetRequestBusinessDefine.K_REQUEST_MESSAGESTATUS);
			// The tag is the handler's class name, which is the key registHandler stores, so the
			// reply is routed back to this handler.
			GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), hashMap,
					NetRequestBusinessDefine.K_REQUEST_MESSAGESTATUS, url);
			// Registering after sending is enough, because the reply is posted to the main thread
			// and cannot be handled before this method returns. A newer fragment instance that
			// registers replaces this one.
			GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
		}
	}

	/**
	 * 方法功能：已登录且有未读消息时显示消息中心的角标
	 */
	private void showUnreadBadge() {
		// The badge is hidden whenever the user is logged out, even if the cached unread flag is
		// still true.
		mBadgeView.setBadgeIconVisiable(GlobalSettingParameter.K_LOGIN_STATUS && GlobalSettingParameter.K_HAS_UNREAD_MSG ? View.VISIBLE : View.GONE);
	}

	//处理网络请求的返回
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null && msg.what == NetRequestBusinessDefine.K_REQUEST_MESSAGESTATUS) {
				try {
					// After a failed request obj is null, so the lookups below throw and are
					// caught, and the badge keeps its current state.
					JSONObject jObject = (JSONObject) msg.obj;
					String codeString = jObject.getString("code");
					// Any reply that carries a token replaces the global one, so the following
					// requests send the new token.
					if (!jObject.isNull("token")) {
						GlobalSettingParameter.K_TOKEN = jObject.getString("token");
					}
					if (codeString.equals("0000")) {
						GlobalSettingParameter.K_HAS_UNREAD_MSG = jObject.getJSONObject("result").getBoolean("messageHasUnRead");
						showUnreadBadge();
					} else if (codeString.endsWith("0003") || codeString.endsWith("0002")) {
						// Codes ending in 0002 or 0003 show the server's message, reset the login
						// flag and personal info, and open the login screen. Any other code is
						// ignored.
						ToastUtil.showToast(GeneralApplication.getInstance(), jObject.getString("msg").trim());

						//更改全局变量
						GlobalSettingParameter.K_LOGIN_STATUS = false;
						GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();

						//跳到登录界面
						gotoActivity(LoginActivity.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void gotoActivity(Class<?> activityClass) {
		startActivity(new Intent(getActivity(), activityClass));
	}

	/**
	 * 方法功能：需要登录的入口（消息中心、我的仓库、发布仓库），未登录时先去登录
	 */
	private void gotoActivityLoggedIn(Class<?> activityClass) {
		// Example: tapping the my-warehouse module while logged out opens LoginActivity instead of
		// MyWarehouseActivity.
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
		default:
			break;
		}
	}
}
