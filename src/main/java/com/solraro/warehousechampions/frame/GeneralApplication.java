/*
 * Application entry point that runs once per process. It exposes itself through a static getter,
 * loads flat key-value settings from an XML asset into GlobalSettingParameter, and creates the
 * shared network controller and a main-thread handler. Every message sent to that handler,
 * including the one from exitApplication, is passed to each listener in the container, so screens
 * registered there can react to app-wide events.
 */
package com.solraro.warehousechampions.frame;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;

import com.solraro.warehousechampions.engine.net.NetRequestController;
import com.solraro.warehousechampions.ui.views.patchpickerimages.ImageLoaderTool;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 类功能：应用程序类，读取程序配置文件，持有网络请求控制器和系统消息通道
 */
public class GeneralApplication extends Application {

	/**
	 * Set in onCreate and null before that runs.
	 */
	private static GeneralApplication mInstance = null;

	/**
	 * Created at the end of onCreate, after the configuration has been read.
	 */
	private NetRequestController mNetRequestController = null;

	private SystemListenerContainer mSystemListenerContainer = new SystemListenerContainer();

	// 系统消息处理，把消息转发给所有注册的监听者
	private Handler mAppSystemHandler = null;

	public static GeneralApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that the later steps in onCreate, and any later getInstance caller,
		// see a non-null instance.
		mInstance = this;
		mAppSystemHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Every message on this handler goes to all registered listeners, whatever its
				// what value.
				mSystemListenerContainer.dispatchSystemEvent(msg);
			}
		};
		readAppConfig();
		new ImageLoaderTool(this);
		mNetRequestController = new NetRequestController();
	}

	/**
	 * 方法功能：读取 assets/appConfig.xml 到 GlobalSettingParameter
	 */
	private void readAppConfig() {
		HashMap<String, String> config = new HashMap<String, String>();
		try {
			InputStream in = getAssets().open(ConfigSettingParameter.K_APPLIACTION_CONFIG_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Depth 2 means direct children of the root element. Each child's text becomes the
				// value for its tag name, and a repeated tag keeps the last value.
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					config.put(parser.getName(), parser.nextText().trim());
				}
			}
			in.close();
		} catch (Exception e) {
			// A missing or malformed file stops parsing, but whatever was read so far is still
			// applied below. Absent keys become empty strings or false.
			e.printStackTrace();
		}
		GlobalSettingParameter.K_APPCONFIG_BUILDID = value(config, ConfigSettingParameter.K_APPCONFIG_BUILDID);
		// Only the text "true", in any letter case, turns the flag on; a missing key gives false.
		GlobalSettingParameter.K_APPCONFIG_OPENLOGFLAG = "true".equalsIgnoreCase(config.get(ConfigSettingParameter.K_APPCONFIG_OPERLOG_FLAG));
		GlobalSettingParameter.K_WELCOME_TIME = value(config, ConfigSettingParameter.K_WELCOME_TIME);
		GlobalSettingParameter.K_IFFORCE_UPGRADE = "true".equalsIgnoreCase(config.get(ConfigSettingParameter.K_IF_FORCE_UPGRADE));
		GlobalSettingParameter.K_UPGRADE_URL = value(config, ConfigSettingParameter.K_UPGRADE_URL);
		GlobalSettingParameter.K_SHAREPIC_URL = value(config, ConfigSettingParameter.K_SHAREPIC_URL);
		GlobalSettingParameter.K_MYSERVICE_URL = value(config, ConfigSettingParameter.K_MYSERVICE_URL);
	}

	private static String value(HashMap<String, String> config, String key) {
		String v = config.get(key);
		return v == null ? "" : v;
	}

	public NetRequestController getNetRequestController() {
		return mNetRequestController;
	}

	public Handler getAppSystemHandler() {
		return mAppSystemHandler;
	}

	public SystemListenerContainer getSystemListenerContainer() {
		return mSystemListenerContainer;
	}

	/**
	 * 方法功能：退出程序，通知所有界面关闭
	 */
	public void exitApplication() {
		// Sent through the handler, so the listeners are notified on the main thread after the
		// current message has finished.
		mAppSystemHandler.sendMessage(mAppSystemHandler.obtainMessage(GlobalSettingParameter.K_EXIT_APPLICATION));
	}
}
