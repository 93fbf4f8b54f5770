package com.synero.store.ui.activity;

/**
 * Runs off the UI thread: deletes the cache directory, then finishes on the UI thread (dialog
 * closed, toast shown).
 */
class CacheClearTask implements Runnable {

	final SettingActivity activity;

	CacheClearTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new CacheDeleteRunnable(activity).run();
		activity.runOnUiThread(new CacheClearRunnable(activity));
	}
}
