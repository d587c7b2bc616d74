package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Editing a warehouse of the user on the server replacement: a draft saved again (10024,
 * warehouse/flow/save naming the draft's RptId: the route of that path, which {@link PublishApi}
 * owns for new drafts, hands such a save to {@link #save}) and an update of a warehouse in another
 * status (10025, warehouse/flow/update). Both take the edit screen's multipart form: formJson as
 * for publishing, plus what is kept from the server (BasicTab.FrontPic, ChoicePicsTab.RptPics,
 * FireSecurityTab.Attachs), and the new files "avatar-…", "picture-<sort>-…" and
 * "fireSecurity-<type>-…". The edit is applied to the stored warehouse in the shape warehouse/detail
 * answers. The status moves as the app's WarehouseStatus names say: a draft stays a draft; an
 * update goes to be checked again (3 → 2, 4 and 6 → 5, 9 → 7, 11 and 14 → 13); any other status is
 * refused.
 */
public class EditApi {

	/** the status an update starts from and the one it moves to */
	private static final int[][] UPDATE = { { 3, 2 }, { 4, 5 }, { 6, 5 }, { 9, 7 }, { 11, 13 }, { 14, 13 } };

	private final StubServer mServer;
	/** the option lists of the basic data: every group goes into the stored warehouse */
	private final JSONObject mBasic;

	EditApi(StubServer server) {
		mServer = server;
		mBasic = server.basic.data;
		server.route("warehouse/flow/update", req -> {
			JSONObject w = warehouse(req);
			int next = 0;
			for (int[] move : UPDATE) {
				next = move[0] == w.getInt("status") ? move[1] : next;
			}
			edit(w, next, req);
			w.remove("unpassReason");
			return StubServer.ok(null);
		});
	}

	/** 10024: a draft saved again from the edit screen; it stays a draft */
	public JSONObject save(StubServer.Req req) throws Exception {
		JSONObject w = warehouse(req);
		edit(w, w.getInt("status") == 1 ? 1 : 0, req);
		return StubServer.ok(null);
	}

	/** the user's warehouse the form names */
	private JSONObject warehouse(StubServer.Req req) throws Exception {
		StubServer.Account account = req.user();
		if (req.str("formJson").isEmpty()) {
			throw new StubServer.Fail("1201", "没有仓库信息");
		}
		return mServer.warehouses.get(account.mobile, new JSONObject(req.str("formJson")).optInt("RptId"));
	}

	/** writes the form into the warehouse and gives it the status, or refuses when that is 0 */
	private void edit(JSONObject w, int status, StubServer.Req req) throws Exception {
		if (status == 0) {
			throw new StubServer.Fail("1102", "仓库当前状态不能进行该操作");
		}
		JSONObject form = new JSONObject(req.str("formJson"));
		JSONObject b = form.getJSONObject("BasicTab");
		w.put("status", status);
		PublishApi.writeBasic(w, form);

		// kept pictures by the relative URL the server gave them, new ones as files
		JSONObject front = b.optJSONObject("FrontPic");
		w.put("avatar", front == null || front.optString("FileUrl").isEmpty() ? null : avatar(front.getString("FileUrl")));
		TreeMap<Integer, JSONObject> pictures = new TreeMap<Integer, JSONObject>();
		JSONArray sent = tab(form, "ChoicePicsTab", "RptPics");
		for (int i = 0; i < sent.length(); i++) {
			JSONObject kept = sent.getJSONObject(i);
			pictures.put(kept.optInt("SortNum"), kept(w, kept.optString("FileUrl"), kept.optInt("SortNum")));
		}
		JSONArray attachs = new JSONArray();
		JSONArray keptAttachs = tab(form, "FireSecurityTab", "Attachs");
		for (int i = 0; i < keptAttachs.length(); i++) {
			JSONObject old = attachment(w, keptAttachs.getJSONObject(i).optString("FileId"));
			if (old != null) {
				attachs.put(old);
			}
		}
		for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
			String name = file.getKey();
			String relative = mServer.storeFile(file.getValue(), name).substring(StubServer.HOST.length());
			if (name.startsWith("avatar-")) {
				w.put("avatar", avatar(relative));
			} else if (name.startsWith("picture-")) {
				int sort = Integer.parseInt(name.split("-")[1]);
				pictures.put(sort, StarApi.picture(StubServer.HOST + relative, sort, 0, 0));
			} else if (name.startsWith("fireSecurity-")) {
				String[] parts = name.split("-", 3);
				attachs.put(new JSONObject().put("id", relative).put("size", file.getValue().length)
						.put("attachTypeCode", parts[1]).put("name", parts[2]).put("url", relative)
						.put("absoluteUrl", StubServer.HOST + relative));
			}
		}
		w.put("pictures", new JSONArray(pictures.values()))
				.put("fireSecurities", groups("fireSecurities", tab(form, "FireSecurityTab", "Attributes"), attachs))
				.put("devices", groups("devices", tab(form, "FacilitiesEquipmenTab", "Attributes"), null))
				.put("storageServices", groups("storageServices", tab(form, "WarehousingSeviceTab", "Attributes"), null));
	}

	/** the array under tab.key of the form, empty when it was not sent */
	private static JSONArray tab(JSONObject form, String tab, String key) {
		JSONObject t = form.optJSONObject(tab);
		JSONArray a = t == null ? null : t.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	private static JSONObject avatar(String relative) throws Exception {
		return new JSONObject().put("relativeUrl", relative).put("absoluteUrl", StubServer.HOST + relative);
	}

	/** a kept picture at its new place, with the section and type it was stored with */
	private static JSONObject kept(JSONObject w, String relative, int sort) throws Exception {
		JSONArray old = w.optJSONArray("pictures");
		for (int i = 0; old != null && i < old.length(); i++) {
			if (relative.equals(old.getJSONObject(i).optString("relativeUrl"))) {
				return new JSONObject(old.getJSONObject(i).toString()).put("sortNum", sort);
			}
		}
		return StarApi.picture(StubServer.HOST + relative, sort, 0, 0);
	}

	/** the warehouse's fire-security attachment with that id */
	private static JSONObject attachment(JSONObject w, String id) throws Exception {
		JSONArray groups = w.optJSONArray("fireSecurities");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONArray attachs = groups.getJSONObject(i).optJSONArray("attachs");
			for (int j = 0; attachs != null && j < attachs.length(); j++) {
				if (id.equals(attachs.getJSONObject(j).optString("id"))) {
					return attachs.getJSONObject(j);
				}
			}
		}
		return null;
	}

	/**
	 * every group of the option list, each item with isChecked as the form's attributes say; the
	 * attachments go to the group whose checked item asks for one
	 */
	private JSONArray groups(String list, JSONArray attributes, JSONArray attachs) throws Exception {
		Set<Integer> checked = new HashSet<Integer>();
		for (int i = 0; i < attributes.length(); i++) {
			checked.add(attributes.getJSONObject(i).optInt("AttrValId"));
		}
		JSONArray options = mBasic.getJSONArray(list);
		JSONArray groups = new JSONArray();
		for (int i = 0; i < options.length(); i++) {
			JSONObject option = options.getJSONObject(i);
			JSONArray items = new JSONArray();
			boolean attached = false;
			JSONArray values = option.getJSONArray("attrValueList");
			for (int j = 0; j < values.length(); j++) {
				JSONObject value = values.getJSONObject(j);
				boolean on = checked.contains(value.getInt("attrValId"));
				attached |= on && value.optBoolean("requireImgAttach");
				items.put(new JSONObject().put("id", value.getInt("attrValId")).put("name", value.getString("attrValName"))
						.put("isChecked", on).put("isRequireAttach", value.optBoolean("requireImgAttach") ? 1 : 0));
			}
			groups.put(new JSONObject().put("id", option.getInt("attrId")).put("name", option.getString("attrName"))
					.put("isAuthRequire", option.optInt("isRequied")).put("items", items)
					.put("attachs", attached ? attachs : new JSONArray()));
		}
		return groups;
	}
}
