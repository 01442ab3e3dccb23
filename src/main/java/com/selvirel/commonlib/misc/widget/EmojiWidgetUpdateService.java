/*
 * Keeps a single BroadcastThread alive across repeated start commands and stops it when the
 * service is destroyed. onStartCommand rebuilds updateIntent on every call but starts a thread
 * only when none exists. START_STICKY asks the system to recreate the service if it is killed.
 */
package com.selvirel.commonlib.misc.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs one BroadcastThread while widgets are placed; its update broadcasts advance the widget
 * frames. Started and stopped by EmojiWidgetProvider.
 */
public class EmojiWidgetUpdateService extends Service {
	/** The broadcast BroadcastThread sends; the providers match its action. */
	Intent updateIntent;
	private BroadcastThread broadcastThread;

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		updateIntent = new Intent("com.selvirel.commonlib.WIDGET_UPDATE");
		if (broadcastThread == null) {
			broadcastThread = new BroadcastThread(this);
			broadcastThread.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (broadcastThread != null) {
			// Interrupting is the only stop signal given; the field is cleared so that a later
			// start builds a fresh thread.
			broadcastThread.interrupt();
			broadcastThread = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// Returns null, so the service cannot be bound; it is only started and stopped.
		return null;
	}
}
