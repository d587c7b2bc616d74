package stubserver;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Accounts of the server replacement: log in (10000), register (10001), the picture captcha
 * (10002, a PNG drawn here), SMS codes (10003; nothing is really sent, the last code per mobile
 * is kept in {@link #lastSmsCode}), log out (10004), find password (10005, 10007) and change
 * password (10006). Passwords arrive DES-encoded (DES/ECB/PKCS5Padding, the key's first 8
 * bytes, Base64) and are decoded here the same way.
 */
public class AccountApi {

	/** the app's DES key (first 8 bytes are used) */
	static final String DES_KEY = "SECRET_KEY_PLACEHOLDER";

	private final StubServer mServer;
	private final SecureRandom mRandom = new SecureRandom();
	/** captcha text by key + "|" + type, as drawn in the last picture (tests read it) */
	public final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** SMS code by type + "|" + mobile */
	private final Map<String, String> mSmsCodes = new ConcurrentHashMap<String, String>();
	/** the last SMS code issued to each mobile, for tests */
	public final Map<String, String> lastSmsCode = new ConcurrentHashMap<String, String>();
	/** mobiles whose SMS code passed 10005 and may now set a new password */
	private final Set<String> mVerified = ConcurrentHashMap.newKeySet();
	private final String mDefaultPicture;
	private int mMemberCount = 0;

	AccountApi(StubServer server) {
		mServer = server;
		mDefaultPicture = server.storeFile(png(48, 48, (x, y) -> {
			int dx = x - 24, dy = y - 24;
			return dx * dx + dy * dy < 24 * 24 ? 0x90A4AE : 0xFFFFFF;
		}), "head.png");
		newAccount("13800000001", "123456", "张先生", 2, 2, 4);
		newAccount("13800000002", "123456", "仓佐物流", 2, 1, 4);

		server.route("member/signin", req -> {
			StubServer.Account account = find(req.str("account"));
			if (account == null) {
				throw new StubServer.Fail("1001", "账号不存在");
			}
			if (!account.password.equals(decode(req.str("password")))) {
				throw new StubServer.Fail("1002", "密码错误");
			}
			return signedIn(account);
		});
		server.route("member/register", req -> {
			String mobile = req.str("mobile");
			checkSms("regist", mobile, req.str("smsCode"));
			if (mServer.accounts.containsKey(mobile)) {
				throw new StubServer.Fail("1005", "该手机号已注册");
			}
			String password = decode(req.str("password"));
			if (password.length() < 6) {
				throw new StubServer.Fail("1007", "密码格式不正确");
			}
			mSmsCodes.remove("regist|" + mobile);
			return signedIn(newAccount(mobile, password, mobile, 1, 2, 1));
		});
		server.route("getvalidcode", req -> {
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				code.append(mRandom.nextInt(10));
			}
			captchas.put(req.str("key") + "|" + req.str("type"), code.toString());
			return new StubServer.Blob(drawCaptcha(code.toString()), "image/png");
		});
		server.route("getsmscode", req -> {
			String mobile = req.str("mobile");
			String type = req.str("validType");
			String captcha = captchas.get(req.str("key") + "|" + type);
			if (captcha == null || !captcha.equalsIgnoreCase(req.str("validCode"))) {
				throw new StubServer.Fail("1003", "图形验证码错误");
			}
			if ("regist".equals(type) && mServer.accounts.containsKey(mobile)) {
				throw new StubServer.Fail("1005", "该手机号已注册");
			}
			if ("findPwd".equals(type) && !mServer.accounts.containsKey(mobile)) {
				throw new StubServer.Fail("1001", "该手机号未注册");
			}
			String code = String.valueOf(100000 + mRandom.nextInt(900000));
			mSmsCodes.put(type + "|" + mobile, code);
			lastSmsCode.put(mobile, code);
			return StubServer.ok(null);
		});
		server.route("member/logout", req -> {
			req.user();
			mServer.endSession(req.token);
			return StubServer.ok(null);
		});
		server.route("findpassword/accountvalid", req -> {
			String mobile = req.str("mobile");
			checkSms("findPwd", mobile, req.str("smsCode"));
			mSmsCodes.remove("findPwd|" + mobile);
			mVerified.add(mobile);
			return StubServer.ok(null);
		});
		server.route("member/resetpassword", req -> {
			StubServer.Account account = req.user();
			if (!account.password.equals(decode(req.str("oldPassword")))) {
				throw new StubServer.Fail("1006", "原密码错误");
			}
			account.password = newPassword(req.str("password"));
			return StubServer.ok(null);
		});
		server.route("findpassword/resetpassword", req -> {
			String mobile = req.str("mobile");
			StubServer.Account account = mServer.accounts.get(mobile);
			if (account == null || !mVerified.contains(mobile)) {
				throw new StubServer.Fail("1004", "请先验证手机号");
			}
			account.password = newPassword(req.str("password"));
			mVerified.remove(mobile);
			return StubServer.ok(null);
		});
	}

	/** makes an account; memberType 1 common, 2 partner; authType 1 company, 2 personal; authStatus 1-4 */
	public synchronized StubServer.Account newAccount(String mobile, String password, String nickName, int memberType,
			int authType, int authStatus) {
		StubServer.Account account = mServer.addAccount(mobile, password);
		try {
			account.info.put("userName", mobile).put("nickName", nickName).put("mobile", mobile)
					.put("memberNo", String.format("WC%06d", ++mMemberCount)).put("picture", mDefaultPicture)
					.put("memberType", memberType).put("authType", authType).put("authStatus", authStatus)
					.put("messageHasUnRead", false);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return account;
	}

	/** an account by mobile, or by the user name it has taken */
	private StubServer.Account find(String name) {
		StubServer.Account account = mServer.accounts.get(name);
		if (account == null) {
			for (StubServer.Account a : mServer.accounts.values()) {
				if (name.equals(a.info.optString("userName"))) {
					return a;
				}
			}
		}
		return account;
	}

	/** the login reply: the account's info and a fresh session token */
	private JSONObject signedIn(StubServer.Account account) throws Exception {
		return StubServer.ok(new JSONObject(account.info.toString())).put("token", mServer.openSession(account));
	}

	private void checkSms(String type, String mobile, String code) throws StubServer.Fail {
		String issued = mSmsCodes.get(type + "|" + mobile);
		if (issued == null || !issued.equals(code)) {
			throw new StubServer.Fail("1008", "短信验证码错误");
		}
	}

	private static String newPassword(String encoded) throws StubServer.Fail {
		String password = decode(encoded);
		if (password.length() < 6) {
			throw new StubServer.Fail("1007", "密码格式不正确");
		}
		return password;
	}

	/** the password as the app's DES encoding sent it; "" when it can't be decoded */
	static String decode(String encoded) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** digits 0-9 as 3x5 bit patterns, rows top to bottom, bit 2 = left column */
	private static final int[][] DIGITS = {
			{ 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 }, { 5, 5, 7, 1, 1 },
			{ 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 2, 2, 2 }, { 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

	/** the captcha picture: the digits drawn large in dark blue over a few grey noise dots */
	private byte[] drawCaptcha(String code) {
		final int scale = 5, width = 100, height = 40;
		final long seed = mRandom.nextLong();
		return png(width, height, (x, y) -> {
			int index = (x - 10) / 22, col = (x - 10) % 22 / scale, row = (y - 7) / scale;
			if (x >= 10 && index < code.length() && col < 3 && y >= 7 && row < 5
					&& (DIGITS[code.charAt(index) - '0'][row] >> (2 - col) & 1) == 1) {
				return 0x1A237E;
			}
			return ((x * 31 + y * 17 + seed) & 15) == 0 ? 0x9E9E9E : 0xF5F5F5;
		});
	}

	interface Pixels {
		int rgb(int x, int y);
	}

	/** an 8-bit RGB PNG of the pixels given */
	static byte[] png(int width, int height, Pixels pixels) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				int rgb = pixels.rgb(x, y);
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			zipped.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8),
				(byte) height, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", zipped.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] head = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(head);
		crc.update(data);
		writeInt(out, data.length);
		out.write(head, 0, head.length);
		out.write(data, 0, data.length);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
