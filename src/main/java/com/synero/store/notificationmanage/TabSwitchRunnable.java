/*
 * Runnable that, when run, switches the activity held in HomeTabActivity.instance to tab index 3.
 */
package com.synero.store.notificationmanage;

import com.synero.store.ui.home.HomeTabActivity;

class TabSwitchRunnable implements Runnable {
	
	final NotificationHandleReceiver receiver;

	TabSwitchRunnable(NotificationHandleReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		HomeTabActivity.instance.switchTabSafely(3);
	}
}
