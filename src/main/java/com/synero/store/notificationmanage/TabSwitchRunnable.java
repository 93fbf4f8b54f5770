package com.synero.store.notificationmanage;

import com.synero.store.ui.home.HomeTabActivity;

class TabSwitchRunnable implements Runnable {
	
	final NotificationHandleReceiver receiver;

	TabSwitchRunnable(NotificationHandleReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		// Nothing is switched when the home screen is not up yet.
		if (HomeTabActivity.instance != null) {
			HomeTabActivity.instance.switchTabSafely(3);
		}
	}
}
