/*
 * Sends HTTP requests asynchronously and routes each reply back to the main thread. A caller
 * registers a Handler, stored under its class name, and passes that same name as the tag when
 * sending. send enqueues the call, and both callbacks go through deliver, which looks up the
 * handler on the main thread and sends it a message. A failed request, a non-2xx response and a
 * body that is not JSON all arrive as a null object with the error flag set.
 */
package com.solraro.warehousechampions.engine.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 类功能：网络请求控制器。请求在后台线程发出，应答回到主线程，交给类名与 tag 相同的 Handler：
 * what 为请求号，obj 为应答的 JSONObject；网络失败时 arg1 为 404，obj 为 null。
 * 每个请求都在请求头 token 中带上 GlobalSettingParameter.K_TOKEN。
 */
public class NetRequestController {

	public static final int K_NETWORK_ERROR = 404;

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * One client serves every request from this controller, so the timeouts set in the constructor
	 * apply to all of them.
	 */
	private OkHttpClient mClient = new OkHttpClient();

	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Guarded by this controller's lock, which both registHandler and deliver take.
	 */
	private HashMap<String, Handler> mHandlers = new HashMap<String, Handler>();

	public NetRequestController() {
		mClient.setConnectTimeout(15, TimeUnit.SECONDS);
		mClient.setReadTimeout(30, TimeUnit.SECONDS);
	}

	/**
	 * 方法功能：登记应答接收者，以其类名为 tag
	 */
	public synchronized void registHandler(Handler handler) {
		// A second handler of the same class replaces the first, so only the most recently
		// registered instance receives replies for that tag.
		mHandlers.put(handler.getClass().getName(), handler);
	}

	/**
	 * 方法功能：以 JSON 为请求体发出 POST 请求
	 */
	public void requestJsonObject(String tag, HashMap<String, Object> params, int reqType, String url) {
		// A null params map sends an empty JSON object.
		JSONObject body = new JSONObject(params == null ? new HashMap<String, Object>() : params);
		send(tag, reqType, newRequest(url).post(RequestBody.create(JSON, body.toString())).build());
	}

	/**
	 * 方法功能：发出 multipart 请求，params 为表单字段，files 为（上传文件名，本地路径）
	 */
	public void reqeustMultipart(String tag, String url, HashMap<String, Object> params,
			HashMap<String, Object> files, int reqType) {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		if (files != null) {
			for (Map.Entry<String, Object> entry : files.entrySet()) {
				// Each file part uses the map key as both its field name and its file name. The
				// value becomes a path through String.valueOf.
				File file = new File(String.valueOf(entry.getValue()));
				builder.addFormDataPart(entry.getKey(), entry.getKey(),
						RequestBody.create(MediaType.parse("application/octet-stream"), file));
			}
		}
		send(tag, reqType, newRequest(url).post(builder.build()).build());
	}

	/**
	 * 方法功能：发出 GET 请求
	 */
	public void requestForStringGet(String tag, int reqType, String url) {
		send(tag, reqType, newRequest(url).get().build());
	}

	private Request.Builder newRequest(String url) {
		// The token is read as each request is built, so a token updated from one reply is sent
		// with the next request.
		return new Request.Builder().url(url).header("token", GlobalSettingParameter.K_TOKEN);
	}

	private void send(final String tag, final int reqType, Request request) {
		mClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				deliver(tag, reqType, null);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				JSONObject reply = null;
				try {
					if (response.isSuccessful()) {
						// A non-2xx status leaves reply null, and a body that fails to parse is
						// caught here, so both reach the handler as failures.
						reply = new JSONObject(response.body().string());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					response.body().close();
				}
				deliver(tag, reqType, reply);
			}
		});
	}

	private void deliver(final String tag, final int reqType, final JSONObject reply) {
		// Posting to the main looper makes the handler lookup and sendMessage run on the UI
		// thread, whichever thread the callback came from.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Handler handler;
				synchronized (NetRequestController.this) {
					handler = mHandlers.get(tag);
				}
				// A reply for a tag with no registered handler is dropped.
				if (handler == null) {
					return;
				}
				Message msg = handler.obtainMessage(reqType, reply);
				if (reply == null) {
					// Only a null reply gets the error flag. Other replies leave arg1 at 0 from
					// obtainMessage.
					msg.arg1 = K_NETWORK_ERROR;
				}
				handler.sendMessage(msg);
			}
		});
	}
}
