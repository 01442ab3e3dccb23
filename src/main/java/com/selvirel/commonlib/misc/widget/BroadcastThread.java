/*
 * Thread that sends the service's update intent about every 150 ms. An interrupt ends the loop and
 * the thread.
 */
package com.selvirel.commonlib.misc.widget;

final class BroadcastThread extends Thread {
	BroadcastThread(EmojiWidgetUpdateService emojiWidgetUpdateService) {
		service = emojiWidgetUpdateService;
	}
	
	final EmojiWidgetUpdateService service;

	@Override
	public final void run() {
		super.run();
			try {
				while (true) {
					service.sendBroadcast(service.updateIntent);
					Thread.sleep(150);
				}
			} catch (InterruptedException e) {
				// interrupted: stop broadcasting
				return;
			}
	}
}
