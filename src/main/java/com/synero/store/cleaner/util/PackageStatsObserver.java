/*
 * Binder callback that receives one PackageStats per queried package and is shared by all packages
 * of one scan. Each call publishes progress, lists apps with large caches into the shared items
 * list, adds to the cleaner's total and counts the latch down once.
 */
package com.synero.store.cleaner.util;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.synero.store.cleaner.model.AppsListItem;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class PackageStatsObserver extends IPackageStatsObserver.Stub
{
	
	private final CountDownLatch latch;
	private final List items;
	final CleanCache.CacheScanTask cleanCache;
	private final List packages;

	PackageStatsObserver(CleanCache.CacheScanTask this$1, List paramList1, List paramList2, CountDownLatch paramCountDownLatch)
	{
		this.cleanCache = this$1;
		this.items = paramList1;
		this.packages = paramList2;
		this.latch = paramCountDownLatch;
	}

	@Override
	public void onGetStatsCompleted(PackageStats paramPackageStats, boolean paramBoolean)
			throws RemoteException  
	{
		
		synchronized (this.items) {
			
			CleanCache.CacheScanTask cacheScanTask = this.cleanCache;
			Integer[] arrayOfInteger = new Integer[3];
			arrayOfInteger[0] = (int)paramPackageStats.cacheSize;
			CleanCache.CacheScanTask localPackageScanTask2 = this.cleanCache;
			// The task's cancelled field serves as the count of callbacks so far; on the third of
			// 40 packages the published array is cache size, 3, 40.
			int i = 1 + localPackageScanTask2.cancelled;
			localPackageScanTask2.cancelled = i;
			arrayOfInteger[1] = i;
			arrayOfInteger[2] = this.packages.size();
			cacheScanTask.publishProgress(arrayOfInteger);
			// Failed or empty stats still count toward progress and the latch but add no item or
			// size.
			if ((paramBoolean) && (paramPackageStats.cacheSize > 0L))
				try {
					// only caches of at least 50000 bytes are listed, but all are counted in the total
					if(paramPackageStats.cacheSize >= 50000)
						this.items.add(new AppsListItem(paramPackageStats.packageName,cleanCache.cacheCleaner.context.getPackageManager()
								.getApplicationLabel(cleanCache.cacheCleaner.context.getPackageManager()
								.getApplicationInfo(paramPackageStats.packageName, PackageManager.GET_META_DATA)).toString(),cleanCache.cacheCleaner.context.getPackageManager().getApplicationIcon(paramPackageStats.packageName), paramPackageStats.cacheSize));
					// If the label or icon lookup throws, this line is skipped, so that package's
					// size stays out of the total.
					this.cleanCache.cacheCleaner.totalSize += paramPackageStats.cacheSize;
				} catch (PackageManager.NameNotFoundException e) {
					
					e.printStackTrace();
				}
		}
		synchronized (this.latch) {
			this.latch.countDown();
		}
	}

}
