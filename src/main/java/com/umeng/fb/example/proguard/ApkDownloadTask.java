/*
 * Holds per-APK download state and reacts to the callbacks that ApkDownloadRequest forwards.
 * Progress callbacks are thinned into a speed estimate, a stored LoadInfo update and an event-bus
 * post with code 28. Success records statistics, stores the downloaded app, may install it, and
 * posts code 30. Failure removes partial data and queues a RetryRunnable to run 3 seconds later.
 * ApkTaskRegistry creates one task per pid and sets request once the download is queued, and
 * failCount is copied onto the new task on each retry.
 */
package com.umeng.fb.example.proguard;

import android.os.Handler;

import com.android.volley.NetroidError;
import com.synero.service.util.MediaScanner;
import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;
import com.synero.store.statis.model.Event_log;
import com.synero.store.util.PackageUtils;
import com.synero.store.util.PrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkDownloadTask {
    public Apk apk;
    /**
     * Controller returned when the download was queued. Its status is compared as an int, and
     * status 1 is the only one that lets progress and success run.
     */
    public com.android.volley.toolbox.FileDownloader.DownloadController request;
    /**
     * Counts progress callbacks. Every 30th callback posts an event, and every 180th also samples
     * the speed.
     */
    int tickCount;
    long startTime;
    long lastBytes;
    String speedText;
    boolean failed;
    int failCount;
    long elapsedTime;
    public static final DecimalFormat speedFormat = new DecimalFormat("0.0");

    public ApkDownloadTask(Apk apk) {
        this.tickCount = 0;
        this.startTime = 0;
        this.lastBytes = 0;
        this.speedText = "--KB/S";
        this.failed = false;
        this.failCount = 0;
        this.apk = apk;
    }

    public void onProgress(long total, long current) {
        // Work happens only on callbacks 0, 30, 60 and so on, only while no error is flagged, and
        // only when the request status is 1.
        if (this.tickCount % 30 == 0 && !this.failed && (this.request != null & this.request.getStatus() == 1)) {
            if (this.tickCount % 180 == 0) {
                this.elapsedTime = System.currentTimeMillis() - this.startTime;
                // The speed is recomputed only when more than 800 ms have passed since the
                // baseline. It is the bytes since the baseline divided by the milliseconds,
                // roughly KB/s. For example, 409600 bytes over 1000 ms gives "409.0KB/S".
                if (this.elapsedTime != 0 && this.elapsedTime > 800) {
                    this.speedText = String.valueOf(speedFormat.format((current - this.lastBytes) / this.elapsedTime)) + "KB/S";
                    // Progress is stored in thousandths of the total. For example, 250 bytes of
                    // 1000 gives 250.
                    LoadInfoStore.getInstance().updateProgress(1000, (int) ((1.0f * ((float) current) / ((float) total)) * 1000.0f), total, current, this.speedText, this.apk.pid);
                }
                // The baseline is set on the first sample, when startTime is still 0. After that
                // it moves only when a sample was taken, so short gaps add up until 800 ms have
                // passed.
                if (this.startTime == 0 || this.elapsedTime > 800) {
                    this.lastBytes = current;
                    this.startTime = System.currentTimeMillis();
                }
            }
            EventBus.getInstance().post(28, this.apk.pid, Long.valueOf(total), Long.valueOf(current), this.speedText);
        }
        this.tickCount += 1;
    }

    public void onSuccess(File file) {
        // Completion work runs only if the request still reports status 1 and no error has been
        // flagged since the download began.
        if (this.request.getStatus() == 1 && !this.failed) {
            LoadInfoStore.getInstance().updateProgress(1000, 1000, file.length(), file.length(), "已完成", this.apk.pid);
            EventBus.getInstance().post(28, this.apk.pid, Long.valueOf(file.length()), Long.valueOf(file.length()), this.speedText);
            Map<String, String> map = new HashMap<String, String>();
            map.put("包名", this.apk.packageName);
            map.put("应用名称", this.apk.name);
            MobclickAgent.onEventValue(App.getInstance(), "DownloadedNum", map, 1);
            Event_log event = new Event_log();
            // The first ten digits of the millisecond timestamp give epoch seconds.
            event.acttime = Long.parseLong(Long.toString(new Date().getTime()).substring(0, 10));
            event.lable = "Download";
            event.name = this.apk.name;
            event.num = 1;
            List<Event_log> list = new ArrayList<Event_log>();
            list.add(event);
            StatReporter.reportEvents(App.getInstance(), list);
            // Copies the stored Apk record for this pid into the downloaded-app store.
            DownloadedApkStore.getInstance().insert(ApkStore.getInstance().findById(this.apk.pid));
            // The "downloadInstall" preference turns on installing after download, and
            // "installSilent" picks the asynchronous install instead of the regular one.
            if (PrefUtil.getBoolean(App.getInstance(), "downloadInstall")) {
                if (PrefUtil.getBoolean(App.getInstance(), "installSilent")) {
                    PackageUtils.installApkAsync(App.getInstance(), file.getAbsolutePath());
                } else {
                    PackageUtils.installApkFile(App.getInstance(), file.getAbsolutePath());
                }
            }
            new MediaScanner(App.getInstance()).enqueueScan(file.getAbsolutePath());
            EventBus.getInstance().post(30, new Object[0]);
        }
        // Cleared on every success call, so a task flagged by an earlier error handles later
        // callbacks normally.
        this.failed = false;
    }

    public void onStart(String string) {
    }

    /**
     * Flags the task as failed so progress and success handling stop, and counts the failure. It
     * then deletes the partial "<path>tmp" file and clears this pid's stored records. The Handler
     * is created on the calling thread's looper and runs the retry after 3000 ms.
     */
    public void onError(NetroidError error, String path) {
        this.failed = true;
        ++this.failCount;
        File tmpFile = new File(String.valueOf(path) + "tmp");
        if (tmpFile.exists() && tmpFile.isFile()) {
            tmpFile.delete();
        }
        LoadInfoStore.getInstance().deleteById(this.apk.pid);
        DownloadedApkStore.getInstance().deleteById(this.apk.pid);
        // Removes this task from the registry, so the retry creates a fresh task, which is why
        // RetryRunnable copies failCount onto it.
        ApkTaskRegistry.cancelDownload(this.apk);
        new Handler().postDelayed(new RetryRunnable(this), 3000);
    }
}
