package com.synero.store.ui.home;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import java.util.List;

/**
 * Reads the memory use from ActivityManager and speeds the phone up by killing the background
 * processes of other apps.
 */
public class MemoryCleaner {

    private final Context context;
    private final ActivityManager activityManager;

    public MemoryCleaner(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Memory in use as a percentage of the total, 0 to 100.
     */
    public int getMemoryUsagePercent() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * The memory use read again, after a speed-up.
     */
    public int getPercent() {
        return getMemoryUsagePercent();
    }

    /**
     * Where the Manage tab's arc comes to rest after a speed-up: the memory use read again.
     */
    public int getMinProgress() {
        return getMemoryUsagePercent();
    }

    /**
     * Kills every background process of other apps, then sends message 3 with "process_count"
     * (processes killed) and "process_size" (memory freed, as text) to the handler.
     */
    public void speedUp(Handler handler) {
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(before);
        int count = 0;
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || process.pkgList == null) {
                    continue;
                }
                boolean killed = false;
                for (String packageName : process.pkgList) {
                    if (!packageName.equals(context.getPackageName())) {
                        activityManager.killBackgroundProcesses(packageName);
                        killed = true;
                    }
                }
                if (killed) {
                    count++;
                }
            }
        }
        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(after);
        long freed = Math.max(0, after.availMem - before.availMem);

        Message msg = handler.obtainMessage(3);
        Bundle data = new Bundle();
        data.putInt("process_count", count);
        data.putString("process_size", Formatter.formatFileSize(context, freed));
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
