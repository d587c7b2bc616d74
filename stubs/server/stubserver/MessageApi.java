package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages of the server replacement, kept per user: the message center (10049, the newest unread
 * message of each shown category), the lists (10050), sending a suggestion (10051) and a message's
 * detail, which marks it read (10052) and whether any is unread (10053). Categories: 1 notification,
 * 3 consult, 4 suggestion, 5 complaint. Each account there is at start gets a few messages; the
 * login reply's messageHasUnRead follows their read state.
 */
public class MessageApi {

	/** consult and complaint states, as the app's messagecenter_complaints_array names them */
	static final String[] STATES = { "未受理", "拒绝受理", "已受理", "已撤销", "已完成" };
	private static final String SERVICE = "仓佐盟客服";

	private final StubServer mServer;
	/** received messages by mobile, newest first: receiverId, category, content, sendTime, isRead, type, messageNum, status?, replies */
	public final Map<String, List<JSONObject>> inbox = new ConcurrentHashMap<String, List<JSONObject>>();
	/** what each user sent (10051) by mobile: type, content, sendTime */
	public final Map<String, List<JSONObject>> sent = new ConcurrentHashMap<String, List<JSONObject>>();
	private int mLastId = 0;

	MessageApi(StubServer server) {
		mServer = server;
		for (StubServer.Account account : server.accounts.values()) {
			seed(account);
		}

		server.route("message/home", req -> {
			List<JSONObject> messages = messagesOf(req.user());
			JSONArray latest = new JSONArray();
			for (int category : new int[] { 1, 3, 5 }) {
				for (JSONObject m : messages) {
					if (m.getInt("category") == category && m.getInt("isRead") == 0) {
						latest.put(m);
						break;
					}
				}
			}
			return StubServer.ok(latest);
		});
		server.route("message/list", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : messagesOf(req.user())) {
				if (m.getInt("category") == req.num("type", 0)) {
					list.put(m);
				}
			}
			return StubServer.page(list, req.num("pIndex", 1), req.num("pSize", 10));
		});
		server.route("message/send", req -> {
			StubServer.Account account = req.user();
			if (req.str("content").isEmpty()) {
				throw new StubServer.Fail("1101", "内容不能为空");
			}
			sent.computeIfAbsent(account.mobile, k -> new ArrayList<JSONObject>()).add(new JSONObject()
					.put("type", req.num("type", 4)).put("content", req.str("content")).put("sendTime", time(0)));
			return StubServer.ok(null);
		});
		server.route("message/detail", req -> {
			StubServer.Account account = req.user();
			for (JSONObject m : messagesOf(account)) {
				if (m.getInt("receiverId") == req.num("id", -1)) {
					m.put("isRead", 1);
					unreadChanged(account);
					return StubServer.ok(detail(m, account));
				}
			}
			throw new StubServer.Fail("1102", "消息不存在");
		});
		server.route("message/unread", req -> {
			StubServer.Account account = req.user();
			unreadChanged(account);
			return StubServer.ok(new JSONObject().put("messageHasUnRead", account.info.getBoolean("messageHasUnRead")));
		});
	}

	/** gives the account a few notifications, consults and complaints (newest first), the newest of each unread */
	public synchronized void seed(StubServer.Account account) {
		try {
			seedMessages(account);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void seedMessages(StubServer.Account account) throws Exception {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		String name = account.info.optString("nickName");
		for (int i = 1; i <= 6; i++) {
			messages.add(message(1, "系统通知" + i + "：您的仓库信息已更新，请及时查看。", i, "系统", null));
		}
		for (int i = 1; i <= 11; i++) {
			JSONObject m = message(3, "咨询" + i + "：仓库是否支持冷链存储？", i, name, STATES[i % STATES.length]);
			reply(m, name, true, m.getString("content"), i);
			reply(m, SERVICE, false, "您好，已收到您的咨询，客服会尽快与您联系。", i);
			messages.add(m);
		}
		for (int i = 1; i <= 2; i++) {
			JSONObject m = message(5, "投诉" + i + "：预约看仓时仓库方未按时到场。", i, name, STATES[2 * i]);
			reply(m, SERVICE, false, "已收到您的投诉，我们将在三个工作日内处理。", i);
			messages.add(m);
		}
		inbox.put(account.mobile, messages);
		unreadChanged(account);
	}

	private JSONObject message(int category, String content, int age, String type, String status) throws Exception {
		return new JSONObject().put("receiverId", ++mLastId).put("category", category).put("content", content)
				.put("sendTime", time(age * 60 + category)).put("isRead", age == 1 ? 0 : 1).put("type", type)
				.put("messageNum", String.format("MSG%06d", mLastId)).put("status", status).put("replies", new JSONArray());
	}

	private static void reply(JSONObject message, String contactName, boolean itsMe, String content, int age) throws Exception {
		message.getJSONArray("replies").put(new JSONObject().put("contactName", contactName).put("itsMe", itsMe)
				.put("content", content).put("sendTime", time(age * 60 - message.getJSONArray("replies").length())));
	}

	/** the detail reply; the user's own replies carry the user's picture as logo */
	private static JSONObject detail(JSONObject m, StubServer.Account account) throws Exception {
		JSONArray replies = new JSONArray();
		JSONArray stored = m.getJSONArray("replies");
		for (int i = 0; i < stored.length(); i++) {
			JSONObject r = new JSONObject(stored.getJSONObject(i).toString());
			replies.put(r.put("logo", r.getBoolean("itsMe") ? account.info.optString("picture", "") : ""));
		}
		return new JSONObject().put("type", m.get("type")).put("messageNum", m.get("messageNum"))
				.put("sendTime", m.get("sendTime")).put("status", m.opt("status")).put("content", m.get("content"))
				.put("replies", replies);
	}

	private List<JSONObject> messagesOf(StubServer.Account account) {
		return inbox.computeIfAbsent(account.mobile, k -> new ArrayList<JSONObject>());
	}

	private void unreadChanged(StubServer.Account account) throws Exception {
		boolean unread = false;
		for (JSONObject m : messagesOf(account)) {
			unread |= m.getInt("isRead") == 0;
		}
		account.info.put("messageHasUnRead", unread);
	}

	/** now less the given minutes */
	private static String time(int minutesAgo) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
	}
}
