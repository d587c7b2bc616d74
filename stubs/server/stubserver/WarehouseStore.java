package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The warehouses the server replacement keeps, shared by the requests of every screen that shows
 * or changes them (my warehouses, publish, edit, star, quotes, clients). Each one is the object
 * that warehouse/detail (10031) answers, plus "rptId", "owner" (the account's mobile) and
 * "status" (the list's status code: 1 draft, 2 auditing, 3 audit not passed, 4 published, ...).
 */
public class WarehouseStore {

	private final Map<Integer, JSONObject> mAll = new ConcurrentHashMap<Integer, JSONObject>();
	private int mNextId = 100;

	/** keeps a new warehouse for the owner and returns it with its rptId, number and page's URL */
	public synchronized JSONObject add(String owner, JSONObject detail, int status) throws Exception {
		int id = ++mNextId;
		detail.put("rptId", id).put("owner", owner).put("status", status).put("rptNumber", "CK" + id)
				.put("url", StubServer.HOST + "m/warehouse/" + id);
		mAll.put(id, detail);
		return detail;
	}

	/** the owner's warehouses, newest first */
	public List<JSONObject> of(String owner) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject w : mAll.values()) {
			if (owner.equals(w.optString("owner"))) {
				list.add(w);
			}
		}
		Collections.sort(list, (a, b) -> b.optInt("rptId") - a.optInt("rptId"));
		return list;
	}

	/** the owner's warehouse with this id, or a Fail when there is none */
	public JSONObject get(String owner, int id) throws StubServer.Fail {
		JSONObject w = get(id);
		if (!owner.equals(w.optString("owner"))) {
			throw new StubServer.Fail("1101", "仓库不存在");
		}
		return w;
	}

	/** the warehouse with this id, whoever owns it, or a Fail when there is none */
	public JSONObject get(int id) throws StubServer.Fail {
		JSONObject w = mAll.get(id);
		if (w == null) {
			throw new StubServer.Fail("1101", "仓库不存在");
		}
		return w;
	}

	public void remove(int id) {
		mAll.remove(id);
	}
}
