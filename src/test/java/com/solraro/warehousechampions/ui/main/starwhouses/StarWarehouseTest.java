package com.solraro.warehousechampions.ui.main.starwhouses;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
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
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHCanopyActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.model.StarWHAddSubActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.model.StarWHSubDetailActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.sub.StarWhIntroduceEditActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.utcfcf.StarWHSafeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

/** The star warehouse editor, its sub-screens and the preview, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StarWarehouseTest {

	private static final String OWNER = "13800000001";

	private StubServer mServer;
	private String mToken;

	/** logged in as the seed owner, with the basic data (10009) in the globals as MainActivity puts it */
	@Before
	public void setUp() throws Exception {
		mServer = TestSupport.server();
		mToken = mServer.openSession(mServer.accounts.get(OWNER));
		GlobalSettingParameter.K_TOKEN = mToken;
		GlobalSettingParameter.K_LOGIN_STATUS = true;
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

	private static ArrayList<JSONObject> list(JSONObject o, String key) throws Exception {
		ArrayList<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray array = o.getJSONArray(key);
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	/** the stored value of a star attribute */
	private static String attribute(JSONObject w, int attrId) throws Exception {
		for (JSONObject a : list(w, "attributes")) {
			if (a.getInt("attrId") == attrId) {
				return a.getString("attrValName");
			}
		}
		return null;
	}

	private static JSONObject attr(int attrId, int attrValId, String name) throws Exception {
		return new JSONObject().put("attrId", attrId).put("attrValId", attrValId).put("attrValName", name);
	}

	/** a published 3-star warehouse of the owner, in the detail's shape (10031 plus the star keys) */
	private JSONObject seed() throws Exception {
		String cover = mServer.storeFile(new byte[] { 1, 2, 3 }, "cover.png");
		String structure = mServer.storeFile(new byte[] { 4, 5, 6 }, "structure.png");
		JSONObject sub = new JSONObject().put("SubName", "1").put("Area", 1000).put("IsSplit", 1).put("Price", 0)
				.put("Len", 50).put("Width", 20).put("Height", 9).put("Floor", 1).put("SubTotal", 5).put("MinArea", 0)
				.put("LaCs", 10).put("LoCs", 12).put("BS", "1").put("HasPlat", 1).put("RS", "0");
		JSONArray attributes = new JSONArray().put(attr(77, 0, "9")).put(attr(52, 521, "钢结构")).put(attr(78, 0, "经理"))
				.put(attr(62, 621, "喷淋")).put(attr(95, 951, "24小时监控")).put(attr(94, 941, "丙一类")).put(attr(96, 0, "1000"))
				.put(attr(53, 531, "水电齐全")).put(attr(66, 661, "办公室")).put(attr(93, 931, "电话")).put(attr(84, 841, "有"))
				.put(attr(90, 0, "10|个")).put(attr(36, 0, "4")).put(attr(85, 0, "10")).put(attr(87, 0, "12"))
				.put(attr(98, 981, "1"));
		JSONObject w = new JSONObject().put("rptName", "海门星级仓").put("rptNumber", "CK1001").put("url", "http://www.warehouse-api.example/wh/1")
				.put("rptMode", "平库").put("rptModeId", 1).put("rptType", "常温库").put("rptTypeId", 1)
				.put("rptProvince", "江苏省").put("rptCity", "南通市").put("rptArea", "海门区").put("rptAddress", "滨海路1号")
				.put("ownerCompanyName", "仓佐物流").put("ownerContactName", "张先生").put("ownerContactPhone", OWNER)
				.put("totalArea", 5000).put("rentArea", 3000).put("minArea", 500).put("price", 1.2).put("bearingBottom", 3.0)
				.put("isSplit", 1).put("serviceTypes", "仓储").put("content", "临近高速")
				.put("rptFloorTypes", new JSONArray().put(new JSONObject().put("floorTypeId", 2).put("name", "环氧地坪")))
				.put("subRpt", new JSONArray().put(sub)).put("attributes", attributes).put("attachs", new JSONArray())
				.put("pictures", new JSONArray().put(picture(cover, 0, 0, 1)).put(picture(structure, 1, 52, 0)))
				.put("avatar", new JSONObject().put("absoluteUrl", cover));
		return mServer.warehouses.add(OWNER, w, 4);
	}

	private static JSONObject picture(String url, int sortNum, int attrId, int primary) throws Exception {
		return new JSONObject().put("absoluteUrl", url).put("relativeUrl", url.substring(StubServer.HOST.length()))
				.put("sortNum", sortNum).put("attrId", attrId).put("typeCode", "精选图片").put("isPrimary", primary);
	}

	/** the row of My warehouses that opens the editor: the list's fields of a published 3-star warehouse */
	private static WarehouseBean listed(JSONObject w) throws Exception {
		WarehouseBean bean = new WarehouseBean();
		bean.id = w.getInt("rptId");
		bean.warehouseName = w.getString("rptName");
		bean.status = GlobalSettingParameter.WarehouseStatus.E_PUBLISHED;
		bean.warehouseStarLevel = 3;
		return bean;
	}

	/**
	 * opens the editor as My warehouses does; the detail arrives while the waiting screen covers
	 * it, and the editor resumes when that screen closes
	 */
	private StarWarehouseEditActivity open(JSONObject w) throws Exception {
		Intent intent = new Intent().putExtra("warehouse", listed(w));
		ActivityController<StarWarehouseEditActivity> controller = Robolectric.buildActivity(StarWarehouseEditActivity.class, intent).setup();
		StarWarehouseEditActivity activity = controller.get();
		controller.pause();
		idleUntil(() -> !activity.getWarehouseBean().jinChuCheLiang.valuesArrayList.isEmpty());
		controller.resume();
		return activity;
	}

	private static final Class<?>[] TABS = { FragmentStarWHEditBasic.class, FragmentStarWHEditContact.class, FragmentStarWHEditModel.class,
			FragmentStarWHEditPictures.class, FragmentStarWHEditUTCFCF.class, FragmentStarWHEditDevices.class };

	/** selects the tab as a tap on its title does and returns its page */
	private static View tab(StarWarehouseEditActivity activity, int index) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index);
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

	/** waits for the screen the activity starts for a result, of the given class or action */
	private static ShadowActivity.IntentForResult started(Activity activity, String what) {
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		idleUntil(() -> {
			for (ShadowActivity.IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
				if (what.equals(i.intent.getAction()) || i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(what)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** runs the sub-screen the editor started, from its intent */
	private static <T extends Activity> T runFor(StarWarehouseEditActivity editor, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(editor, screen.getName()).intent).setup().get();
	}

	/** hands the finished sub-screen's result back to the editor */
	private static void handBack(StarWarehouseEditActivity editor, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(editor).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void publish(StarWarehouseEditActivity activity) {
		ShadowToast.reset();
		activity.findViewById(R.id.titlebar_right_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
	}

	@Test
	public void theEditorShowsTheStarDetailInItsTabs() throws Exception {
		StarWarehouseEditActivity activity = open(seed());
		View basic = tab(activity, 0);
		assertEquals("海门星级仓", text(basic, R.id.starwh_name));
		assertEquals("江苏省南通市海门区滨海路1号", text(basic, R.id.starwh_address));
		assertEquals("5000㎡", text(basic, R.id.starwh_totalarea));
		assertEquals("3000", text(basic, R.id.starwh_availablearea));
		assertEquals("1.2", text(basic, R.id.starwh_price));
		assertEquals("9", text(basic, R.id.starwh_floorhigh));
		assertEquals("临近高速", text(basic, R.id.starwh_introduce));
		assertEquals(View.GONE, basic.findViewById(R.id.starwh_temperatorlayout).getVisibility());
		assertEquals("经理", text(tab(activity, 1), R.id.starwh_contact_duty));
		ListView subs = (ListView) tab(activity, 2).findViewById(R.id.star_subwarehouse_listview);
		View row = subs.getAdapter().getView(0, null, subs);
		assertEquals("50*20*9米 仓库5个 1000㎡", text(row, R.id.subwarehouse_item_size) + " " + text(row, R.id.subwarehouse_item_count)
				+ " " + text(row, R.id.subwarehouse_item_area));
		assertEquals("建筑结构  1/4", text(tab(activity, 3), R.id.structure_text));
		assertEquals("喷淋", text(tab(activity, 4), R.id.star_utcfc_value));
		View devices = tab(activity, 5);
		assertEquals("水电齐全", text(devices, R.id.star_waterpowergrid_value));
		assertEquals("10", text(devices, R.id.starwh_devices_parkspace));
		assertEquals("个", text(devices, R.id.starwh_devices_parkspace_unit));
	}

	@Test
	public void publishSendsTheEditsAndTheDetailShowsThemAfterwards() throws Exception {
		JSONObject w = seed();
		w.getJSONArray("attributes").remove(0); // no ground-floor height yet
		StarWarehouseEditActivity activity = open(w);
		View basic = tab(activity, 0);
		type(basic, R.id.starwh_floorhigh, "8.5");
		type(basic, R.id.starwh_availablearea, "2500");
		type(basic, R.id.starwh_price, "2.5");

		// a new cover picked from the gallery
		basic.findViewById(R.id.parent_warehousedetail_take_photo).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
		File picked = File.createTempFile("cover", ".jpg");
		Files.write(picked.toPath(), new byte[] { 7, 7 });
		shadowOf(activity).receiveResult(started(activity, Intent.ACTION_PICK).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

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
		assertEquals(2, ((ListView) tab(activity, 2).findViewById(R.id.star_subwarehouse_listview)).getAdapter().getCount());

		// a photo for "other" from the camera
		View pictures = tab(activity, 3);
		GridView other = (GridView) pictures.findViewById(R.id.other_image).findViewById(R.id.gridview);
		other.performItemClick(null, 0, 0);
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult camera = started(activity, "android.media.action.IMAGE_CAPTURE");
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals("其他  1/8", text(pictures, R.id.other_text));

		tab(activity, 5);
		publish(activity);
		idleUntil(activity::isFinishing);
		assertEquals(activity.getString(R.string.toast_operate_success), ShadowToast.getTextOfLatestToast());
		assertEquals(5, w.getInt("status"));
		assertEquals(2500, w.getInt("rentArea"));
		assertEquals(2.5, w.getDouble("price"), 0);
		assertEquals(6000, w.getInt("totalArea"));
		assertEquals(500, w.getJSONArray("subRpt").getJSONObject(1).getInt("Area"));
		assertEquals("3", w.getJSONArray("subRpt").getJSONObject(1).getString("BS"));
		assertEquals("8.5", attribute(w, 77));
		assertEquals("10|个", attribute(w, 90));
		assertEquals("4", attribute(w, 36));

		// the editor opened again shows what was stored, the uploaded photo among the pictures
		w.put("status", 4);
		StarWarehouseEditActivity again = open(w);
		assertEquals("2500", text(tab(again, 0), R.id.starwh_availablearea));
		assertEquals("8.5", text(tab(again, 0), R.id.starwh_floorhigh));
		assertEquals(2, ((ListView) tab(again, 2).findViewById(R.id.star_subwarehouse_listview)).getAdapter().getCount());
		View shown = tab(again, 3);
		assertEquals("其他  1/8", text(shown, R.id.other_text));
		assertEquals("建筑结构  1/4", text(shown, R.id.structure_text));
		String cover = w.getJSONObject("avatar").getString("absoluteUrl");
		assertEquals(cover, again.getWarehouseBean().groupPhotoUrl);
		assertTrue(cover.endsWith("cover.jpg"));
	}

	@Test
	public void publishChecksTheFormAndAnEndedSessionGoesToLogin() throws Exception {
		JSONObject w = seed();
		StarWarehouseEditActivity activity = open(w);
		// a rejected number empties the field and is not sent
		type(tab(activity, 0), R.id.starwh_availablearea, "05");
		assertEquals("", text(tab(activity, 0), R.id.starwh_availablearea));
		publish(activity);
		assertEquals(activity.getString(R.string.toast_warehouse_error_availrentarea), ShadowToast.getTextOfLatestToast());

		type(tab(activity, 0), R.id.starwh_availablearea, "2000");
		mServer.endSession(mToken);
		publish(activity);
		idleUntil(() -> {
			Intent next = shadowOf(activity).getNextStartedActivity();
			return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
		});
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(GlobalSettingParameter.K_LOGIN_STATUS);
		assertEquals(4, w.getInt("status"));
		assertEquals(3000, w.getInt("rentArea"));
	}

	@Test
	public void addSubRefusesABadAreaAndAMissingStructure() {
		StarWHAddSubActivity add = Robolectric.buildActivity(StarWHAddSubActivity.class).setup().get();
		View root = add.getWindow().getDecorView();
		type(root, R.id.starwh_sub_area, "0");
		add.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals(add.getString(R.string.area_noequal_zero_child), ShadowToast.getTextOfLatestToast());
		type(root, R.id.starwh_sub_area, "100");
		type(root, R.id.starwh_sub_number, "1");
		type(root, R.id.starwh_sub_length, "10");
		type(root, R.id.starwh_sub_width, "10");
		type(root, R.id.starwh_sub_height, "6");
		add.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals("请选择建筑结构", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void subDetailShowsTheTappedSubWarehouse() throws Exception {
		StarWarehouseEditActivity activity = open(seed());
		ListView subs = (ListView) tab(activity, 2).findViewById(R.id.star_subwarehouse_listview);
		subs.performItemClick(null, 0, 0);
		StarWHSubDetailActivity detail = Robolectric.buildActivity(StarWHSubDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("1000 ㎡", text(detail.getWindow().getDecorView(), R.id.area_value));
		assertEquals("50 * 20 * 9 m", text(detail.getWindow().getDecorView(), R.id.lenwidheight_value));
		assertEquals("钢结构", text(detail.getWindow().getDecorView(), R.id.construction_value));
		assertEquals("有月台", text(detail.getWindow().getDecorView(), R.id.balancy_value));
	}

	@Test
	public void introduceIsEditedAndAnUnsavedOneCanBeDropped() throws Exception {
		StarWarehouseEditActivity activity = open(seed());
		View basic = tab(activity, 0);
		basic.findViewById(R.id.starwh_introduce).performClick();
		StarWhIntroduceEditActivity edit = runFor(activity, StarWhIntroduceEditActivity.class);
		View root = edit.getWindow().getDecorView();
		assertEquals("临近高速", text(root, R.id.starwh_introduce_edit));
		type(root, R.id.starwh_introduce_edit, "临近高速，24小时值守");
		assertEquals("289/300", text(root, R.id.starwh_introcude_counter));
		edit.findViewById(R.id.titlebar_right_layout).performClick();
		handBack(activity, edit);
		assertEquals("临近高速，24小时值守", text(basic, R.id.starwh_introduce));
		assertEquals("临近高速，24小时值守", activity.getWarehouseBean().summary);

		StarWhIntroduceEditActivity dropped = Robolectric.buildActivity(StarWhIntroduceEditActivity.class).setup().get();
		type(dropped.getWindow().getDecorView(), R.id.starwh_introduce_edit, "草稿");
		dropped.onBackPressed();
		assertFalse(dropped.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertTrue(dropped.isFinishing());
		assertNull(shadowOf(dropped).getResultIntent());
	}

	@Test
	public void pickersChangeTheFireAndDeviceAttributes() throws Exception {
		StarWarehouseEditActivity activity = open(seed());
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
		handBack(activity, canopy);
		assertEquals("无", text(devices, R.id.star_canopy_value));
		assertEquals(842, activity.getWarehouseBean().shiFouYouYuPeng.valuesArrayList.get(0).id);
	}

	@Test
	public void backAsksBeforeLeavingTheEditor() throws Exception {
		StarWarehouseEditActivity activity = open(seed());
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
		assertEquals(bean.previewUrl, shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
		preview.findViewById(R.id.titlebar_right_layout).performClick();
		Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(share);
		assertEquals("仓库出租-海门星级仓", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(bean.warehouseUrl));
	}
}
