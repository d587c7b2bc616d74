package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Clients who want to view the user's warehouses (客户看仓): the clients' demands that ask to view
 * warehouses of the logged-in owner (10059 req/customerlist, newest first), one demand (10061, GET
 * req/customerdetail/{reqId}), the client's contact (10060 req/getreqmemberinfo) and accepting or
 * rejecting one viewing (10062 req/customerconfirm). Each demand keeps its rows (rptList): one per
 * warehouse, with status 2 waiting, 3 accepted, 4 rejected, 5 viewed, 6 cancelled. A row's
 * warehouse (name, region, areas, price, picture) comes from the shared warehouse store while it
 * holds that warehouse. A few demands are made at start for 13800000001.
 */
public class ClientApi {

	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final String[] STATUS_TEXT = { "", "", "待确认", "已接受", "已拒绝", "已看仓", "已取消" };
	private static final String[] SERVICE_TYPES = { "", "仓库租赁", "仓储代管", "厂房租赁", "仓配一体" };
	/** the keys of a demand that the screens get as they are */
	private static final String[] SHOWN = { "reqId", "odrId", "name", "serviceTypeId", "displayServiceType", "status",
			"areaRange", "image", "businessMode", "goodsCategory", "goodsTypeFirst", "leaseStart" };

	private final StubServer mServer;
	/** every demand, with "owner" (the warehouses' owner), "created", "hideContact" and "client" */
	private final List<JSONObject> mDemands = new CopyOnWriteArrayList<JSONObject>();
	private final String mDemandPicture;
	private int mCount = 9000;

	ClientApi(StubServer server) {
		mServer = server;
		mDemandPicture = server.storeFile(AccountApi.png(64, 64, (x, y) -> y > 40 ? 0x8D6E63 : 0xFFE0B2), "demand.png");
		seed("13800000001");

		server.route("req/customerlist", req -> {
			String owner = req.user().mobile;
			JSONArray all = new JSONArray();
			for (JSONObject d : mDemands) {
				if (owner.equals(d.getString("owner"))) {
					all.put(answer(d));
				}
			}
			return StubServer.page(all, req.num("page", 1), req.num("pageSize", 10));
		});
		server.route("req/customerdetail/", req -> StubServer.ok(answer(find(req.user(), req.tail)))
				.put("pages", new JSONObject().put("currentPage", 1).put("pageTotal", 1)));
		server.route("req/getreqmemberinfo", req -> {
			JSONObject d = find(req.user(), req.str("reqId"));
			switch (contactStatus(d)) {
			case "1":
				return StubServer.ok(d.getJSONObject("client"));
			case "-1":
				throw new StubServer.Fail("1304", "需求方选择了隐藏联系方式");
			case "-2":
				throw new StubServer.Fail("1304", "拒绝看仓不能查看");
			default:
				throw new StubServer.Fail("1304", "接受看仓后才能查看");
			}
		});
		server.route("req/customerconfirm", req -> {
			JSONArray rows = find(req.user(), req.str("reqId")).getJSONArray("rptList");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (row.getString("rptId").equals(req.str("rptId")) && row.getString("orderId").equals(req.str("odrId"))) {
					if (!"2".equals(row.getString("status"))) {
						throw new StubServer.Fail("1303", "该看仓申请已处理");
					}
					boolean accept = req.num("accept", 0) == 1;
					row.put("status", accept ? "3" : "4");
					return StubServer.ok(null).put("msg", accept ? "已接受看仓申请" : "已拒绝看仓申请");
				}
			}
			throw new StubServer.Fail("1302", "看仓申请不存在");
		});
	}

	/**
	 * makes the three demands an owner starts with; the newest has two waiting rows, the next an
	 * accepted and a rejected one, the oldest a viewed one with the contact hidden
	 */
	public synchronized void seed(String owner) {
		try {
			demand(owner, 9, 4, "品牌服装仓配一体需求", "消费品", "服装鞋帽", "500-1000㎡", "2017-05-01", true,
					new String[] { "赵小姐", "13900000013", "杭州衣尚服饰有限公司" }, "103", "5");
			demand(owner, 4, 1, "机械配件仓库租赁需求", "工业品", "机械设备", "1000-2000㎡", "2017-04-15", false,
					new String[] { "王经理", "13900000012", "苏州精工机械有限公司" }, "101", "3", "103", "4");
			demand(owner, 1, 1, "浦东常温仓求租", "工业品", "电子元件", "2000-3000㎡", "2017-03-20", false,
					new String[] { "李先生", "13900000011", "上海优品贸易有限公司" }, "101", "2", "102", "2");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** rows: pairs of rptId and status */
	private void demand(String owner, int daysAgo, int serviceType, String name, String category, String goodsType,
			String areaRange, String leaseStart, boolean hideContact, String[] client, String... rows) throws Exception {
		String reqId = String.valueOf(++mCount);
		JSONArray rptList = new JSONArray();
		for (int i = 0; i < rows.length; i += 2) {
			rptList.put(new JSONObject().put("orderId", "D" + reqId + "-" + rows[i]).put("rptId", rows[i])
					.put("appointmentDateMin", "2017-03-01").put("appointmentDateMax", "2017-03-10").put("status", rows[i + 1]));
		}
		mDemands.add(0, new JSONObject().put("owner", owner).put("reqId", reqId).put("odrId", "D" + reqId).put("name", name)
				.put("serviceTypeId", String.valueOf(serviceType)).put("displayServiceType", SERVICE_TYPES[serviceType] + "需求")
				.put("status", "2").put("areaRange", areaRange).put("image", mDemandPicture).put("businessMode", "整租")
				.put("goodsCategory", category).put("goodsTypeFirst", goodsType).put("leaseStart", leaseStart)
				.put("created", System.currentTimeMillis() - daysAgo * DAY).put("hideContact", hideContact)
				.put("client", new JSONObject().put("nickname", client[0]).put("mobile", client[1]).put("companyName", client[2]))
				.put("rptList", rptList));
	}

	/** the owner's demand with this reqId, or a Fail */
	private JSONObject find(StubServer.Account user, String reqId) throws Exception {
		for (JSONObject d : mDemands) {
			if (d.getString("reqId").equals(reqId) && user.mobile.equals(d.getString("owner"))) {
				return d;
			}
		}
		throw new StubServer.Fail("1301", "需求不存在");
	}

	/** "-1" contact hidden, "1" a viewing accepted or done, "0" one still waiting, "-2" all rejected or cancelled */
	private static String contactStatus(JSONObject d) throws Exception {
		if (d.getBoolean("hideContact")) {
			return "-1";
		}
		String found = "-2";
		JSONArray rows = d.getJSONArray("rptList");
		for (int i = 0; i < rows.length(); i++) {
			String status = rows.getJSONObject(i).getString("status");
			if (status.equals("3") || status.equals("5")) {
				return "1";
			}
			if (status.equals("2")) {
				found = "0";
			}
		}
		return found;
	}

	/** the demand as the screens read it */
	private JSONObject answer(JSONObject d) throws Exception {
		JSONObject a = new JSONObject(d, SHOWN);
		long days = (System.currentTimeMillis() - d.getLong("created")) / DAY;
		a.put("daysAgo", days == 0 ? "今天" : days + "天前").put("viewMemberInfoStatus", contactStatus(d));
		JSONArray rows = new JSONArray();
		JSONArray mine = d.getJSONArray("rptList");
		for (int i = 0; i < mine.length(); i++) {
			JSONObject row = new JSONObject(mine.getJSONObject(i).toString());
			row.put("statusStr", STATUS_TEXT[Integer.parseInt(row.getString("status"))]);
			try {
				JSONObject w = mServer.warehouses.get(row.getInt("rptId"));
				row.put("name", w.optString("rptName")).put("areaString", w.optString("rptCity") + " " + w.optString("rptArea"))
						.put("areaTotal", w.optInt("totalArea") + "㎡").put("rentArea", w.optInt("rentArea") + "㎡")
						.put("price", new DecimalFormat("0.##").format(w.optDouble("price", 0)) + "元/㎡/天");
				JSONArray pictures = w.optJSONArray("pictures");
				if (pictures != null && pictures.length() > 0) {
					row.put("frontPic", pictures.getJSONObject(0).getString("absoluteUrl"));
				}
			} catch (StubServer.Fail noSuchWarehouse) {
				// the warehouse is gone: the row keeps its ids and status
			}
			rows.put(row);
		}
		return a.put("rptList", rows);
	}
}
