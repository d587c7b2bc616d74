/*
 * Checks MainActivity under Robolectric: the bottom tabs with the basic data and address lists
 * they load, the upgrade dialog, and exit on a second back press. The static login and upgrade
 * flags in GlobalSettingParameter are reset before and after each test. shown idles the main
 * looper before looking up a fragment by the tag of its class name, so pending fragment
 * transactions are applied first. Tests drive the activity by clicking its views and by pausing
 * and resuming its controller, which stands in for coming back from another screen.
 */
package com.solraro.warehousechampions.ui.main;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.ProvinceBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.homepage.hyz.FragmentHYZ_ALL;
import com.solraro.warehousechampions.ui.main.personcenter.PersonCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs, basic data and addresses, the upgrade dialog, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	@After
	public void reset() {
		// A fresh server on both sides of each test; it is not kept because these tests do not
		// change its replies.
		TestSupport.server();
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
		GlobalSettingParameter.K_NEED_UPGRADE = false;
		GlobalSettingParameter.K_FORCE_UPGRADE = false;
	}

	/**
	 * A fragment that is added but hidden counts as not shown, so a tab that was left earlier does
	 * not pass.
	 */
	private static boolean shown(MainActivity main, Class<?> fragment) {
		shadowOf(Looper.getMainLooper()).idle();
		android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(fragment.getName());
		return f != null && f.isAdded() && !f.isHidden();
	}

	@Test
	public void tabsLoadBasicDataAndAddressesAndAskLoginForThePersonCenter() {
		// The lists are cleared first, so the wait below sees data loaded by this activity and not
		// by an earlier test.
		GlobalSettingParameter.K_WAREHOUSE_TYPE.clear();
		GlobalSettingParameter.K_SEARCHBEANS.clear();
		GlobalSettingParameter.K_PROVINCES.clear();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// both are parsed on threads of their own
		idleUntil(() -> !GlobalSettingParameter.K_SEARCHBEANS.isEmpty() && GlobalSettingParameter.K_PROVINCES.size() > 1
				&& GlobalSettingParameter.K_PROVINCES.get(GlobalSettingParameter.K_PROVINCES.size() - 1).citylist.size() > 1);
		// Entry 0 of each level is 不限, as the asserts show, so a size above 1 means real entries
		// have arrived. Checking the last province's cities shows the parse reached the end of the
		// list.
		assertEquals("常温库", GlobalSettingParameter.K_WAREHOUSE_TYPE.get(0).name);
		assertEquals("不限", GlobalSettingParameter.K_PROVINCES.get(0).province);
		ProvinceBean province = GlobalSettingParameter.K_PROVINCES.get(1);
		assertEquals("不限", province.citylist.get(0).city);
		assertTrue(province.citylist.get(1).countylist.size() > 1);

		// R.id.required switches to the FragmentHYZ_ALL tab.
		main.findViewById(R.id.required).performClick();
		assertTrue(shown(main, FragmentHYZ_ALL.class));

		main.findViewById(R.id.personcenter).performClick();
		// While logged out, the person center tab starts LoginActivity instead of showing its
		// fragment.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// back from the login screen still logged out: home
		controller.pause().resume();
		// Resuming while still logged out falls back to the home fragment.
		assertTrue(shown(main, com.solraro.warehousechampions.ui.main.homepage.HomePageFragment.class));

		main.findViewById(R.id.personcenter).performClick();
		// Setting the flag between the click and the resume acts as a login done on the login
		// screen, so the person center shows on resume.
		GlobalSettingParameter.K_LOGIN_STATUS = true;
		controller.pause().resume();
		assertTrue(shown(main, PersonCenterFragment.class));
	}

	@Test
	public void upgradeDialogOpensTheUpgradeUrlAndAForcedOneExitsOnCancel() {
		// The flags are set before setup, so the dialog appears as the activity starts and
		// getLatestDialog finds it.
		GlobalSettingParameter.K_NEED_UPGRADE = true;
		GlobalSettingParameter.K_UPDATEINFO = "新版本说明";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Confirm starts a view intent whose data is K_UPGRADE_URL.
		assertEquals(GlobalSettingParameter.K_UPGRADE_URL, view.getDataString());

		// A second activity is built with the force flag. Cancel then finishes it, and the idle
		// lets posted work run before isFinishing is read.
		GlobalSettingParameter.K_FORCE_UPGRADE = true;
		MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(forced.isFinishing());
	}

	@Test
	public void backTwiceExits() {
		// The test logs in first so the end of the test can show that exiting clears
		// K_LOGIN_STATUS.
		GlobalSettingParameter.K_LOGIN_STATUS = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		// startsWith allows extra text after the press-again prompt.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次返回键退出"));
		// The idle runs any posted work, so a finish queued by the first press alone would show up
		// here.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The second press both clears the login flag and finishes the activity.
		assertFalse(GlobalSettingParameter.K_LOGIN_STATUS);
		assertTrue(main.isFinishing());
	}
}
