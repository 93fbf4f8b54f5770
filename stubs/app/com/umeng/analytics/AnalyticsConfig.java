package com.umeng.analytics;

/**
 * Stands in for the Umeng analytics SDK's AnalyticsConfig. No analytics service runs here, so
 * the setting has nothing to act on.
 */
public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
