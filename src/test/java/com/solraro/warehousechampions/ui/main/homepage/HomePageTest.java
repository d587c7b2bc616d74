/*
 * Drives the home tab of MainActivity under Robolectric against the stub server. It checks the
 * banner and the publish module title, and that the account entries and the badge send a
 * logged-out user to LoginActivity. It then logs in through the real login screen and checks that
 * the unread badge follows the server inbox on each pause and resume. loggedOut resets the static
 * login flags before and after the test, and opens clicks a view and asserts which screen that
 * click started.
 */
package com.solraro.warehousechampions.ui.main.homepage;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.MainActivity;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.MessageCenterActivity;
import com.solraro.warehousechampions.ui.main.warehousedistribute.WarehousePublishActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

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
		// The flag is left true so that the logged-out check below proves the badge is hidden by
		// the login state and not by this flag.
		GlobalSettingParameter.K_HAS_UNREAD_MSG = true;
	}

	/**
	 * Takes the next intent from the shadow's queue of started activities, so any start that an
	 * earlier call left untaken would be compared here instead; returns the intent so a caller can
	 * build the screen exactly as it was started.
	 */
	private static Intent opens(MainActivity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void homeOpensItsEntriesAndItsBadgeFollowsTheUnreadMessagesOfTheUserLoggedIn() throws Exception {
		StubServer server = TestSupport.server();
		// "136" plus eight zero-padded digits of the microsecond clock gives an 11-digit mobile
		// that differs from run to run: for example, nanoTime/1000 = 123456789012 leaves 56789012
		// after the modulo, which gives "13656789012".
		String mobile = String.format("136%08d", System.nanoTime() / 1000 % 100000000);
		// seed gives the new account messages that start unread, which the visible badge after
		// login depends on.
		server.messages.seed(server.account.newAccount(mobile, "123456", "测试用户", 1, 2, 1));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The banner's first child wraps a container, and that container must hold exactly one
		// child.
		ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
		assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
		assertEquals(main.getString(R.string.homepage_publish_title),
				((TextView) main.findViewById(R.id.publishwarehouse).findViewById(R.id.module_title)).getText().toString());
		// logged out: no badge (whatever the flag says), and the entries that need an account ask for it first
		View badge = main.findViewById(R.id.badgeview_badge_icon);
		assertEquals(View.GONE, badge.getVisibility());
		opens(main, R.id.mywarehouse, LoginActivity.class);
		opens(main, R.id.publishwarehouse, LoginActivity.class);
		// The intent returned by opens is reused, so LoginActivity gets the same extras the badge
		// tap gave it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opens(main, R.id.badgeview_layout, LoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.login_username_edit)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishes itself once the server accepts the login, so finishing marks
		// the login as done.
		idleUntil(login::isFinishing);

		// logged in with unread messages
		controller.pause().resume();
		// Resuming is what makes the home page query the unread state again, and settle lets the
		// reply land before the badge is read.
		TestSupport.settle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		opens(main, R.id.mywarehouse, MyWarehouseActivity.class);
		opens(main, R.id.publishwarehouse, WarehousePublishActivity.class);
		opens(main, R.id.badgeview_layout, MessageCenterActivity.class);

		// all read meanwhile: back on the home page the badge goes
		for (JSONObject m : server.messages.inbox.get(mobile)) {
			// This edits the server's stored messages in place, so the app only sees the change
			// through its own next request.
			m.put("isRead", 1);
		}
		controller.pause().resume();
		TestSupport.settle();
		assertEquals(View.GONE, badge.getVisibility());

		// new messages on the server: back on the home page the badge shows again
		server.messages.seed(server.accounts.get(mobile));
		controller.pause().resume();
		TestSupport.settle();
		assertEquals(View.VISIBLE, badge.getVisibility());
	}
}
