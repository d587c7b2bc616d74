/*
 * Tests the demand screens against the stub server: the FragmentHYZ_ALL list with search, popups,
 * the filter and paging; the three kinds of detail screen; quoting through TenderOfferActivity;
 * and the my-quotes and my-collections screens reached from PersonCenterFragment. Each test starts
 * logged out, and setUp grants the phone-state permission and loads the basic data that the popups
 * need. Tests that need an account call login, which creates a numbered account and logs in
 * through LoginActivity. call posts JSON straight to a server URL with the current token, to set
 * up state or check it without going through any screen. The static counters outlive a single test
 * instance, so mobiles stay unique and the paging demands are published only once.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import static com.solraro.warehousechampions.TestSupport.drag;
import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.started;
import static com.solraro.warehousechampions.TestSupport.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.certificate.RealNameAuthActivity;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.personcenter.MyServiceActivity;
import com.solraro.warehousechampions.ui.main.personcenter.PersonCenterFragment;
import com.solraro.warehousechampions.ui.main.warehousedistribute.WarehousePublishActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** The demand list, the details, quoting, my quotes and my collections against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DemandsTest {

	/**
	 * Counts the accounts created so far; each login takes the next number.
	 */
	private static int sAccounts = 0;
	/**
	 * Set once the 12 paging demands are published, because the server keeps them for later tests.
	 */
	private static boolean sPaged = false;
	private StubServer mServer;

	/** the login state outlives a test (static), so each starts and leaves logged out */
	@Before
	@After
	public void loggedOut() {
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
		// Resets to member type 1, which login(1) also uses for a common, uncertified member.
		GlobalSettingParameter.K_MEMBER_TYPE = 1;
		GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
	}

	@Before
	public void setUp() throws Exception {
		mServer = TestSupport.server();
		// Granted before any screen starts, so every check for it finds it granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the filter popups read the basic data and addresses that MainActivity keeps
		TestSupport.basicData();
	}

	/** a request straight to the server with the app's session (for setting up state) */
	private static JSONObject call(String url, JSONObject body) throws Exception {
		// The token goes in a request header, just as the app's session sends it.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("token", GlobalSettingParameter.K_TOKEN);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// getInputStream throws on an HTTP error status, so a rejected request fails the test
		// here.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The body is read byte by byte until end of stream and decoded as UTF-8 only at the end,
		// so multibyte characters are never split.
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return new JSONObject(out.toString("UTF-8"));
	}

	/** a new partner (or, with memberType 1, common) account, logged in from the login screen */
	private String login(int memberType) {
		// With ++sAccounts, the first call gives "13900000001", the second "13900000002", and so
		// on.
		String mobile = String.format("1390000%04d", ++sAccounts);
		mServer.account.newAccount(mobile, "123456", "测试" + sAccounts, memberType, 2, 4);
		// the screen offers the last user saved instead of the form; forget it
		RuntimeEnvironment.getApplication().getSharedPreferences("50YCUserInfo", 0).edit().clear().commit();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_username_edit)).setText(mobile);
		((EditText) activity.findViewById(R.id.login_password_edit)).setText("123456");
		((CheckBox) activity.findViewById(R.id.savepassword_checkbox)).setChecked(false);
		activity.findViewById(R.id.login_btn).performClick();
		// The login screen finishes once the server accepts the credentials.
		idleUntil(() -> activity.isFinishing());
		return mobile;
	}

	/** a published warehouse of the owner, in the shape warehouse/detail answers */
	private int warehouse(String owner, String name) throws Exception {
		// The listing price of 1.5 set here is the value the quote screen shows prefilled later.
		return mServer.warehouses.add(owner, new JSONObject().put("rptName", name).put("price", 1.5).put("totalArea", 2000)
				.put("rentArea", 1500).put("rptTypeId", 1).put("rptProvince", "上海市").put("rptCity", "上海市")
				.put("rptArea", "浦东新区").put("rptAddress", "川沙路1号").put("createTime", "2025-01-02"), 4).getInt("rptId");
	}

	/**
	 * commitNow attaches the fragment at once, so its views can be found as soon as this returns.
	 */
	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** the text a row of the list shows in the view given */
	private static String row(ListView list, int position, int id) {
		// Builds a new row through getView and reads it, instead of depending on rows the list has
		// laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** the list after typing a keyword, once the reply has come */
	private static ListView search(Activity activity, String key, int rows) {
		// The initial load must finish first, so that the typed key's replies are the last ones to
		// land.
		ListView list = (ListView) activity.findViewById(R.id.listview);
		loaded(activity);
		((EditText) activity.findViewById(R.id.et_search)).setText(key);
		// a typed key sends the list request twice (the filter reset and the watcher)
		idleUntil(() -> list.getAdapter().getCount() == rows);
		// Settling and then asserting again catches a late second reply that changes the count
		// after the wait.
		TestSupport.settle();
		assertEquals(rows, list.getAdapter().getCount());
		return list;
	}

	/** picks an item of the order or area popup and waits for the list to reload */
	private static void pick(Activity activity, int button, int position) {
		activity.findViewById(button).performClick();
		// The popup the button just opened is the latest one the shadow application knows about.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.orderpopup_list)).performItemClick(null, position, 0);
		loaded(activity);
	}

	/** waits until the list has rows from the last reply (the overlay hides) */
	private static void loaded(Activity activity) {
		// The error overlay going away is taken as the sign that the rows from the last reply are
		// in place.
		idleUntil(() -> activity.findViewById(R.id.pulltorefresh_error_layout).getVisibility() == View.GONE);
	}

	@Test
	public void listSearchesFiltersOrdersAndOpensTheDetailByServiceType() {
		FragmentActivity activity = host(new FragmentHYZ_ALL());
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Waits for at least the 6 seeded demands; the count is kept so that clearing the search
		// can be checked to restore it.
		idleUntil(() -> list.getAdapter().getCount() >= 6);
		int all = list.getAdapter().getCount();
		search(activity, "冷链", 1);
		assertEquals("冷链食品冷藏库", row(list, 0, R.id.bidding_content));
		assertEquals("仓库租赁需求", row(list, 0, R.id.bidding_type));
		search(activity, "", all);
		pick(activity, R.id.hyz_area_btn, 2); // 1000-5000平米
		pick(activity, R.id.hyz_order_btn, 3); // 面积从小到大
		assertEquals("便利店城市配送", row(list, 0, R.id.bidding_content));
		assertEquals("业务模式:", row(list, 0, R.id.bidding_lease));

		activity.findViewById(R.id.hyz_filtrate_btn).performClick();
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ViewGroup) filter.findViewById(R.id.status_customlist)).getChildAt(3).performClick(); // 已完成
		filter.findViewById(R.id.comfirm).performClick();
		// Both the count and the name are polled, because the filter reply replaces the rows from
		// the earlier reload.
		idleUntil(() -> list.getAdapter().getCount() == 1 && "家电仓配一体".equals(row(list, 0, R.id.bidding_content)));

		list.performItemClick(null, 0, 0);
		// Which detail class a row opens depends on the demand; this row opens the no-report
		// screen.
		Intent detail = started(activity, HYZ_ALL_BidderDetailActivity_NOReportInfo.class.getName());
		assertEquals("家电仓配一体", ((HYZBidderBean) detail
				.getSerializableExtra("bidderbean")).bidName);
		activity.findViewById(R.id.ll_call_service).performClick();
		started(activity, MyServiceActivity.class.getName());

		// typed one by one, the keyword stops at ten characters
		EditText box = (EditText) activity.findViewById(R.id.et_search);
		// Reset so that the toast read below can only come from this typing.
		ShadowToast.reset();
		// Eleven characters are appended one at a time: the first ten are kept, and the eleventh
		// is refused with the toast.
		for (char c : "一二三四五六七八九十百".toCharArray()) {
			box.append(String.valueOf(c));
		}
		assertEquals("一二三四五六七八九十", box.getText().toString());
		assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listLoadsTheNextPageOnPullUpAndPageOneOnPullDown() throws Exception {
		// The 12 demands all match the key "分页", so the first page shows 10 and the next page adds
		// the other 2.
		if (!sPaged) {
			sPaged = true;
			for (int i = 0; i < 12; i++) {
				mServer.demands.publish(new JSONObject().put("name", "分页需求" + i).put("serviceTypeId", 1).put("status", 2)
						.put("provName", "上海市").put("provCode", 310000).put("_area", 500).put("_rptType", 1));
			}
		}
		FragmentActivity activity = host(new FragmentHYZ_ALL());
		ListView list = search(activity, "分页", 10);
		View pull = activity.findViewById(R.id.pulltorefresh_view);
		// The last row of the page is selected and the loop is idled so the list reaches its end
		// before the drag, which goes from the bottom to the top of the view.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, pull.getHeight() - 10, 0);
		idleUntil(() -> list.getAdapter().getCount() == 12);
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowToast.reset();
		drag(pull, pull.getHeight() - 10, 0);
		// With all 12 rows shown, another pull-up asks for nothing and only toasts.
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A drag from the top to the bottom, at the first row, reloads page 1, which drops the
		// count back to 10.
		drag(pull, 10, pull.getHeight() - 10);
		idleUntil(() -> list.getAdapter().getCount() == 10);
	}

	/** opens a demand from the list as a tap on its row does */
	private static <T extends Activity> ActivityController<T> open(String name, Class<T> screen) {
		FragmentActivity list = host(new FragmentHYZ_ALL());
		ListView rows = search(list, name, 1);
		rows.performItemClick(null, 0, 0);
		return Robolectric.buildActivity(screen, started(list, screen.getName())).setup();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheDemandFollowsSharesAndOpensMyService() throws Exception {
		login(2);
		HYZ_ALL_BidderDetailActivity activity = open("日用百货常温仓储", HYZ_ALL_BidderDetailActivity.class).get();
		// The serial number starting with "XQ" shows that the detail reply has been applied.
		idleUntil(() -> text(activity, R.id.bidderinfo_serialnumber).startsWith("XQ"));
		assertEquals("3000㎡ 上海市上海市浦东新区 配仓中 一层", text(activity, R.id.bidderinfo_area) + " "
				+ text(activity, R.id.bidderinfo_address) + " " + text(activity, R.id.bidderinfo_status_icon) + " "
				+ text(activity, R.id.bidderinfo_floorhigh));
		ViewGroup matings = (ViewGroup) activity.findViewById(R.id.mating_layout);
		assertEquals("2台", ((TextView) matings.getChildAt(0).findViewById(R.id.matingvalue_text)).getText().toString());

		// A tap on ll_detail_collect_cancel follows the demand, as the 10058 reply then lists it,
		// and shows ll_detail_collect; a tap on that reverses both.
		activity.findViewById(R.id.ll_detail_collect_cancel).performClick();
		idleUntil(() -> shown(activity, R.id.ll_detail_collect));
		JSONArray followed = call(NetRequestRULBuilder.buildRequestUrl(10058), new JSONObject()).getJSONArray("result");
		assertEquals("日用百货常温仓储", followed.getJSONObject(0).getString("name"));
		activity.findViewById(R.id.ll_detail_collect).performClick();
		idleUntil(() -> shown(activity, R.id.ll_detail_collect_cancel) && !shown(activity, R.id.ll_detail_collect));
		assertEquals(0, call(NetRequestRULBuilder.buildRequestUrl(10058), new JSONObject()).getJSONArray("result").length());

		activity.findViewById(R.id.titlebar_right_layout).performClick();
		// The share starts a chooser that wraps the real intent in EXTRA_INTENT, and the text is
		// read from that inner intent.
		Intent share = shadowOf(activity).getNextStartedActivity();
		String shared = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("要求有消防验收") && shared.contains("req/1001.html"));
		activity.findViewById(R.id.ll_service_has).performClick();
		started(activity, MyServiceActivity.class.getName());
	}

	/** taps the button of the warehouse's row in the tender tab and opens the quote screen it starts */
	private static TenderOfferActivity offer(Activity detail, int listId, int buttonId, String warehouse) {
		ListView list = (ListView) detail.findViewById(listId);
		// The tender scroll view must be showing as well as the rows, so that the tab is in its
		// quoting state.
		idleUntil(() -> list.getAdapter().getCount() > 0 && shown(detail, R.id.bidinfo_tender_scrollview));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (warehouse.equals(((TextView) row.findViewById(R.id.bidwarehouse_title)).getText().toString())) {
				// Rows are built through getView and matched by title; if no title matches,
				// nothing is clicked and the started check below fails.
				row.findViewById(buttonId).performClick();
			}
		}
		TenderOfferActivity offer = Robolectric.buildActivity(TenderOfferActivity.class, started(detail, TenderOfferActivity.class.getName()))
				.setup().get();
		// The prefilled price is the sign that the quote screen has loaded.
		idleUntil(() -> text(offer, R.id.tenderoffer_warehouseprice).length() > 0);
		return offer;
	}

	private static void fill(Activity offer, String price, String name, String phone) {
		((EditText) offer.findViewById(R.id.tenderoffer_warehouseprice)).setText(price);
		((EditText) offer.findViewById(R.id.tenderperson_name_edit)).setText(name);
		((EditText) offer.findViewById(R.id.tenderperson_phone_edit)).setText(phone);
	}

	@Test
	public void quoteOneOfMyWarehousesThenChangeItsPrice() throws Exception {
		String mobile = login(2);
		warehouse(mobile, "浦东一号库");
		ActivityController<HYZ_ALL_BidderDetailActivity> controller = open("汽车配件厂房", HYZ_ALL_BidderDetailActivity.class);
		HYZ_ALL_BidderDetailActivity detail = controller.get();
		idleUntil(() -> shown(detail, R.id.operate_btn));
		detail.findViewById(R.id.operate_btn).performClick(); // 我要报价: the tender tab
		TenderOfferActivity offer = offer(detail, R.id.backupwarehouse_list, R.id.backup_report_commit, "浦东一号库");
		assertEquals("1.5", text(offer, R.id.tenderoffer_warehouseprice)); // the listing price

		fill(offer, "", "李四", "13912345678");
		// toastAfter runs the click and returns the toast it produced; an empty price and a price
		// of 1000 are both refused before anything is sent.
		assertEquals("请输入报价", toastAfter(offer.findViewById(R.id.commit_btn)::performClick));
		fill(offer, "1000", "李四", "13912345678");
		assertEquals(offer.getString(R.string.toast_warehouse_error_price), toastAfter(offer.findViewById(R.id.commit_btn)::performClick));
		fill(offer, "12.5", "李四", "13912345678");
		offer.findViewById(R.id.commit_btn).performClick();
		idleUntil(() -> offer.isFinishing());

		controller.pause().resume(); // back from the quote: the tab reloads, the warehouse is now quoted
		ListView quoted = (ListView) detail.findViewById(R.id.bidwarehouse_list);
		idleUntil(() -> quoted.getAdapter().getCount() == 1);
		// The quoted price is shown with a leading space and the yuan sign.
		assertEquals(" ¥12.5", row(quoted, 0, R.id.tenderinfo_tenderprice));
		// On a quoted row, the process button reopens the quote screen prefilled with the earlier
		// price and name.
		TenderOfferActivity change = offer(detail, R.id.bidwarehouse_list, R.id.process_report_commit, "浦东一号库");
		assertEquals("12.5 李四", text(change, R.id.tenderoffer_warehouseprice) + " " + text(change, R.id.tenderperson_name_edit));
		fill(change, "13", "李四", "13912345678");
		change.findViewById(R.id.commit_btn).performClick();
		idleUntil(() -> change.isFinishing());
		controller.pause().resume(); // the changed price replaces the quote
		idleUntil(() -> quoted.getAdapter().getCount() == 1 && " ¥13".equals(row(quoted, 0, R.id.tenderinfo_tenderprice)));
	}

	/** the tender tab of a quotable demand */
	private static HYZ_ALL_BidderDetailActivity tenderTab() {
		HYZ_ALL_BidderDetailActivity detail = open("日用百货常温仓储", HYZ_ALL_BidderDetailActivity.class).get();
		// Index 1 of the pager is the tender tab, whose state depends on login, certification and
		// warehouses.
		detail.setDisplayViewPagerIndex(1);
		return detail;
	}

	@Test
	public void tenderTabAsksToLogInToBeCertifiedOrToPublishAWarehouse() {
		// A logged-in flag with a token the server does not know: the screen goes to login,
		// finishes, and clears the flag.
		GlobalSettingParameter.K_LOGIN_STATUS = true; // a session the server has ended
		GlobalSettingParameter.K_MEMBER_TYPE = 2;
		GlobalSettingParameter.K_TOKEN = "ended";
		HYZ_ALL_BidderDetailActivity ended = tenderTab();
		started(ended, LoginActivity.class.getName());
		assertTrue(ended.isFinishing() && !GlobalSettingParameter.K_LOGIN_STATUS);

		// The flag is now false, so the tab shows the login prompt without asking the server.
		HYZ_ALL_BidderDetailActivity detail = tenderTab();
		assertTrue(shown(detail, R.id.unlogin_layout));
		detail.findViewById(R.id.gotologin_btn).performClick();
		started(detail, LoginActivity.class.getName());

		login(1); // a common member: not certified
		// A member of type 1 gets the certification prompt, and its dialog must be confirmed
		// before RealNameAuthActivity starts.
		HYZ_ALL_BidderDetailActivity common = tenderTab();
		assertTrue(shown(common, R.id.unrealnameauth_layout));
		common.findViewById(R.id.gotoauth_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		started(common, RealNameAuthActivity.class.getName());

		login(2); // certified, without warehouses
		// A member of type 2 passes certification; the prompt to publish only comes after the
		// server reports no warehouses, hence the wait.
		HYZ_ALL_BidderDetailActivity partner = tenderTab();
		idleUntil(() -> shown(partner, R.id.nowarehouses_layout));
		partner.findViewById(R.id.gotopublish_btn).performClick();
		started(partner, WarehousePublishActivity.class.getName());
	}

	@Test
	public void distributionAndOtherDemandsShowTheirDetailFollowAndCallTheService() throws Exception {
		HYZ_ALL_BidderDetailActivity_distribution delivery = open("便利店城市配送", HYZ_ALL_BidderDetailActivity_distribution.class).get();
		idleUntil(() -> text(delivery, R.id.bidderinfo_serialnumber).startsWith("XQ")); // the number, not the business mode
		assertEquals("08:00 - 18:00 4.2米厢式货车 需防晒 1年", text(delivery, R.id.tv_pick_up_goods_time) + " "
				+ text(delivery, R.id.tv_using_model) + " " + text(delivery, R.id.bidderinfo_enddate) + " " + text(delivery, R.id.bidderinfo_lease));
		assertTrue(!shown(delivery, R.id.ll_reserved_dispensing_point_num) && shown(delivery, R.id.ll_pick_up_goods_aging));
		delivery.findViewById(R.id.ll_collect_contact_cancel_detail).performClick(); // logged out: log in first
		started(delivery, LoginActivity.class.getName());
		// the screen's own button (its page holds a hidden one of the same id)
		((View) delivery.findViewById(R.id.ll_service_no).getParent()).findViewById(R.id.operate_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Intent call = shadowOf(delivery).getNextStartedActivity();
		// Confirming the dialog starts a dial intent with the service number.
		assertEquals(Intent.ACTION_DIAL + " tel:4008001234", call.getAction() + " " + call.getData());

		login(2);
		HYZ_ALL_BidderDetailActivity_NOReportInfo other = open("电商仓储代管", HYZ_ALL_BidderDetailActivity_NOReportInfo.class).get();
		idleUntil(() -> text(other, R.id.bidderinfo_serialnumber).startsWith("XQ"));
		assertEquals("业务模式: B2C", text(other, R.id.bidderinfo_lease_tip) + " " + text(other, R.id.bidderinfo_lease));
		other.findViewById(R.id.ll_collect_contact_cancel_detail).performClick();
		idleUntil(() -> shown(other, R.id.ll_collect_contact_open_detail) && !shown(other, R.id.ll_collect_contact_cancel_detail));
		assertEquals("电商仓储代管", call(NetRequestRULBuilder.buildRequestUrl(10058), new JSONObject()).getJSONArray("result")
				.getJSONObject(0).getString("name"));
		other.findViewById(R.id.ll_service_no).performClick();
		started(other, MyServiceActivity.class.getName());
	}

	/** the screen a person-center row starts */
	private static <T extends Activity> ActivityController<T> fromPersonCenter(int row, Class<T> screen) {
		FragmentActivity center = host(new PersonCenterFragment());
		center.findViewById(row).performClick();
		return Robolectric.buildActivity(screen, started(center, screen.getName())).setup();
	}

	/** the list of a tab of my quotes */
	private static View tab(FragmentActivity activity, Class<?> page) {
		// The first fragment of the activity holds the tab fragments as children; null comes back
		// when no child is of the class, and the caller then fails.
		for (Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	@Test
	public void myQuotesListTheQuotedDemandsByStatusAndOpenTheirDetail() throws Exception {
		String mobile = login(2);
		int rptId = warehouse(mobile, "嘉定二号库");
		// Kept as a string, so each request below parses its own copy and adding ReqId does not
		// change the shared quote.
		String quote = new JSONObject().put("price", "2").put("contactName", "王五").put("contactPhone", "13912345678")
				.put("RptId", rptId).toString();
		call(NetRequestRULBuilder.buildRequestUrl(10046), new JSONObject(quote).put("ReqId", "1001")); // 配仓中
		call(NetRequestRULBuilder.buildRequestUrl(10046), new JSONObject(quote).put("ReqId", "1002")); // 看仓中
		ActivityController<MyReport_MainActivity> controller = fromPersonCenter(R.id.personcenter_myreporttender_layout,
				MyReport_MainActivity.class);
		MyReport_MainActivity quotes = controller.get();
		ListView open = (ListView) tab(quotes, MyReport_PeiCangZhong_fragment.class).findViewById(R.id.listview);
		ListView viewing = (ListView) tab(quotes, MyReport_KaoChaZhong_fragment.class).findViewById(R.id.listview);
		TextView finished = (TextView) tab(quotes, MyReport_YiWanCheng_fragment.class).findViewById(R.id.pulltorefresh_error_text);
		idleUntil(() -> open.getAdapter().getCount() == 1 && viewing.getAdapter().getCount() == 1
				&& "暂无数据".equals(finished.getText().toString()));
		assertEquals("日用百货常温仓储 冷链食品冷藏库", row(open, 0, R.id.bidding_content) + " " + row(viewing, 0, R.id.bidding_content));

		open.performItemClick(null, 0, 0);
		started(quotes, HYZ_ALL_BidderDetailActivity.class.getName());
		controller.pause().resume(); // back from the detail: each tab reloads page 1
		idleUntil(() -> open.getAdapter().getCount() == 1 && viewing.getAdapter().getCount() == 1);
		// a demand that ends after the quote; its tab tapped twice before the replies come lists it once
		JSONObject done = mServer.demands.publish(new JSONObject().put("name", "已结束需求").put("serviceTypeId", 1)
				.put("status", 2).put("provName", "上海市").put("provCode", 310000).put("_area", 100).put("_rptType", 1));
		call(NetRequestRULBuilder.buildRequestUrl(10046), new JSONObject(quote).put("ReqId", done.getString("reqId")));
		done.put("status", 4);
		ViewGroup tabs = (ViewGroup) quotes.findViewById(R.id.tabstrip);
		// Tab 2 is tapped, then tab 1, then tab 2 again, so two loads of the finished tab can be
		// in flight; both must end in a single row.
		tabs.getChildAt(2).performClick();
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(2).performClick();
		TestSupport.settle();
		assertEquals(1, ((ListView) tab(quotes, MyReport_YiWanCheng_fragment.class).findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void myCollectionsListFollowedDemandsAndCancelOnLongPress() throws Exception {
		login(2);
		// Two demands are followed through the server; the assertion below fixes the order in
		// which the list shows them.
		call(NetRequestRULBuilder.buildRequestUrl(10056), new JSONObject().put("id", "1006"));
		call(NetRequestRULBuilder.buildRequestUrl(10056), new JSONObject().put("id", "1004"));
		MyCollect_MainActivity collect = fromPersonCenter(R.id.personcenter_collect_layout, MyCollect_MainActivity.class).get();
		ListView list = (ListView) collect.findViewById(R.id.listview);
		idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("电商仓储代管 便利店城市配送", row(list, 0, R.id.bidding_content) + " " + row(list, 1, R.id.bidding_content));

		// The listener is called directly with a null view, and the confirm dialog it opens must
		// be accepted before the row goes.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		// The remaining row is a distribution demand, so it opens that detail screen.
		list.performItemClick(null, 0, 0);
		started(collect, HYZ_ALL_BidderDetailActivity_distribution.class.getName());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		idleUntil(() -> "暂无收藏的需求".equals(text(collect, R.id.pulltorefresh_error_text)));
		// Once the last one is cancelled, the 10058 reply from the server is empty as well.
		assertEquals(0, call(NetRequestRULBuilder.buildRequestUrl(10058), new JSONObject()).getJSONArray("result").length());
	}
}
