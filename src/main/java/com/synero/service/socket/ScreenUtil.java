package com.synero.service.socket;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	/**
	 * 获取屏幕参数
	 * @param context Context
	 * @return 屏幕参数，context为null时返回null
	 */
	public static DisplayMetrics getDisplayMetrics2(Context context) {
		if(context == null){
			return null;
		}
	     return context.getResources().getDisplayMetrics();
	}
	
	
	/**
	 * 获取屏幕宽度
	 * @param context Context
	 * @return 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
	    // context must be non-null, because getDisplayMetrics2 returns null for a null context.
	    return getDisplayMetrics2(context).widthPixels;
	}
	
	/**
	 * 获取屏幕高度
	 * @param context Context
	 * @return 屏幕高度（像素）
	 */
	public static int getScreenHeight(Context context) {
	    // Same non-null context requirement as getScreenWidth.
	    return getDisplayMetrics2(context).heightPixels;
	}
	
}
