package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Working replacement for the app's backend, which can't be had here. It runs on the JDK's HTTP
 * server on a loopback port, keeps its state in memory, and is reached as an HTTP proxy: the app's
 * URLs stay as written and the JVM's http.proxyHost/http.proxyPort point at this server.
 *
 * Every reply is the app's envelope {code, msg, token?, result?, pages?}; "0000" is success, a
 * missing or unknown token answers "0002", an expired or logged-out one "0003". Each area of the
 * app adds its requests in a class of its own (see {@link #StubServer()}).
 */
public class StubServer {

	public static final String HOST = "http://www.warehouse-api.example/";
	private static final String API = "api/app/v6/";
	/** a session lasts this long without use */
	static final long SESSION_MILLIS = 2L * 60 * 60 * 1000;

	/** answers one request */
	public interface Route {
		Object handle(Req req) throws Exception;
	}

	/** thrown by a route to answer with an error code and message */
	public static class Fail extends Exception {
		final String code;

		public Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** a binary reply (an image) */
	public static class Blob {
		final byte[] data;
		final String type;

		public Blob(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}
	}

	/** a user of the app */
	public static class Account {
		public final String mobile;
		public String password;
		/** what login and member info answer: userName, nickName, memberNo, picture, authStatus, ... */
		public final JSONObject info = new JSONObject();

		Account(String mobile, String password) {
			this.mobile = mobile;
			this.password = password;
		}
	}

	static class Session {
		final Account account;
		long lastUse = System.currentTimeMillis();
		boolean ended;

		Session(Account account) {
			this.account = account;
		}
	}

	/** one request as the routes see it */
	public class Req {
		public final String method;
		/** the part of the path after the route (for routes ending in "/") */
		public String tail = "";
		/** JSON body, multipart fields and query parameters together */
		public final JSONObject params;
		/** uploaded files by their part name */
		public final Map<String, byte[]> files;
		public final String token;

		Req(String method, JSONObject params, Map<String, byte[]> files, String token) {
			this.method = method;
			this.params = params;
			this.files = files;
			this.token = token;
		}

		/** the logged-in account, or a Fail with 0002 (no session) or 0003 (expired) */
		public Account user() throws Fail {
			Session session = token == null ? null : sessions.get(token);
			if (session == null) {
				throw new Fail("0002", "请先登录");
			}
			long now = System.currentTimeMillis();
			if (session.ended || now - session.lastUse > SESSION_MILLIS) {
				session.ended = true;
				throw new Fail("0003", "登录已过期，请重新登录");
			}
			session.lastUse = now;
			return session.account;
		}

		public String str(String key) {
			return params.isNull(key) ? "" : params.optString(key).trim();
		}

		public int num(String key, int fallback) {
			return params.optInt(key, fallback);
		}
	}

	public final BasicApi basic;
	public final WarehouseStore warehouses = new WarehouseStore();
	public final AccountApi account;
	public final MessageApi messages;
	public final PersonApi person;
	public final DemandApi demands;
	public final ClientApi clients;
	public final EditApi edit;
	private HttpServer mHttp;
	private final Map<String, Route> mRoutes = new ConcurrentHashMap<String, Route>();
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Map<String, Blob> mFiles = new ConcurrentHashMap<String, Blob>();
	private int mFileCount = 0;

	public StubServer() {
		basic = new BasicApi(this);
		account = new AccountApi(this);
		messages = new MessageApi(this);
		person = new PersonApi(this);
		new WarehouseApi(this);
		new PublishApi(this);
		new StarApi(this);
		demands = new DemandApi(this);
		clients = new ClientApi(this);
		edit = new EditApi(this);
	}

	/** starts on the loopback port given (0 = any free one) */
	public StubServer start(int port) throws IOException {
		mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		mHttp.createContext("/", this::exchange);
		mHttp.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		mHttp.start();
		return this;
	}

	public int port() {
		return mHttp.getAddress().getPort();
	}

	/** points this JVM's plain-http traffic at the server */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		mHttp.stop(0);
	}

	public void route(String path, Route route) {
		mRoutes.put(path, route);
	}

	public Account addAccount(String mobile, String password) {
		Account account = new Account(mobile, password);
		accounts.put(mobile, account);
		return account;
	}

	/** opens a session for the account and returns its token */
	public String openSession(Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, new Session(account));
		return token;
	}

	public void endSession(String token) {
		Session session = sessions.get(token);
		if (session != null) {
			session.ended = true;
		}
	}

	/** keeps a file and returns the absolute URL it is served at */
	public synchronized String storeFile(byte[] data, String name) {
		String path = "files/" + (++mFileCount) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		mFiles.put(path, new Blob(data, name.endsWith(".png") ? "image/png" : "image/jpeg"));
		return HOST + path;
	}

	public static JSONObject ok(Object result) throws Exception {
		JSONObject reply = new JSONObject().put("code", "0000").put("msg", "操作成功");
		if (result != null) {
			reply.put("result", result);
		}
		return reply;
	}

	/** one page (1-based) of the list, with pages{currentPage, pageTotal} */
	public static JSONObject page(JSONArray all, int page, int size) throws Exception {
		size = Math.max(size, 1);
		page = Math.max(page, 1);
		JSONArray part = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
			part.put(all.get(i));
		}
		int total = (all.length() + size - 1) / size;
		return ok(part).put("pages", new JSONObject().put("currentPage", page).put("pageTotal", total));
	}

	private void exchange(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
			if (path.startsWith(API)) {
				path = path.substring(API.length());
			}
			Object reply;
			if (mFiles.containsKey(path)) {
				reply = mFiles.get(path);
			} else {
				Req req = parse(ex, uri);
				Route route = find(path, req);
				if (route == null) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				try {
					reply = route.handle(req);
				} catch (Fail f) {
					reply = new JSONObject().put("code", f.code).put("msg", f.getMessage());
				}
			}
			if (reply instanceof Blob) {
				out = ((Blob) reply).data;
				type = ((Blob) reply).type;
			} else {
				out = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = ("{\"code\":\"9999\",\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Route find(String path, Req req) {
		Route route = mRoutes.get(path);
		if (route != null) {
			return route;
		}
		String best = null;
		for (String key : mRoutes.keySet()) {
			if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		if (best != null) {
			req.tail = path.substring(best.length());
		}
		return best == null ? null : mRoutes.get(best);
	}

	private Req parse(HttpExchange ex, URI uri) throws Exception {
		JSONObject params = new JSONObject();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		byte[] body = readAll(ex.getRequestBody());
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/")) {
			String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
			for (Part part : multipart(body, boundary)) {
				if (part.fileName != null) {
					files.put(part.name, part.data);
				} else {
					params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
				}
			}
		} else if (body.length > 0) {
			JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				params.put(key, json.get(key));
			}
		}
		String token = ex.getRequestHeaders().getFirst("token");
		return new Req(ex.getRequestMethod(), params, files, token == null || token.isEmpty() ? null : token);
	}

	static class Part {
		String name;
		String fileName;
		byte[] data;
	}

	static List<Part> multipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<Part>();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			Part part = new Part();
			for (String line : headers.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition")) {
					part.name = attribute(line, "name");
					part.fileName = attribute(line, "filename");
				}
			}
			int dataEnd = next - 2;
			part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(dataEnd, headersEnd + 4));
			if (part.name != null) {
				parts.add(part);
			}
			pos = next;
		}
		return parts;
	}

	private static String attribute(String header, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	/** reads a JSON data file kept beside these classes */
	static String resource(String name) {
		try (InputStream in = StubServer.class.getResourceAsStream(name)) {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** runs the server alone: java stubserver.StubServer [port] */
	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("server replacement on 127.0.0.1:" + server.port());
	}
}
