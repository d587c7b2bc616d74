/*
 * Tests the person-center tab and the screens reached from it against the stub server: settings,
 * logout, upgrade, password change, about pages, QR sharing, the certification forms and person
 * info. Most tests create a fresh account (newUser) and log in through the plain account form
 * (logIn). personCenter() then hosts the tab's fragment in a bare FragmentActivity and waits for
 * its member-info reply. open() taps a view and builds the next screen from the intent that tap
 * started, because Robolectric records started screens without creating them. Photos are generated
 * files (picture) fed back as gallery results (fromGallery), and uploads are checked through the
 * server's account data and fetch().
 */
package com.solraro.warehousechampions.ui.activity;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.started;
import static com.solraro.warehousechampions.TestSupport.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.CityBean;
import com.solraro.warehousechampions.engine.datemodel.CountyBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.PersonalAuthBean;
import com.solraro.warehousechampions.engine.datemodel.ProvinceBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.certificate.CertificateActivity;
import com.solraro.warehousechampions.ui.activity.certificate.CompanyAuthActivity;
import com.solraro.warehousechampions.ui.activity.certificate.CompanyAuthFailActivity;
import com.solraro.warehousechampions.ui.activity.certificate.CompanyAuthedActivity;
import com.solraro.warehousechampions.ui.activity.certificate.PersonalAuthActivity;
import com.solraro.warehousechampions.ui.activity.certificate.PersonalAuthedActivity;
import com.solraro.warehousechampions.ui.activity.certificate.PersonalAuthingActivity;
import com.solraro.warehousechampions.ui.activity.certificate.RealNameAuthActivity;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.activity.modifypwd.ModifyPWDActivity;
import com.solraro.warehousechampions.ui.activity.setting.AboutAppActivity;
import com.solraro.warehousechampions.ui.activity.setting.AboutUsActivity;
import com.solraro.warehousechampions.ui.activity.setting.CzmCodeActivity;
import com.solraro.warehousechampions.ui.activity.setting.LegalNoticeActivity;
import com.solraro.warehousechampions.ui.activity.setting.SettingActivity;
import com.solraro.warehousechampions.ui.main.MainActivity;
import com.solraro.warehousechampions.ui.main.personcenter.HelpCenterActivity;
import com.solraro.warehousechampions.ui.main.personcenter.PersonCenterFragment;
import com.solraro.warehousechampions.ui.main.personcenter.PersonInfoActivity;
import com.solraro.warehousechampions.ui.main.warehousedistribute.AddressSelectActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Settings, about, certification and person info, each from the person-center tab, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * An ID number the personal forms accept. The refusal test uses near variants of it.
	 */
	private static final String ID_NUMBER = "320508198506120018";
	private StubServer mServer;

	@Before
	public void setUp() {
		mServer = TestSupport.server();
		// Globals are static and would otherwise carry a session, a pending upgrade or profile
		// data over from an earlier test.
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
		GlobalSettingParameter.K_NEED_UPGRADE = false;
		GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A mounted external storage lets the camera output file and the QR picture be written
		// during tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** a new account (password 123456, not certified) of the certification type given (1 company, 2 personal) */
	private String newUser(int authType) {
		// "137" plus the last eight digits of the time in microseconds. For example,
		// nanoTime()/1000 = 123456789012 gives 56789012 and the number "13756789012", so
		// successive tests get different accounts.
		String mobile = String.format("137%08d", System.nanoTime() / 1000 % 100000000);
		mServer.account.newAccount(mobile, "123456", "测试用户", 1, authType, 1);
		return mobile;
	}

	/** logs in from the account form (no saved user) */
	private void logIn(String mobile, boolean remember) {
		// Clearing the saved login makes the screen show the account form instead of the
		// saved-user view.
		RuntimeEnvironment.getApplication().getSharedPreferences("50YCUserInfo", 0).edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.login_username_edit, mobile);
		text(login, R.id.login_password_edit, "123456");
		((CheckBox) login.findViewById(R.id.savepassword_checkbox)).setChecked(remember);
		login.findViewById(R.id.login_btn).performClick();
		// Only success ends this wait. A refused login fails the test after 15 seconds.
		idleUntil(login::isFinishing);
	}

	/** the person-center tab of a logged-in user, once its member info (10010) has come */
	private FragmentActivity personCenter() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The field is set to null so the wait below ends only once the fragment's member-info
		// reply has filled it again.
		GlobalSettingParameter.K_PERSONINFO.mobile = null;
		// commitNow attaches the fragment at once, so its request has started before the wait
		// begins.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonCenterFragment()).commitNow();
		idleUntil(() -> GlobalSettingParameter.K_PERSONINFO.mobile != null);
		return host;
	}

	private static void text(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** taps the view, then brings up the screen that the tap (or the reply it waits for) starts */
	private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		ShadowToast.reset();
		from.findViewById(id).performClick();
		// The intent is the parcel copy from started(). The new screen sees the extras as it would
		// after a real start.
		return Robolectric.buildActivity(screen, started(from, screen.getName())).setup().get();
	}

	/** picks item n (from 1) of the action sheet on show */
	private static void sheet(int n) {
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(n - 1).performClick();
	}

	/** an image file of the size given; noise makes it as large as its pixels */
	private static File picture(String name, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// A fixed seed gives the same pixels on every run. Random pixels hardly compress, so the
		// PNG size grows with the pixel count.
		Random random = new Random(1);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, random.nextInt());
			}
		}
		// The file lives in the cache directory under the name given. The person-info test later
		// compares the uploaded head with the file stored under the name head.png.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(image, "png", file);
		return file;
	}

	/** picks the photo for the slot tapped from the gallery */
	private static void fromGallery(Activity activity, int slot, File photo) {
		activity.findViewById(slot).performClick();
		// Entry 2 of the photo sheet starts a pick intent.
		sheet(2);
		Intent pick = started(activity, Intent.ACTION_PICK);
		// The result is handed to the screen as if the gallery had returned the file's uri.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	private static byte[] fetch(String url) throws Exception {
		// Downloads a file the stub server keeps, such as an uploaded photo, so the test can
		// compare its size.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void logOutReturnsToTheMainScreenLoggedOut() throws Exception {
		logIn(newUser(2), false);
		SettingActivity setting = open(personCenter(), R.id.personcenter_setting, SettingActivity.class);
		setting.findViewById(R.id.logout_btn).performClick();
		// Logging out starts the main screen with DisplayIndex 0. The -1 default would show if the
		// extra were missing.
		assertEquals(0, started(setting, MainActivity.class.getName()).getIntExtra("DisplayIndex", -1));
		assertEquals("已退出当前账号", ShadowToast.getTextOfLatestToast());
		assertFalse(GlobalSettingParameter.K_LOGIN_STATUS);
		JSONObject saved = new JSONObject(setting.getSharedPreferences("50YCUserInfo", 0).getString("userLoginInfo", ""));
		// The saved login stays, but with automatic login off and an empty password.
		assertFalse(saved.getBoolean("isAuto"));
		assertEquals("", saved.getString("password"));
	}

	@Test
	public void upgradeCheckOpensTheDownloadOrSaysItIsTheNewest() {
		logIn(newUser(2), true);
		SettingActivity setting = open(personCenter(), R.id.personcenter_setting, SettingActivity.class);
		// setUp cleared K_NEED_UPGRADE, so the check only shows the up-to-date toast.
		toastAfter(setting.findViewById(R.id.upgrade_layout)::performClick);
		assertEquals(setting.getString(R.string.upgrade_toast), ShadowToast.getTextOfLatestToast());

		// as the start screen leaves it when 10008 tells of a newer version
		GlobalSettingParameter.K_NEED_UPGRADE = true;
		GlobalSettingParameter.K_UPDATEINFO = "修复了已知问题";
		// A fresh screen is built after the flag is set. The test checks the badge and the dialog
		// on this new screen.
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.isneed_upgrade).getVisibility());
		setting.findViewById(R.id.upgrade_layout).performClick();
		assertEquals("修复了已知问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.upgradeinfo_text)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Confirming the dialog opens the download address with ACTION_VIEW.
		assertEquals("http://www.warehouse-api.example/download/app.apk", started(setting, Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		String mobile = newUser(2);
		logIn(mobile, true);
		SettingActivity setting = open(personCenter(), R.id.personcenter_setting, SettingActivity.class);
		ModifyPWDActivity modify = open(setting, R.id.modifypwd_layout, ModifyPWDActivity.class);
		text(modify, R.id.orgpwd_edit, "123456");
		// A new password equal to the old one is refused with its own toast.
		text(modify, R.id.newpwd_edit, "123456");
		text(modify, R.id.confirmnewpwd_edit, "123456");
		toastAfter(modify.findViewById(R.id.reset_btn)::performClick);
		assertEquals(modify.getString(R.string.toast_modify_password_nodif), ShadowToast.getTextOfLatestToast());

		text(modify, R.id.newpwd_edit, "abc789");
		text(modify, R.id.confirmnewpwd_edit, "abc789");
		// A successful change starts the login screen. That screen is built here, so the second
		// login below can use it.
		LoginActivity login = open(modify, R.id.reset_btn, LoginActivity.class);
		assertEquals(modify.getString(R.string.toast_modify_password_success), ShadowToast.getTextOfLatestToast());
		// The server now holds the new password for this account.
		assertEquals("abc789", mServer.accounts.get(mobile).password);

		GlobalSettingParameter.K_LOGIN_STATUS = false;
		// remember was true, so this login screen shows the saved-user view. The password
		// therefore goes into that view's field.
		text(login, R.id.unfirst_password_edit, "abc789");
		login.findViewById(R.id.unfirst_loginbtn).performClick();
		idleUntil(login::isFinishing);
		assertTrue(GlobalSettingParameter.K_LOGIN_STATUS);
	}

	@Test
	public void aboutShowsTheVersionItsPagesAndCallsCustomerService() throws Exception {
		logIn(newUser(2), true);
		SettingActivity setting = open(personCenter(), R.id.personcenter_setting, SettingActivity.class);
		AboutAppActivity about = open(setting, R.id.aboutapp_layout, AboutAppActivity.class);
		assertEquals("当前版本号：1.0", shown(about, R.id.version_info));
		assertEquals("版本号：1.0", shown(open(about, R.id.setting_aboutus_layout, AboutUsActivity.class), R.id.aboutus_version));
		WebView legal = (WebView) open(about, R.id.setting_legalnotices_layout, LegalNoticeActivity.class).findViewById(R.id.legalnotice_webview);
		// The legal notice page loads a bundled asset. The next line checks that the asset exists
		// and is not empty.
		assertEquals("file:///android_asset/legalnotice.html", shadowOf(legal).getLastLoadedUrl());
		assertTrue(about.getAssets().open("legalnotice.html").available() > 0);

		about.findViewById(R.id.setting_customservice_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals("tel:4008001234", started(about, Intent.ACTION_DIAL).getDataString());
	}

	@Test
	public void anEndedSessionOnThePersonCenterToastsAndOpensTheLogin() {
		logIn(newUser(2), true);
		mServer.endSession(GlobalSettingParameter.K_TOKEN);
		// The fragment is added directly, not through personCenter(), because that helper waits
		// for member info to fill mobile.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonCenterFragment()).commitNow();
		// With the session ended, the tab starts the login screen and shows the expiry toast
		// checked below.
		started(host, LoginActivity.class.getName());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(GlobalSettingParameter.K_LOGIN_STATUS);
	}

	@Test
	public void qrCodeIsSharedThroughTheChooserAndSavedToStorage() {
		logIn(newUser(2), true);
		AboutAppActivity about = open(open(personCenter(), R.id.personcenter_setting, SettingActivity.class), R.id.aboutapp_layout, AboutAppActivity.class);
		CzmCodeActivity code = open(about, R.id.setting_share_layout, CzmCodeActivity.class);
		code.findViewById(R.id.titlebar_right_layout).performClick();
		sheet(1);
		// The chooser carries the actual send intent in its EXTRA_INTENT extra.
		Intent send = started(code, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(code.getString(R.string.czmcode_content_text)));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code.getString(R.string.czmcode_url_text)));

		File saved = new File(Environment.getExternalStorageDirectory(), "picture/warehousecode.png");
		code.findViewById(R.id.titlebar_right_layout).performClick();
		sheet(2);
		// The file is checked straight after the tap, so the picture is saved without waiting on
		// the looper.
		assertTrue(saved.length() > 0);
		assertEquals(code.getString(R.string.save_success) + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		// The save also broadcasts a media-scanner request for exactly this file's uri.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
	}

	@Test
	public void personalCertificationSendsThreePhotosAndWaitsForReview() throws Exception {
		String mobile = newUser(2);
		logIn(mobile, true);
		RealNameAuthActivity hub = open(personCenter(), R.id.personcenter_realnameauth_layout, RealNameAuthActivity.class);
		// This waits for the hub's status lookup to finish. For a new, uncertified account the
		// personal status text ends up hidden.
		idleUntil(() -> hub.findViewById(R.id.personal_auth_status).getVisibility() == View.GONE);
		PersonalAuthActivity form = open(hub, R.id.personal_auth_layout, PersonalAuthActivity.class);
		text(form, R.id.cettificate_name_edit, "李四");
		text(form, R.id.cettificate_idcard_edit, ID_NUMBER);

		// front from the camera: it writes the photo where the screen asked
		form.findViewById(R.id.upload_idcardz_image).performClick();
		sheet(1);
		Intent camera = started(form, MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera intent names the output file in EXTRA_OUTPUT. The test writes a 64×48 JPEG
		// there as a camera app would and notes its size.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		long shotSize = shot.length();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// back: a photo over 3 MB, which goes up compressed
		File large = picture("large.png", 1200, 1000);
		// 1200 × 1000 random pixels at about 3 bytes each come to roughly 3.6 MB, above 3 × 1024 ×
		// 1024 = 3,145,728 bytes.
		assertTrue(large.length() > 3 * 1024 * 1024);
		fromGallery(form, R.id.upload_idcardf_image, large);
		// The screen writes the compressed copy next to the original, under the name "压缩" plus the
		// original name.
		assertTrue(new File(large.getParent(), "压缩large.png").exists());
		fromGallery(form, R.id.upload_idcardhandler_image, picture("hand.png", 60, 80));
		toastAfter(form.findViewById(R.id.personal_auth_btn)::performClick);
		assertEquals("认证资料已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// After the submission the server records auth status 2, and the hub then shows the
		// certificating text.
		assertEquals(2, mServer.accounts.get(mobile).info.getInt("authStatus"));

		// back on the hub: in review, and the record shows with the photos the server keeps
		RealNameAuthActivity back = Robolectric.buildActivity(RealNameAuthActivity.class).setup().get();
		idleUntil(() -> back.getString(R.string.certificating_text).equals(shown(back, R.id.personal_auth_status)));
		PersonalAuthingActivity authing = open(back, R.id.personal_auth_layout, PersonalAuthingActivity.class);
		assertEquals("李四", shown(authing, R.id.personal_name));
		// The ID number is shown masked: the first six digits, then twelve stars.
		assertEquals("320508************", shown(authing, R.id.personal_idcard));
		// The review screen gets the record through the "RealNameAuthInfo" extra. Its photo fields
		// are addresses on the stub server.
		PersonalAuthBean record = (PersonalAuthBean) authing.getIntent().getSerializableExtra("RealNameAuthInfo");
		byte[] backPhoto = fetch(record.photoBackFile);
		// The back photo on the server is under 3 MB, so the compressed copy was uploaded. The
		// small front photo keeps its exact size.
		assertTrue(backPhoto.length > 0 && backPhoto.length < 3 * 1024 * 1024);
		assertEquals(shotSize, fetch(record.photoFrontFile).length);
	}

	@Test
	public void personalCertificationRefusesAnEmptyNameABadIdNumberAndMissingPhotos() {
		logIn(newUser(2), true);
		PersonalAuthActivity form = Robolectric.buildActivity(PersonalAuthActivity.class).setup().get();
		toastAfter(form.findViewById(R.id.personal_auth_btn)::performClick);
		assertEquals(form.getString(R.string.certificate_name_hint), ShadowToast.getTextOfLatestToast());
		text(form, R.id.cettificate_name_edit, "李四");
		// Each refused number is passed as the assertion message, so a failure names the value
		// that got through.
		for (String bad : new String[] { "320508198506120019", "320508198502300010", "990508198506120011", "32050819850612" }) {
			text(form, R.id.cettificate_idcard_edit, bad);
			toastAfter(form.findViewById(R.id.personal_auth_btn)::performClick);
			assertEquals(bad, form.getString(R.string.certificate_idcard_error), ShadowToast.getTextOfLatestToast());
		}
		// A lowercase x at the end is accepted. The next check in order is the missing photos.
		text(form, R.id.cettificate_idcard_edit, "11010519900307005x");
		toastAfter(form.findViewById(R.id.personal_auth_btn)::performClick);
		assertEquals(form.getString(R.string.certificate_uploadimage_all), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rejectedCompanyCertificationIsFiledAgain() throws Exception {
		String mobile = newUser(1);
		logIn(mobile, true);
		RealNameAuthActivity hub = open(personCenter(), R.id.personcenter_realnameauth_layout, RealNameAuthActivity.class);
		CompanyAuthActivity form = open(hub, R.id.company_auth_layout, CompanyAuthActivity.class);
		text(form, R.id.cettificate_companyname_edit, "苏州仓储有限公司");
		fromGallery(form, R.id.upload_yyzz_pic, picture("licence.png", 80, 60));
		toastAfter(form.findViewById(R.id.company_auth_btn)::performClick);
		assertTrue(form.isFinishing());
		assertEquals("苏州仓储有限公司", mServer.accounts.get(mobile).info.getString("companyName"));

		// The server rejects the filing and stores the reason, which the failure screen shows.
		mServer.person.review(mobile, false, "营业执照照片不清晰");
		RealNameAuthActivity again = Robolectric.buildActivity(RealNameAuthActivity.class).setup().get();
		idleUntil(() -> again.getString(R.string.fail_certificate_text).equals(shown(again, R.id.company_auth_status)));
		CompanyAuthFailActivity fail = open(again, R.id.company_auth_layout, CompanyAuthFailActivity.class);
		assertEquals("营业执照照片不清晰", shown(fail, R.id.auth_fail_reason));
		form = open(fail, R.id.reauth_btn, CompanyAuthActivity.class);
		// The re-filing form is filled in advance with the company name from the rejected record.
		assertEquals("苏州仓储有限公司", shown(form, R.id.cettificate_companyname_edit));
		fromGallery(form, R.id.upload_yyzz_pic, picture("licence2.png", 80, 60));
		toastAfter(form.findViewById(R.id.company_auth_btn)::performClick);
		assertEquals(2, mServer.accounts.get(mobile).info.getInt("authStatus"));
	}

	@Test
	public void certifiedUsersSeeTheirRecordAndCantApplyForTheOtherType() {
		// Two accounts the server already holds: 13800000002 with a passed company certification,
		// and 13800000001 with personal certification.
		logIn("13800000002", true);
		RealNameAuthActivity hub = open(personCenter(), R.id.personcenter_realnameauth_layout, RealNameAuthActivity.class);
		idleUntil(() -> hub.getString(R.string.pass_certificate_text).equals(shown(hub, R.id.company_auth_status)));
		assertEquals("仓佐物流有限公司", shown(open(hub, R.id.company_auth_layout, CompanyAuthedActivity.class), R.id.company_auth_name));
		toastAfter(hub.findViewById(R.id.personal_auth_layout)::performClick);
		assertEquals("您已经申请企业认证通过,不能再申请个人认证.", ShadowToast.getTextOfLatestToast());

		// logIn clears the saved login again and replaces the session with that of the personal
		// account.
		logIn("13800000001", true);
		RealNameAuthActivity personal = Robolectric.buildActivity(RealNameAuthActivity.class).setup().get();
		// The hub's lookup fills K_PERSONINFO. authType 2 marks the personal account's data as
		// arrived.
		idleUntil(() -> GlobalSettingParameter.K_PERSONINFO.authType == 2);
		PersonalAuthedActivity authed = open(personal, R.id.personal_auth_layout, PersonalAuthedActivity.class);
		assertEquals("张明", shown(authed, R.id.personal_name));
	}

	@Test
	public void allInOneFormFilesACompanyAndReturnsToTheAccountTab() throws Exception {
		String mobile = newUser(2);
		logIn(mobile, true);
		CertificateActivity form = open(personCenter(), R.id.person_certificate_layout, CertificateActivity.class);
		// Opened from the person center, the all-in-one form hides its skip button.
		assertEquals(View.GONE, form.findViewById(R.id.skip_btn).getVisibility());
		((RadioButton) form.findViewById(R.id.company_certificate)).setChecked(true);
		// A one-character company name is refused before any photo is checked.
		text(form, R.id.cettificate_companyname_edit, "仓");
		toastAfter(form.findViewById(R.id.commit_btn)::performClick);
		assertEquals(form.getString(R.string.certificate_company_name_error), ShadowToast.getTextOfLatestToast());
		text(form, R.id.cettificate_companyname_edit, "南京仓储有限公司");
		fromGallery(form, R.id.certificate_businesslicense_image, picture("licence3.png", 80, 60));
		form.findViewById(R.id.commit_btn).performClick();
		// After filing, the form returns to the main screen with DisplayIndex 2.
		assertEquals(2, started(form, MainActivity.class.getName()).getIntExtra("DisplayIndex", -1));
		JSONObject info = mServer.accounts.get(mobile).info;
		// The server records a company certification with authType 1, although the account was
		// created with type 2, because the company option was chosen on the form.
		assertEquals(1, info.getInt("authType"));
		assertEquals(2, info.getInt("authStatus"));
	}

	@Test
	public void rejectedRecordShowsTheOpinionAndIsEditedBeforeFilingAgain() throws Exception {
		String mobile = newUser(2);
		logIn(mobile, true);
		CertificateActivity first = open(personCenter(), R.id.person_certificate_layout, CertificateActivity.class);
		text(first, R.id.cettificate_name_edit, "王五");
		text(first, R.id.cettificate_idcard_edit, ID_NUMBER);
		for (int slot : new int[] { R.id.certificate_person_idcardz_image, R.id.certificate_person_idcardf_image, R.id.certificate_person_handleidcard_image }) {
			fromGallery(first, slot, picture("id" + slot + ".png", 60, 40));
		}
		first.findViewById(R.id.commit_btn).performClick();
		started(first, MainActivity.class.getName());
		mServer.person.review(mobile, false, "身份证照片模糊");

		CertificateActivity form = open(personCenter(), R.id.person_certificate_layout, CertificateActivity.class);
		// Reopened after the rejection, the form shows the reviewer's opinion with its fields
		// filled and locked. The commit button stays hidden until the title bar's right button is
		// tapped.
		idleUntil(() -> "身份证照片模糊".equals(shown(form, R.id.certificateerror_text)));
		assertEquals("王五", shown(form, R.id.cettificate_name_edit));
		assertFalse(form.findViewById(R.id.cettificate_name_edit).isEnabled());
		assertEquals(View.GONE, form.findViewById(R.id.commit_btn).getVisibility());
		form.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.commit_btn).getVisibility());
		for (int slot : new int[] { R.id.certificate_person_idcardz_image, R.id.certificate_person_idcardf_image, R.id.certificate_person_handleidcard_image }) {
			fromGallery(form, slot, picture("id2" + slot + ".png", 60, 40));
		}
		form.findViewById(R.id.commit_btn).performClick();
		started(form, MainActivity.class.getName());
		assertEquals(2, mServer.accounts.get(mobile).info.getInt("authStatus"));
	}

	@Test
	public void personCenterFillsTheWholeProfileAndOpensHelp() {
		logIn("13800000001", true);
		// Logging in does not fill mobile. The member-info reply that personCenter() waits for
		// does.
		assertNull(GlobalSettingParameter.K_PERSONINFO.mobile);
		FragmentActivity host = personCenter();
		// businessAddress also comes from that member-info reply.
		assertEquals("苏州市", GlobalSettingParameter.K_PERSONINFO.businessAddress.city);
		PersonInfoActivity info = open(host, R.id.person_head, PersonInfoActivity.class);
		assertEquals("13800000001", shown(info, R.id.personinfo_mobile));
		assertEquals("江苏省苏州市姑苏区人民路100号", shown(info, R.id.personinfo_workaddress));
		assertEquals("zhang@example.com", shown(info, R.id.personinfo_email));
		HelpCenterActivity help = open(host, R.id.personcenter_help_center, HelpCenterActivity.class);
		assertEquals(help.getString(R.string.messagecenter_help_center), shown(help, R.id.titlebar_title_text));
	}

	@Test
	public void personInfoSavesNicknameEmailAddressAndHead() throws Exception {
		String mobile = newUser(2);
		logIn(mobile, true);
		PersonInfoActivity info = open(personCenter(), R.id.person_head, PersonInfoActivity.class);
		// The first tap on the title bar's right button starts editing. The tap after the edits
		// asks for confirmation in a dialog.
		info.findViewById(R.id.titlebar_right_layout).performClick();
		text(info, R.id.personinfo_nicename, "仓库小王");
		text(info, R.id.personinfo_email, "wang@");
		info.findViewById(R.id.titlebar_right_layout).performClick();
		// The toast is reset before the confirm tap, so the toast read below can only come from
		// it.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(info.getString(R.string.personinfo_error_email), ShadowToast.getTextOfLatestToast());
		text(info, R.id.personinfo_email, "wang@example.com");
		fromGallery(info, R.id.personinfo_head, picture("head.png", 40, 40));
		// a shot then cancelled in the camera keeps the picked head
		info.findViewById(R.id.personinfo_head).performClick();
		sheet(1);
		// The camera is cancelled after the gallery pick. The picked head has to survive that,
		// because its upload is checked at the end.
		shadowOf(info).receiveResult(started(info, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);

		// the business address: region from the picker, then the street
		ProvinceBean province = new ProvinceBean();
		CityBean city = new CityBean();
		CountyBean county = new CountyBean();
		province.province = "江苏省";
		province.pcode = "320000";
		city.city = "南京市";
		city.cityCode = "320100";
		county.county = "鼓楼区";
		county.countyCode = "320106";
		// each list starts with the "不限" entry the wheels skip
		CountyBean anyCounty = new CountyBean();
		CityBean anyCity = new CityBean();
		ProvinceBean anyProvince = new ProvinceBean();
		anyCounty.county = anyCity.city = anyProvince.province = "不限";
		city.countylist.add(anyCounty);
		city.countylist.add(county);
		province.citylist.add(anyCity);
		province.citylist.add(city);
		GlobalSettingParameter.K_PROVINCES.clear();
		GlobalSettingParameter.K_PROVINCES.add(anyProvince);
		GlobalSettingParameter.K_PROVINCES.add(province);
		info.findViewById(R.id.personinfo_workaddress).performClick();
		Intent toAddress = started(info, AddressSelectActivity.class.getName());
		AddressSelectActivity address = Robolectric.buildActivity(AddressSelectActivity.class, toAddress).setup().get();
		address.findViewById(R.id.address_text).performClick();
		// Confirming without turning the wheels keeps those defaults.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
		text(address, R.id.address_street_edit, "中山路1");
		toastAfter(address.findViewById(R.id.titlebar_right_layout)::performClick);
		// "中山路1" has four characters, one fewer than the five the screen requires.
		assertEquals("详细地址不能少于5个字", ShadowToast.getTextOfLatestToast());
		text(address, R.id.address_street_edit, "中山北路101号");
		address.findViewById(R.id.titlebar_right_layout).performClick();
		// The test hands the address screen's result back to the info screen by hand, as the
		// system would when the address screen finishes.
		shadowOf(info).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		assertEquals("江苏省南京市鼓楼区中山北路101号", shown(info, R.id.personinfo_workaddress));

		info.findViewById(R.id.titlebar_right_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		idleUntil(info::isFinishing);
		JSONObject saved = mServer.accounts.get(mobile).info;
		assertEquals("仓库小王", saved.getString("nickName"));
		assertEquals("wang@example.com", saved.getString("email"));
		// The county code 320106 chosen in the picker is what the server stores as countryCode.
		assertEquals(320106, saved.getInt("countryCode"));
		assertEquals("中山北路101号", saved.getString("address"));
		assertEquals(saved.getString("picture"), GlobalSettingParameter.K_PERSONINFO.picture);
		// The uploaded head has the same size as head.png, so the picked gallery file was sent as
		// it was.
		assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png").length(), fetch(saved.getString("picture")).length);
	}
}
