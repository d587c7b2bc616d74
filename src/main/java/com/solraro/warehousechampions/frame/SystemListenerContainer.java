/*
 * Holds the listeners for app-wide messages; the application's handler calls dispatchSystemEvent
 * for each message it receives.
 */
package com.solraro.warehousechampions.frame;

import android.os.Message;

import java.util.ArrayList;

/**
 * 类功能：系统事件监听者容器，同一监听者只登记一次
 */
public class SystemListenerContainer {

	private ArrayList<AppSystemEventListener> mListeners = new ArrayList<AppSystemEventListener>();

	public synchronized void addSystemListener(AppSystemEventListener listener) {
		// Duplicates are detected with equals, so registering on every resume still keeps a single
		// entry.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public synchronized void removeSystemListener(AppSystemEventListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * 方法功能：把系统消息分发给每个监听者
	 */
	public void dispatchSystemEvent(Message msg) {
		ArrayList<AppSystemEventListener> listeners;
		synchronized (this) {
			// Dispatch runs over a copy taken under the lock, so a listener may remove itself
			// while handling a message without disturbing the loop.
			listeners = new ArrayList<AppSystemEventListener>(mListeners);
		}
		for (AppSystemEventListener listener : listeners) {
			listener.HandleSystemEvent(msg);
		}
	}
}
