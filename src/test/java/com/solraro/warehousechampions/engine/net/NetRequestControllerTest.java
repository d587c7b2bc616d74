/*
 * Checks the app's shared request controller against the stub server through a handler that copies
 * every reply into a static list. request() queues a request under the handler class's name as its
 * tag, registers the handler and runs the main looper until the first reply arrives. The three
 * cases cover a successful JSON reply, a server error code delivered as a normal reply, and a path
 * the server doesn't know, which arrives with 404 and no object.
 */
package com.solraro.warehousechampions.engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetRequestControllerTest {

	static final ArrayList<Message> sReplies = new ArrayList<Message>();

	static class ReplyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a message once handleMessage returns, so the test keeps a copy;
			// the original's fields would be cleared by the time the test reads them.
			sReplies.add(Message.obtain(msg));
		}
	}

	private final ReplyHandler mHandler = new ReplyHandler();

	@Before
	public void setUp() {
		TestSupport.server();
		sReplies.clear();
		// An empty token means no session from an earlier test carries over; the error-code case
		// depends on having no session.
		GlobalSettingParameter.K_TOKEN = "";
	}

	private Message request(int reqType, String url) {
		NetRequestController controller = GeneralApplication.getInstance().getNetRequestController();
		// The tag is the handler class's name, so the reply goes to a registered handler of that
		// class. The handler is registered after the request is queued, and the reply still
		// arrives.
		controller.requestJsonObject(mHandler.getClass().getName(), new HashMap<String, Object>(), reqType, url);
		controller.registHandler(mHandler);
		// Only the first reply is returned. If no reply comes, idleUntil fails the test after 15
		// seconds.
		TestSupport.idleUntil(() -> !sReplies.isEmpty());
		return sReplies.get(0);
	}

	@Test
	public void replyReachesTheHandlerOfTheTag() throws Exception {
		Message msg = request(10009, NetRequestRULBuilder.buildRequestUrl(10009));
		assertEquals(10009, msg.what);
		JSONObject reply = (JSONObject) msg.obj;
		assertEquals("0000", reply.getString("code"));
		assertTrue(reply.getJSONObject("result").getJSONArray("repositoryTypes").length() > 0);
	}

	@Test
	public void errorCodeArrivesAsAReply() throws Exception {
		Message msg = request(10010, NetRequestRULBuilder.buildRequestUrl(10010)); // member info without a session
		// An error the server reports comes back with arg1 0 and the reply JSON, unlike the
		// transport failure below, which sets arg1 to 404.
		assertEquals(0, msg.arg1);
		assertEquals("0002", ((JSONObject) msg.obj).getString("code"));
	}

	@Test
	public void networkFailureArrivesWith404() {
		Message msg = request(10009, StubServer.HOST + "api/app/v6/no/such/request");
		assertEquals(10009, msg.what);
		assertEquals(404, msg.arg1);
		assertNull(msg.obj);
	}
}
