/*
 * Static helpers for the screen size, total memory, size text and short toasts. saveScreenMetrics
 * caches the display size in static fields. Until it has run, the getSaved getters fall back to
 * the system display metrics.
 */
package com.synero.store.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.synero.store.cleaner.util.SizeFormatter;

/**
 * Screen size, memory size, file size text and toasts.
 */
public class CommonUtils {
	/**
	 * Both stay 0 until saveScreenMetrics runs, and the getters treat 0 as not yet saved.
	 */
	private static int screenWidth;
	private static int screenHeight;

	public static String formatFileSize(long size) {
		return SizeFormatter.formatSize(size);
	}

	/**
	 * Total memory of the device in MB.
	 */
	public static long getMemorySizeMb(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// totalMem is in bytes, and integer division rounds down, so 3,000,000,000 bytes gives
		// 2861 MB.
		return info.totalMem / (1024 * 1024);
	}

	/**
	 * Keeps the screen size for getSavedScreenWidth / getSavedScreenHeight.
	 */
	public static void saveScreenMetrics(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static int getSavedScreenWidth() {
		return screenWidth > 0 ? screenWidth : getScreenWidth();
	}

	public static int getSavedScreenHeight() {
		// Same fallback as getScreenWidth, using the height.
		return screenHeight > 0 ? screenHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
