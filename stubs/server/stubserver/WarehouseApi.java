package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My warehouses on the server replacement, all on {@link WarehouseStore}: the owner's list by tab
 * (10012), delete (10016), rent out a full warehouse again (10017), cancel an update (10019),
 * submit a draft (10021), update the rentable area (10022), the reason a check did not pass
 * (10023), the detail (10031 and the star editor's 10054) and the warehouse's page that the
 * list's preview opens (m/warehouse/<id>). Each operation is refused unless the warehouse's status
 * allows it. At start it keeps a few warehouses in different statuses, with sub-warehouses,
 * pictures (PNG placeholders it serves) and attributes, for the seed accounts 13800000001 and
 * 13800000002, one of them a published three-star warehouse.
 */
public class WarehouseApi {

	static final int PAGE_SIZE = 10;

	/** the statuses each list tab (type 1, 2, 4, 5) shows; type 0 shows all */
	private static final int[][] TYPES = { {}, { 1, 2, 3 }, { 4, 5, 6, 7, 9 }, {}, { 11, 13, 14 }, { 16 } };

	/** 10023 carries the app's WarehouseStatus ordinal: 3, 6, 8, 11 stand for the codes 3, 6, 9, 14 */
	private static final List<Integer> NOTPASS_ORDINALS = Arrays.asList(3, 6, 8, 11);
	private static final List<Integer> NOTPASS_CODES = Arrays.asList(3, 6, 9, 14);

	/** province, city and district of the seed warehouses, as the app's address database has them */
	private static final String[][] PLACES = {
			{ "310000", "上海市", "310100", "上海市", "310115", "浦东新区" },
			{ "310000", "上海市", "310100", "上海市", "310104", "徐汇区" },
			{ "320000", "江苏省", "320500", "苏州市", "320506", "吴中区" },
			{ "320000", "江苏省", "320100", "南京市", "320102", "玄武区" },
			{ "110000", "北京市", "110100", "北京市", "110105", "朝阳区" } };

	/** the star editor's picture sections the seed pictures go to: structure, floor, other */
	private static final int[] SECTIONS = { 52, -1, 0 };

	private final WarehouseStore mStore;
	private final JSONObject mBasic;
	private final String[] mPictures;

	WarehouseApi(StubServer server) {
		mStore = server.warehouses;
		int[] colors = { 0x64B5F6, 0x81C784, 0xFFB74D };
		mPictures = new String[colors.length];
		for (int i = 0; i < colors.length; i++) {
			final int color = colors[i];
			mPictures[i] = server.storeFile(AccountApi.png(160, 120, (x, y) -> color), "warehouse" + i + ".png");
		}
		mBasic = server.basic.data;
		try {
			seed();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}

		server.route("warehouse/list", req -> {
			StubServer.Account user = req.user();
			int type = req.num("type", 0);
			JSONArray items = new JSONArray();
			for (JSONObject w : mStore.of(user.mobile)) {
				if (type == 0 || (type < TYPES.length && contains(TYPES[type], w.getInt("status")))) {
					items.put(listItem(w));
				}
			}
			// the app counts pages from 0
			int page = Math.max(req.num("pageIndex", 0), 0);
			JSONObject reply = StubServer.page(items, page + 1, PAGE_SIZE);
			reply.getJSONObject("pages").put("currentPage", page);
			return reply;
		});
		server.route("warehouse/detail", req -> StubServer.ok(detail(own(req, req.num("warehouseId", 0)))));
		server.route("m/warehouse/", req -> {
			JSONObject w = mStore.get(parse(req.tail));
			JSONObject item = listItem(w);
			StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
					.append(item.getString("name")).append("</title></head><body><h1>").append(item.getString("name"))
					.append("</h1><p>").append(item.getString("address")).append("</p><p>总面积 ").append(item.getInt("areaTotal"))
					.append("㎡，可租面积 ").append(item.getInt("rentArea")).append("㎡</p><p>租金 ").append(item.getDouble("price"))
					.append(" 元/㎡/天</p>");
			// the cover, then the other pictures
			List<String> urls = new ArrayList<String>();
			if (w.optJSONObject("avatar") != null) {
				urls.add(w.getJSONObject("avatar").getString("absoluteUrl"));
			}
			JSONArray pictures = w.optJSONArray("pictures");
			for (int i = 0; pictures != null && i < pictures.length(); i++) {
				if (pictures.getJSONObject(i).optInt("isPrimary") != 1) {
					urls.add(pictures.getJSONObject(i).getString("absoluteUrl"));
				}
			}
			for (String url : urls) {
				html.append("<img src=\"").append(url).append("\">");
			}
			return new StubServer.Blob(html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8),
					"text/html; charset=utf-8");
		});
		server.route("warehouse/delete", req -> {
			JSONObject w = allowed(own(req, req.num("warehouseId", 0)), 1, 3);
			mStore.remove(w.getInt("rptId"));
			return StubServer.ok(null);
		});
		server.route("warehouse/command/publish", req -> {
			allowed(own(req, req.num("warehouseId", 0)), 1).put("status", 2);
			return StubServer.ok(null);
		});
		server.route("warehouse/cancelupdate", req -> {
			JSONObject w = allowed(own(req, req.num("warehouseId", 0)), 6, 14);
			w.put("status", w.getInt("status") == 6 ? 4 : 11).remove("unpassReason");
			return StubServer.ok(null);
		});
		// the app sends only isFull 0 here: open a full warehouse for rent again, with its rentable area
		server.route("warehouse/fullrent", req -> {
			JSONObject w = allowed(own(req, req.num("warehouseId", 0)), 16);
			int area = req.num("rentArea", 0);
			if (req.num("isFull", 0) != 0 || area < 1 || area > w.getInt("totalArea")) {
				throw new StubServer.Fail("1103", "可租面积须在1到仓库总面积之间");
			}
			w.put("status", 4).put("isFull", 0).put("rentArea", area);
			return StubServer.ok(null);
		});
		server.route("urentarea", req -> {
			JSONObject w = allowed(own(req, req.num("id", 0)), 4, 11);
			int area = req.num("area", -1);
			int area3 = req.str("area3").isEmpty() ? -1 : req.num("area3", -1);
			if (area < 0 || area > w.getInt("totalArea") || area3 > w.getInt("totalArea")) {
				throw new StubServer.Fail("1103", "可租面积不能大于仓库总面积");
			}
			w.put("rentArea", area).put("rentAreaMonth3", area3);
			return StubServer.ok(null);
		});
		server.route("rease/", req -> {
			String[] parts = req.tail.split("/");
			JSONObject w = own(req, parts.length == 2 ? parse(parts[0]) : 0);
			int index = NOTPASS_ORDINALS.indexOf(parts.length == 2 ? parse(parts[1]) : -1);
			if (index < 0 || NOTPASS_CODES.get(index) != w.getInt("status") || w.isNull("unpassReason")) {
				throw new StubServer.Fail("1102", "该仓库没有未通过的审核");
			}
			return StubServer.ok(w.getString("unpassReason"));
		});
	}

	private JSONObject own(StubServer.Req req, int id) throws StubServer.Fail {
		return mStore.get(req.user().mobile, id);
	}

	/** the warehouse, or a Fail when its status is none of those given */
	private static JSONObject allowed(JSONObject w, int... statuses) throws StubServer.Fail {
		if (!contains(statuses, w.optInt("status"))) {
			throw new StubServer.Fail("1102", "仓库当前状态不能进行该操作");
		}
		return w;
	}

	private static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** a row of the list (10012) from the detail the store keeps */
	private JSONObject listItem(JSONObject w) throws Exception {
		JSONObject item = new JSONObject().put("status", w.getInt("status")).put("rptId", w.getInt("rptId"))
				.put("name", w.optString("rptName")).put("rptNumber", w.optString("rptNumber"))
				.put("price", w.optDouble("price", 0)).put("areaTotal", w.optInt("totalArea"))
				.put("minArea", w.optInt("minArea")).put("rentArea", w.optInt("rentArea"))
				.put("provinceCode", w.optInt("rptProvCode")).put("cityCode", w.optInt("rptCityCode"))
				.put("countryCode", w.optInt("rptAreaCode")).put("createTime", w.optString("createTime"))
				.put("rptLevel", w.optInt("rptLevel")).put("url", w.optString("url")).put("mUrl", w.optString("url"))
				.put("address", w.optString("rptProvince") + w.optString("rptCity") + w.optString("rptArea")
						+ w.optString("rptAddress"))
				.put("opinion", w.opt("unpassReason"));
		item.put("typeName", typeName(w));
		JSONArray pictures = w.optJSONArray("pictures");
		if (pictures != null && pictures.length() > 0) {
			item.put("frontPic", pictures.getJSONObject(0).getString("absoluteUrl"));
		}
		return item;
	}

	private String typeName(JSONObject w) throws Exception {
		JSONArray types = mBasic.getJSONArray("repositoryTypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getInt("rptTypeId") == w.optInt("rptTypeId")) {
				return types.getJSONObject(i).getString("name");
			}
		}
		return null;
	}

	/** the detail (10031, 10054): the stored warehouse with its type and its checked storage services by name */
	private JSONObject detail(JSONObject w) throws Exception {
		StringBuilder services = new StringBuilder();
		JSONArray groups = w.optJSONArray("storageServices");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONArray items = groups.getJSONObject(i).getJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				if (items.getJSONObject(j).getBoolean("isChecked")) {
					services.append(services.length() > 0 ? "、" : "").append(items.getJSONObject(j).getString("name"));
				}
			}
		}
		return new JSONObject(w.toString()).put("rptType", typeName(w)).put("serviceTypes", services.toString());
	}

	private void seed() throws Exception {
		String a = "13800000001", b = "13800000002";
		add(a, 1, "金桥常温仓", 0, 1, 1800, 1200, 1.2, 0, null);
		add(a, 2, "漕河泾冷藏库", 1, 2, 900, 900, 2.5, 0, null);
		add(a, 3, "陆家嘴楼库", 0, 2, 3000, 2000, 1.8, 0, "仓库照片不清晰，请重新上传");
		add(a, 4, "吴中物流园A仓", 2, 1, 5000, 3200, 0.9, 0, null);
		add(a, 6, "吴中物流园B仓", 2, 4, 2600, 1000, 1.1, 0, "更新后的租金与实际不符");
		add(a, 11, "外高桥保税仓", 0, 1, 8000, 6000, 1.5, 4, null);
		add(a, 16, "朝阳平库", 4, 1, 1200, 0, 1.6, 0, null);
		add(b, 4, "玄武冷冻库", 3, 3, 1500, 800, 3.0, 0, null);
		add(b, 9, "玄武立体库", 3, 1, 4000, 4000, 1.4, 3, "产权证明材料不完整");
		// the star editor's own attributes (10054, 10055): single values by text, lists by value
		Object[][] star = { { 77, null, "9" }, { 52, 521, "钢结构" }, { 78, null, "经理" }, { 62, 621, "喷淋" },
				{ 95, 951, "24小时监控" }, { 94, 941, "丙一类" }, { 96, null, "1000" }, { 53, 531, "水电齐全" },
				{ 66, 661, "办公室" }, { 93, 931, "电话" }, { 84, 841, "有" }, { 90, null, "10|个" }, { 36, null, "4" },
				{ 85, null, "10" }, { 87, null, "12" }, { 98, 981, "1" } };
		JSONArray attributes = new JSONArray();
		for (Object[] attr : star) {
			attributes.put(new JSONObject().put("attrId", attr[0]).put("attrValId", attr[1]).put("attrValName", attr[2]));
		}
		JSONObject w = add(a, 4, "洋山星级仓", 0, 1, 6000, 4000, 1.3, 3, null).put("attributes", attributes);
		// a star warehouse keeps its cover among the pictures, as the star editor publishes it
		JSONArray pictures = new JSONArray().put(StarApi.picture(mPictures[0], 0, 0, 1));
		for (int i = 0; i < w.getJSONArray("pictures").length(); i++) {
			pictures.put(w.getJSONArray("pictures").get(i));
		}
		w.put("pictures", pictures);
	}

	/** keeps one seed warehouse: the detail (10031) built from a few figures */
	private JSONObject add(String owner, int status, String name, int place, int typeId, int total, int rent, double price,
			int level, String reason) throws Exception {
		String[] p = PLACES[place];
		boolean cold = typeId != 1;
		int mode = total > 2500 ? 2 : 1;
		JSONObject w = new JSONObject().put("rptName", name).put("rptTypeId", typeId).put("rptModeId", mode)
				.put("rptMode", mBasic.getJSONArray("repositoryModes").getJSONObject(mode - 1).getString("name"))
				.put("rptLevel", level).put("unpassReason", reason).put("canEdit", true).put("isFull", status == 16 ? 1 : 0)
				.put("rptProvCode", Integer.parseInt(p[0])).put("rptProvince", p[1])
				.put("rptCityCode", Integer.parseInt(p[2])).put("rptCity", p[3])
				.put("rptAreaCode", Integer.parseInt(p[4])).put("rptArea", p[5]).put("rptAddress", name.substring(0, 2) + "路88号")
				.put("gpsLat", 31.2 + place * 0.1).put("gpsLon", 121.5 - place * 0.1).put("pubMemberType", 2)
				.put("ownerCompanyName", "仓佐物流有限公司").put("ownerContactName", "张先生")
				.put("ownerContactPhone", owner).put("ownerContactMail", "warehouse@example.com")
				.put("totalArea", total).put("rentArea", rent).put("rentAreaMonth3", -1).put("minArea", 100)
				.put("minRentTerm", 6).put("rentFreePeriod", 1).put("price", price).put("poolArea", 20)
				.put("minTemp", cold ? -18 : -1).put("maxTemp", cold ? 5 : -1).put("isSplit", 1).put("isUsedAsFactory", 0)
				.put("bearingBottom", 3).put("bearingSec", mode == 2 ? 1.5 : 0)
				.put("content", name + "，交通便利，周边配套齐全。").put("createTime", "2016-05-0" + (1 + place) + " 10:00:00")
				.put("rptFloorTypes", new JSONArray().put(new JSONObject().put("floorTypeId", 2).put("name", "环氧地坪")))
				.put("invoiceAttrs", new JSONArray().put(mBasic.getJSONArray("invoiceAtts").get(0)))
				.put("avatar", new JSONObject().put("relativeUrl", relative(mPictures[0])).put("absoluteUrl", mPictures[0]))
				.put("devices", attributes("devices", 101, 102, 111))
				.put("storageServices", attributes("storageServices", 401, 402, 411))
				.put("fireSecurities", attributes("fireSecurities", 201, 211, 213));
		JSONArray pictures = new JSONArray();
		for (int i = 0; i < mPictures.length; i++) {
			pictures.put(StarApi.picture(mPictures[(i + place) % mPictures.length], i, SECTIONS[i], 0));
		}
		w.put("pictures", pictures);
		JSONArray subs = new JSONArray();
		for (int i = 0; i < 2; i++) {
			subs.put(new JSONObject().put("SubName", name.substring(0, 2) + "-" + (i + 1)).put("Area", total / 2)
					.put("IsSplit", i).put("Price", price).put("Len", 50 + i * 10).put("Width", total / 2 / (50 + i * 10))
					.put("Height", 9).put("Floor", 1).put("SubTotal", 1).put("MinArea", 100).put("LaCs", 12)
					.put("LoCs", 9).put("HasPlat", 1 - i).put("BS", String.valueOf(1 + i)).put("RS", String.valueOf(2 - i)));
		}
		w.put("subRpt", subs);
		return mStore.add(owner, w, status);
	}

	/** an attribute group of the detail from the basic data, the values given checked */
	private JSONArray attributes(String key, Integer... checked) throws Exception {
		JSONArray basic = mBasic.getJSONArray(key);
		JSONArray groups = new JSONArray();
		for (int i = 0; i < basic.length(); i++) {
			JSONObject attr = basic.getJSONObject(i);
			JSONArray items = new JSONArray();
			JSONArray attachs = new JSONArray();
			JSONArray values = attr.getJSONArray("attrValueList");
			for (int j = 0; j < values.length(); j++) {
				JSONObject value = values.getJSONObject(j);
				boolean on = Arrays.asList(checked).contains(value.getInt("attrValId"));
				items.put(new JSONObject().put("id", value.getInt("attrValId")).put("name", value.getString("attrValName"))
						.put("isChecked", on).put("isRequireAttach", value.optBoolean("requireImgAttach") ? 1 : 0));
				if (on && value.optBoolean("requireImgAttach")) {
					attachs.put(new JSONObject().put("id", "att" + value.getInt("attrValId")).put("size", 1024)
							.put("attachTypeCode", value.getString("attrValName")).put("name", "attach.png")
							.put("url", relative(mPictures[2])).put("absoluteUrl", mPictures[2]));
				}
			}
			groups.put(new JSONObject().put("id", attr.getInt("attrId")).put("name", attr.getString("attrName"))
					.put("isAuthRequire", attr.optInt("isRequied")).put("items", items).put("attachs", attachs));
		}
		return groups;
	}

	private static String relative(String url) {
		return url.substring(StubServer.HOST.length());
	}
}
