/*
 * Drives the star warehouse editor, its sub-screens and the preview under Robolectric against
 * StubServer. Each test opens a session for a new owner, copies the seed owner's star warehouse to
 * it and opens the editor as a tap in My warehouses does. Helpers pick pager tabs, run the
 * sub-screens from the intents the editor started and return their results with receiveResult,
 * standing in for the framework's result round trip. Publishing changes the server's JSON object
 * in place, so tests assert on the object seed() returns, and the login globals are cleared after
 * each test.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.list;
import static com.solraro.warehousechampions.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHCanopyActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.model.StarWHAddSubActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.model.StarWHSubDetailActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.sub.StarWhIntroduceEditActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.utcfcf.StarWHFireFightingDeviceActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.utcfcf.StarWHSafeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** The star warehouse editor, its sub-screens and the preview, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StarWarehouseTest {

	/**
	 * One shared server from TestSupport; tests tell their data apart by the owner's mobile.
	 */
	private StubServer mServer;
	/**
	 * The session of this test's owner, kept so a test can end it on the server.
	 */
	private String mToken;
	/** a fresh owner per test, who keeps a copy of the seed owner's star warehouse as shipped */
	private String mMobile;

	/** logged in as a fresh owner, with the basic data (10009) in the globals as MainActivity puts it */
	@Before
	public void setUp() throws Exception {
		mServer = TestSupport.server();
		// The last eight digits of the nanosecond clock, zero-padded, make an eleven-digit mobile:
		// a clock ending in 0123456789 gives 13723456789.
		mMobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
		// Logs in by setting the globals straight from a server session rather than through the
		// login screen.
		mToken = mServer.openSession(mServer.addAccount(mMobile, "123456"));
		GlobalSettingParameter.K_TOKEN = mToken;
		GlobalSettingParameter.K_LOGIN_STATUS = true;
		// Makes storage checks in the camera and gallery paths see external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.basicData();
	}

	/** the login state outlives a test (static): leave logged out */
	@After
	public void loggedOut() {
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
		GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
	}

	/** the stored value of a star attribute */
	private static String attribute(JSONObject w, int attrId) throws Exception {
		// Returns the first attribute whose attrId matches, or null when none does, so a missing
		// attribute fails the equality checks.
		for (JSONObject a : list(w, "attributes")) {
			if (a.getInt("attrId") == attrId) {
				return a.getString("attrValName");
			}
		}
		return null;
	}

	/** the published star warehouse that 13800000001 starts with, copied as it is to this test's owner */
	private JSONObject seed() throws Exception {
		// Takes the first of the seed owner's warehouses with rptLevel at least 3 and status 4.
		for (JSONObject w : mServer.warehouses.of("13800000001")) {
			if (w.getInt("rptLevel") >= 3 && w.getInt("status") == 4) {
				// Copied through its string form so the seed owner's own object stays untouched;
				// the copy is what the server edits on publish.
				return mServer.warehouses.add(mMobile, new JSONObject(w.toString()), 4);
			}
		}
		throw new AssertionError("no star warehouse to open");
	}

	/** the rows of My warehouses' first tab, which holds the owner's only warehouse */
	private static AdapterView<?> rows(MyWarehouseActivity list) {
		// My warehouses puts a pager fragment in main_framen; the first child page holds the list.
		Fragment pager = list.getSupportFragmentManager().findFragmentById(R.id.main_framen);
		AdapterView<?> rows = (AdapterView<?>) pager.getChildFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.pulltorefresh_listview);
		// Waits for exactly one row, since the new owner owns only the copied warehouse.
		idleUntil(() -> rows.getAdapter().getCount() == 1);
		return rows;
	}

	/**
	 * opens the editor as a tap on the warehouse's row in My warehouses does; the detail arrives
	 * while the waiting screen covers it, and the editor resumes when that screen closes
	 */
	private static StarWarehouseEditActivity open() throws Exception {
		MyWarehouseActivity list = Robolectric.buildActivity(MyWarehouseActivity.class).setup().get();
		AdapterView<?> rows = rows(list);
		// Tapping row 0 starts the editor; its intent is taken from the list screen.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		ActivityController<StarWarehouseEditActivity> controller = Robolectric.buildActivity(StarWarehouseEditActivity.class, intent).setup();
		StarWarehouseEditActivity activity = controller.get();
		// Paused as if the waiting screen covered it; the filled options list is the sign the
		// detail has been read.
		controller.pause();
		idleUntil(() -> !activity.getWarehouseBean().jinChuCheLiang.valuesArrayList.isEmpty());
		controller.resume();
		return activity;
	}

	/**
	 * In pager order, so an index given to tab() picks the fragment class at that place.
	 */
	private static final Class<?>[] TABS = { FragmentStarWHEditBasic.class, FragmentStarWHEditContact.class, FragmentStarWHEditModel.class,
			FragmentStarWHEditPictures.class, FragmentStarWHEditUTCFCF.class, FragmentStarWHEditDevices.class };

	/** selects the tab as a tap on its title does and returns its page */
	private static View tab(StarWarehouseEditActivity activity, int index) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index);
		// The child fragments list can hold nulls and need not follow pager order, so the page is
		// found by its class.
		Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.star_main_framen);
		for (Fragment page : pager.getChildFragmentManager().getFragments()) {
			if (page != null && page.getClass() == TABS[index]) {
				return page.getView();
			}
		}
		throw new AssertionError("no tab " + index);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(View root, int id, String value) {
		((EditText) root.findViewById(id)).setText(value);
	}

	/** runs the sub-screen the editor started, from its intent */
	private static <T extends Activity> T runFor(StarWarehouseEditActivity editor, Class<T> screen) {
		// Fails in started() if the editor did not start that screen.
		return Robolectric.buildActivity(screen, started(editor, screen.getName())).setup().get();
	}

	/** hands the finished sub-screen's result back to the editor */
	private static void handBack(StarWarehouseEditActivity editor, Activity screen) {
		// Asserting the screen finished first makes a screen that refused to save fail here rather
		// than later.
		assertTrue(screen.isFinishing());
		// receiveResult matches the request by the screen's intent, so the editor gets the request
		// code it used.
		shadowOf(editor).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void publish(StarWarehouseEditActivity activity) {
		// Cleared so the next toast read belongs to this publish.
		ShadowToast.reset();
		// The title bar's right button asks first; only the dialog's confirm sends.
		activity.findViewById(R.id.titlebar_right_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
	}

	@Test
	public void theEditorShowsTheStarDetailInItsTabs() throws Exception {
		JSONObject w = seed();
		StarWarehouseEditActivity activity = open();
		View basic = tab(activity, 0);
		assertEquals("洋山星级仓", text(basic, R.id.starwh_name));
		assertEquals("上海市上海市浦东新区洋山路88号", text(basic, R.id.starwh_address));
		// The total area is shown with its unit, the available area without.
		assertEquals("6000㎡", text(basic, R.id.starwh_totalarea));
		assertEquals("4000", text(basic, R.id.starwh_availablearea));
		assertEquals("1.3", text(basic, R.id.starwh_price));
		assertEquals("9", text(basic, R.id.starwh_floorhigh));
		assertEquals("入库、出库、配送", text(basic, R.id.starwh_service));
		assertEquals(View.GONE, basic.findViewById(R.id.starwh_temperatorlayout).getVisibility());
		// The editor keeps the avatar's absolute URL as its cover.
		assertEquals(w.getJSONObject("avatar").getString("absoluteUrl"), activity.getWarehouseBean().groupPhotoUrl);
		assertEquals("经理", text(tab(activity, 1), R.id.starwh_contact_duty));
		ListView subs = (ListView) tab(activity, 2).findViewById(R.id.star_subwarehouse_listview);
		View row = subs.getAdapter().getView(0, null, subs);
		assertEquals("50*60*9米 仓库1个 3000㎡", text(row, R.id.subwarehouse_item_size) + " " + text(row, R.id.subwarehouse_item_count)
				+ " " + text(row, R.id.subwarehouse_item_area));
		View pictures = tab(activity, 3);
		// Each picture group shows its count against its limit.
		assertEquals("建筑结构  1/4", text(pictures, R.id.structure_text));
		assertEquals("其他  1/8", text(pictures, R.id.other_text));
		assertEquals("喷淋", text(tab(activity, 4), R.id.star_utcfc_value));
		View devices = tab(activity, 5);
		assertEquals("水电齐全", text(devices, R.id.star_waterpowergrid_value));
		assertEquals("10", text(devices, R.id.starwh_devices_parkspace));
		// The parking value and its unit are two fields; they are stored together as "10|个", as
		// the publish test shows.
		assertEquals("个", text(devices, R.id.starwh_devices_parkspace_unit));
	}

	@Test
	public void publishSendsTheEditsAndTheDetailShowsThemAfterwards() throws Exception {
		JSONObject w = seed();
		StarWarehouseEditActivity activity = open();
		View basic = tab(activity, 0);
		type(basic, R.id.starwh_floorhigh, "8.5");
		type(basic, R.id.starwh_availablearea, "2500");
		type(basic, R.id.starwh_price, "2.5");

		// a new cover picked from the gallery
		basic.findViewById(R.id.parent_warehousedetail_take_photo).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
		File picked = File.createTempFile("cover", ".jpg");
		Files.write(picked.toPath(), new byte[] { 7, 7 });
		// The picked file reaches the editor as the result of the ACTION_PICK request it started
		// from the gallery choice.
		shadowOf(activity).receiveResult(started(activity, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// a second sub-warehouse from the model tab
		tab(activity, 2).findViewById(R.id.addsub_layout).performClick();
		StarWHAddSubActivity add = runFor(activity, StarWHAddSubActivity.class);
		type(add.getWindow().getDecorView(), R.id.starwh_sub_area, "500");
		type(add.getWindow().getDecorView(), R.id.starwh_sub_number, "2");
		type(add.getWindow().getDecorView(), R.id.starwh_sub_length, "25");
		type(add.getWindow().getDecorView(), R.id.starwh_sub_width, "20");
		type(add.getWindow().getDecorView(), R.id.starwh_sub_height, "8");
		((ViewGroup) add.findViewById(R.id.addsubwarehouse_construction_spinner)).getChildAt(2).performClick();
		add.findViewById(R.id.titlebar_right_layout).performClick();
		handBack(activity, add);
		// The model tab's list now has 3 entries.
		assertEquals(3, ((ListView) tab(activity, 2).findViewById(R.id.star_subwarehouse_listview)).getAdapter().getCount());

		// the fire qualification with its picture from the camera
		tab(activity, 4).findViewById(R.id.star_utcfc_value).performClick();
		StarWHFireFightingDeviceActivity fire = runFor(activity, StarWHFireFightingDeviceActivity.class);
		ViewGroup options = (ViewGroup) fire.findViewById(R.id.firefightingdevice_layout);
		// Position 4 of the options is checked to be the qualification that needs a picture.
		assertEquals("消防资质", ((TextView) options.getChildAt(4)).getText().toString());
		options.getChildAt(4).performClick();
		((GridView) fire.findViewById(R.id.utcfc_image).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		// The camera result carries an 8×8 bitmap in the "data" extra.
		shadowOf(fire).receiveResult(started(fire, "android.media.action.IMAGE_CAPTURE"), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		fire.findViewById(R.id.titlebar_right_layout).performClick();
		handBack(activity, fire);

		// a photo for "other" from the camera
		View pictures = tab(activity, 3);
		GridView other = (GridView) pictures.findViewById(R.id.other_image).findViewById(R.id.gridview);
		// Position 1 follows the seed's one picture, so the tap adds rather than replaces.
		other.performItemClick(null, 1, 0); // after the picture the seed holds
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		Intent camera = started(activity, "android.media.action.IMAGE_CAPTURE");
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The other group goes from 1/8 to 2/8.
		assertEquals("其他  2/8", text(pictures, R.id.other_text));

		tab(activity, 5);
		publish(activity);
		// The editor finishes itself only after the publish reply.
		idleUntil(activity::isFinishing);
		assertEquals(activity.getString(R.string.toast_operate_success), ShadowToast.getTextOfLatestToast());
		// Publishing moves the copy from status 4 to 5.
		assertEquals(5, w.getInt("status"));
		assertEquals(2500, w.getInt("rentArea"));
		assertEquals(2.5, w.getDouble("price"), 0);
		// 7000 matches the shown 6000 plus the new sub-warehouse's 500 times its count of 2.
		assertEquals(7000, w.getInt("totalArea"));
		assertEquals(500, w.getJSONArray("subRpt").getJSONObject(2).getInt("Area"));
		assertEquals("3", w.getJSONArray("subRpt").getJSONObject(2).getString("BS"));
		assertEquals("8.5", attribute(w, 77));
		// Parking count and unit joined by "|".
		assertEquals("10|个", attribute(w, 90));
		assertEquals(5, w.getJSONArray("pictures").length()); // the new cover, the three kept and the new one
		assertTrue(w.getJSONObject("avatar").getString("absoluteUrl").endsWith("cover.jpg"));
		// The fire qualification's picture goes into attachs with this type code.
		assertEquals("消防资质图片", w.getJSONArray("attachs").getJSONObject(0).getString("attachTypeCode"));

		// the row's preview shows the warehouse's page with the new price
		MyWarehouseActivity list = Robolectric.buildActivity(MyWarehouseActivity.class).setup().get();
		AdapterView<?> rows = rows(list);
		ViewGroup buttons = (ViewGroup) rows.getAdapter().getView(0, null, rows).findViewById(R.id.operate_container);
		// The first button of the row's operate container is the preview.
		assertEquals("预览", ((TextView) buttons.getChildAt(0)).getText().toString());
		buttons.getChildAt(0).performClick();
		StarWarehousePreviewActivity preview = Robolectric.buildActivity(StarWarehousePreviewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// A Robolectric WebView records the URL without loading it, so the test fetches the page
		// itself.
		String url = shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl();
		try (InputStream page = new URL(url).openStream()) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("<h1>洋山星级仓</h1>") && html.contains("租金 2.5 元"));
		}
	}

	@Test
	public void publishChecksTheFormAndAnEndedSessionGoesToLogin() throws Exception {
		JSONObject w = seed();
		StarWarehouseEditActivity activity = open();
		// a rejected number empties the field and is not sent
		type(tab(activity, 0), R.id.starwh_availablearea, "05");
		assertEquals("", text(tab(activity, 0), R.id.starwh_availablearea));
		publish(activity);
		// With the field empty, publishing stops at the form check with this toast.
		assertEquals(activity.getString(R.string.toast_warehouse_error_availrentarea), ShadowToast.getTextOfLatestToast());

		type(tab(activity, 0), R.id.starwh_availablearea, "2000");
		// The session ends on the server only, so the app finds out from the publish reply.
		mServer.endSession(mToken);
		publish(activity);
		idleUntil(() -> {
			// Each call removes one started intent, so the loop passes over earlier ones until the
			// login screen appears.
			Intent next = shadowOf(activity).getNextStartedActivity();
			return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
		});
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(GlobalSettingParameter.K_LOGIN_STATUS);
		// The server's copy keeps its status and area: nothing of the refused publish was stored.
		assertEquals(4, w.getInt("status"));
		assertEquals(4000, w.getInt("rentArea"));
	}

	@Test
	public void addSubRefusesABadAreaAndAMissingStructure() {
		// Built without an editor; the checks run before any result is returned.
		StarWHAddSubActivity add = Robolectric.buildActivity(StarWHAddSubActivity.class).setup().get();
		View root = add.getWindow().getDecorView();
		// An area of 0 is refused before any other field is checked.
		type(root, R.id.starwh_sub_area, "0");
		add.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals(add.getString(R.string.area_noequal_zero_child), ShadowToast.getTextOfLatestToast());
		type(root, R.id.starwh_sub_area, "100");
		type(root, R.id.starwh_sub_number, "1");
		type(root, R.id.starwh_sub_length, "10");
		type(root, R.id.starwh_sub_width, "10");
		type(root, R.id.starwh_sub_height, "6");
		add.findViewById(R.id.titlebar_right_layout).performClick();
		// With the numbers valid, a missing structure is the next refusal.
		assertEquals("请选择建筑结构", ShadowToast.getTextOfLatestToast());
		// A refused save leaves the screen open.
		assertFalse(add.isFinishing());
	}

	@Test
	public void subDetailShowsTheTappedSubWarehouse() throws Exception {
		seed();
		StarWarehouseEditActivity activity = open();
		ListView subs = (ListView) tab(activity, 2).findViewById(R.id.star_subwarehouse_listview);
		// Opens the first sub-warehouse, which the model tab lists as "50*60*9米 仓库1个 3000㎡".
		subs.performItemClick(null, 0, 0);
		StarWHSubDetailActivity detail = Robolectric.buildActivity(StarWHSubDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The detail formats the same values with spaces and other units than the list row.
		assertEquals("3000 ㎡", text(detail.getWindow().getDecorView(), R.id.area_value));
		assertEquals("50 * 60 * 9 m", text(detail.getWindow().getDecorView(), R.id.lenwidheight_value));
		assertEquals("钢结构", text(detail.getWindow().getDecorView(), R.id.construction_value));
		assertEquals("有月台", text(detail.getWindow().getDecorView(), R.id.balancy_value));
	}

	@Test
	public void introduceIsEditedAndAnUnsavedOneCanBeDropped() throws Exception {
		seed();
		StarWarehouseEditActivity activity = open();
		View basic = tab(activity, 0);
		basic.findViewById(R.id.starwh_introduce).performClick();
		StarWhIntroduceEditActivity edit = runFor(activity, StarWhIntroduceEditActivity.class);
		View root = edit.getWindow().getDecorView();
		assertEquals("洋山星级仓，交通便利，周边配套齐全。", text(root, R.id.starwh_introduce_edit));
		type(root, R.id.starwh_introduce_edit, "临近高速，24小时值守");
		// The counter shows what is left of 300: the new text has 11 characters, so 289 remain.
		assertEquals("289/300", text(root, R.id.starwh_introcude_counter));
		edit.findViewById(R.id.titlebar_right_layout).performClick();
		handBack(activity, edit);
		// The returned text shows in the basic tab and is kept in the bean's summary for
		// publishing.
		assertEquals("临近高速，24小时值守", text(basic, R.id.starwh_introduce));
		assertEquals("临近高速，24小时值守", activity.getWarehouseBean().summary);

		StarWhIntroduceEditActivity dropped = Robolectric.buildActivity(StarWhIntroduceEditActivity.class).setup().get();
		type(dropped.getWindow().getDecorView(), R.id.starwh_introduce_edit, "草稿");
		// Back with unsaved text asks first instead of finishing.
		dropped.onBackPressed();
		assertFalse(dropped.isFinishing());
		// Cancel drops the draft: the screen finishes and sets no result.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertTrue(dropped.isFinishing());
		assertNull(shadowOf(dropped).getResultIntent());
	}

	@Test
	public void pickersChangeTheFireAndDeviceAttributes() throws Exception {
		seed();
		StarWarehouseEditActivity activity = open();
		View utcfcf = tab(activity, 4);
		utcfcf.findViewById(R.id.star_safe_value).performClick();
		StarWHSafeActivity safe = runFor(activity, StarWHSafeActivity.class);
		((ViewGroup) safe.findViewById(R.id.safe_layout)).getChildAt(2).performClick();
		safe.findViewById(R.id.titlebar_right_layout).performClick();
		handBack(activity, safe);
		assertEquals("24小时监控、保安巡逻", text(utcfcf, R.id.star_safe_value));

		View devices = tab(activity, 5);
		devices.findViewById(R.id.star_canopy_value).performClick();
		StarWHCanopyActivity canopy = runFor(activity, StarWHCanopyActivity.class);
		((ViewGroup) canopy.findViewById(R.id.canopy_layout)).getChildAt(2).performClick();
		// The canopy picker returns on the tap itself, with no save button pressed.
		handBack(activity, canopy);
		assertEquals("无", text(devices, R.id.star_canopy_value));
		// The picked option's id is stored in the bean, not only shown.
		assertEquals(842, activity.getWarehouseBean().shiFouYouYuPeng.valuesArrayList.get(0).id);
	}

	@Test
	public void backAsksBeforeLeavingTheEditor() throws Exception {
		seed();
		StarWarehouseEditActivity activity = open();
		// Back in the editor asks first; only confirm leaves it.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void previewLoadsThePageAndSharesTheWarehouse() {
		WarehouseBean bean = new WarehouseBean();
		bean.warehouseName = "海门星级仓";
		bean.warehouseUrl = "http://www.warehouse-api.example/wh/1";
		bean.previewUrl = "http://www.warehouse-api.example/wh/1/preview";
		StarWarehousePreviewActivity preview = Robolectric.buildActivity(StarWarehousePreviewActivity.class,
				new Intent().putExtra("warehouse", bean)).setup().get();
		// The WebView loads the preview URL, not the warehouse URL.
		assertEquals(bean.previewUrl, shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
		preview.findViewById(R.id.titlebar_right_layout).performClick();
		// Sharing starts a chooser; the share intent itself is in its EXTRA_INTENT.
		Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(share);
		assertEquals("仓库出租-海门星级仓", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text ends with the warehouse URL, while the subject carries the name.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(bean.warehouseUrl));
	}
}
