/*
 * Receives per-package size stats from the package manager. Packages with a nonzero cache are
 * added to the shared list with their label and icon, and their cache is added to
 * SocketCommandHandler.cacheSize. Each callback also counts down a latch, so a waiting caller
 * learns that one more result has arrived.
 */
package com.synero.service.socket;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.synero.store.cleaner.model.AppsListItem;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class CacheSizeObserver extends IPackageStatsObserver.Stub {
		private final List items;
		private final Context context;
		private final CountDownLatch latch;

		CacheSizeObserver(List itemsRef, Context context, CountDownLatch l) {
			this.items = itemsRef;
			this.context = context;
			this.latch = l;
		}

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			// Binder callbacks can run on several threads, so the list lock guards both the add
			// and the shared cacheSize sum.
			synchronized (items) {
				if (succeeded && pStats.cacheSize > 0) {
					try {
						items.add(new AppsListItem(pStats.packageName, context
								.getPackageManager().getApplicationLabel(
										context.getPackageManager()
												.getApplicationInfo(
														pStats.packageName,
														PackageManager.GET_META_DATA))
								.toString(), context.getPackageManager()
								.getApplicationIcon(pStats.packageName),
								pStats.cacheSize));
						// 累加缓存总大小
						SocketCommandHandler.cacheSize = SocketCommandHandler.cacheSize + pStats.cacheSize;
					} catch (PackageManager.NameNotFoundException e) {
						// If the package cannot be found, it is skipped and its cache is not
						// counted.
						e.printStackTrace();
					}
				}
			}
			// The latch is counted down on failure and on zero cache too, so a caller waiting for
			// N packages gets N countdowns.
			synchronized (latch) {
				latch.countDown();
			}
		}
	}
