package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Publishing a warehouse: publish (10013, warehouse/flow/publish, kept with status 2 auditing) and
 * save as draft (10014, warehouse/flow/save, status 1 draft). Both take the multipart form of the
 * publish screen (formJson plus the picture files "avatar-…", "picture-<sort>-…",
 * "fireSecurity-<type>-…") and store the warehouse in {@link WarehouseStore} in the shape
 * warehouse/detail answers, with its files kept by {@link StubServer#storeFile}. A save that
 * names an existing RptId (a draft saved again from the edit screen, 10024) goes to
 * {@link EditApi#save}.
 *
 * It also answers the map's geocoding address (api.map.baidu.com/geocoder/v2/): "address=" gives
 * the point of the place in {@link #PLACES} that the text names, "location=lat,lng" the address
 * of the place nearest the point.
 */
public class PublishApi {

	/** province code and name, city code and name, district code and name, street, lat, lng */
	static final Object[][] PLACES = {
			{ 110000, "北京市", 110100, "北京市", 110101, "东城区", "东长安街", 39.9150, 116.4170 },
			{ 110000, "北京市", 110100, "北京市", 110102, "西城区", "金融大街", 39.9180, 116.3610 },
			{ 110000, "北京市", 110100, "北京市", 110105, "朝阳区", "建国路", 39.9210, 116.4870 },
			{ 110000, "北京市", 110100, "北京市", 110108, "海淀区", "中关村大街", 39.9830, 116.3160 },
			{ 310000, "上海市", 310100, "上海市", 310101, "黄浦区", "南京东路", 31.2380, 121.4850 },
			{ 310000, "上海市", 310100, "上海市", 310104, "徐汇区", "漕溪北路", 31.1880, 121.4370 },
			{ 310000, "上海市", 310100, "上海市", 310115, "浦东新区", "世纪大道", 31.2290, 121.5440 },
			{ 320000, "江苏省", 320100, "南京市", 320102, "玄武区", "中山路", 32.0490, 118.7980 },
			{ 320000, "江苏省", 320100, "南京市", 320104, "秦淮区", "中华路", 32.0220, 118.7900 },
			{ 320000, "江苏省", 320100, "南京市", 320106, "鼓楼区", "中山北路", 32.0670, 118.7700 },
			{ 320000, "江苏省", 320500, "苏州市", 320506, "吴中区", "东吴北路", 31.2620, 120.6320 },
			{ 320000, "江苏省", 320500, "苏州市", 320508, "姑苏区", "人民路", 31.3120, 120.6170 },
			{ 440000, "广东省", 440100, "广州市", 440103, "荔湾区", "中山七路", 23.1260, 113.2440 },
			{ 440000, "广东省", 440100, "广州市", 440104, "越秀区", "北京路", 23.1290, 113.2670 },
			{ 440000, "广东省", 440100, "广州市", 440106, "天河区", "天河路", 23.1250, 113.3610 },
			{ 440000, "广东省", 440300, "深圳市", 440303, "罗湖区", "深南东路", 22.5480, 114.1320 },
			{ 440000, "广东省", 440300, "深圳市", 440304, "福田区", "福华路", 22.5410, 114.0550 },
			{ 440000, "广东省", 440300, "深圳市", 440305, "南山区", "南海大道", 22.5330, 113.9300 } };

	/** a point farther than this (in degrees) from every place has no address */
	static final double NEAR = 0.3;

	private final StubServer mServer;
	/** the option lists of the basic data: every group goes into the stored warehouse */
	private final JSONObject mOptions;

	PublishApi(StubServer server) {
		mServer = server;
		mOptions = server.basic.data;
		server.route("warehouse/flow/publish", req -> submit(req, 2));
		server.route("warehouse/flow/save", req -> submit(req, 1));
		server.route("geocoder/v2/", req -> {
			if (req.params.has("location")) {
				String[] point = req.str("location").split(",");
				return reverse(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
			}
			return geocode(req.str("address"));
		});
	}

	private JSONObject submit(StubServer.Req req, int status) throws Exception {
		StubServer.Account account = req.user();
		if (req.str("formJson").isEmpty()) {
			throw new StubServer.Fail("1201", "没有仓库信息");
		}
		JSONObject form = new JSONObject(req.str("formJson"));
		int rptId = form.optInt("RptId");
		if (rptId > 0 && status == 1) {
			// a draft saved again from the edit screen (10024)
			return mServer.edit.save(req);
		}
		JSONObject warehouse = rptId > 0 ? mServer.warehouses.get(account.mobile, rptId) : new JSONObject()
				.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		fill(warehouse, form, req.files);
		if (rptId <= 0) {
			mServer.warehouses.add(account.mobile, warehouse, status);
		}
		return StubServer.ok(null);
	}

	/** writes the form into the warehouse in the detail shape (manager.md section 3) */
	private void fill(JSONObject w, JSONObject form, Map<String, byte[]> files) throws Exception {
		writeBasic(w, form);

		JSONArray fire = groups("fireSecurities", checked(form, "FireSecurityTab"));
		TreeMap<Integer, JSONObject> pictures = new TreeMap<Integer, JSONObject>();
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			String name = file.getKey();
			String url = mServer.storeFile(file.getValue(), name);
			String relative = url.substring(StubServer.HOST.length());
			if (name.startsWith("avatar-")) {
				w.put("avatar", new JSONObject().put("relativeUrl", relative).put("absoluteUrl", url));
			} else if (name.startsWith("picture-")) {
				int sort = Integer.parseInt(name.split("-")[1]);
				pictures.put(sort, StarApi.picture(url, sort, 0, 0));
			} else if (name.startsWith("fireSecurity-")) {
				String[] parts = name.split("-", 3);
				JSONObject attach = new JSONObject().put("id", relative).put("size", file.getValue().length)
						.put("attachTypeCode", parts[1]).put("name", parts[2]).put("url", relative).put("absoluteUrl", url);
				for (int i = 0; i < fire.length(); i++) {
					JSONArray items = fire.getJSONObject(i).getJSONArray("items");
					for (int j = 0; j < items.length(); j++) {
						if (items.getJSONObject(j).getBoolean("isChecked") && items.getJSONObject(j).getInt("isRequireAttach") == 1) {
							fire.getJSONObject(i).getJSONArray("attachs").put(attach);
							break;
						}
					}
				}
			}
		}
		w.put("pictures", new JSONArray(pictures.values())).put("fireSecurities", fire)
				.put("devices", groups("devices", checked(form, "FacilitiesEquipmenTab")))
				.put("storageServices", groups("storageServices", checked(form, "WarehousingSeviceTab")));
	}

	/** writes the basic tab and the sub-warehouses into the warehouse (also the edit screen's) */
	static void writeBasic(JSONObject w, JSONObject form) throws Exception {
		JSONObject b = form.getJSONObject("BasicTab");
		Object[] place = place(b.optInt("AreaCode"));
		w.put("unpassReason", "").put("canEdit", true).put("rptName", b.optString("Name"))
				.put("rptTypeId", b.optInt("RptTypeId")).put("typeName", b.optString("RptTypeName"))
				.put("rptModeId", b.optInt("RptModeId")).put("rptMode", b.optString("RptModeName"))
				.put("rptProvCode", b.optInt("ProvCode")).put("rptProvince", place == null ? "" : place[1])
				.put("rptCityCode", b.optInt("CityCode")).put("rptCity", place == null ? "" : place[3])
				.put("rptAreaCode", b.optInt("AreaCode")).put("rptArea", place == null ? "" : place[5])
				.put("rptAddress", b.optString("Address")).put("gpsLat", b.optDouble("GpsLat", 0))
				.put("gpsLon", b.optDouble("GpsLon", 0)).put("pubMemberType", b.optInt("PubMemberType", 2))
				.put("ownerCompanyName", b.optString("OwnerCompanyName")).put("ownerContactName", b.optString("OwnerContactName"))
				.put("ownerContactPhone", b.optString("OwnerContactPhone")).put("ownerContactMail", b.optString("OwnerContactMail"))
				.put("totalArea", b.optInt("AreaTotal")).put("price", Double.parseDouble(b.optString("Price", "0")))
				.put("rentArea", b.optInt("RentArea")).put("rentAreaMonth3", b.optInt("RentAreaMonth3", -1))
				.put("minArea", b.optInt("MinArea")).put("isSplit", b.optInt("IsSplit")).put("isFull", b.optInt("IsFull"))
				.put("isUsedAsFactory", b.optInt("IsUsedAsFactory")).put("bearingBottom", b.optDouble("BearingBottom", 0))
				.put("bearingSec", b.optDouble("BearingSec", -1)).put("minRentTerm", b.optInt("MinRentTerm", -1))
				.put("rentFreePeriod", b.optInt("RentFreePeriod", -1)).put("content", b.optString("Content"))
				.put("poolArea", Double.parseDouble(b.optString("PoolArea", "-1")));
		w.remove("minTemp");
		w.remove("maxTemp");
		if (b.has("TemperatureMin")) {
			w.put("minTemp", b.getDouble("TemperatureMin"));
		}
		if (b.has("TemperatureMax")) {
			w.put("maxTemp", b.getDouble("TemperatureMax"));
		}
		JSONArray invoices = new JSONArray();
		JSONArray sent = b.optJSONArray("Attributes");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject a = sent.getJSONObject(i);
			invoices.put(new JSONObject().put("attrId", a.optInt("AttrId")).put("attrValId", a.optInt("AttrValId"))
					.put("attrValName", a.optString("AttrValName")));
		}
		w.put("rptFloorTypes", floors(b)).put("invoiceAttrs", invoices).put("subRpt", subs(form));
	}

	/** the basic tab's floor types in the detail's shape (also the star editor's) */
	static JSONArray floors(JSONObject basicTab) throws Exception {
		JSONArray floors = new JSONArray();
		JSONArray sent = basicTab.optJSONArray("FloorTypes");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject f = sent.getJSONObject(i);
			floors.put(new JSONObject().put("floorTypeId", f.optInt("FloorTypeId")).put("name", f.optString("Name")));
		}
		return floors;
	}

	/** the form's sub-warehouses in the detail's shape (also the star editor's) */
	static JSONArray subs(JSONObject form) throws Exception {
		JSONArray subs = new JSONArray();
		JSONArray sent = form.optJSONObject("RptSubTab") == null ? null : form.optJSONObject("RptSubTab").optJSONArray("Subs");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject s = sent.getJSONObject(i);
			JSONObject sub = new JSONObject().put("SubName", s.optString("subName")).put("BS", s.optString("BS"))
					.put("RS", s.optString("RS"));
			for (String key : new String[] { "Area", "IsSplit", "Len", "Width", "Height", "Floor", "SubTotal", "MinArea",
					"LaCs", "LoCs", "HasPlat" }) {
				sub.put(key, s.optInt(key));
			}
			subs.put(sub.put("Price", s.optDouble("Price", 0)));
		}
		return subs;
	}

	/** the attribute value ids the tab checked */
	private static Set<Integer> checked(JSONObject form, String tab) {
		Set<Integer> ids = new HashSet<Integer>();
		JSONArray attributes = form.optJSONObject(tab) == null ? null : form.optJSONObject(tab).optJSONArray("Attributes");
		for (int i = 0; attributes != null && i < attributes.length(); i++) {
			ids.add(attributes.optJSONObject(i).optInt("AttrValId"));
		}
		return ids;
	}

	/** every group of the option list, each item with isChecked */
	private JSONArray groups(String list, Set<Integer> checked) throws Exception {
		JSONArray options = mOptions.getJSONArray(list);
		JSONArray groups = new JSONArray();
		for (int i = 0; i < options.length(); i++) {
			JSONObject option = options.getJSONObject(i);
			JSONArray items = new JSONArray();
			JSONArray values = option.getJSONArray("attrValueList");
			for (int j = 0; j < values.length(); j++) {
				JSONObject value = values.getJSONObject(j);
				JSONObject item = new JSONObject().put("id", value.getInt("attrValId")).put("name", value.getString("attrValName"))
						.put("isChecked", checked.contains(value.getInt("attrValId")));
				if (value.has("requireImgAttach")) {
					item.put("isRequireAttach", value.getBoolean("requireImgAttach") ? 1 : 0);
				}
				items.put(item);
			}
			JSONObject group = new JSONObject().put("id", option.getInt("attrId")).put("name", option.getString("attrName"))
					.put("items", items);
			if (option.has("isRequied")) {
				group.put("isAuthRequire", option.getInt("isRequied")).put("attachs", new JSONArray());
			}
			groups.put(group);
		}
		return groups;
	}

	private static Object[] place(int districtCode) {
		for (Object[] place : PLACES) {
			if ((Integer) place[4] == districtCode) {
				return place;
			}
		}
		return null;
	}

	/** the point of the place whose province, city and district the address names */
	static JSONObject geocode(String address) throws Exception {
		Object[] found = null;
		for (Object[] place : PLACES) {
			if (address.contains((String) place[1]) && address.contains((String) place[3]) && address.contains((String) place[5])) {
				found = place;
			}
		}
		if (found == null) {
			return new JSONObject().put("status", 1).put("msg", "无相关结果");
		}
		return new JSONObject().put("status", 0).put("result", new JSONObject().put("location",
				new JSONObject().put("lng", found[8]).put("lat", found[7])));
	}

	/** the address of the place nearest the point */
	static JSONObject reverse(double lat, double lng) throws Exception {
		Object[] found = null;
		double best = NEAR;
		for (Object[] place : PLACES) {
			double d = Math.hypot((Double) place[7] - lat, (Double) place[8] - lng);
			if (d < best) {
				best = d;
				found = place;
			}
		}
		if (found == null) {
			return new JSONObject().put("status", 1).put("msg", "无相关结果");
		}
		JSONObject parts = new JSONObject().put("province", found[1]).put("city", found[3]).put("district", found[5])
				.put("street", found[6]).put("street_number", "");
		return new JSONObject().put("status", 0).put("result", new JSONObject()
				.put("location", new JSONObject().put("lng", lng).put("lat", lat))
				.put("formatted_address", "" + found[1] + found[3] + found[5] + found[6]).put("addressComponent", parts));
	}
}
