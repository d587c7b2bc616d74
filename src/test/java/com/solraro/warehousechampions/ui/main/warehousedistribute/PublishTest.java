/*
 * Drives the warehouse publishing flow under Robolectric through its real screens and checks the
 * JSON records that StubServer keeps for the owner. setUp logs in through LoginActivity and waits
 * on the static login flag. The helpers then fill each tab of WarehousePublishActivity by clicks
 * and typing. A child screen such as the map, camera, album or sub-warehouse editor is built from
 * the intent the screen started, and its result is fed back with receiveResult. The login flag and
 * token are static, so loggedOut clears them after each test. mPictures numbers the picture files
 * written during one test.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.activity.mapaddress.MapAddressActivity;
import com.solraro.warehousechampions.ui.main.homepage.chooseImage.ChooseImageActivity;
import com.solraro.warehousechampions.ui.main.homepage.chooseImage.ImageListActivity;
import com.solraro.warehousechampions.ui.main.warehouseedit.EditSubWarehouseDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/** Publishing a warehouse from its six tabs against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * Phone number used both to log in and to look up this owner's warehouses on the server.
	 */
	private static final String OWNER = "13800000001";
	private StubServer mServer;
	/**
	 * Counts the picture files written in this test; its value becomes the last byte of each file,
	 * so no two files have identical contents.
	 */
	private int mPictures;

	@Before
	public void setUp() {
		// Each test reads and changes this server's warehouse lists, so the helpers and asserts
		// below all go through mServer.
		mServer = TestSupport.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// there is no media provider here to turn a camera's file: output into a content: one
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		// Granting these up front keeps the camera and album paths from stopping at a runtime
		// permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		TestSupport.basicData();
		// The flag is cleared before logging in so the idleUntil below only returns once the login
		// response has set it to true again.
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username_edit)).setText(OWNER);
		((EditText) login.findViewById(R.id.login_password_edit)).setText("123456");
		// The click sends the login request, and idleUntil then runs the looper until it has been
		// handled.
		login.findViewById(R.id.login_btn).performClick();
		idleUntil(() -> GlobalSettingParameter.K_LOGIN_STATUS);
	}

	/** the login state outlives a test (static) */
	@After
	public void loggedOut() {
		// K_TOKEN and K_LOGIN_STATUS are static and survive into the next test unless they are
		// reset here.
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		// Works for any TextView subclass, EditText included, because it casts to TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** taps the item of a flow list or grid */
	private static void tap(View list, int index) {
		// A GridView takes an item click through its adapter path; any other flow list is a plain
		// ViewGroup whose child at the index is clicked directly.
		if (list instanceof GridView) {
			((GridView) list).performItemClick(null, index, 0);
		} else {
			((ViewGroup) list).getChildAt(index).performClick();
		}
	}

	/** picks the action sheet's item (1 camera, 2 album) */
	private static void sheet(int which) {
		// Reads the most recent dialog, so it must be called right after the click that opened the
		// sheet; the item index is which minus 1, so 1 gives child 0.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((LinearLayout) dialog.findViewById(R.id.lLayout_content)).getChildAt(which - 1).performClick();
	}

	/** a small picture file as the camera or album would leave it */
	private File picture(File file) throws Exception {
		// try-with-resources closes the stream before the screen reads the file.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The pre-increment means the first file ends in byte 1 and the second in byte 2.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', (byte) ++mPictures });
		}
		return file;
	}

	private static View page(FragmentActivity a, Class<?> pageClass) {
		// Pages are nested fragments: each top-level fragment's child manager is searched, and the
		// first instance of pageClass found wins.
		for (Fragment pager : a.getSupportFragmentManager().getFragments()) {
			for (Fragment page : pager.getChildFragmentManager().getFragments()) {
				if (pageClass.isInstance(page)) {
					return page.getView();
				}
			}
		}
		// Fails with the page's simple name when no matching fragment is attached yet.
		throw new AssertionError(pageClass.getSimpleName());
	}

	/** shows the tab as a tap on its title does */
	private static View tab(FragmentActivity a, int index, Class<?> pageClass) {
		((ViewGroup) a.findViewById(R.id.tabstrip)).getChildAt(index).performClick();
		// The tap must come first so the pager has the page attached before page searches for it.
		return page(a, pageClass);
	}

	/** fills what every submit needs on the basic tab but the cover: name, type, model, region, map point, areas, floor, heights */
	private void basicInfo(WarehousePublishActivity a) throws Exception {
		// Every field that submit checks is set except the cover, which cover adds, so a test can
		// leave one field out to see the check that fires.
		type(a, R.id.warehouse_name_edit, "朝阳一号库");
		tap(a.findViewById(R.id.warehouse_type_select), 0);
		tap(a.findViewById(R.id.warehouse_model_select), 1);
		a.findViewById(R.id.warehouse_quyu).performClick();
		// Confirming the region dialog without choosing anything takes its first entries, which
		// the next line pins as Dongcheng district of Beijing.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
		assertEquals("北京市北京市东城区", text(a, R.id.warehouse_quyu));
		type(a, R.id.addressdetail_edit, "建国路88号");
		// Must follow the address detail, because changing the street afterwards drops the point,
		// as the draft test shows.
		point(a);
		type(a, R.id.warehouse_area_edit, "5000");
		type(a, R.id.warehouse_rentarea_edit, "100");
		type(a, R.id.warehouse_availrentarea_edit, "3000");
		type(a, R.id.warehouse_price_edit, "1.5");
		tap(a.findViewById(R.id.warehouse_diping_select), 0);
		type(a, R.id.warehouse_height_edit, "9");
		type(a, R.id.warehouse_topheight_edit, "6");
	}

	/** picks the map point of the address through the map screen */
	private static void point(WarehousePublishActivity a) {
		a.findViewById(R.id.warehouse_GPS_text).performClick();
		// started returns the intent the publish screen launched, which is then used both to build
		// the map screen and to match the result back.
		Intent map = started(a, MapAddressActivity.class.getName());
		MapAddressActivity m = Robolectric.buildActivity(MapAddressActivity.class, map).setup().get();
		// Waits for the map screen to geocode the region the publish screen passed before
		// confirming.
		idleUntil(() -> text(m, R.id.adressdetail_text).startsWith("北京市北京市东城区"));
		m.findViewById(R.id.confirm_btn).performClick();
		// Hands the map screen's result code and intent back to the publish screen as
		// onActivityResult would.
		shadowOf(a).receiveResult(map, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		// The point is shown as longitude then latitude, so the later gpsLat check expects 39.915.
		assertEquals("116.417,39.915", text(a, R.id.warehouse_GPS_text));
	}

	/** takes the cover with the camera */
	private void cover(WarehousePublishActivity a) throws Exception {
		a.findViewById(R.id.parent_warehousedetail_take_photo).performClick();
		sheet(1);
		Intent camera = started(a, MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera gets no real app here, so the test writes the file at the EXTRA_OUTPUT path
		// itself; the result carries null data, and the screen has to find the picture through the
		// path it chose.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * button selects which choice of the confirm dialog is taken, such as R.id.publish or
	 * R.id.save.
	 */
	private static void submit(WarehousePublishActivity a, int button) {
		a.findViewById(R.id.titlebar_right_layout).performClick();
		// Clearing toasts between opening the dialog and choosing means the latest toast can only
		// come from the chosen action.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	private JSONObject newest() {
		// Takes index 0 of the owner's list as the warehouse just written; the draft test checks
		// that the list size grew by one before reading it.
		return mServer.warehouses.of(OWNER).get(0);
	}

	@Test
	public void publishSendsEveryTabAndTheServerKeepsItAuditing() throws Exception {
		// A fresh activity per test; nothing is carried over from another test except what the
		// server already holds.
		WarehousePublishActivity a = Robolectric.buildActivity(WarehousePublishActivity.class).setup().get();
		// a height begun with its decimal point
		type(a, R.id.warehouse_height_edit, ".");
		// basicInfo later types 9 into the height field, so the lone point only has to be accepted
		// without stopping the test.
		basicInfo(a);
		cover(a);
		type(a, R.id.warehouse_contact_edit, "王经理");
		type(a, R.id.warehouse_contact_phone_edit, "13900000000");

		// Tab indexes follow the tab strip: 1 sub-warehouses, 2 photos, 3 fire safety, 4 devices,
		// 5 services.
		View subs = tab(a, 1, DistributeSubWarehouseFragment.class);
		subs.findViewById(R.id.addsubwarehouse_layout).performClick();
		Intent add = started(a, EditSubWarehouseDetailActivity.class.getName());
		EditSubWarehouseDetailActivity s = Robolectric.buildActivity(EditSubWarehouseDetailActivity.class, add).setup().get();
		String[][] fields = { { "area", "2000" }, { "count", "2" }, { "price", "1.2" }, { "floors", "2" }, { "length", "50" },
				{ "width", "40" }, { "height", "10" } };
		for (String[] field : fields) {
			// Builds each id name from the table, for example area gives
			// addsubwarehouse_area_edit, and looks it up at run time instead of through R.
			type(s, s.getResources().getIdentifier("addsubwarehouse_" + field[0] + "_edit", "id", s.getPackageName()), field[1]);
		}
		tap(s.findViewById(R.id.addsubwarehouse_construction_spinner), 0);
		tap(s.findViewById(R.id.addsubwarehouse_topconstruction_spinner), 0);
		// Marking the sub-warehouse as having a platform is what makes the devices tab check that
		// chip later.
		s.findViewById(R.id.subwarehouse_isbalcony_yes).performClick();
		s.findViewById(R.id.add_btn).performClick();
		// RESULT_OK proves that every field the editor requires was filled before its result is
		// handed back.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(add, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		// Lets the list adapter redraw the new row before its size text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The size text joins length, width and height from the table with asterisks: 50, 40 and
		// 10 give 50*40*10米.
		assertEquals("50*40*10米", ((TextView) subs.findViewById(R.id.subwarehouse_item_size)).getText().toString());

		View photos = tab(a, 2, DistributeWarehousePhotoFragment.class);
		// Item 0 of an empty photo grid is the add tile, which opens the camera or album sheet.
		tap(photos.findViewById(R.id.gridview), 0);
		sheet(2);
		Intent album = started(a, ImageListActivity.class.getName());
		ArrayList<PictureBean> picked = new ArrayList<PictureBean>();
		// Two local files in the cache dir are returned as the album's picks, the same way
		// ImageListActivity returns them in the last test.
		for (int i = 0; i < 2; i++) {
			PictureBean bean = new PictureBean();
			bean.absoluteUrl = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".png")).getPath();
			bean.isLocal = true;
			picked.add(bean);
		}
		// The extra key is selectData, the same key ImageListActivity's own result is read with in
		// the album test.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("selectData", picked));

		View fire = tab(a, 3, DistributeWarehouseUtcfcFragment.class);
		tap(fire.findViewById(R.id.item_customlist), 0);
		// The attachment area has no R id; it is looked up by the numeric id 99999 and only
		// appears once the first fire item is checked.
		View attachment = fire.findViewById(99999);
		assertEquals(View.VISIBLE, attachment.getVisibility());
		tap(attachment.findViewById(R.id.gridview), 0);
		sheet(2);
		// On this tab the album choice starts ACTION_PICK instead of ImageListActivity, and its
		// result is a single file: uri in the data.
		Intent pick = started(a, Intent.ACTION_PICK);
		File licence = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));

		// the sub-warehouse's platform checks 月台 among the devices
		View devices = tab(a, 4, DistributeWarehouseDevicesFragment.class).findViewById(R.id.item_customlist);
		CheckBox platform = (CheckBox) ((ViewGroup) devices).getChildAt(3).findViewById(R.id.warehouse_item_check);
		assertTrue(platform.isChecked());
		// The devices are tapped while the page is shown, so only its own visible list is changed.
		tap(devices, 3); // it stays while a sub-warehouse has one, by tap and by long press
		assertTrue(platform.isChecked());
		((ViewGroup) devices).getChildAt(3).performLongClick();
		assertTrue(platform.isChecked());
		// Chip 0 is checked by a tap and is later expected to arrive checked on the server.
		tap(devices, 0);
		tap(tab(a, 5, DistributeWarehouseServiceFragment.class).findViewById(R.id.item_customlist), 0);

		submit(a, R.id.publish);
		// The activity finishes only after the server's answer arrives, so waiting on isFinishing
		// covers the whole upload and publish.
		idleUntil(a::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		JSONObject w = newest();
		// A published warehouse is kept with status 2, while the draft test's save leaves status
		// 1.
		assertEquals(2, w.getInt("status"));
		assertEquals("朝阳一号库", w.getString("rptName"));
		// Only the district part of the three-part region text is sent as rptArea.
		assertEquals("东城区", w.getString("rptArea"));
		assertEquals(39.915, w.getDouble("gpsLat"), 1e-9);
		assertEquals("王经理", w.getString("ownerContactName"));
		assertEquals(4000, w.getInt("totalArea")); // 2000 × 2 from the sub-warehouse
		// With a single sub-warehouse at 1.2, the warehouse price of 1.5 typed on the basic tab is
		// replaced by it.
		assertEquals(1.2, w.getDouble("price"), 1e-9); // its lowest price
		assertEquals("2", w.getJSONArray("subRpt").getJSONObject(0).getString("Floor"));
		JSONArray pictures = w.getJSONArray("pictures");
		assertEquals(2, pictures.length());
		// sortNum counts from 1, so the second picture is 2.
		assertEquals(2, pictures.getJSONObject(1).getInt("sortNum"));
		// The cover is uploaded first, so the server keeps a URL under its own host instead of the
		// local file path.
		assertTrue(w.getJSONObject("avatar").getString("absoluteUrl").startsWith(StubServer.HOST));
		JSONObject fireGroup = w.getJSONArray("fireSecurities").getJSONObject(0);
		assertTrue(fireGroup.getJSONArray("items").getJSONObject(0).getBoolean("isChecked"));
		// The licence picture from the fire tab arrives as an attachment of the first fire group.
		assertEquals("消防资质图片", fireGroup.getJSONArray("attachs").getJSONObject(0).getString("attachTypeCode"));
		JSONArray devicesKept = w.getJSONArray("devices").getJSONObject(0).getJSONArray("items");
		assertTrue(devicesKept.getJSONObject(0).getBoolean("isChecked"));
		assertEquals("月台", devicesKept.getJSONObject(3).getString("name"));
		assertTrue(devicesKept.getJSONObject(3).getBoolean("isChecked"));
		assertTrue(w.getJSONArray("storageServices").getJSONObject(0).getJSONArray("items").getJSONObject(0).getBoolean("isChecked"));
	}

	@Test
	public void aDroppedMapPointStopsTheSaveTheDraftIsKeptAndLeavingAsksFirst() throws Exception {
		// The count before is taken so the test can prove the refused save added nothing and the
		// later save added exactly one.
		int before = mServer.warehouses.of(OWNER).size();
		WarehousePublishActivity a = Robolectric.buildActivity(WarehousePublishActivity.class).setup().get();
		basicInfo(a);
		cover(a);
		type(a, R.id.addressdetail_edit, "建国路99号"); // a new street drops the map point
		submit(a, R.id.save);
		// The missing map point is reported as a toast and nothing is sent.
		assertEquals("请在地图上选择仓库位置", ShadowToast.getTextOfLatestToast());
		assertEquals(before, mServer.warehouses.of(OWNER).size());
		// Picking the point again on the changed street is enough for the next save to go through.
		point(a);
		submit(a, R.id.save);
		idleUntil(a::isFinishing);
		assertEquals(before + 1, mServer.warehouses.of(OWNER).size());
		// Saving a draft stores status 1, not the 2 a publish gives.
		assertEquals(1, newest().getInt("status"));
		assertEquals("建国路99号", newest().getString("rptAddress"));

		a = Robolectric.buildActivity(WarehousePublishActivity.class).setup().get();
		// Back on an untouched new screen still asks before leaving; the screen finishes only
		// after the dialog is confirmed.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Sends a down and an up at the same spot with zero times, which the map takes as a single
	 * tap.
	 */
	private static void tapAt(View map, float x, float y) {
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void mapGeocodesTheAddressReturnsTheTappedPointAndRefusesOneOutsideTheDistrict() {
		// The region is handed over as an AddressBean under the key quyu, the same bean the
		// publish screen's region picker fills.
		AddressBean quyu = new AddressBean();
		quyu.province = quyu.city = "北京市";
		quyu.country = "朝阳区";
		quyu.streetDetail = "建国路88号";
		// The district code is later expected back unchanged on the returned point.
		quyu.countryCode = 110105;
		MapAddressActivity m = Robolectric.buildActivity(MapAddressActivity.class, new Intent().putExtra("quyu", quyu)).setup().get();
		// The street number is dropped in the geocoded text, so the wait matches the address
		// without 88号.
		idleUntil(() -> text(m, R.id.adressdetail_text).equals("北京市北京市朝阳区建国路"));
		// Longitude is shown with six decimals.
		assertEquals("经度：116.487000", text(m, R.id.longitude_text));
		View map = m.findViewById(R.id.bmapView);

		tapAt(map, 0, 0); // half the map west and north: 海淀区
		idleUntil(() -> text(m, R.id.adressdetail_text).contains("海淀区"));
		ShadowToast.reset();
		// Confirming a point outside the district only shows the toast and keeps the screen open.
		m.findViewById(R.id.confirm_btn).performClick();
		assertEquals("所选位置不在仓库所在的区县，请重新选择", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());

		tapAt(map, map.getWidth() - 10, map.getHeight()); // the map centred on the last point: back near the first
		idleUntil(() -> text(m, R.id.adressdetail_text).contains("朝阳区"));
		m.findViewById(R.id.confirm_btn).performClick();
		assertTrue(m.isFinishing());
		// The chosen point comes back under selectAddress together with the district code.
		AddressBean point = (AddressBean) shadowOf(m).getResultIntent().getSerializableExtra("selectAddress");
		// These coordinates differ from the first geocoded point shown at 116.487, because the
		// second tap moved the point.
		assertEquals(116.477, point.longitude, 1e-6);
		assertEquals(39.921, point.latitude, 1e-6);
		assertEquals(110105, point.countryCode);
	}

	/** the phone's pictures as MediaStore lists them: one album of two */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns are the caller's projection, so a null projection would fail at
			// projection.length.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 1; i <= 2; i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					// Each row puts a path in DATA, b1 in BUCKET_ID and Camera in every other
					// requested column, so both rows fall into one album named Camera.
					row[c] = projection[c].equals(MediaStore.Images.Media.DATA) ? "/sdcard/DCIM/Camera/" + i + ".jpg"
							: projection[c].equals(MediaStore.Images.Media.BUCKET_ID) ? "b1" : "Camera";
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets Robolectric finish creating the provider.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Only query is used; the other operations return null or 0 and store nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void albumListOpensTheAlbumsGridAndHandsBackWhatWasPicked() {
		// media is the MediaStore authority, so the album screens' MediaStore queries reach the
		// Media provider.
		Robolectric.setupContentProvider(Media.class, "media");
		ImageListActivity albums = Robolectric.buildActivity(ImageListActivity.class,
				new Intent().putExtra("selectdata", new ArrayList<PictureBean>()).putExtra("num", 8)).setup().get();
		ListView list = (ListView) albums.findViewById(R.id.imagelist);
		// The two rows share one bucket, so the list shows a single album whose label carries the
		// count 2.
		idleUntil(() -> list.getChildCount() == 1);
		assertEquals("Camera（2）", ((TextView) list.getChildAt(0).findViewById(R.id.imamge_name)).getText().toString());
		shadowOf(list).performItemClick(0);
		Intent grid = started(albums, ChooseImageActivity.class.getName());
		// The album's bucket id from the cursor is passed on so the grid loads only that album.
		assertEquals("b1", grid.getStringExtra("bucketId"));
		ChooseImageActivity c = Robolectric.buildActivity(ChooseImageActivity.class, grid).setup().get();
		GridView cells = (GridView) c.findViewById(R.id.myGrid);
		// The grid loads its cells from the cursor on its own schedule, so the test waits for both
		// cells.
		idleUntil(() -> cells.getChildCount() == 2);
		cells.getChildAt(0).findViewById(R.id.toggle_button).performClick();
		c.findViewById(R.id.titlebar_right_layout).performClick();
		// The grid's result is passed to the album list, which finishes and hands the picks on to
		// its own caller.
		shadowOf(albums).receiveResult(grid, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertTrue(albums.isFinishing());
		ArrayList<PictureBean> picked = (ArrayList<PictureBean>) shadowOf(albums).getResultIntent().getSerializableExtra("selectData");
		assertEquals(1, picked.size());
		// The assertion fixes which cursor row the first grid cell holds: its path is 2.jpg.
		assertEquals("/sdcard/DCIM/Camera/2.jpg", picked.get(0).absoluteUrl);
	}
}
