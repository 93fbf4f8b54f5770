/*
 * Keeps one shared fixed pool of 100 threads in a static field. ensurePool creates it lazily and
 * again after shutdownPool.
 */
package com.synero.service.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {
	private static final String TAG = "ThreadUtils";
	private static ExecutorService executor = null;

	public static void execute(Runnable command) {
		ensurePool();
		executor.execute(command);
	}

	public static void ensurePool() {
		try {
			// A pool that has been shut down cannot accept tasks, so it is replaced.
			if (executor == null || executor.isShutdown()) {
				executor = null;
				executor = Executors.newFixedThreadPool(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void shutdownPool() {
		try {
			if (executor != null) {
				if (!executor.isShutdown()) {
					executor.shutdown();
				}
				// shutdown lets queued tasks finish; clearing the field makes the next execute
				// build a new pool.
				executor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Future<?> submit(Callable<?> callable) {
		// submit does not call ensurePool, so execute or ensurePool must run first, or executor is
		// null.
		return executor.submit(callable);
	}
}
