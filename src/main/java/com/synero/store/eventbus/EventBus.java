package com.synero.store.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide event bus: post(code, args) calls onEventMainThread(code, args) of every
 * registered EventListener on the main thread, whatever thread posts.
 */
public class EventBus {
	private static EventBus instance;

	private final List<Object> subscribers = new ArrayList<Object>();

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public synchronized void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public synchronized boolean isRegistered(Object subscriber) {
		return subscribers.contains(subscriber);
	}

	public void post(final int code, final Object... args) {
		final Object[] data = args == null ? new Object[0] : args;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(code, data);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(code, data);
				}
			});
		}
	}

	private void deliver(int code, Object[] data) {
		List<Object> targets;
		synchronized (this) {
			targets = new ArrayList<Object>(subscribers);
		}
		for (Object subscriber : targets) {
			// A subscriber unregistered by an earlier one in this round is skipped.
			if (subscriber instanceof EventListener && isRegistered(subscriber)) {
				((EventListener) subscriber).onEventMainThread(code, data);
			}
		}
	}
}
