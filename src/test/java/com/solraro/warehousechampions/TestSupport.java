package com.solraro.warehousechampions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The server replacement, started once for all tests, and a wait that runs the main looper. */
public class TestSupport {

	private static StubServer sServer;

	public static synchronized StubServer server() {
		if (sServer == null) {
			try {
				sServer = new StubServer().start(0).useAsProxy();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return sServer;
	}

	/** runs the main looper until the condition holds, as a device would while replies arrive */
	public static void idleUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
