package com.synero.store.volleyimage;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;
import com.synero.store.R;
import com.synero.store.util.CommonUtils;

/**
 * Static helpers that show a URL in a view through one of the two VolleyManager loaders, chosen by
 * CacheType.
 */
public class VolleyImageUtil{
	public enum CacheType {
		DISK,
		MEMORY
	}

	/**
	 * 显示网络图片
	 * 
	 * @param url
	 * @param view
	 * @param defImgResId
	 * @param cacheType
	 */
	public static void displayNetworkImage(String url, NetworkImageView view,
			int defImgResId, CacheType cacheType) {
		// No URL shows the placeholder, so a reused view drops an earlier picture. Only URLs
		// starting with "http" are loaded; any other URL returns at once and leaves the view as it
		// was.
		if (url == null) {
			view.setImageResource(defImgResId);
		}
		if (url == null || !url.startsWith("http")) {
			return;
		}

		// A URL ending in "apk" gets a fixed background and no network load.
		if (url.endsWith("apk")) {
			view.setBackgroundResource(R.drawable.qr_result_apk);
		} else {
			view.setDefaultImageResId(defImgResId);
			view.setErrorImageResId(defImgResId);
			// A null cacheType throws NullPointerException when the switch runs.
			switch (cacheType) {
			case DISK:
				view.setImageUrl(url, VolleyManager.getMemoryLoader());
				break;
			case MEMORY:
				view.setImageUrl(url, VolleyManager.getDiskLoader());
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * 显示方形图片
	 * @param context
	 * @param url
	 * @param view
	 * @param defImgResId
	 * @param cacheType
	 */
	public static void displayImage(Context context, String url,
			ImageView view,int defImgResId, CacheType cacheType) {
		if (!url.startsWith("http") && !url.contains(UriImageLoader.SDCARD_PREFIX)) {
			return;
		}

		ImageLoader.ImageListener result = ImageLoader.getImageListener(view, defImgResId,defImgResId);
		switch (cacheType) {
		case DISK:
			VolleyManager.getMemoryLoader().get(url, result, CommonUtils.getSavedScreenWidth(), CommonUtils.getSavedScreenHeight());
			break;
		case MEMORY:
			VolleyManager.getDiskLoader().get(url, result, CommonUtils.getSavedScreenWidth(), CommonUtils.getSavedScreenHeight());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示圆角图片
	 * @param context
	 * @param url
	 * @param view
	 * @param defImgResId
	 * @param cacheType
	 */
	public static void displayRoundedImage(Context context, String url,
			ImageView view,int defImgResId, CacheType cacheType) {
		if (!url.startsWith("http")) {
			return;
		}

		ImageLoader.ImageListener result = ImageLoader.getRoundImageListener(view, defImgResId,defImgResId);
		switch (cacheType) {
		case DISK:
			VolleyManager.getMemoryLoader().get(url, result, CommonUtils.getSavedScreenWidth(), CommonUtils.getSavedScreenHeight());
			break;
		case MEMORY:
			VolleyManager.getDiskLoader().get(url, result, CommonUtils.getSavedScreenWidth(), CommonUtils.getSavedScreenHeight());
			break;
		default:
			break;
		}
	}

}
