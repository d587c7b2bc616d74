package com.solraro.warehousechampions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.MainActivity;

import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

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

	/**
	 * the basic data (10009) and the addresses in the globals, loaded as the app loads them: by the
	 * main screen, which parses each on a thread of its own (the star attribute 99 last)
	 */
	public static void basicData() {
		server();
		GlobalSettingParameter.cangKuDingCaiZhi = new StarAttrBacisBean();
		GlobalSettingParameter.K_PROVINCES.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		idleUntil(() -> !GlobalSettingParameter.cangKuDingCaiZhi.valuesArrayList.isEmpty() && GlobalSettingParameter.K_PROVINCES.size() > 1
				&& GlobalSettingParameter.K_PROVINCES.get(GlobalSettingParameter.K_PROVINCES.size() - 1).citylist.size() > 1);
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

	/**
	 * waits until no request of the app is in flight and runs the replies they posted: a screen may
	 * send the same list request twice, and a late copy would undo what a test does next
	 */
	public static void settle() {
		OkHttpClient client = ReflectionHelpers.getField(GeneralApplication.getInstance().getNetRequestController(), "mClient");
		idleUntil(() -> client.getDispatcher().getRunningCallCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
