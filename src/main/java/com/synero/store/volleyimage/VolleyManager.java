package com.synero.store.volleyimage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.u_2;
import com.umeng.fb.example.proguard.hx;
import com.umeng.fb.example.proguard.hy;
import com.umeng.fb.example.proguard.ig;
import com.umeng.fb.example.proguard.ih;
import com.umeng.fb.example.proguard.ii;

import java.io.File;

/**
 * Holds the process-wide queues and loaders. init must run before any getter, because a getter
 * throws IllegalStateException while its field is still null.
 */
public class VolleyManager {

	private static u_2 diskQueue;
	private static u_2 networkQueue;
	private static com.android.volley.toolbox.h diskLoader;
	private static com.android.volley.toolbox.h memoryLoader;
	private static com.android.volley.toolbox.f networkLoader;

	/**
	 * Each call builds new queues and loaders and overwrites all five fields.
	 */
	public static void init(Context context, File cacheDir, int diskCacheSize,
			int memoryCacheSize, int numOfThreads) {
		// Only this queue gets a disk cache, sized by diskCacheSize. The network queue below gets
		// none.
		VolleyManager.diskQueue = createQueue(context, new hy(
				cacheDir, diskCacheSize), 4);
		VolleyManager.networkQueue = createQueue(context, null, 4);
		VolleyManager.diskLoader = new DiskImageLoader(networkQueue,
				new hx(memoryCacheSize), context.getResources(),
				context.getAssets());
		VolleyManager.memoryLoader = new MemoryImageLoader(diskQueue, null,
				context.getResources(), context.getAssets());
		// This queue's poolSize is one more than numOfThreads, so 3 gives 4, while the loader
		// itself receives numOfThreads.
		VolleyManager.networkLoader = new EncodingImageLoader(createQueue(
				context, null, numOfThreads + 1), numOfThreads);
	}

	public static com.android.volley.toolbox.f getNetworkLoader() {
		if (networkLoader != null) {
			return networkLoader;
		}
		throw new IllegalStateException("Not initialized");
	}

	public static u_2 getDiskQueue() {
		if (diskQueue != null) {
			return diskQueue;
		}
		throw new IllegalStateException("Not initialized");
	}

	public static u_2 getNetworkQueue() {
		if (networkQueue != null) {
			return networkQueue;
		}
		throw new IllegalStateException("Not initialized");
	}

	public static com.android.volley.toolbox.h getDiskLoader() {
		if (diskLoader != null) {
			return diskLoader;
		}
		throw new IllegalStateException("Not initialized");
	}

	public static com.android.volley.toolbox.h getMemoryLoader() {
		if (memoryLoader != null) {
			return memoryLoader;
		}
		throw new IllegalStateException("Not initialized");
	}

	/**
	 * Every queue sends the same fixed user agent and passes "UTF-8".
	 */
	private static u_2 createQueue(Context ctx,
			hy diskCache, int poolSize) {
		String userAgent = "Mozilla/5.0 (appstore;client)";
		// A NameNotFoundException from this lookup is swallowed, so it never stops queue creation.
		try {
			// 包信息查询结果未被使用
			String packageName = ctx.getPackageName();
			ctx.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		ih stack;
		// Devices at GINGERBREAD (API 9) or later get ii; older devices get ig.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			stack = new ii(userAgent,
					null);
		} else {
			stack = new ig(userAgent);
		}

		com.android.volley.toolbox.c network = new com.android.volley.toolbox.c(stack, "UTF-8");
		u_2 queue = new u_2(network, poolSize, diskCache);
		queue.a();
		return queue;
	}
}
