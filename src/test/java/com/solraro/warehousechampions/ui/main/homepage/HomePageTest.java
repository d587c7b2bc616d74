package com.solraro.warehousechampions.ui.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.MainActivity;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.MessageCenterActivity;
import com.solraro.warehousechampions.ui.main.warehousedistribute.WarehousePublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home page, tab 0 of the main screen: banner, module entries and the message badge. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/** the login state outlives a test (static) */
	@Before
	@After
	public void loggedOut() {
		TestSupport.server();
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
		GlobalSettingParameter.K_HAS_UNREAD_MSG = true;
	}

	private static void opens(MainActivity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeShowsItsEntriesAndTheUnreadBadgeAndOpensTheirScreens() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
		assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
		assertEquals(main.getString(R.string.homepage_publish_title),
				((TextView) main.findViewById(R.id.publishwarehouse).findViewById(R.id.module_title)).getText().toString());
		View badge = main.findViewById(R.id.badgeview_badge_icon);
		assertEquals(View.VISIBLE, badge.getVisibility());

		// logged out, the entries that need an account ask for it first
		opens(main, R.id.mywarehouse, LoginActivity.class);
		opens(main, R.id.publishwarehouse, LoginActivity.class);
		opens(main, R.id.badgeview_layout, LoginActivity.class);

		GlobalSettingParameter.K_LOGIN_STATUS = true;
		opens(main, R.id.mywarehouse, MyWarehouseActivity.class);
		opens(main, R.id.publishwarehouse, WarehousePublishActivity.class);
		opens(main, R.id.badgeview_layout, MessageCenterActivity.class);

		// all read meanwhile: back on the home page the badge is gone
		GlobalSettingParameter.K_HAS_UNREAD_MSG = false;
		controller.pause().resume();
		assertEquals(View.GONE, badge.getVisibility());

		// the demands entry turns to the demands tab
		main.findViewById(R.id.requiredwarehouse).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomePageFragment.class.getName()).isHidden());
	}
}
