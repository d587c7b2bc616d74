/*
 * Drives the launch screen under Robolectric against the stub server and checks which screen it
 * opens next. The static settings in GlobalSettingParameter and the stub's newest version are put
 * back before and after each test, so login or upgrade flags from one test cannot carry into
 * another. launch builds StartActivity, waits until it has started a next activity, and returns
 * that intent. The first test calls it twice to see the first-run splash give way to the main
 * screen. The second seeds a saved login and then reads back the upgrade and login flags.
 */
package com.solraro.warehousechampions.ui.activity;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.splash.SplashActivity;
import com.solraro.warehousechampions.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** The launch: welcome wait, splash on a version's first run, upgrade check and silent login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Stub server handle, replaced on every reset; tests change its reply fields before they
	 * launch.
	 */
	private StubServer mServer;

	/**
	 * Runs both before and after each test because these settings are static fields that outlive
	 * any one activity.
	 */
	@Before
	@After
	public void reset() {
		mServer = TestSupport.server();
		mServer.basic.newestVersion = "1.0";
		// The welcome wait is pinned to a fixed value so every run waits the same.
		GlobalSettingParameter.K_WELCOME_TIME = "100";
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_NEED_UPGRADE = false;
		GlobalSettingParameter.K_FORCE_UPGRADE = false;
		GlobalSettingParameter.K_TOKEN = "";
	}

	/**
	 * setup runs the full lifecycle, but the next screen is started later, so the method waits.
	 * peek leaves the intent in place for the waiting check, while get consumes it, so a later
	 * launch sees only its own intent.
	 */
	private static Intent launch() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheSplashWhichEndsInTheMainScreen() {
		assertEquals(SplashActivity.class.getName(), launch().getComponent().getClassName());
		// The splash is built by hand because Robolectric does not start the activities named in
		// intents.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the last of the three pages, index 2, before pressing skip.
		pager.setCurrentItem(2);
		splash.findViewById(R.id.skip_btn).performClick();
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// With -1 as the default, a missing DisplayIndex fails the check instead of reading as 0.
		assertEquals(0, main.getIntExtra("DisplayIndex", -1));
		assertTrue(splash.isFinishing());

		// the version has run now: the next launch goes straight to the main screen
		Intent again = launch();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(0, again.getIntExtra("DisplayIndex", -1));
	}

	@Test
	public void newerVersionIsNotedAndTheSavedLoginLogsInSilently() throws Exception {
		// 9.9 is the newest version here, and its description is the text expected in
		// K_UPDATEINFO.
		mServer.basic.newestVersion = "9.9";
		mServer.basic.description = "新版本";
		// The saved login is dated today in yyyy-MM-dd form and marked isAuto, then stored as JSON
		// text under userLoginInfo.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONObject saved = new JSONObject().put("isAuto", true).put("loginTime", today)
				.put("userName", "13800000001").put("password", "123456");
		// commit writes synchronously, so the record is stored before launch reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences(GlobalSettingParameter.APP_SHAREPREFERENCE_NAME, 0).edit()
				.putString("userLoginInfo", saved.toString()).commit();
		launch();
		// Login ends after the next screen has started, so the test waits a second time for
		// K_LOGIN_STATUS before reading the flags.
		idleUntil(() -> GlobalSettingParameter.K_LOGIN_STATUS);
		assertTrue(GlobalSettingParameter.K_NEED_UPGRADE);
		assertEquals("新版本", GlobalSettingParameter.K_UPDATEINFO);
		assertTrue(GlobalSettingParameter.K_TOKEN.length() > 0);
	}
}
