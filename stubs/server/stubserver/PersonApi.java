package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The member's own data on the server replacement: member info (10010) and its update (10011,
 * multipart, with an optional head picture), and real-name certification: personal (10027) and
 * company (10028) submissions with their photos, the record (10029) and the status (10030).
 * A submission puts the account in review (authStatus 2); {@link #review} decides it, as the
 * backend's staff would. The photos received are kept and served back at the URLs the record holds.
 */
public class PersonApi {

	/** the text fields 10011 may change, as 10010 answers them */
	private static final String[] K_FIELDS = { "userName", "nickName", "companyName", "province", "provinceCode", "city",
			"cityCode", "country", "countryCode", "address", "contact", "duty", "telephone", "email", "qq" };
	private static final String[] K_PERSONAL_FILES = { "idCardFront.jpg", "idCardBack.jpg", "idCardWithPerson.jpg" };
	private static final String[] K_PERSONAL_KEYS = { "photoFrontFile", "photoBackFile", "photoPersonFile" };

	private final StubServer mServer;
	/** the last certification submitted by each mobile: what 10029 answers, without the status */
	private final Map<String, JSONObject> mRecords = new ConcurrentHashMap<String, JSONObject>();

	PersonApi(StubServer server) {
		mServer = server;
		seed();
		server.route("member/info", req -> StubServer.ok(new JSONObject(req.user().info.toString())));
		server.route("member/update", req -> {
			StubServer.Account account = req.user();
			String userName = req.str("userName");
			for (StubServer.Account other : mServer.accounts.values()) {
				if (other != account && userName.equals(other.info.optString("userName"))) {
					throw new StubServer.Fail("1201", "用户名已被使用");
				}
			}
			boolean locked = account.info.optInt("authStatus") > 1 && account.info.optInt("authType") == 1;
			for (String key : K_FIELDS) {
				if (req.params.has(key) && !(locked && key.equals("companyName"))) {
					account.info.put(key, key.endsWith("Code") ? (Object) req.num(key, 0) : req.str(key));
				}
			}
			if (req.files.containsKey("picture.jpg")) {
				account.info.put("picture", mServer.storeFile(req.files.get("picture.jpg"), account.mobile + "_head.jpg"));
			}
			return StubServer.ok(new JSONObject().put("logFileUrl", account.info.get("picture"))
					.put("nickname", account.info.optString("nickName")));
		});
		server.route("member/auth", req -> submit(req, 2));
		server.route("enterprise/auth", req -> submit(req, 1));
		server.route("member/auth/info", req -> {
			StubServer.Account account = req.user();
			JSONObject result = new JSONObject();
			JSONObject record = mRecords.get(account.mobile);
			if (record != null) {
				int status = account.info.optInt("authStatus");
				record = new JSONObject(record.toString());
				if (account.info.optInt("authType") == 2) {
					// the personal record numbers its status apart: 1 in review, 2 passed, 3 failed
					result.put("personalAuth", record.put("autnStatus", status == 4 ? 2 : status == 3 ? 3 : 1));
				} else {
					result.put("enterpriseAuth", record.put("authStatus", status));
				}
			}
			return StubServer.ok(result);
		});
		server.route("member/authtype", req -> {
			JSONObject info = req.user().info;
			return StubServer.ok(new JSONObject().put("authStatus", info.optInt("authStatus", 1))
					.put("authType", info.optInt("authType")));
		});
	}

	/** the seed accounts are certified: 13800000001 personal, 13800000002 company, with a few profile fields */
	private void seed() {
		try {
			String photo = mServer.storeFile(AccountApi.png(64, 40, (x, y) -> y < 10 ? 0x1565C0 : 0xE3F2FD), "seed.png");
			mRecords.put("13800000001", new JSONObject().put("name", "张明").put("code", "110105199003071239")
					.put("photoFrontFile", photo).put("photoBackFile", photo).put("photoPersonFile", photo).put("authOpinion", ""));
			mRecords.put("13800000002", new JSONObject().put("name", "仓佐物流有限公司").put("yyzzFile", photo).put("authOpinion", ""));
			mServer.accounts.get("13800000001").info.put("authName", "张明").put("province", "江苏省").put("provinceCode", 320000)
					.put("city", "苏州市").put("cityCode", 320500).put("country", "姑苏区").put("countryCode", 320508)
					.put("address", "人民路100号").put("contact", "张明").put("email", "zhang@example.com");
			mServer.accounts.get("13800000002").info.put("companyName", "仓佐物流有限公司");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** a certification of the type given (1 company, 2 personal): kept with its photos, then in review */
	private JSONObject submit(StubServer.Req req, int type) throws Exception {
		StubServer.Account account = req.user();
		int status = account.info.optInt("authStatus");
		if (status == 2 || status == 4) {
			throw new StubServer.Fail("1101", status == 2 ? "认证正在审核中，请勿重复提交" : "您已通过认证");
		}
		String name = req.str("name");
		String[] files = type == 2 ? K_PERSONAL_FILES : new String[] { "yyzz.jpg" };
		String[] keys = type == 2 ? K_PERSONAL_KEYS : new String[] { "yyzzFile" };
		if (name.isEmpty() || (type == 2 && req.str("idCard").isEmpty())) {
			throw new StubServer.Fail("1102", "请填写完整的认证资料");
		}
		JSONObject record = new JSONObject().put("name", name).put("authOpinion", "");
		for (int i = 0; i < files.length; i++) {
			byte[] data = req.files.get(files[i]);
			if (data == null || data.length == 0) {
				throw new StubServer.Fail("1103", "请上传全部认证照片");
			}
			record.put(keys[i], mServer.storeFile(data, account.mobile + "_" + files[i]));
		}
		if (type == 2) {
			record.put("code", req.str("idCard"));
			account.info.put("authName", name);
		} else {
			account.info.put("companyName", name);
		}
		mRecords.put(account.mobile, record);
		account.info.put("authType", type).put("authStatus", 2);
		return StubServer.ok(null).put("msg", "认证资料已提交，请等待审核");
	}

	/** the staff's decision on the account's certification in review: passed (4) or failed (3) with the reason */
	public void review(String mobile, boolean passed, String opinion) throws Exception {
		StubServer.Account account = mServer.accounts.get(mobile);
		mRecords.get(mobile).put("authOpinion", opinion);
		account.info.put("authStatus", passed ? 4 : 3);
	}
}
