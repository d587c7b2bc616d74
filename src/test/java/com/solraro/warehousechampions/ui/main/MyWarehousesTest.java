/*
 * Exercises the my-warehouses list, its row buttons and the detail screen against StubServer,
 * checking both the screens and the JSON records the stub keeps. Each test makes its own account
 * from a mobile number derived from nanoTime and opens a session. The token and login flag go into
 * static GlobalSettingParameter fields, which loggedOut clears afterwards. Warehouses are seeded
 * through add, and the tests read the very JSONObject that add returns, so a status or area read
 * after an operation shows what the stub changed. Helpers find a tab's list inside the pager
 * fragment, build rows through the adapter, and tap a row's operation button by its label.
 */
package com.solraro.warehousechampions.ui.main;

import static com.solraro.warehousechampions.TestSupport.drag;
import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.started;
import static com.solraro.warehousechampions.TestSupport.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseActivity;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseFragmentAll;
import com.solraro.warehousechampions.ui.main.homepage.manager.MyWarehouseFragmentToDistribute;
import com.solraro.warehousechampions.ui.main.personcenter.PersonCenterFragment;
import com.solraro.warehousechampions.ui.main.starwhouses.StarWarehouseEditActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.StarWarehousePreviewActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.UpdateRentAreaActivity;
import com.solraro.warehousechampions.ui.main.warehouseedit.MyEditWarehouseInfoActivity;
import com.solraro.warehousechampions.ui.main.warehouseinfo.MWDSubWarehouseDetailActivity;
import com.solraro.warehousechampions.ui.main.warehouseinfo.MyWarehouseDetailActivity;
import com.solraro.warehousechampions.ui.main.warehouseinfo.WarehousePicPreviewActivity;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My warehouses: the list by tab, the row operations and the detail, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MyWarehousesTest {

	private StubServer mServer;
	/** a fresh owner per test, so each test sees only its own warehouses */
	private String mMobile;

	@Before
	public void setUp() {
		mServer = TestSupport.server();
		// The number is 139 plus the last eight digits of nanoTime, zero-padded by %08d. For
		// example, nanoTime 123456789012 gives 56789012 and the mobile 13956789012. This keeps
		// each test apart from the existing account 13800000001.
		mMobile = "139" + String.format("%08d", System.nanoTime() % 100000000);
		// The account from addAccount is given to openSession, and the token it returns goes into
		// K_TOKEN for the screens to use.
		GlobalSettingParameter.K_TOKEN = mServer.openSession(mServer.addAccount(mMobile, "123456"));
		GlobalSettingParameter.K_LOGIN_STATUS = true;
		// The reset makes getTextOfLatestToast read only this test's toasts.
		ShadowToast.reset();
	}

	/** the session outlives a test (static) */
	@After
	public void loggedOut() {
		GlobalSettingParameter.K_TOKEN = "";
		GlobalSettingParameter.K_LOGIN_STATUS = false;
	}

	/**
	 * Every seeded warehouse has a total area of 1000 and a rent area of 500. The returned record
	 * is the one the stub holds, so a test can change it directly and also read the stub's changes
	 * from it.
	 */
	private JSONObject add(int status, String name) throws Exception {
		JSONObject detail = new JSONObject().put("rptName", name).put("totalArea", 1000).put("rentArea", 500);
		return mServer.warehouses.add(mMobile, detail, status);
	}

	/** the list screen as the person center opens it, on the tab given */
	private static MyWarehouseActivity open(int tab) {
		// mywarehousedisplayindex picks the starting tab; the tests use 0 for the all tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWarehouseActivity.class)
				.putExtra("mywarehousedisplayindex", tab);
		return Robolectric.buildActivity(MyWarehouseActivity.class, intent).setup().get();
	}

	/**
	 * Finds the pager fragment in R.id.main_framen, then the child page of exactly the given
	 * class, so subclasses do not match. It waits until the adapter holds the given number of rows
	 * and lets the screen settle. It then asserts the count again, so a mismatch fails with both
	 * numbers. It throws with the class when no page matches.
	 */
	private static AdapterView<?> list(MyWarehouseActivity activity, Class<?> tab, int rows) {
		Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.main_framen);
		for (Fragment page : pager.getChildFragmentManager().getFragments()) {
			if (page.getClass() == tab) {
				AdapterView<?> list = (AdapterView<?>) page.getView().findViewById(R.id.pulltorefresh_listview);
				idleUntil(() -> list.getAdapter().getCount() == rows);
				TestSupport.settle();
				assertEquals(rows, list.getAdapter().getCount());
				return list;
			}
		}
		throw new AssertionError(tab);
	}

	private static View row(AdapterView<?> list, int index) {
		// Builds a new row view from the adapter instead of reading a laid-out child, so rows that
		// are off screen work too and every call reflects the current data.
		return list.getAdapter().getView(index, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the labels of the operate_container children with commas, for example "预览,更新可租面积";
	 * each child is cast to TextView.
	 */
	private static String buttons(View row) {
		ViewGroup container = (ViewGroup) row.findViewById(R.id.operate_container);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < container.getChildCount(); i++) {
			labels.append(i > 0 ? "," : "").append(((TextView) container.getChildAt(i)).getText());
		}
		return labels.toString();
	}

	/** taps the row's button with that label */
	private static void tap(AdapterView<?> list, int index, String label) {
		// Because the row is built anew, the click goes to the listener the adapter set on that
		// new view. If no button carries the label, the method throws with it.
		ViewGroup container = (ViewGroup) row(list, index).findViewById(R.id.operate_container);
		for (int i = 0; i < container.getChildCount(); i++) {
			if (label.equals(((TextView) container.getChildAt(i)).getText().toString())) {
				container.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError(label);
	}

	private static int id(Intent intent) {
		// Returns the id of the WarehouseBean passed under the warehouse extra, to compare with a
		// record's rptId.
		return ((WarehouseBean) intent.getSerializableExtra("warehouse")).id;
	}

	/** scrolls the list to its end and pulls it up */
	private static void pullUp(AdapterView<?> list) {
		// The pull view is the list's parent. It is measured and laid out at 480x600, since the
		// views have no size of their own here. The loop then scrolls one list height at a time
		// until the last row is visible with its bottom inside the list, and only then does the
		// drag pull up.
		MulticolumPullToRefreshView pull = (MulticolumPullToRefreshView) list.getParent();
		pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		pull.layout(0, 0, 480, 600);
		while (list.getLastVisiblePosition() < list.getAdapter().getCount() - 1
				|| list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()) {
			((ListView) list).scrollListBy(list.getHeight());
		}
		drag(pull, 500, 0);
	}

	@Test
	public void personCenterOpensTheListWhichPagesAndFiltersByTab() throws Exception {
		// Eleven warehouses with status 4, shown as 招租中, plus one draft with status 1. The first
		// page shows 10 rows, one pull-up loads the other 2, and a second pull-up gets the
		// no-more-data toast.
		for (int i = 0; i < 11; i++) {
			add(4, "招租仓" + i);
		}
		add(1, "草稿仓");
		// A bare FragmentActivity hosts PersonCenterFragment so its my-warehouses entry can be
		// clicked. The intent that click starts is then used to build MyWarehouseActivity.
		FragmentActivity center = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		center.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonCenterFragment()).commitNow();
		center.findViewById(R.id.personcenter_mywarehouses_layout).performClick();
		MyWarehouseActivity activity = Robolectric.buildActivity(MyWarehouseActivity.class,
				started(center, MyWarehouseActivity.class.getName())).setup().get();

		AdapterView<?> all = list(activity, MyWarehouseFragmentAll.class, 10);
		View published = row(all, 1);
		assertEquals("招租中", text(published, R.id.status));
		assertEquals("可租面积:500㎡", text(published, R.id.rentarea));
		assertEquals("预览,更新可租面积", buttons(published));
		pullUp(all);
		idleUntil(() -> all.getAdapter().getCount() == 12);
		toastAfter(() -> pullUp(all));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// After the refused second pull-up the count is still 11 + 1 = 12.
		assertEquals(12, all.getAdapter().getCount());

		((ViewGroup) activity.findViewById(R.id.tabstrip)).getChildAt(1).performClick();
		// Clicking the second tabstrip child moves the pager to page 1, the to-distribute page,
		// where only the draft appears.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		View draft = row(list(activity, MyWarehouseFragmentToDistribute.class, 1), 0);
		assertEquals("草稿仓", text(draft, R.id.name));
		assertEquals("草稿", text(draft, R.id.status));
		// The buttons follow the status: a published row offers preview and rent area update, and
		// a draft offers delete and submit.
		assertEquals("删除,提交", buttons(draft));
		// a screen that names a tab opens on it
		assertEquals(4, ((ViewPager) open(4).findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void rowOperationsChangeTheWarehouseOnTheServer() throws Exception {
		// The list shows the latest added first, so the rows start as draft, notPassed, updated,
		// closed. After the delete below they become draft, updated, closed.
		JSONObject closed = add(16, "满租仓");
		// The put goes straight into the stub's record and gives the update a rejection reason to
		// show.
		JSONObject updated = add(6, "更新仓").put("unpassReason", "租金与实际不符");
		JSONObject notPassed = add(3, "未通过仓");
		JSONObject draft = add(1, "草稿仓");
		AdapterView<?> all = list(open(0), MyWarehouseFragmentAll.class, 4);

		toastAfter(() -> tap(all, 0, "提交"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Submit moves the draft from status 1 to 2, and the row shows 审核中 once it reloads.
		assertEquals(2, draft.getInt("status"));
		idleUntil(() -> "审核中".equals(text(row(all, 0), R.id.status)));

		tap(all, 1, "删除");
		toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick());
		// The identity check shows that the stub dropped that very record.
		assertTrue(mServer.warehouses.of(mMobile).stream().noneMatch(w -> w == notPassed));
		idleUntil(() -> all.getAdapter().getCount() == 3);

		tap(all, 1, "未通过原因");
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.failreason_content).equals("租金与实际不符"));
		ShadowDialog.getLatestDialog().dismiss();
		tap(all, 1, "取消更新");
		toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick());
		// Cancelling the update takes status 6 back to 4.
		assertEquals(4, updated.getInt("status"));

		tap(all, 2, "恢复招租");
		Dialog recover = ShadowDialog.getLatestDialog();
		// The recover dialog shows the total area of 1000. 1200 is over it and refused with a
		// toast, while 800 is accepted, giving status 4 and a rentArea of 800.
		assertEquals("1000㎡", text(recover.getWindow().getDecorView(), R.id.totalArea_text));
		((EditText) recover.findViewById(R.id.AvailRentArea_edit)).setText("1200");
		toastAfter(() -> recover.findViewById(R.id.confirm_btn).performClick());
		assertEquals("可租面积不能大于仓库总面积", ShadowToast.getTextOfLatestToast());
		((EditText) recover.findViewById(R.id.AvailRentArea_edit)).setText("800");
		toastAfter(() -> recover.findViewById(R.id.confirm_btn).performClick());
		assertEquals(4, closed.getInt("status"));
		assertEquals(800, closed.getInt("rentArea"));
	}

	@Test
	public void anOperationTheStatusRefusesShowsTheServersMessage() throws Exception {
		JSONObject draft = add(1, "草稿仓");
		AdapterView<?> all = list(open(0), MyWarehouseFragmentAll.class, 1);
		// submitted meanwhile from elsewhere: auditing warehouses can't be deleted
		draft.put("status", 2);
		// The row still offers the draft's delete button, but the stub now holds status 2. Its
		// reply message appears as a toast and the warehouse stays.
		tap(all, 0, "删除");
		toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick());
		assertEquals("仓库当前状态不能进行该操作", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mServer.warehouses.of(mMobile).size());
	}

	@Test
	public void rowsOpenTheEditorsPreviewAndRentAreaWithTheWarehouse() throws Exception {
		// Newest first, the rows are notPassed, the full-let star warehouse, star, then authed.
		JSONObject authed = add(11, "授权仓");
		JSONObject star = add(4, "星级仓").put("rptLevel", 4);
		add(16, "满租星级仓").put("rptLevel", 3);
		JSONObject notPassed = add(3, "未通过仓");
		MyWarehouseActivity activity = open(0);
		AdapterView<?> all = list(activity, MyWarehouseFragmentAll.class, 4);

		// Re-edit on the not-passed row opens the editor with update set to true and that
		// warehouse's id.
		tap(all, 0, "重新编辑");
		Intent edit = started(activity, MyEditWarehouseInfoActivity.class.getName());
		assertEquals(notPassed.getInt("rptId"), id(edit));
		assertTrue(edit.getBooleanExtra("update", false));
		// Clicking the full-let row, status 16, shows a dialog telling the user to recover letting
		// first instead of opening an editor.
		all.performItemClick(row(all, 1), 1, 0);
		assertEquals("尊敬的用户，您需要先恢复招租后才能编辑仓库",
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.failreason_content));
		// The published star-rated row opens the star warehouse editor with its id.
		all.performItemClick(row(all, 2), 2, 0);
		assertEquals(star.getInt("rptId"), id(started(activity, StarWarehouseEditActivity.class.getName())));
		// The authorised row, status 11, offers preview and rent area update.
		tap(all, 3, "预览");
		assertEquals(authed.getInt("rptId"), id(started(activity, StarWarehousePreviewActivity.class.getName())));

		tap(all, 3, "更新可租面积");
		Activity update = Robolectric.buildActivity(UpdateRentAreaActivity.class,
				started(activity, UpdateRentAreaActivity.class.getName())).setup().get();
		((EditText) update.findViewById(R.id.available_area)).setText("1500");
		toastAfter(() -> update.findViewById(R.id.titlebar_right_layout).performClick());
		assertEquals("可租面积不能大于仓库总面积", ShadowToast.getTextOfLatestToast());
		((EditText) update.findViewById(R.id.available_area)).setText("600");
		((EditText) update.findViewById(R.id.threemonth_area)).setText("900");
		update.findViewById(R.id.titlebar_right_layout).performClick();
		idleUntil(update::isFinishing);
		assertEquals(600, authed.getInt("rentArea"));
		assertEquals(900, authed.getInt("rentAreaMonth3"));
	}

	@Test
	public void detailShowsTheWarehouseInItsTabs() throws Exception {
		// Copies the stub's 吴中物流园A仓 record of account 13800000001 through its JSON text into a new
		// warehouse of this owner. If no record has that name, seed stays null and the copy fails.
		JSONObject seed = null;
		for (JSONObject w : mServer.warehouses.of("13800000001")) {
			seed = "吴中物流园A仓".equals(w.getString("rptName")) ? w : seed;
		}
		int id = mServer.warehouses.add(mMobile, new JSONObject(seed.toString()), 4).getInt("rptId");
		MyWarehouseActivity list = open(0);
		AdapterView<?> all = list(list, MyWarehouseFragmentAll.class, 1);
		all.performItemClick(row(all, 0), 0, 0);

		ActivityController<MyWarehouseDetailActivity> controller = Robolectric.buildActivity(
				MyWarehouseDetailActivity.class, started(list, MyWarehouseDetailActivity.class.getName())).setup();
		MyWarehouseDetailActivity detail = controller.get();
		// the waiting view covers the screen until the reply has come
		started(detail, com.solraro.warehousechampions.ui.views.waitingview.WaitingView.class.getName());
		// Pausing stands in for being behind the waiting view. The two sub-warehouses mark the
		// reply as parsed, and resume then shows the data.
		controller.pause();
		idleUntil(() -> detail.getWarehouseBean().mSubWarehouses.size() == 2);
		controller.resume();
		// The basic info and area info sections show the copied name, region, area of 5000 and
		// floor type.
		assertEquals("吴中物流园A仓", text(detail.findViewById(R.id.basicinfo), R.id.warehouse_name_edit));
		assertEquals("江苏省苏州市吴中区", text(detail.findViewById(R.id.basicinfo), R.id.warehouse_quyu));
		assertEquals("5000", text(detail.findViewById(R.id.areainfo), R.id.warehouse_area_edit));
		assertEquals("环氧地坪", text(detail.findViewById(R.id.areainfo), R.id.warehouse_diping));

		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		// Page 1 lists two sub-warehouses, and clicking the first opens its detail with an area of
		// 2500.
		pager.setCurrentItem(1);
		AdapterView<?> subs = (AdapterView<?>) detail.findViewById(R.id.sub_list);
		assertEquals(2, subs.getAdapter().getCount());
		subs.performItemClick(null, 0, 0);
		Activity sub = Robolectric.buildActivity(MWDSubWarehouseDetailActivity.class,
				started(detail, MWDSubWarehouseDetailActivity.class.getName())).setup().get();
		assertEquals("2500", text(sub.getWindow().getDecorView(), R.id.addsubwarehouse_area_edit));
		assertEquals("有月台", text(sub.getWindow().getDecorView(), R.id.isbalcony));

		// Page 2 holds three pictures. Clicking index 1 opens the preview, whose indicator counts
		// from 1 and so reads 2/3.
		pager.setCurrentItem(2);
		AdapterView<?> pictures = (AdapterView<?>) detail.findViewById(R.id.gridview);
		assertEquals(3, pictures.getAdapter().getCount());
		pictures.performItemClick(null, 1, 0);
		Activity preview = Robolectric.buildActivity(WarehousePicPreviewActivity.class,
				started(detail, WarehousePicPreviewActivity.class.getName())).setup().get();
		idleUntil(() -> "2/3".equals(text(preview.getWindow().getDecorView(), R.id.picpreview_display_indicator)));

		pager.setCurrentItem(3);
		// Page 3 is taken as the pager's fourth child. Its first item shows the fire check value
		// and one picture.
		LinearLayout fire = (LinearLayout) pager.getChildAt(3).findViewById(R.id.warehouseitem_layout);
		assertEquals("已通过消防验收", text(fire.getChildAt(0), R.id.component_value));
		assertEquals(1, ((AdapterView<?>) fire.getChildAt(0).findViewById(R.id.component_pic_value_gridview)).getAdapter().getCount());

		// The title bar's right button opens the editor with this warehouse's id.
		detail.findViewById(R.id.titlebar_right_layout).performClick();
		assertEquals(id, id(started(detail, MyEditWarehouseInfoActivity.class.getName())));
	}
}
