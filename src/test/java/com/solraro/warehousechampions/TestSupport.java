package com.solraro.warehousechampions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.MainActivity;

import com.squareup.okhttp.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The server replacement, started once for all tests, a wait that runs the main looper, and helpers the tests share. */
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

	/**
	 * waits until the activity has started a screen whose class name or action is the one given and
	 * returns its intent; the screen gets its own copy of the extras, as across the system
	 */
	public static Intent started(Activity activity, String what) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
				if (what.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(what)) {
					Parcel parcel = Parcel.obtain();
					i.writeToParcel(parcel, 0);
					parcel.setDataPosition(0);
					found[0] = Intent.CREATOR.createFromParcel(parcel);
					parcel.recycle();
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** does the action (a tap) and waits for the toast it shows; returns the toast's text */
	public static String toastAfter(Runnable action) {
		ShadowToast.reset();
		action.run();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** a finger drag on v from fromY to toY, in small steps */
	public static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 20; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 20, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** the objects of the array under the key */
	public static List<JSONObject> list(JSONObject o, String key) throws Exception {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray a = o.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			items.add(a.getJSONObject(i));
		}
		return items;
	}
}
