/*
 * Tests the message center and the screens it leads to, against the stub server. Each test gets
 * its own account with seeded messages and an open session, which loggedIn stores in the static
 * login globals and loggedOut clears. Helpers read the expected texts straight from the server
 * inbox (newest), wait for a list to reach an exact row count (rows), and send a synthetic upward
 * drag to load the next page (pullUp). The tests cover the per-category summaries and their
 * navigation, paging and mark-as-read for notifications, consult paging and thread detail, and
 * suggestion input checks reached from PersonCenterFragment.
 */
package com.solraro.warehousechampions.ui.main.homepage;

import static com.solraro.warehousechampions.TestSupport.idleUntil;
import static com.solraro.warehousechampions.TestSupport.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.homepage.msg.ComplaintsListActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.ConsultListActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.ConsultMsgDetailActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.MessageCenterActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.MessageDetailActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.NotificationMsgListActivity;
import com.solraro.warehousechampions.ui.main.homepage.msg.SuggestActivity;
import com.solraro.warehousechampions.ui.main.personcenter.PersonCenterFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The message center, its lists and details, and suggestions, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	/**
	 * Server shared through TestSupport, fetched again for each test.
	 */
	private StubServer mServer;
	/**
	 * The account created for the current test, whose mobile keys its inbox and its sent list.
	 */
	private StubServer.Account mUser;

	/** a user of its own per test, with the messages the server gives every account, logged in */
	@Before
	public void loggedIn() {
		mServer = TestSupport.server();
		// Adding 10000000000 keeps the clock part at exactly 11 digits, so every mobile is "1"
		// plus 11 digits; for example, 123 becomes "110000000123".
		mUser = mServer.account.newAccount("1" + (System.nanoTime() % 10000000000L + 10000000000L), "123456", "李女士", 2, 2, 4);
		mServer.messages.seed(mUser);
		GlobalSettingParameter.K_LOGIN_STATUS = true;
		// The app sends this token with its requests, so the screens act as this account.
		GlobalSettingParameter.K_TOKEN = mServer.openSession(mUser);
		// Replaces any profile an earlier test left in the static field.
		GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
	}

	/** the login state outlives a test (static) */
	@After
	public void loggedOut() {
		GlobalSettingParameter.K_LOGIN_STATUS = false;
		GlobalSettingParameter.K_TOKEN = "";
	}

	/** the newest message of a category on the server */
	private JSONObject newest(int category) throws Exception {
		// The first match in inbox order is taken as the newest, so the result depends on the
		// server keeping the inbox newest first; with no match, null makes the callers' getString
		// throw.
		for (JSONObject m : mServer.messages.inbox.get(mUser.mobile)) {
			if (m.getInt("category") == category) {
				return m;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** waits for a list screen's rows */
	private static ListView rows(Activity activity, int count) {
		ListView list = (ListView) activity.findViewById(R.id.pulltorefresh_listview);
		// Waiting for an exact count lets a caller tell pages apart, for example 5 rows before a
		// pull-up and 6 after it.
		idleUntil(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/** scrolls a list screen to its end and pulls up there */
	private static void pullUp(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.pulltorefresh_listview);
		View pull = activity.findViewById(R.id.pulltorefresh_view);
		// Selecting the last row puts the list at its end, which a pull-up needs before it asks
		// for more rows.
		list.setSelection(list.getCount() - 1);
		// Measuring and laying out at 480x800 gives the view a real size, so the touch coordinates
		// below fall inside it.
		pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pull.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		// Down at y=700, then 20 moves of 30px each ending at 700-600=100, then up at y=100: a
		// 600px upward drag over 300ms.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 700, 0));
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 700 - i * 30, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void centerShowsTheNewestUnreadPerCategoryAndOpensEachList() throws Exception {
		ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
		MessageCenterActivity center = controller.get();
		// The complaints summary only becomes visible once the reply has been applied, so the
		// texts are read after that.
		idleUntil(() -> center.findViewById(R.id.complaints_text).getVisibility() == View.VISIBLE);
		// Categories 1, 3 and 5 feed the notification, consult and complaint rows, as these three
		// assertions pair them.
		assertEquals(newest(1).getString("content"), text(center, R.id.notificationmsg_text));
		assertEquals(newest(3).getString("content"), text(center, R.id.consult_text));
		assertEquals(newest(5).getString("content"), text(center, R.id.complaints_text));

		center.findViewById(R.id.notificationmsg_layout).performClick();
		started(center, NotificationMsgListActivity.class.getName());
		center.findViewById(R.id.consult_layout).performClick();
		started(center, ConsultListActivity.class.getName());
		center.findViewById(R.id.suggest_layout).performClick();
		started(center, SuggestActivity.class.getName());
		center.findViewById(R.id.complaints_layout).performClick();
		// A complaint row opens the consult detail screen, as the check after the tap shows.
		ComplaintsListActivity complaints = Robolectric.buildActivity(ComplaintsListActivity.class, started(center, ComplaintsListActivity.class.getName())).setup().get();
		rows(complaints, 2).performItemClick(null, 1, 0);
		started(complaints, ConsultMsgDetailActivity.class.getName());

		// nothing unread: the rows hide and the home page's badge goes
		for (JSONObject m : mServer.messages.inbox.get(mUser.mobile)) {
			m.put("isRead", 1);
		}
		// Setting the flag to true first means the wait below can only end when the center clears
		// it after this resume.
		GlobalSettingParameter.K_HAS_UNREAD_MSG = true;
		controller.pause().resume();
		idleUntil(() -> !GlobalSettingParameter.K_HAS_UNREAD_MSG);
		// Only the notification row is checked to be hidden.
		assertEquals(View.GONE, center.findViewById(R.id.notificationmsg_text).getVisibility());
	}

	@Test
	public void notificationsPageAndOpeningOneMarksItRead() throws Exception {
		NotificationMsgListActivity list = Robolectric.buildActivity(NotificationMsgListActivity.class).setup().get();
		// The first page holds 5 notifications, and a pull-up adds one more, giving 6.
		ListView rows = rows(list, 5);
		// A null convertView makes the adapter build a new row that can be inspected away from the
		// screen.
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals(newest(1).getString("content"), ((TextView) first.findViewById(R.id.msg_content)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.msg_isunread).getVisibility());
		pullUp(list);
		rows(list, 6);

		rows.performItemClick(null, 0, 0);
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, started(list, MessageDetailActivity.class.getName())).setup().get();
		assertEquals(newest(1).getString("content"), text(detail, R.id.content_text));
		JSONObject read = newest(1);
		// read is the same object the server inbox holds, so the wait ends when the detail
		// screen's request marks it read on the server.
		idleUntil(() -> read.getInt("isRead") == 1);
	}

	@Test
	public void consultsLoadTheirLastPageAndAThreadShowsItsStateAndReplies() throws Exception {
		ActivityController<ConsultListActivity> controller = Robolectric.buildActivity(ConsultListActivity.class).setup();
		ConsultListActivity list = controller.get();
		// The first page shows 10 consults; the pull-up brings the eleventh, which is the last
		// page.
		rows(list, 10);
		pullUp(list);
		ListView rows = rows(list, 11);

		rows.performItemClick(null, 0, 0);
		ConsultMsgDetailActivity detail = Robolectric.buildActivity(ConsultMsgDetailActivity.class, started(list, ConsultMsgDetailActivity.class.getName())).setup().get();
		TextView status = (TextView) detail.findViewById(R.id.msg_staus);
		idleUntil(() -> status.length() > 0);
		assertEquals(newest(3).getString("status"), status.getText().toString());
		// The status text must use this exact color resource.
		assertEquals(detail.getResources().getColor(R.color.massage_refuseaccept_color), status.getCurrentTextColor());
		ListView replies = (ListView) detail.findViewById(R.id.listview);
		// The thread shows two entries, and the first one is the user's own consult text.
		assertEquals(2, replies.getAdapter().getCount());
		View mine = replies.getAdapter().getView(0, null, replies);
		assertEquals(newest(3).getString("content"), ((TextView) mine.findViewById(R.id.msg_content)).getText().toString());

		// back from the thread the list starts again from page 1
		controller.pause().resume();
		// Resuming drops the extra row, because the list reloads only page 1.
		rows(list, 10);
	}

	@Test
	public void suggestionRefusesEmptyOrEmojiTextAndSendsTheRest() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The suggestion screen is reached from its entry in PersonCenterFragment, hosted here in
		// a bare activity.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonCenterFragment()).commitNow();
		host.findViewById(R.id.personcenter_feedback_layout).performClick();
		SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class, started(host, SuggestActivity.class.getName())).setup().get();

		EditText edit = (EditText) suggest.findViewById(R.id.suggest_edit);
		// Spaces around a single surrogate-pair character: once trimmed and filtered, nothing is
		// left, so the hint toast is expected.
		edit.setText(" \uD83D\uDE00 ");
		suggest.findViewById(R.id.suggest_commit_btn).performClick();
		assertEquals(suggest.getString(R.string.messagecenter_inputsuggest_hint), ShadowToast.getTextOfLatestToast());

		edit.setText("希望增加冷库筛选\uD83D\uDE00");
		suggest.findViewById(R.id.suggest_commit_btn).performClick();
		idleUntil(suggest::isFinishing);
		assertEquals(suggest.getString(R.string.toast_operate_success), ShadowToast.getTextOfLatestToast());
		JSONObject sent = mServer.messages.sent.get(mUser.mobile).get(0);
		// The emoji is stripped before sending, and the suggestion goes to the server with type 4.
		assertEquals("4 希望增加冷库筛选", sent.getInt("type") + " " + sent.getString("content"));
	}
}
