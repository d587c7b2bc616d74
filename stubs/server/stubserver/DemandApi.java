/*
 * Keeps demands in an insertion-ordered map keyed by reqId, quotes per reqId and warehouse id, and
 * followed reqIds per mobile, all shared by the route handlers and mostly guarded by synchronizing
 * on this object. The constructor reads warehouse type names from the server's basic data, so that
 * data must already be loaded. It then stores one plain-coloured picture per service type,
 * publishes the seed demands and registers the routes. Search, follow and quote lists build each
 * entry through open, which drops the "_" keys and adds the quote count, and then page the entries
 * ten at a time. A quote needs one of the user's own warehouses in an offerable status, a price of
 * up to three digits with at most two decimals in the range (0, 999], and a contact name and
 * phone.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Demands (storage requests) of the server replacement: the search with its filters and order
 * (10036), my quotes by status (10038-10042), the detail (10043), my warehouses for a demand
 * (10044, read from {@link StubServer#warehouses}), quoting (10046, 10047),
 * follows per user (10056-10058), and the customer service page that appConfig.xml names. A few
 * demands are published at start; {@link #publish} adds more. Filter codes are those of the
 * requirementResources in basicdata.json.
 */
public class DemandApi {

	static final int PAGE_SIZE = 10;
	/** warehouse statuses that are published and so may be offered against a demand */
	static final List<Integer> OFFERABLE = Arrays.asList(4, 5, 6, 7, 9, 11, 13, 14);
	static final String[] SERVICE_TYPES = { "", "仓库租赁", "仓储代管", "厂房租赁", "仓配一体", "仓库配送" };

	private final StubServer mServer;
	/** the demands by reqId, in publishing order; keys starting with "_" stay on the server */
	private final Map<String, JSONObject> mDemands = new LinkedHashMap<String, JSONObject>();
	/** quotes by reqId, then rptId: owner, price, contactName, contactPhone, time */
	private final Map<String, Map<Integer, JSONObject>> mQuotes = new HashMap<String, Map<Integer, JSONObject>>();
	/** followed reqIds by mobile, latest first */
	private final Map<String, List<String>> mFollows = new HashMap<String, List<String>>();
	private final Map<Integer, String> mRptTypes = new HashMap<Integer, String>();
	private final String[] mImages = new String[SERVICE_TYPES.length];
	private int mNextId = 1000;
	private long mClock = 0;

	DemandApi(StubServer server) {
		mServer = server;
		try {
			init();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void init() throws Exception {
		StubServer server = mServer;
		JSONArray types = server.basic.data.getJSONArray("repositoryTypes");
		for (int i = 0; i < types.length(); i++) {
			mRptTypes.put(types.getJSONObject(i).getInt("rptTypeId"), types.getJSONObject(i).getString("name"));
		}
		int[] colors = { 0, 0x90CAF9, 0xFFCC80, 0xA5D6A7, 0xCE93D8, 0x80CBC4 };
		for (int i = 1; i < colors.length; i++) {
			final int color = colors[i];
			mImages[i] = server.storeFile(AccountApi.png(64, 64, (x, y) -> color), "demand" + i + ".png");
		}
		seed();

		server.route("req/search", req -> search(req.params.optJSONObject("search"), req.params.optJSONObject("order"),
				req.num("pageIndex", 1)));
		server.route("req/tenders", req -> myQuotes(req.user(), req.params.optJSONObject("search"), req.num("pageIndex", 1)));
		server.route("req/info/", req -> {
			JSONObject detail = open(demand(req.tail));
			detail.put("isFollowed", follows(viewer(req)).contains(req.tail) ? 1 : 0);
			return StubServer.ok(detail);
		});
		server.route("req/repositories", req -> repositories(req.user(), demand(req.str("ReqId")), req.num("PageIndex", 1),
				req.num("PageSize", PAGE_SIZE), req.num("QuotedPriceType", 0)));
		server.route("req/quotedprice", req -> quote(req));
		server.route("req/offer", req -> {
			StubServer.Account user = req.user();
			demand(req.str("bid"));
			JSONObject result = new JSONObject();
			if (req.params.has("rid")) {
				mServer.warehouses.get(user.mobile, req.num("rid", 0));
				JSONObject quote = quotes(req.str("bid")).get(req.num("rid", 0));
				if (quote != null) {
					result.put("price", quote.get("price")).put("contactName", quote.get("contactName"))
							.put("contactPhone", quote.get("contactPhone"));
				}
			}
			return StubServer.ok(result);
		});
		server.route("follow/req/add", req -> {
			List<String> list = follows(req.user());
			String id = demand(req.str("id")).getString("reqId");
			synchronized (this) {
				list.remove(id);
				list.add(0, id);
			}
			return StubServer.ok(null);
		});
		server.route("follow/req/del", req -> {
			List<String> list = follows(req.user());
			synchronized (this) {
				if (!list.remove(req.str("id"))) {
					throw new StubServer.Fail("1203", "尚未收藏该需求");
				}
			}
			return StubServer.ok(null);
		});
		server.route("follow/req/search", req -> {
			List<String> ids = follows(req.user());
			JSONArray all = new JSONArray();
			synchronized (this) {
				for (String id : ids) {
					all.put(listItem(mDemands.get(id)).put("tenderCount", quotes(id).size()));
				}
			}
			return StubServer.page(all, req.num("pageIndex", 1), PAGE_SIZE);
		});
		byte[] page = ("<html><head><meta charset=\"utf-8\"><title>我的服务</title></head><body>"
				+ "<h3>仓佐盟客服中心</h3><p>需求匹配、看仓安排、报价咨询，请联系您的专属客服。</p>"
				+ "<p>客服热线：4008001234（工作日 9:00-18:00）</p></body></html>").getBytes(StandardCharsets.UTF_8);
		server.route("myservice.html", req -> new StubServer.Blob(page, "text/html; charset=utf-8"));
	}

	/**
	 * Publishes a demand from the detail fields given (name, serviceTypeId, status, provName,
	 * cityName, ... as 10043 answers them) plus "_area" (㎡), "_rptType" (warehouse type code),
	 * "_leaseMonths" and "_startDays" (days until the lease starts); returns it with its reqId.
	 */
	public synchronized JSONObject publish(JSONObject d) throws Exception {
		String id = String.valueOf(++mNextId);
		LocalDate today = LocalDate.now();
		int type = d.getInt("serviceTypeId");
		int months = d.optInt("_leaseMonths", 12);
		d.put("_leaseMonths", months).put("_startDays", d.optInt("_startDays")).put("_time", ++mClock).put("reqId", id)
				.put("reqNum", "XQ" + today.getYear() + id).put("url", StubServer.HOST + "req/" + id + ".html")
				.put("image", mImages[type]).put("serviceTypeName", SERVICE_TYPES[type])
				.put("areaRange", d.getInt("_area") + "㎡").put("rptTypeName", mRptTypes.getOrDefault(d.optInt("_rptType"), ""))
				.put("leaseTerm", months % 12 == 0 ? months / 12 + "年" : months + "个月")
				.put("leaseStart", today.plusDays(d.optInt("_startDays")).toString())
				.put("expiredTime", today.plusDays(30).toString()).put("daysAgo", "今天");
		for (String key : new String[] { "businessMode", "goodsCategory", "goodsTypeFirst", "goodsDetails", "goodsRemark",
				"rptModeName", "reqTemperature", "floor", "others", "roadDemand", "areaName1", "areaName2" }) {
			d.put(key, d.optString(key));
		}
		d.put("reqSup", d.optJSONArray("reqSup") == null ? new JSONArray() : d.getJSONArray("reqSup"));
		mDemands.put(id, d);
		return d;
	}

	private void seed() throws Exception {
		JSONArray sup = new JSONArray().put(new JSONObject().put("name", "叉车").put("value", 2).put("unit", "台"))
				.put(new JSONObject().put("name", "月台").put("value", 0).put("unit", ""));
		publish(demand("日用百货常温仓储", 1, 2, "上海市", 310000, "上海市", 310100, "浦东新区", 310115, 3000, 1, 24, 20)
				.put("goodsCategory", "消费品").put("goodsTypeFirst", "日用百货").put("goodsDetails", "洗护用品")
				.put("rptModeName", "平库").put("floor", "一层").put("roadDemand", "可通行9.6米货车").put("reqSup", sup)
				.put("others", "要求有消防验收，靠近外环。"));
		publish(demand("冷链食品冷藏库", 1, 3, "广东省", 440000, "广州市", 440100, "白云区", 440111, 800, 2, 12, 45)
				.put("goodsCategory", "消费品").put("goodsTypeFirst", "冷冻食品").put("goodsDetails", "速冻水饺")
				.put("rptModeName", "平库").put("reqTemperature", "0-4℃").put("floor", "一层"));
		publish(demand("汽车配件厂房", 3, 2, "江苏省", 320000, "苏州市", 320500, "昆山市", 320583, 8000, 1, 60, 100)
				.put("goodsCategory", "工业品").put("goodsTypeFirst", "汽车配件").put("goodsDetails", "发动机部件")
				.put("floor", "一层").put("others", "需要行车。"));
		publish(demand("电商仓储代管", 2, 2, "浙江省", 330000, "杭州市", 330100, "萧山区", 330109, 1500, 1, 6, 10)
				.put("businessMode", "B2C").put("goodsCategory", "消费品").put("goodsTypeFirst", "服装").put("goodsDetails", "女装"));
		publish(demand("家电仓配一体", 4, 4, "上海市", 310000, "上海市", 310100, "嘉定区", 310114, 5000, 1, 36, 5)
				.put("businessMode", "B2B").put("goodsCategory", "工业品").put("goodsTypeFirst", "家用电器").put("goodsDetails", "冰箱"));
		JSONObject delivery = new JSONObject().put("storageType", "常温").put("goodType", "品牌商").put("singleWeight", "5kg")
				.put("damageRate", "0.1%").put("deliveryTypes", "城市配送").put("deliveryRangeNames", "上海市区")
				.put("receiveStarttime", "08:00").put("receiveEndtime", "18:00").put("carModels", "4.2米厢式货车")
				.put("receiver", "便利店").put("dailyDelivery", "每日1次").put("deliveryCount", "120")
				.put("reserveDeliveryCount", "").put("reserveDeliveryName", "").put("reserveInitiator", "")
				.put("outerPackaging", "纸箱").put("deliveryTime", "次日达").put("currentCarrier", "").put("deliveryCosts", "");
		publish(demand("便利店城市配送", 5, 2, "上海市", 310000, "上海市", 310100, "闵行区", 310112, 1200, 1, 12, 15)
				.put("businessMode", "B2B").put("goodsCategory", "消费品").put("goodsTypeFirst", "饮料")
				.put("goodsDetails", "瓶装饮料").put("goodsRemark", "需防晒").put("delivery", delivery));
	}

	private static JSONObject demand(String name, int serviceType, int status, String prov, int provCode, String city,
			int cityCode, String area, int areaCode, int sqm, int rptType, int leaseMonths, int startDays) throws Exception {
		return new JSONObject().put("name", name).put("serviceTypeId", serviceType).put("status", status).put("provName", prov)
				.put("provCode", provCode).put("cityName", city).put("cityCode", cityCode).put("areaName1", area)
				.put("areaCode1", areaCode).put("areaCode2", 0).put("_area", sqm).put("_rptType", rptType)
				.put("_leaseMonths", leaseMonths).put("_startDays", startDays);
	}

	private synchronized JSONObject demand(String id) throws StubServer.Fail {
		JSONObject d = mDemands.get(id);
		if (d == null) {
			throw new StubServer.Fail("1201", "需求不存在");
		}
		return d;
	}

	/** the fields the app sees: all but the "_" ones, with the quote count */
	private synchronized JSONObject open(JSONObject d) throws Exception {
		JSONObject out = new JSONObject();
		for (Iterator<String> it = d.keys(); it.hasNext();) {
			String key = it.next();
			if (!key.startsWith("_")) {
				out.put(key, d.get(key));
			}
		}
		return out.put("rptCount", String.valueOf(quotes(d.getString("reqId")).size()));
	}

	private JSONObject listItem(JSONObject d) throws Exception {
		JSONObject item = new JSONObject();
		JSONObject all = open(d);
		for (String key : new String[] { "url", "reqId", "reqNum", "status", "image", "businessMode", "goodsCategory",
				"goodsTypeFirst", "leaseStart", "daysAgo", "serviceTypeId", "areaRange", "name", "leaseTerm", "expiredTime",
				"rptCount" }) {
			item.put(key, all.get(key));
		}
		return item;
	}

	private synchronized Map<Integer, JSONObject> quotes(String reqId) {
		return mQuotes.computeIfAbsent(reqId, k -> new LinkedHashMap<Integer, JSONObject>());
	}

	private synchronized List<String> follows(StubServer.Account user) {
		return user == null ? new ArrayList<String>() : mFollows.computeIfAbsent(user.mobile, k -> new ArrayList<String>());
	}

	/** the logged-in account, or null for a visitor */
	private static StubServer.Account viewer(StubServer.Req req) {
		try {
			return req.user();
		} catch (StubServer.Fail f) {
			return null;
		}
	}

	/** a filter code sent as a number; 0, "" and absent mean no filter */
	private static int code(JSONObject search, String key) {
		return search == null ? 0 : search.optInt(key, 0);
	}

	/** the codes of a list filter; empty, or holding 0 ("不限"), means no filter */
	private static List<Integer> codes(JSONObject search, String key) {
		List<Integer> list = new ArrayList<Integer>();
		JSONArray array = search == null ? null : search.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optInt(i) == 0) {
				return new ArrayList<Integer>();
			}
			list.add(array.optInt(i));
		}
		return list;
	}

	private JSONObject search(JSONObject s, JSONObject order, int page) throws Exception {
		String key = s == null ? "" : s.optString("Key").trim().toLowerCase();
		int location = code(s, "locationCode"), area = code(s, "areaCode"), start = code(s, "reqStartType");
		int lease = code(s, "reqLease"), status = code(s, "statusCode");
		List<Integer> rptTypes = codes(s, "rptTypes"), services = codes(s, "servcieTypes");
		List<JSONObject> found = new ArrayList<JSONObject>();
		synchronized (this) {
			for (JSONObject d : mDemands.values()) {
				int sqm = d.getInt("_area"), months = d.getInt("_leaseMonths"), days = d.getInt("_startDays");
				String text = (d.getString("name") + d.getString("reqNum") + d.getString("goodsTypeFirst")
						+ d.getString("goodsDetails") + d.optString("provName") + d.optString("cityName")).toLowerCase();
				if ((key.isEmpty() || text.contains(key))
						&& (location == 0 || location == d.optInt("provCode") || location == d.optInt("cityCode")
								|| location == d.optInt("areaCode1"))
						&& (area == 0 || area == (sqm < 1000 ? 1 : sqm <= 5000 ? 2 : 3))
						&& (start == 0 || start == (days <= 30 ? 1 : days <= 90 ? 2 : 3))
						&& (lease == 0 || lease == (months < 12 ? 1 : months <= 36 ? 2 : 3))
						&& (status == 0 || status == d.getInt("status"))
						&& (rptTypes.isEmpty() || rptTypes.contains(d.getInt("_rptType")))
						&& (services.isEmpty() || services.contains(d.getInt("serviceTypeId")))) {
					found.add(d);
				}
			}
		}
		Comparator<JSONObject> newest = Comparator.comparingLong(d -> -d.optLong("_time"));
		switch (order == null ? 0 : order.optInt("orderType")) {
		case 1:
			found.sort(newest);
			break;
		case 2:
			found.sort(Comparator.comparingInt(d -> -d.optInt("_area")));
			break;
		case 3:
			found.sort(Comparator.comparingInt(d -> d.optInt("_area")));
			break;
		default:
			// 进行中的需求在前，已完成的在后，各自按发布时间新的在前
			found.sort(Comparator.<JSONObject> comparingInt(d -> d.optInt("status") == 4 ? 1 : 0).thenComparing(newest));
			break;
		}
		JSONArray all = new JSONArray();
		for (JSONObject d : found) {
			all.put(listItem(d));
		}
		return StubServer.page(all, page, PAGE_SIZE);
	}

	/** the demands of the status given on which the user has quoted, latest quote first */
	private JSONObject myQuotes(StubServer.Account user, JSONObject s, int page) throws Exception {
		int status = code(s, "statusCode");
		List<JSONObject> found = new ArrayList<JSONObject>();
		Map<String, Long> latest = new HashMap<String, Long>();
		synchronized (this) {
			for (JSONObject d : mDemands.values()) {
				String id = d.getString("reqId");
				int mine = 0;
				for (JSONObject q : quotes(id).values()) {
					if (q.getString("owner").equals(user.mobile)) {
						mine++;
						latest.merge(id, q.getLong("time"), Math::max);
					}
				}
				if (mine > 0 && (status == 0 || status == d.getInt("status"))) {
					found.add(listItem(d).put("tenderCount", mine));
				}
			}
		}
		found.sort(Comparator.comparingLong(d -> -latest.get(d.optString("reqId"))));
		return StubServer.page(new JSONArray(found), page, PAGE_SIZE);
	}

	/** the user's published warehouses for a demand: those quoted (processed) and the others (backup) */
	private JSONObject repositories(StubServer.Account user, JSONObject d, int page, int size, int type) throws Exception {
		Map<Integer, JSONObject> quotes = quotes(d.getString("reqId"));
		JSONArray processed = new JSONArray(), backup = new JSONArray();
		for (JSONObject w : mServer.warehouses.of(user.mobile)) {
			if (!OFFERABLE.contains(w.optInt("status"))) {
				continue;
			}
			JSONObject avatar = w.optJSONObject("avatar");
			JSONObject item = new JSONObject().put("rptId", w.getInt("rptId")).put("rptName", w.optString("rptName"))
					.put("rptPicture", avatar == null ? "" : avatar.optString("absoluteUrl"))
					.put("rptTypeName", mRptTypes.getOrDefault(w.optInt("rptTypeId"), ""))
					.put("address", w.optString("rptProvince") + w.optString("rptCity") + w.optString("rptArea") + w.optString("rptAddress"))
					.put("rptAreaTotal", w.optInt("totalArea")).put("rentArea", w.optInt("rentArea"))
					.put("rptPrice", price(w.optDouble("price", 0))).put("rptPublishTime", w.optString("createTime"))
					.put("rptPublishTimeString", w.optString("createTime"));
			JSONObject quote = quotes.get(w.getInt("rptId"));
			if (quote != null) {
				processed.put(item.put("tenderPrice", quote.getString("price")));
			} else {
				backup.put(item);
			}
		}
		JSONObject result = new JSONObject();
		if (type != 2) {
			result.put("processed", section(processed, page, size));
		}
		if (type != 1) {
			result.put("backup", section(backup, page, size));
		}
		return StubServer.ok(result);
	}

	private static JSONObject section(JSONArray all, int page, int size) throws Exception {
		JSONObject paged = StubServer.page(all, page, size);
		return new JSONObject().put("items", paged.get("result")).put("pages", new JSONObject().put("total", all.length()));
	}

	/** submits or changes the quote of one of the user's warehouses */
	private JSONObject quote(StubServer.Req req) throws Exception {
		StubServer.Account user = req.user();
		JSONObject d = demand(req.str("ReqId"));
		if (d.getInt("status") == 4) {
			throw new StubServer.Fail("1204", "需求已完成，不能报价");
		}
		JSONObject w = mServer.warehouses.get(user.mobile, req.num("RptId", 0));
		if (!OFFERABLE.contains(w.optInt("status"))) {
			throw new StubServer.Fail("1205", "仓库未发布，不能报价");
		}
		String text = req.str("price");
		double price = text.matches("\\d{1,3}(\\.\\d{1,2})?") ? Double.parseDouble(text) : 0;
		if (price <= 0 || price > 999) {
			throw new StubServer.Fail("1206", "报价应在0-999元之间，最多两位小数");
		}
		if (req.str("contactName").isEmpty() || req.str("contactPhone").isEmpty()) {
			throw new StubServer.Fail("1207", "请填写联系人和联系电话");
		}
		synchronized (this) {
			JSONObject quote = quotes(d.getString("reqId")).computeIfAbsent(w.getInt("rptId"), k -> new JSONObject());
			quote.put("owner", user.mobile).put("price", price(price)).put("contactName", req.str("contactName"))
					.put("contactPhone", req.str("contactPhone")).put("time", System.currentTimeMillis());
		}
		return StubServer.ok(null);
	}

	/** a price as the app shows it: 12 or 12.5, not 12.0 */
	private static String price(double p) {
		return p == Math.rint(p) ? String.valueOf((long) p) : String.valueOf(p);
	}
}
