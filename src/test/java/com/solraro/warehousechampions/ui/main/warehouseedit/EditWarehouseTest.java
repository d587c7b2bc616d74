/*
 * Exercises the warehouse edit screen, MyEditWarehouseInfoActivity, with Robolectric against
 * StubServer. It edits copies of seeded warehouses that are stored for a fresh owner in a chosen
 * status. setUp creates that account and opens a session directly, with no login screen, by
 * writing the static token and login flag, which loggedOut clears. copy stores the warehouse, and
 * listed builds the bean that a list row hands on. fromDetail reaches the editor through the
 * detail screen, and each test then changes fields or tabs, submits, and reads the stored JSON
 * object to see what the server kept.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.list;
import static com.solraro.warehousechampions.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.frame.GlobalSettingParameter.WarehouseStatus;
import com.solraro.warehousechampions.ui.main.warehouseinfo.MyWarehouseDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Editing a warehouse in its six tabs, reached from My warehouses and the detail, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class EditWarehouseTest {

	/**
	 * Shared by every helper; copy adds to it, and the tests read back the records it holds.
	 */
	private StubServer mServer;
	/** a fresh owner per test, so each test sees only its own warehouses */
	private String mMobile;

	@Before
	public void setUp() throws Exception {
		mServer = TestSupport.server();
		// Eight digits of nanoTime padded with zeros after 137 give an 11-character number; a
		// nanoTime of 1234567890123 gives 13767890123.
		mMobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
		// The account is created, and a session is opened for it to give the token, so the screens
		// call the server as this owner without logging in.
		GlobalSettingParameter.K_TOKEN = mServer.openSession(mServer.addAccount(mMobile, "123456"));
		GlobalSettingParameter.K_LOGIN_STATUS = true;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// there is no media provider here to turn a camera's file: output into a content: one
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		// TestSupport.basicData is called again here, as in PublishTest's setUp, before any edit
		// screen is built.
		TestSupport.basicData();
		ShadowToast.reset();
	}

	/** the session outlives a test (static) */
	@After
	public void loggedOut() {
		GlobalSettingParameter.K_TOKEN = "";
		GlobalSettingParameter.K_LOGIN_STATUS = false;
	}

	/** a copy of one of the seed warehouses, kept for this test's owner in the status given */
	private JSONObject copy(String name, int status) throws Exception {
		// The seed warehouses are read from the first owner, the same number PublishTest logs in
		// with.
		for (JSONObject w : mServer.warehouses.of("13800000001")) {
			if (name.equals(w.getString("rptName"))) {
				// The round trip through a string gives an independent copy; the object returned
				// is read after each save to see what the server stored.
				return mServer.warehouses.add(mMobile, new JSONObject(w.toString()), status);
			}
		}
		throw new AssertionError(name);
	}

	/** the warehouse as a row of My warehouses hands it on */
	private static WarehouseBean listed(JSONObject w, WarehouseStatus status, String typeName) throws Exception {
		WarehouseBean bean = new WarehouseBean();
		// Only id, status and type are set, so the edit screen has to load the rest from the
		// server by rptId.
		bean.id = w.getInt("rptId");
		bean.status = status;
		// The type name given here is the one the basic tab is later expected to show checked, for
		// example 冷藏库.
		bean.type = typeName;
		return bean;
	}

	/** the edit screen as the detail's "编辑" opens it, with the warehouse the detail has loaded */
	private static MyEditWarehouseInfoActivity fromDetail(WarehouseBean listed) {
		MyWarehouseDetailActivity detail = Robolectric.buildActivity(MyWarehouseDetailActivity.class,
				new Intent().putExtra("warehouse", listed)).setup().get();
		// Waits until the detail holds both sub-warehouses, so the editor it opens starts from a
		// fully loaded warehouse.
		idleUntil(() -> detail.getWarehouseBean().mSubWarehouses.size() == 2);
		detail.findViewById(R.id.titlebar_right_layout).performClick();
		// The editor is built from the exact intent the detail started, carrying whatever the
		// detail put in it.
		return Robolectric.buildActivity(MyEditWarehouseInfoActivity.class, started(detail, MyEditWarehouseInfoActivity.class.getName()))
				.setup().get();
	}

	/** shows the tab as a tap on its title does */
	private static View tab(FragmentActivity a, int index, Class<?> page) {
		((ViewGroup) a.findViewById(R.id.tabstrip)).getChildAt(index).performClick();
		// Idling after the tap lets the pager attach the page before its child fragments are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		// Unlike PublishTest, the pager is found by its container id main_framen.
		Fragment pager = a.getSupportFragmentManager().findFragmentById(R.id.main_framen);
		for (Fragment f : pager.getChildFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(page);
	}

	private static String text(Activity a, int id) {
		// Searching from the decor view reaches views anywhere in the window, including inside the
		// tab pages.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** the names of the checked chips of a flow list */
	private static String checked(View list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			CheckBox chip = (CheckBox) ((ViewGroup) list).getChildAt(i).findViewById(R.id.warehouse_item_check);
			// Only checked chips are added, each followed by a space, and trim drops the last
			// space; for example 叉车 and 升降平台 give 叉车 升降平台, and none checked gives an empty string.
			names.append(chip.isChecked() ? chip.getText() + " " : "");
		}
		return names.toString().trim();
	}

	/** picks the action sheet's item (1 camera, 2 album) */
	private static void sheet(int which) {
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(which - 1).performClick();
	}

	/** takes a picture with the camera the screen asked for */
	private static void camera(Activity a) throws Exception {
		Intent camera = started(a, MediaStore.ACTION_IMAGE_CAPTURE);
		// As in PublishTest, the file is written at the EXTRA_OUTPUT path and the result carries
		// no data.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private static File picture(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The last byte is the file name's length, so differently named files differ in
			// content.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', (byte) file.getName().length() });
		}
		return file;
	}

	private static String relative(JSONObject picture) throws Exception {
		return picture.getString("relativeUrl");
	}

	@Test
	public void reEditLoadsTheSixTabsAndSendsTheChangedSubWarehousesToBeCheckedAgain() throws Exception {
		// poolArea is set to 20 so the pool area check, which the draft test shows fails above
		// 100, lets the save through.
		JSONObject w = copy("陆家嘴楼库", 3).put("poolArea", 20);
		ActivityController<MyEditWarehouseInfoActivity> c = Robolectric.buildActivity(MyEditWarehouseInfoActivity.class,
				new Intent().putExtra("warehouse", listed(w, WarehouseStatus.E_AUDIT_NOT_PASS, "冷藏库")).putExtra("update", true))
				.setup();
		MyEditWarehouseInfoActivity a = c.get();
		// the waiting view covers the screen until the detail (10031) has come; the tabs fill as it closes
		started(a, com.solraro.warehousechampions.ui.views.waitingview.WaitingView.class.getName());
		// Pausing and then resuming after the load brings the editor back to the front the way
		// closing the waiting view does, so the tabs fill from the loaded warehouse.
		c.pause();
		idleUntil(() -> a.getWarehouseBean().mSubWarehouses.size() == 2);
		c.resume();
		assertEquals("仓库编辑", text(a, R.id.titlebar_title_text));
		assertEquals("陆家嘴楼库", text(a, R.id.warehouse_name_edit));
		assertEquals("上海市上海市浦东新区", text(a, R.id.warehouse_quyu));
		assertEquals("3000", text(a, R.id.warehouse_area_edit));
		assertEquals("冷藏库", checked(a.findViewById(R.id.warehouse_type_select)));
		// The stored low temperature is shown with one decimal.
		assertEquals("-18.0", text(a, R.id.warehouse_lowtemperature_edit));
		assertEquals("楼库", checked(a.findViewById(R.id.warehouse_model_select)));
		assertEquals("1.5", text(a, R.id.warehouse_topheight_edit));

		assertEquals(4, ((AdapterView<?>) tab(a, 2, EditWarehousePicFragment.class).findViewById(R.id.gridview)).getAdapter().getCount()); // 3 and the add tile
		LinearLayout fire = (LinearLayout) tab(a, 3, EditWarehouseUTCFCFragment.class).findViewById(R.id.warehouseitem_layout);
		assertEquals("已通过消防验收", checked(fire.getChildAt(0).findViewById(R.id.item_customlist)));
		// The licence area with the numeric id 99999 is visible because the first fire item is
		// already checked.
		assertEquals(View.VISIBLE, fire.findViewById(99999).getVisibility());
		LinearLayout devices = (LinearLayout) tab(a, 4, EditWarehouseDevicesFragment.class).findViewById(R.id.warehouseitem_layout);
		assertEquals("叉车 升降平台", checked(devices.getChildAt(0).findViewById(R.id.item_customlist)));
		LinearLayout services = (LinearLayout) tab(a, 5, EditWarehouseServicesFragment.class).findViewById(R.id.warehouseitem_layout);
		assertEquals("配送", checked(services.getChildAt(1).findViewById(R.id.item_customlist)));
		// coming back shows each group once, the licence with its one picture
		tab(a, 3, EditWarehouseUTCFCFragment.class);
		tab(a, 5, EditWarehouseServicesFragment.class);
		// The child counts are checked after leaving and returning to the tabs, which must not add
		// the groups again.
		assertEquals(3, fire.getChildCount()); // two groups and the licence of the first
		assertEquals(2, services.getChildCount());
		assertEquals(2, ((AdapterView<?>) fire.findViewById(99999).findViewById(R.id.gridview)).getAdapter().getCount());

		View subs = tab(a, 1, EditSubWarehouseListFragment.class);
		AdapterView<?> rows = (AdapterView<?>) subs.findViewById(R.id.subwarehouse_listview);
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 is the second sub-warehouse; clicking it opens the editor with that row's data.
		rows.performItemClick(null, 1, 0);
		Intent open = started(a, EditSubWarehouseDetailActivity.class.getName());
		EditSubWarehouseDetailActivity sub = Robolectric.buildActivity(EditSubWarehouseDetailActivity.class, open).setup().get();
		assertEquals("1500", text(sub, R.id.addsubwarehouse_area_edit));
		((EditText) sub.findViewById(R.id.addsubwarehouse_count_edit)).setText("3");
		sub.findViewById(R.id.subwarehouse_isbalcony_yes).performClick();
		sub.findViewById(R.id.add_btn).performClick();
		shadowOf(a).receiveResult(open, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		// The row is rebuilt from the adapter, so the count text reflects the returned editor
		// result.
		assertEquals("3个", text(rows.getAdapter().getView(1, null, rows), R.id.subwarehouse_item_count));
		assertEquals(6000, a.getWarehouseBean().totalArea); // 1500 + 1500 × 3
		// its platform checks 月台 among the devices, and a tap there leaves it checked
		devices = (LinearLayout) tab(a, 4, EditWarehouseDevicesFragment.class).findViewById(R.id.warehouseitem_layout);
		ViewGroup chips = (ViewGroup) devices.getChildAt(0).findViewById(R.id.item_customlist);
		assertEquals("叉车 升降平台 月台", checked(chips));
		chips.getChildAt(3).performClick();
		assertEquals("叉车 升降平台 月台", checked(chips));
		// delete_inter_btn switches the list into delete mode before rows can be marked and
		// deleted.
		subs.findViewById(R.id.delete_inter_btn).performClick();
		a.getWarehouseBean().mSubWarehouses.get(0).isChecked = true; // as its row's check box does
		subs.findViewById(R.id.delete_btn).performClick();
		// The deletion happens only after the confirm dialog is accepted.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.titlebar_right_layout).performClick();
		idleUntil(a::isFinishing);
		// A re-edit of a warehouse stored with status 3 is sent back with status 2, and
		// unpassReason is removed.
		assertEquals(2, w.getInt("status"));
		assertFalse(w.has("unpassReason"));
		assertEquals(1, w.getJSONArray("subRpt").length());
		assertEquals(3, w.getJSONArray("subRpt").getJSONObject(0).getInt("SubTotal"));
		// Deleting the first 1500 row from 6000 leaves the edited row alone: 1500 × 3 = 4500.
		assertEquals(4500, w.getInt("totalArea"));
	}

	@Test
	public void aDraftFromTheDetailIsSavedAgainWithItsNewNameAndCoverAndKeepsItsPictures() throws Exception {
		JSONObject w = copy("金桥常温仓", 1).put("poolArea", 200);
		JSONArray pictures = w.getJSONArray("pictures");
		String cover = relative(w.getJSONObject("avatar"));
		MyEditWarehouseInfoActivity a = fromDetail(listed(w, WarehouseStatus.E_DRAFT, "常温库"));
		a.findViewById(R.id.titlebar_right_layout).performClick();
		// The first save uses the copied pool area of 200 and is stopped before anything is sent.
		assertEquals("公摊面积须在0到100之间", ShadowToast.getTextOfLatestToast()); // a pool area above 100 stops it
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Choosing cancel on the leave dialog keeps the screen and its edits.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.warehouse_publicarea_edit)).setText("20");
		((EditText) a.findViewById(R.id.warehouse_name_edit)).setText("金桥常温仓二期");
		((EditText) a.findViewById(R.id.warehouse_contact_edit)).setText("李经理");
		a.findViewById(R.id.parent_warehousedetail_take_photo).performClick();
		sheet(1);
		camera(a);
		a.findViewById(R.id.titlebar_right_layout).performClick();
		idleUntil(a::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Saving a draft keeps status 1.
		assertEquals(1, w.getInt("status"));
		assertEquals("金桥常温仓二期", w.getString("rptName"));
		assertEquals(20, w.getDouble("poolArea"), 1e-9);
		assertEquals("李经理", w.getString("ownerContactName"));
		assertEquals("13800000001", w.getString("ownerContactPhone")); // kept as it was
		// The new camera picture replaces the cover, so its relative URL differs from the copied
		// one.
		assertNotEquals(cover, relative(w.getJSONObject("avatar")));
		// The three copied pictures come back in the same order with the same relative URLs.
		for (int i = 0; i < 3; i++) {
			assertEquals(relative(pictures.getJSONObject(i)), relative(w.getJSONArray("pictures").getJSONObject(i)));
		}
		// The fire licence attachment was left untouched, so its stored id is unchanged.
		assertEquals("att201", w.getJSONArray("fireSecurities").getJSONObject(0).getJSONArray("attachs").getJSONObject(0).getString("id"));
		assertEquals(2, w.getJSONArray("subRpt").length());
	}

	@Test
	public void anUpdateKeepsAndAddsPicturesReplacesTheLicenceAndSendsThePublishedWarehouseToBeChecked() throws Exception {
		JSONObject w = copy("吴中物流园A仓", 4).put("poolArea", 20);
		JSONArray pictures = w.getJSONArray("pictures");
		MyEditWarehouseInfoActivity a = fromDetail(listed(w, WarehouseStatus.E_PUBLISHED, "常温库"));
		((GridView) tab(a, 2, EditWarehousePicFragment.class).findViewById(R.id.gridview)).performItemClick(null, 3, 0);
		sheet(1);
		camera(a);

		LinearLayout fire = (LinearLayout) tab(a, 3, EditWarehouseUTCFCFragment.class).findViewById(R.id.warehouseitem_layout);
		GridView licence = (GridView) fire.findViewById(99999).findViewById(R.id.gridview);
		View kept = licence.getAdapter().getView(0, null, licence);
		// A long press on the kept licence is what shows its delete button, so the listener is
		// called before delete_image is clicked.
		licence.getOnItemLongClickListener().onItemLongClick(licence, kept, 0, 0);
		kept.findViewById(R.id.delete_image).performClick();
		// With the old picture gone, item 0 is the add tile.
		licence.performItemClick(null, 0, 0);
		sheet(2);
		File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png"));
		shadowOf(a).receiveResult(started(a, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals(2, licence.getAdapter().getCount()); // the new picture and the add tile

		a.findViewById(R.id.titlebar_right_layout).performClick();
		idleUntil(a::isFinishing);
		// Updating a warehouse stored with status 4 leaves it with status 5.
		assertEquals(5, w.getInt("status"));
		JSONArray now = w.getJSONArray("pictures");
		assertEquals(4, now.length());
		for (int i = 0; i < 3; i++) {
			assertEquals(relative(pictures.getJSONObject(i)), relative(now.getJSONObject(i)));
		}
		// The added picture takes the next sortNum after the three kept ones.
		assertEquals(4, now.getJSONObject(3).getInt("sortNum"));
		JSONObject attach = w.getJSONArray("fireSecurities").getJSONObject(0).getJSONArray("attachs").getJSONObject(0);
		// The new licence replaces the old attachment, whose id no longer appears; the stored id
		// ends with licence.png.png.
		assertTrue(attach.getString("id").endsWith("licence.png.png"));
		assertTrue(w.getJSONArray("fireSecurities").getJSONObject(0).getJSONArray("items").getJSONObject(0).getBoolean("isChecked"));
	}

	@Test
	public void anUpdateTheStatusNoLongerAllowsIsRefusedAndLeavingAsksFirst() throws Exception {
		JSONObject w = copy("吴中物流园A仓", 4).put("poolArea", 20);
		MyEditWarehouseInfoActivity a = fromDetail(listed(w, WarehouseStatus.E_PUBLISHED, "常温库"));
		((EditText) a.findViewById(R.id.warehouse_name_edit)).setText("吴中物流园C仓");
		// The status is changed on the server's record directly, after the screen has loaded, so
		// the server refuses the save.
		w.put("status", 5); // an update sent meanwhile from elsewhere is being checked
		a.findViewById(R.id.titlebar_right_layout).performClick();
		idleUntil(() -> "仓库当前状态不能进行该操作".equals(ShadowToast.getTextOfLatestToast()));
		// A refused save keeps the screen open with its edits.
		assertFalse(a.isFinishing());
		// The left title-bar button asks before leaving, just as the back key does.
		a.findViewById(R.id.titlebar_left_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(a.isFinishing());
		// The name is unchanged on the server because the refused save stored nothing.
		assertEquals("吴中物流园A仓", w.getString("rptName"));
	}
}
