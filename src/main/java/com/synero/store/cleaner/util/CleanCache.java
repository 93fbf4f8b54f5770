package com.synero.store.cleaner.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.synero.store.cleaner.model.AppsListItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Scans and cleans the caches of the installed apps through the hidden PackageManager calls
 * getPackageSizeInfo and freeStorageAndNotify, reached by reflection. The listener is called on
 * the main thread.
 */
public class CleanCache {

	public interface CleanCacheListener {
		public void onAppCacheScanStart(Context context);
		/**
		 * progress is the cache size of one package; total is the package count and percent the
		 * share of packages done.
		 */
		public void onAppCacheProgress(Context context, int progress, int total, int percent);
		public void onAppCacheScanDone(Context context, List<AppsListItem> apps);
		public void onAppCacheCleanStart(Context context);
		public void onAppCacheCleaned(Context context, long cleanSize);
	}

	Context context;
	/**
	 * Sum of the cache sizes found by the last scan; PackageStatsObserver adds to it.
	 */
	long totalSize = 0L;
	private boolean scanning = false;
	private boolean cleaning = false;
	private List<AppsListItem> apps = new ArrayList<AppsListItem>();
	private CleanCacheListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CleanCache(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setListener(CleanCacheListener listener) {
		this.listener = listener;
	}

	public void scanCache() {
		scanning = true;
		if (listener != null) {
			listener.onAppCacheScanStart(context);
		}
		new CacheScanTask().start();
	}

	public void clean() {
		cleaning = true;
		new TrashCleanTask().execute();
	}

	public boolean isScanning() {
		return scanning;
	}

	public boolean isCleaning() {
		return cleaning;
	}

	public long getCacheSize() {
		return totalSize;
	}

	/**
	 * Asks the size of every installed package and waits until each has answered.
	 */
	class CacheScanTask extends Thread {
		final CleanCache cacheCleaner = CleanCache.this;
		/**
		 * Packages answered so far.
		 */
		int cancelled = 0;

		@Override
		public void run() {
			totalSize = 0L;
			final List<AppsListItem> items = new ArrayList<AppsListItem>();
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			CountDownLatch latch = new CountDownLatch(packages.size());
			try {
				Method getSizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
				for (PackageInfo info : packages) {
					getSizeInfo.invoke(pm, info.packageName, new PackageStatsObserver(this, items, packages, latch));
				}
				latch.await();
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					apps = items;
					scanning = false;
					if (listener != null) {
						listener.onAppCacheScanDone(context, items);
					}
				}
			});
		}

		/**
		 * values: cache size of one package, packages done, package count.
		 */
		void publishProgress(final Integer[] values) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onAppCacheProgress(context, values[0], values[2], values[1] * 100 / values[2]);
					}
				}
			});
		}
	}

	/**
	 * Frees the app caches, then deletes the listed apps' caches on external storage.
	 */
	class TrashCleanTask extends AsyncTask<Void, Void, Long> {

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.onAppCacheCleanStart(context);
			}
		}

		@Override
		protected Long doInBackground(Void... params) {
			long size = totalSize;
			if (size > 0) {
				CountDownLatch latch = new CountDownLatch(1);
				try {
					Method freeStorage = PackageManager.class.getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
					freeStorage.invoke(context.getPackageManager(), Long.MAX_VALUE, new PackageRemoveObserver(this, latch));
					latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
				} catch (Exception e) {
					e.printStackTrace();
					size = 0L;
				}
				List<String> paths = new ArrayList<String>();
				for (AppsListItem app : apps) {
					paths.add(SizeFormatter.getStoragePath() + "/Android/data/" + app.getPackageName() + "/cache");
				}
				PathListDeleteThread deleteThread = new PathListDeleteThread(paths);
				deleteThread.start();
				try {
					deleteThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return size;
		}

		@Override
		protected void onPostExecute(Long result) {
			totalSize = 0L;
			apps = new ArrayList<AppsListItem>();
			cleaning = false;
			if (listener != null) {
				listener.onAppCacheCleaned(context, result);
			}
		}
	}
}
