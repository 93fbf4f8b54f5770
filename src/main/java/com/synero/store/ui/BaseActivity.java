/*
 * Subclasses get EventBus registration and analytics counting as long as their lifecycle overrides
 * call through to these methods. They override onEventMainThread, which does nothing here, to
 * handle posted events.
 */
package com.synero.store.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragment screens: on the EventBus from onCreate to onDestroy, and counted by
 * the analytics agent while resumed.
 */
public class BaseActivity extends FragmentActivity implements EventListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onEventRegister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the bus from delivering events to a screen
		// that is being torn down.
		onEventUnregister();
		super.onDestroy();
	}

	@Override
	public void onEventMainThread(int eventType, Object... data) {
	}

	@Override
	public void onEventRegister() {
		// The check keeps a repeated call from adding the screen twice, although register also
		// skips duplicates.
		if (!EventBus.getInstance().isRegistered(this)) {
			EventBus.getInstance().register(this);
		}
	}

	@Override
	public void onEventUnregister() {
		EventBus.getInstance().unregister(this);
	}
}
