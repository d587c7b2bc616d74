package stubserver;

import org.json.JSONObject;

/**
 * Requests every screen rests on: the upgrade check (10008) and the basic data (10009).
 */
public class BasicApi {

	/** the newest version of the app this server holds, and what it says of it */
	public String newestVersion = "1.0";
	public String description = "";
	public boolean forceUpgrade = false;
	/** the basic data (basicdata.json): the option lists the screens and the other requests share */
	final JSONObject data;

	BasicApi(StubServer server) {
		server.route("Upgrade", req -> {
			String version = req.str("version");
			JSONObject result = new JSONObject();
			if (compare(version, newestVersion) < 0) {
				result.put("upgrade", 1).put("description", description).put("isforceupgrade", forceUpgrade ? 1 : 0);
			} else {
				result.put("upgrade", 0);
			}
			return StubServer.ok(result);
		});
		try {
			data = new JSONObject(StubServer.resource("basicdata.json"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.route("wdata/basic", req -> StubServer.ok(data));
	}

	/** compares dotted version numbers: negative when a is older than b */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0;
			int q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
