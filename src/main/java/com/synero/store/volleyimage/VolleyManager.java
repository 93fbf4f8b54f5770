/*
 * Holds the process-wide Volley queues and loaders in static fields. init must run first: it
 * builds two four-thread queues, one backed by a DiskCache and one without, plus a download queue
 * sized from numOfThreads, and wires the image loaders and the file downloader onto them. Each
 * getter returns its field or throws IllegalStateException while that field is still null.
 */
package com.synero.store.volleyimage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.umeng.fb.example.proguard.BitmapImageCache;
import com.umeng.fb.example.proguard.DiskCache;
import com.umeng.fb.example.proguard.HttpClientStack;
import com.umeng.fb.example.proguard.HttpStack;
import com.umeng.fb.example.proguard.HurlStack;

import java.io.File;

public class VolleyManager {

	private static RequestQueue diskQueue;
	private static RequestQueue networkQueue;
	private static com.android.volley.toolbox.ImageLoader diskLoader;
	private static com.android.volley.toolbox.ImageLoader memoryLoader;
	private static com.android.volley.toolbox.FileDownloader networkLoader;

	public static void init(Context context, File cacheDir, int diskCacheSize,
			int memoryCacheSize, int numOfThreads) {
		// Only this queue gets the on-disk cache; cacheDir and diskCacheSize are used nowhere
		// else.
		VolleyManager.diskQueue = createQueue(context, new DiskCache(
				cacheDir, diskCacheSize), 4);
		VolleyManager.networkQueue = createQueue(context, null, 4);
		// The loader named disk runs on the cacheless network queue but keeps decoded bitmaps in a
		// BitmapImageCache of memoryCacheSize; the memory loader below is the reverse, with the
		// disk-cached queue and no bitmap cache.
		VolleyManager.diskLoader = new DiskImageLoader(networkQueue,
				new BitmapImageCache(memoryCacheSize), context.getResources(),
				context.getAssets());
		VolleyManager.memoryLoader = new MemoryImageLoader(diskQueue, null,
				context.getResources(), context.getAssets());
		// The download queue gets one more worker than the queueSize given to the downloader, so
		// numOfThreads 3 gives a pool of 4.
		VolleyManager.networkLoader = new EncodingImageLoader(createQueue(
				context, null, numOfThreads + 1), numOfThreads);
	}

	public static com.android.volley.toolbox.FileDownloader getNetworkLoader() {
		if (networkLoader != null) {
			return networkLoader;
		}
		throw new IllegalStateException("Not initialized");
	}

	public static RequestQueue getDiskQueue() {
		if (diskQueue != null) {
			return diskQueue;
		}
		throw new IllegalStateException("Not initialized");
	}

	public static RequestQueue getNetworkQueue() {
		if (networkQueue != null) {
			return networkQueue;
		}
		throw new IllegalStateException("Not initialized");
	}

	public static com.android.volley.toolbox.ImageLoader getDiskLoader() {
		if (diskLoader != null) {
			return diskLoader;
		}
		throw new IllegalStateException("Not initialized");
	}

	public static com.android.volley.toolbox.ImageLoader getMemoryLoader() {
		if (memoryLoader != null) {
			return memoryLoader;
		}
		throw new IllegalStateException("Not initialized");
	}

	private static RequestQueue createQueue(Context ctx,
			DiskCache diskCache, int poolSize) {
		String userAgent = "Mozilla/5.0 (appstore;client)";
		try {
			// 包信息查询结果未被使用
			String packageName = ctx.getPackageName();
			ctx.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		HttpStack stack;
		// Devices at GINGERBREAD (API 9) or later get HurlStack; older devices get HttpClientStack.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			stack = new HurlStack(userAgent,
					null);
		} else {
			stack = new HttpClientStack(userAgent);
		}

		com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(stack, "UTF-8");
		RequestQueue queue = new RequestQueue(network, poolSize, diskCache);
		// Started here, so callers can add requests as soon as init returns.
		queue.start();
		return queue;
	}
}
