/*
 * Tests the client-demand screens end to end under Robolectric against the test server. Each test
 * gets a fresh account seeded with demands and logs in through the real LoginActivity, then walks
 * from the person center to the hub, on to the table of all demands and a demand's detail. The
 * helpers read rows through the list adapter and wait with idleUntil until the replies land. The
 * login globals are cleared before and after every test, so tests don't depend on each other's
 * order.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.ZYJDetailWarehouselistBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 客户看仓: the clients' demands on the user's warehouses, their detail, contact, accept and reject. */
@RunWith(RobolectricTestRunner.class)
public class ClientWarehouseTest {

	/**
	 * Static because JUnit makes a new instance per test; the pre-increment gives each test its
	 * own number, so the first test logs in as 13700000001 and the second as 13700000002.
	 */
	private static int sAccounts = 0;

	/** logs in, through the login screen, an account of its own that starts with the server's three demands */
	@Before
	public void setUp() {
		// Clears whatever login state an earlier test class left, before logging in again.
		loggedOut();
		String mobile = String.format("1370000%04d", ++sAccounts);
		TestSupport.server().account.newAccount(mobile, "123456", "仓主", 2, 2, 4);
		// Seeding must follow account creation, since the demands are filed under this mobile.
		TestSupport.server().clients.seed(mobile);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username_edit)).setText(mobile);
		((EditText) login.findViewById(R.id.login_password_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The test does not go on until the login screen has finished itself.
		idleUntil(login::isFinishing);
	}

	/** the login state outlives a test (static): none is left behind */
	@After
	public void loggedOut() {
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
		GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
	}

	/**
	 * Fails with a cast or null error if the id is not a TextView in that row.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** the list row (header and footer counted) as the list shows it */
	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		return list.getAdapter().getView(position, null, list);
	}

	/** waits until the list shows this many entries, header and footer counted */
	private static void shows(Activity screen, int count) {
		// The count alone is not enough: the error layout must also be hidden, so a failed load
		// that leaves the same count does not pass.
		ListView list = (ListView) screen.findViewById(R.id.listview);
		idleUntil(() -> list.getAdapter().getCount() == count && screen.findViewById(R.id.pulltorefresh_error_layout).getVisibility() == View.GONE);
	}

	/** the table of all demands, as the hub's footer opens it; opens the one at this row */
	private ClientWarehouseListToActivity detail(Activity hub, int position) {
		// Row 3 of the hub is its footer, which starts the table.
		row(hub, 3).performClick();
		Client_table_warehouseActivity table = Robolectric.buildActivity(Client_table_warehouseActivity.class,
				started(hub, Client_table_warehouseActivity.class.getName())).setup().get();
		shows(table, 3);
		assertEquals("浦东常温仓求租", text(row(table, 0), R.id.tv_warehouse_name));
		assertEquals("品牌服装仓配一体需求", text(row(table, 2), R.id.tv_warehouse_name));
		ListView list = (ListView) table.findViewById(R.id.listview);
		// The position also serves as the item id; the click makes the table start the detail
		// screen whose intent is read next.
		list.performItemClick(row(table, position), position, position);
		return Robolectric.buildActivity(ClientWarehouseListToActivity.class,
				started(table, ClientWarehouseListToActivity.class.getName())).setup().get();
	}

	/** opens 客户看仓 from the person center's row, as the app does */
	private static ClientWarehouseActivity hub() {
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow makes the fragment's views exist before the row is looked up.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonCenterFragment()).commitNow();
		main.findViewById(R.id.personcenter_custom_see_warehouse).performClick();
		ClientWarehouseActivity hub = Robolectric.buildActivity(ClientWarehouseActivity.class,
				started(main, ClientWarehouseActivity.class.getName())).setup().get();
		// Header, warehouse, status row and footer make four entries.
		shows(hub, 4);
		return hub;
	}

	@Test
	public void theLatestDemandShowsWithMyWarehousesAndTheTableOpensEachDemand() {
		ClientWarehouseActivity hub = hub();
		assertEquals("浦东常温仓求租", text(row(hub, 0), R.id.tv_detail_top_name));
		// the warehouse as My warehouses has it
		assertEquals("金桥常温仓 1800㎡ 1200㎡ 1.2元/㎡/天 上海市 浦东新区", text(row(hub, 1), R.id.tv_warehouse_name) + " "
				+ text(row(hub, 1), R.id.tv_total_waiting) + " " + text(row(hub, 1), R.id.tv_cent_waiting) + " "
				+ text(row(hub, 1), R.id.tv_reference_waiting) + " " + text(row(hub, 1), R.id.tv_address_waiting));
		assertEquals("待确认", text(row(hub, 2), R.id.tv_status_waiting));
		// The footer that opens the table is shown.
		assertEquals(View.VISIBLE, row(hub, 3).getVisibility());

		// Position 1 opens the second demand of the table.
		ClientWarehouseListToActivity detail = detail(hub, 1);
		assertEquals("机械配件仓库租赁需求", detail.getBean().name);
		shows(detail, 4);
		assertEquals("1000-2000㎡", text(row(detail, 0), R.id.tv_total_detail_top));
		assertEquals("已接受", text(row(detail, 1), R.id.tv_status_name));
		// Only the accepted row's extra view is checked as shown.
		assertEquals(View.VISIBLE, row(detail, 1).findViewById(R.id.tv_after_right).getVisibility());
		assertEquals("已拒绝", text(row(detail, 2), R.id.tv_status_name));
	}

	/** taps the header's contact button and waits for the contact dialog */
	private static Dialog contact(Activity screen) {
		row(screen, 0).findViewById(R.id.btn_contact_information).performClick();
		// Waits for a dialog with the contact fields, not just any dialog, since the contact
		// arrives after a reply.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_name_warehouse) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theContactOfADemandWithAnAcceptedViewingShowsAndCalls() {
		ClientWarehouseListToActivity detail = detail(hub(), 1);
		shows(detail, 4);
		Dialog dialog = contact(detail);
		assertEquals("苏州精工机械有限公司", text(dialog.getWindow().getDecorView(), R.id.tv_title_warehouse));
		assertEquals("王经理", text(dialog.getWindow().getDecorView(), R.id.tv_name_warehouse));
		// ACTION_DIAL only opens the dialer with the number; nothing is called.
		dialog.findViewById(R.id.tv_phone_warehouse).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13900000012", call.getDataString());
	}

	/** taps the row's button, confirms, and waits for the reply's toast */
	private static void confirm(ClientWarehouseActivity hub, int position, int button, String toast) {
		// Cleared so that an older toast with the same text cannot satisfy the wait below.
		ShadowToast.reset();
		row(hub, position).findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// After the reply the hub reloads; waiting for its four entries keeps later reads off a
		// half-built list.
		shows(hub, 4);
	}

	@Test
	public void acceptingAndRejectingShowTheNewStateAndAcceptingOpensTheContact() {
		ClientWarehouseActivity hub = hub();
		row(hub, 0).findViewById(R.id.btn_contact_information).performClick();
		// Read at once without waiting: the refusal comes before any request.
		assertEquals("接受看仓后才能查看", ShadowToast.getTextOfLatestToast());

		confirm(hub, 1, R.id.btn_accept_warehouse, "已接受看仓申请");
		assertEquals("已接受", text(row(hub, 1), R.id.tv_status_name));
		confirm(hub, 2, R.id.btn_reject_warehouse, "已拒绝看仓申请");
		assertEquals("已拒绝", text(row(hub, 2), R.id.tv_status_name));
		// Rejecting the second row leaves the first row's accepted state as it was.
		assertEquals("已接受", text(row(hub, 1), R.id.tv_status_name));

		assertEquals("李先生", text(contact(hub).getWindow().getDecorView(), R.id.tv_name_warehouse));
	}

	@Test
	public void anEndedSessionLogsOutAndOpensTheLogin() {
		// Ends the session of the token the setup's login left in the globals.
		TestSupport.server().endSession(GlobalSettingParameter.K_TOKEN);
		ClientWarehouseActivity hub = Robolectric.buildActivity(ClientWarehouseActivity.class).setup().get();
		idleUntil(() -> !GlobalSettingParameter.K_LOGIN_STATUS);
		// The returned intent is not needed; the call is there for its check that the hub started
		// the login screen.
		started(hub, LoginActivity.class.getName());
	}
}
