package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stands in for the Umeng analytics SDK's MobclickAgent. No analytics service runs here: page
 * visits and events are accepted and not recorded.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}
