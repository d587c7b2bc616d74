package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Star warehouses: the editor's publish (10055, warehousestar/flow/update: the part "formJson" plus
 * the uploaded cover, featured pictures and fire-qualification image) on {@link StubServer#warehouses}.
 * The editor's detail (10054) is warehouse/detail, which WarehouseApi answers with the stored
 * warehouse; publish stores what it receives under the same keys and sends the warehouse to audit
 * (status 5, update auditing).
 * Pictures carry attrId (their section), typeCode and isPrimary (1 for the cover); attachs are the
 * fire-qualification images; attributes are {attrId, attrValId?, attrValName}, from every tab.
 */
public class StarApi {

	static final String FIRE_ATTACH = "消防资质图片";
	private static final Pattern PICTURE_PART = Pattern.compile("picture-(\\d+)-(-?\\d+)-.*");

	private final StubServer mServer;
	private int mAttachCount = 0;

	StarApi(StubServer server) {
		mServer = server;
		server.route("warehousestar/flow/update", req -> {
			String owner = req.user().mobile;
			JSONObject form = new JSONObject(req.str("formJson"));
			JSONObject w = server.warehouses.get(owner, form.optInt("RptId", -1));
			synchronized (w) {
				update(w, form, req.files);
				w.put("status", 5);
			}
			return StubServer.ok(null);
		});
	}

	private void update(JSONObject w, JSONObject form, Map<String, byte[]> files) throws Exception {
		JSONObject basic = form.optJSONObject("BasicTab");
		if (basic != null) {
			w.put("totalArea", basic.optInt("AreaTotal", w.optInt("totalArea")));
			w.put("rentArea", basic.optInt("RentArea"));
			w.put("rentAreaMonth3", basic.optInt("RentAreaMonth3"));
			w.put("minArea", basic.optInt("MinArea"));
			w.put("price", basic.optDouble("Price"));
			// what is not sent is not set
			w.put("minTemp", basic.opt("TemperatureMin"));
			w.put("maxTemp", basic.opt("TemperatureMax"));
			w.put("bearingBottom", basic.optDouble("BearingBottom"));
			w.put("bearingSec", basic.opt("BearingSec"));
			w.put("isSplit", basic.optInt("isSplit"));
			w.put("content", basic.opt("Content"));
			if (basic.has("OwnerContactMail")) {
				w.put("ownerContactMail", basic.getString("OwnerContactMail"));
			}
			w.put("rptFloorTypes", PublishApi.floors(basic));
		}
		// attributes come from the basic, fire-security and facilities tabs alike
		JSONArray attributes = new JSONArray();
		for (String tab : new String[] { "BasicTab", "FireSecurityTab", "FacilitiesEquipmenTab" }) {
			JSONObject t = form.optJSONObject(tab);
			JSONArray sent = t == null ? null : t.optJSONArray("Attributes");
			for (int i = 0; sent != null && i < sent.length(); i++) {
				JSONObject a = sent.getJSONObject(i);
				attributes.put(new JSONObject().put("attrId", a.optInt("AttrId")).put("attrValId", a.opt("AttrValId"))
						.put("attrValName", a.optString("AttrValName")));
			}
		}
		w.put("attributes", attributes);

		if (form.optJSONObject("RptSubTab") != null) {
			w.put("subRpt", PublishApi.subs(form));
		}

		List<JSONObject> pictures = new ArrayList<JSONObject>();
		JSONObject cover = null;
		JSONArray old = w.optJSONArray("pictures");
		JSONObject front = basic == null ? null : basic.optJSONObject("FrontPic");
		for (int i = 0; old != null && i < old.length(); i++) {
			JSONObject p = old.getJSONObject(i);
			if (p.optInt("isPrimary") == 1 && front != null && p.optString("relativeUrl").equals(front.optString("FileUrl"))) {
				cover = p;
			}
		}
		JSONObject choice = form.optJSONObject("ChoicePicsTab");
		JSONArray kept = choice == null ? null : choice.optJSONArray("RptPics");
		for (int i = 0; kept != null && i < kept.length(); i++) {
			JSONObject p = kept.getJSONObject(i);
			String relative = p.getString("FileUrl");
			pictures.add(picture(StubServer.HOST + relative, p.getInt("SortNum"), p.getInt("AttrId"), 0));
		}
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			Matcher m = PICTURE_PART.matcher(file.getKey());
			if (m.matches()) {
				String url = mServer.storeFile(file.getValue(), "picture.jpg");
				pictures.add(picture(url, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), 0));
			} else if (file.getKey().startsWith("avatar-")) {
				cover = picture(mServer.storeFile(file.getValue(), "cover.jpg"), 0, 0, 1);
			}
		}
		pictures.sort((a, b) -> a.optInt("sortNum") - b.optInt("sortNum"));
		JSONArray stored = new JSONArray();
		if (cover != null) {
			stored.put(cover);
			w.put("avatar", new JSONObject().put("relativeUrl", cover.getString("relativeUrl"))
					.put("absoluteUrl", cover.getString("absoluteUrl")));
		}
		for (JSONObject p : pictures) {
			stored.put(p);
		}
		w.put("pictures", stored);

		JSONObject fire = form.optJSONObject("FireSecurityTab");
		JSONArray sentAttachs = fire == null ? null : fire.optJSONArray("Attachs");
		JSONArray oldAttachs = w.optJSONArray("attachs");
		JSONArray attachs = new JSONArray();
		for (int i = 0; sentAttachs != null && oldAttachs != null && i < sentAttachs.length(); i++) {
			String id = sentAttachs.getJSONObject(i).optString("FileId");
			for (int j = 0; j < oldAttachs.length(); j++) {
				if (oldAttachs.getJSONObject(j).optString("id").equals(id)) {
					attachs.put(oldAttachs.getJSONObject(j));
				}
			}
		}
		byte[] image = files.get("fireSecurity-" + FIRE_ATTACH + "-" + FIRE_ATTACH + ".png");
		if (image != null) {
			String url = mServer.storeFile(image, "fire.jpg");
			attachs.put(new JSONObject().put("id", "A" + (++mAttachCount)).put("size", image.length)
					.put("attachTypeCode", FIRE_ATTACH).put("name", FIRE_ATTACH + ".png")
					.put("url", url.substring(StubServer.HOST.length())).put("absoluteUrl", url));
		}
		w.put("attachs", attachs);
	}

	/** a stored picture in the detail's shape */
	static JSONObject picture(String absoluteUrl, int sortNum, int attrId, int primary) throws Exception {
		return new JSONObject().put("absoluteUrl", absoluteUrl).put("relativeUrl", absoluteUrl.substring(StubServer.HOST.length()))
				.put("sortNum", sortNum).put("attrId", attrId).put("typeCode", primary == 1 ? "封面照" : "精选图片")
				.put("isPrimary", primary);
	}
}
