/*
 * Drives the login, registration and find-password screens against the stub server. The captcha
 * and SMS codes a user would read are taken from the server's own maps. The login globals are
 * static, so loggedOut resets them before and after every test. setUp gives each test a new device
 * id, because captchas are stored per device and type. login() fills the account form, taps the
 * button and waits until the screen finishes or shows a toast. captcha() waits until the screen
 * has asked the server for a captcha and returns the code the server stored.
 */
package com.solraro.warehousechampions.ui.activity;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.started;
import static com.solraro.warehousechampions.TestSupport.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.findpwd.FindPWDActivity;
import com.solraro.warehousechampions.ui.activity.findpwd.ResetPWDActivity;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.activity.regist.RegistActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in, register and find password against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The same stub server instance that every test shares. Accounts and codes added in one test
	 * stay there for later tests.
	 */
	private StubServer mServer;

	/** the login state outlives a test (static), so each starts and leaves logged out */
	@Before
	@After
	public void loggedOut() {
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
		// This chained assignment sets both the member type and the auth type to 1. The first
		// login test expects both to change to 2.
		GlobalSettingParameter.K_MEMBER_TYPE = GlobalSettingParameter.K_AUTH_TYPE = 1;
		GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
	}

	@Before
	public void setUp() {
		mServer = TestSupport.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// a device of its own per test, so a captcha a screen of an earlier test reloads can't mix in
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// System.nanoTime() makes a new id for each test. The captcha key below starts with this
		// id.
		shadowOf(phone).setDeviceId("imei" + System.nanoTime());
	}

	private static void text(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** logs in from the account form; returns the screen once the reply has come */
	private LoginActivity login(String account, String password, boolean remember) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(activity, R.id.login_username_edit, account);
		text(activity, R.id.login_password_edit, password);
		((CheckBox) activity.findViewById(R.id.savepassword_checkbox)).setChecked(remember);
		// Clears any earlier toast so that an old one can't end the wait below early.
		ShadowToast.reset();
		activity.findViewById(R.id.login_btn).performClick();
		// A successful login finishes the screen and a refused one shows a toast. Either condition
		// ends the wait, so callers tell the two apart with isFinishing().
		idleUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
		return activity;
	}

	/** waits until the screen has loaded its captcha picture and returns the code it shows */
	private String captcha(String type) {
		// The key is the device id, a pipe, and the captcha type, for example "imei123|regist". It
		// matches the key under which the stub server stores each captcha it hands out.
		String key = AppUtils.getPhoneImei() + "|" + type;
		idleUntil(() -> mServer.account.captchas.containsKey(key));
		return mServer.account.captchas.get(key);
	}

	private String savedLogin() {
		// The default is an empty string, so "" means no login has been saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("50YCUserInfo", 0).getString("userLoginInfo", "");
	}

	@Test
	public void logInFillsTheStateAndTheSavedUserLogsInAgain() throws Exception {
		// 13800000001 with password 123456 is an account the stub server already holds, with
		// nickname, member type 2 and auth status 4.
		assertTrue(login("13800000001", "123456", true).isFinishing());
		assertTrue(GlobalSettingParameter.K_LOGIN_STATUS);
		assertEquals(2, GlobalSettingParameter.K_MEMBER_TYPE);
		assertEquals(2, GlobalSettingParameter.K_AUTH_TYPE);
		assertEquals("张先生", GlobalSettingParameter.K_PERSONINFO.nickName);
		assertEquals(4, GlobalSettingParameter.K_PERSONINFO.authStatus);
		assertTrue(GlobalSettingParameter.K_PERSONINFO.picture.startsWith("http://"));
		String token = GlobalSettingParameter.K_TOKEN;
		assertFalse(token.isEmpty());
		JSONObject saved = new JSONObject(savedLogin());
		assertEquals("13800000001", saved.getString("userName"));
		assertEquals("123456", saved.getString("password"));

		// the next time the saved user shows, with the remembered password
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.login_unfirst_view).getVisibility());
		// With a saved user, the screen shows the masked name instead of the account form.
		assertEquals("1****1", ((TextView) again.findViewById(R.id.unfirst_username)).getText().toString());
		again.findViewById(R.id.unfirst_loginbtn).performClick();
		idleUntil(again::isFinishing);
		assertTrue(GlobalSettingParameter.K_LOGIN_STATUS);
		// Logging in again through the saved user gets a different token, which shows that a new
		// login reached the server.
		assertNotEquals(token, GlobalSettingParameter.K_TOKEN);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		assertFalse(login("13800000001", "654321", false).isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(GlobalSettingParameter.K_LOGIN_STATUS);
		// remember was false, so a refused login leaves nothing saved.
		assertEquals("", savedLogin());
	}

	@Test
	public void helpCallsCustomerService() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.help).performClick();
		// The help dialog's confirm button is what starts the dial intent checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
	}

	@Test
	public void registerWithCaptchaAndSmsCodeLogsIn() {
		RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
		text(activity, R.id.regist_phone_edit, "13900000001");
		text(activity, R.id.picvcode_edit, captcha("regist"));
		activity.findViewById(R.id.regist_getvcode_btn).performClick();
		View regist = activity.findViewById(R.id.regist_btn);
		// The register button becomes enabled only once the code request has gone through. The
		// test waits for that before it reads the SMS code the server recorded for this number.
		idleUntil(regist::isEnabled);
		text(activity, R.id.regist_vcode_edit, mServer.account.lastSmsCode.get("13900000001"));
		text(activity, R.id.newpwd_edit, "abc123");
		((CheckBox) activity.findViewById(R.id.regist_protocal_checkbox)).setChecked(true);
		regist.performClick();
		idleUntil(activity::isFinishing);
		assertTrue(GlobalSettingParameter.K_LOGIN_STATUS);
		assertEquals("13900000001", GlobalSettingParameter.K_PERSONINFO.userName);
		assertFalse(GlobalSettingParameter.K_TOKEN.isEmpty());
		// The server now stores the new account with the password typed into the form.
		assertEquals("abc123", mServer.accounts.get("13900000001").password);
	}

	@Test
	public void registerRefusesAWrongCaptchaAndAWrongSmsCode() {
		RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
		String captcha = captcha("regist");
		text(activity, R.id.regist_phone_edit, "13900000003");
		// Any code other than the real one works. "0000" is used unless the real code is "0000",
		// in which case "1111" is used.
		text(activity, R.id.picvcode_edit, captcha.equals("0000") ? "1111" : "0000");
		View getCode = activity.findViewById(R.id.regist_getvcode_btn);
		View regist = activity.findViewById(R.id.regist_btn);
		toastAfter(getCode::performClick);
		assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(regist.isEnabled());

		text(activity, R.id.picvcode_edit, captcha);
		getCode.performClick();
		idleUntil(regist::isEnabled);
		// The same rule for the SMS code: "000000", or "111111" if the real code is "000000".
		text(activity, R.id.regist_vcode_edit, "000000".equals(mServer.account.lastSmsCode.get("13900000003")) ? "111111" : "000000");
		text(activity, R.id.newpwd_edit, "abc123");
		((CheckBox) activity.findViewById(R.id.regist_protocal_checkbox)).setChecked(true);
		toastAfter(regist::performClick);
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(GlobalSettingParameter.K_LOGIN_STATUS);
	}

	@Test
	public void findPasswordThenOnlyTheNewOneLogsIn() {
		// A personal-type account created just for this test, with the password old123.
		mServer.account.newAccount("13900000002", "old123", "李四", 1, 2, 1);
		FindPWDActivity find = Robolectric.buildActivity(FindPWDActivity.class).setup().get();
		text(find, R.id.regist_phone_edit, "13900000002");
		text(find, R.id.picvcode_edit, captcha("findPwd"));
		find.findViewById(R.id.regist_getvcode_btn).performClick();
		View next = find.findViewById(R.id.next_btn);
		idleUntil(next::isEnabled);
		text(find, R.id.regist_vcode_edit, mServer.account.lastSmsCode.get("13900000002"));
		next.performClick();

		// started() returns a parcel copy of the intent the find screen launched. The reset screen
		// is built from that copy, so it receives the extras the find step put there.
		ResetPWDActivity reset = Robolectric.buildActivity(ResetPWDActivity.class, started(find, ResetPWDActivity.class.getName())).setup().get();
		text(reset, R.id.newpwd_edit, "new456");
		text(reset, R.id.confirmnewpwd_edit, "new456");
		reset.findViewById(R.id.reset_btn).performClick();
		// A successful reset starts the login screen. The test waits for that start before it
		// checks the toast.
		started(reset, LoginActivity.class.getName());
		assertEquals(reset.getString(R.string.toast_modify_password_success), ShadowToast.getTextOfLatestToast());

		// After the reset the old password is refused and the new one logs in.
		assertFalse(login("13900000002", "old123", false).isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login("13900000002", "new456", false).isFinishing());
	}
}
