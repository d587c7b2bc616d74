package com.solraro.warehousechampions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app as a device would, with Robolectric as the host: the server replacement on a
 * loopback port (-Dport, default any) with this JVM's http proxy pointed at it, then the manifest's
 * launcher activity; it runs the main looper in real time, starts the activities the app starts
 * (as a device does: in the order it started them, ahead of further main-looper work, each with a
 * parcelled copy of its intent) and prints each screen that comes up with its texts, dialogs and
 * toasts. -Dsteps=a,b=text,... taps the view with id a, or types text into view b, as each comes up.
 * It stops when the steps are done and the screen has been quiet for -Dquiet seconds (default 5),
 * or after -Dtimeout seconds.
 * The app's own log and stack traces are left out unless -Dverbose=true.
 * Not a test: run it with  mvn -q test -Dtest=AppLauncher [-Dsteps=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
	private final Deque<Intent> mIntents = new ArrayDeque<>();
	private final List<Intent> mStarted = new ArrayList<>();
	private String mShown = "";
	private final PrintStream mOut = System.out;

	@Test
	public void run() throws Exception {
		if (!Boolean.getBoolean("verbose")) {
			PrintStream none = new PrintStream(OutputStream.nullOutputStream());
			System.setOut(none);
			System.setErr(none);
		}
		StubServer server = new StubServer().start(Integer.getInteger("port", 0)).useAsProxy();
		mOut.println("server replacement on 127.0.0.1:" + server.port());
		Application app = RuntimeEnvironment.getApplication();
		List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("steps", "").split(",")));
		steps.removeIf(String::isEmpty);
		// every startActivity of the app passes the monitor, which queues the launch as a device does
		ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				if (intent.getComponent() != null) {
					mStarted.add(copy(intent));
					if (mStarted.size() == 1) {
						new Handler(Looper.getMainLooper()).postAtFrontOfQueue(AppLauncher.this::launch);
					}
				}
				return null;
			}
		});
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

		long quiet = Long.getLong("quiet", 5) * 1000, end = System.currentTimeMillis() + Long.getLong("timeout", 120) * 1000;
		long lastChange = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && !mStack.isEmpty()
				&& (!steps.isEmpty() || System.currentTimeMillis() - lastChange < quiet)) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			ActivityController<? extends Activity> top = mStack.peek(), below = null;
			Iterator<ActivityController<? extends Activity>> screens = mStack.descendingIterator();
			for (Iterator<Intent> intents = mIntents.descendingIterator(); screens.hasNext(); ) {
				ActivityController<? extends Activity> screen = screens.next();
				Intent started = intents.next();
				if (!screen.get().isFinishing()) {
					below = screen;
					continue;
				}
				screens.remove();
				intents.remove();
				Activity done = (screen == top ? screen.pause().stop() : screen).destroy().get();
				try {
					if (below != null) {
						shadowOf(below.get()).receiveResult(started, shadowOf(done).getResultCode(), copy(shadowOf(done).getResultIntent()));
					}
				} catch (RuntimeException notStartedForResult) {
					// started with startActivity: no result to hand back
				}
			}
			if (!mStack.isEmpty() && mStack.peek() != top) {
				mStack.peek().restart().resume();
			}
			if (show() || (!steps.isEmpty() && act(steps.get(0)) && steps.remove(0) != null)) {
				lastChange = System.currentTimeMillis();
			}
		}
		server.stop();
	}

	/**
	 * A main-looper message at the front of the queue, as a device queues a launch ahead of the
	 * replies that come later: starts the oldest started activity, the next one's message first.
	 */
	private void launch() {
		Intent next = mStarted.remove(0);
		if (!mStarted.isEmpty()) {
			new Handler(Looper.getMainLooper()).postAtFrontOfQueue(this::launch);
		}
		mStack.peek().pause().stop();
		start(next);
	}

	private void start(Intent intent) {
		Class<? extends Activity> cls = ReflectionHelpers.loadClass(getClass().getClassLoader(), intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
		mStack.push(screen);
		mIntents.push(intent);
		screen.setup();
	}

	/** the intent as the started screen gets it on a device: written to a parcel and read back */
	private static Intent copy(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	/** prints the top screen when what it shows has changed */
	private boolean show() {
		if (mStack.isEmpty()) {
			return false;
		}
		Activity top = mStack.peek().get();
		StringBuilder texts = new StringBuilder("== " + top.getClass().getName() + "\n");
		texts(top.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.append("  [dialog]\n");
			texts(dialog.getWindow().getDecorView(), texts);
		}
		if (ShadowToast.getLatestToast() != null) {
			texts.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (texts.toString().equals(mShown)) {
			return false;
		}
		mShown = texts.toString();
		mOut.print(mShown);
		return true;
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** taps a view (id) or types into it (id=text) once it is on the screen */
	private boolean act(String step) {
		String[] parts = step.split("=", 2);
		Activity top = mStack.peek().get();
		int id = top.getResources().getIdentifier(parts[0], "id", top.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (view == null) {
			view = top.findViewById(id);
		}
		if (id == 0 || view == null || !view.isShown()) {
			return false;
		}
		mOut.println("-> " + step);
		if (parts.length > 1) {
			((EditText) view).setText(parts[1]);
		} else {
			view.performClick();
		}
		return true;
	}
}
