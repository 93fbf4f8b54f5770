/*
 * Keeps one ApkDownloadTask per Apk pid in a static, unsynchronized HashMap, and routes every
 * start, pause, cancel and removal through it. startDownload resumes a paused request, ignores a
 * running one, or otherwise stores the Apk and an initial LoadInfo and queues a file download into
 * HZDownloads under external storage, handled by an ApkDownloadRequest. getDownloadState combines
 * the request status, the stored LoadInfo and the installed app's version into one of the seven
 * STATE constants. The download notification is refreshed from a count of active requests after
 * each start, resume and pause.
 */
package com.umeng.fb.example.proguard;

import android.os.Environment;

import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;
import com.synero.store.model.AppInfo;
import com.synero.store.model.LoadInfo;
import com.synero.store.notificationmanage.NotificationHelper;
import com.synero.store.util.CommonUtils;
import com.synero.store.volleyimage.VolleyManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApkTaskRegistry {
    /**
     * Request status values read in this class: 0 is reported as waiting, 1 as downloading, 2 as
     * paused, and 3 as finished or startable depending on LoadInfo.
     */
    public static final int STATE_DOWNLOAD = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_INSTALL = 4;
    public static final int STATE_OPEN = 5;
    public static final int STATE_REDOWNLOAD = 6;
    public static final int STATE_WAITING = 7;
    private static Map<String, ApkDownloadTask> tasks = new HashMap<String, ApkDownloadTask>();

    /**
     * Creates the task lazily, so each pid has at most one task until cancelDownload removes it.
     */
    private static ApkDownloadTask getOrCreateTask(Apk apk) {
        if (tasks.get(apk.pid) == null) {
            tasks.put(apk.pid, new ApkDownloadTask(apk));
        }
        return tasks.get(apk.pid);
    }

    public static ApkDownloadTask getTask(String key) {
        return tasks.get(key);
    }

    /**
     * Counts requests with status 1 or 0 as active. For example, one running, one paused and one
     * queued request give 2. With none active, notification 128 is cancelled.
     */
    private static void refreshNotification() {
        int active = 0;
        for (Map.Entry<String, ApkDownloadTask> entry : tasks.entrySet()) {
            ApkDownloadTask task = entry.getValue();
            if (task.request != null && task.request.getStatus() == 1) {
                ++active;
            }
            if (task.request == null || task.request.getStatus() != 0) continue;
            ++active;
        }
        if (active == 0) {
            NotificationHelper.getInstance(App.getInstance()).cancelNotification(128);
        } else {
            NotificationHelper.getInstance(App.getInstance()).showDownloadNotification(active);
        }
    }

    public static void startDownload(Apk apk) {
        ApkDownloadTask task = ApkTaskRegistry.getOrCreateTask(apk);
        String url = apk.filePath;
        String path = Environment.getExternalStorageDirectory() + "/HZDownloads";
        // A paused request is resumed in place, keeping its task and progress.
        if (task.request != null && task.request.getStatus() == 2) {
            task.request.resume();
            ApkTaskRegistry.refreshNotification();
            return;
        }
        // A running request is left alone, so repeated clicks do not queue a second download.
        if (task.request != null && task.request.getStatus() == 1) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (url != null && !url.equals("")) {
            String name = url.substring(url.lastIndexOf("/") + 1, url.length());
            // The last path segment is percent-encoded only if encoding makes it longer. For
            // example, "a(1).apk" becomes "a%281%29.apk". A space becomes "+" without changing the
            // length, so it does not trigger encoding. The local file keeps the unencoded name.
            if (name.length() < URLEncoder.encode(name).length()) {
                String prefix = url.substring(0, url.lastIndexOf("/") + 1);
                url = String.valueOf(prefix) + URLEncoder.encode(name);
            }
            // The Apk record is stored if missing, and any earlier downloaded record is cleared
            // because a new download is starting.
            if (ApkStore.getInstance().isMissing(apk.pid)) {
                ApkStore.getInstance().insert(apk);
            }
            DownloadedApkStore.getInstance().deleteById(apk.pid);
            // An initial LoadInfo is created only when none exists, so stored progress from an
            // earlier session is kept. Posts progress 0 of 1000 and a list refresh.
            if (LoadInfoStore.getInstance().isAbsent(apk.pid)) {
                LoadInfo info = new LoadInfo(apk.name, apk.packageName, name, 1000, 0, "--KB/s", apk.isChannel, apk.pid);
                LoadInfoStore.getInstance().insert(info);
                EventBus.getInstance().post(28, apk.pid, 1000L, 0L, "--KB/s");
                EventBus.getInstance().post(30, new Object[0]);
            }
            // The controller is stored on the task immediately, so state checks and the
            // notification count see it.
            com.android.volley.toolbox.FileDownloader.DownloadController request = VolleyManager.getNetworkLoader().add(String.valueOf(path) + "/" + name, url, new ApkDownloadRequest(task, name, path, apk));
            task.request = request;
            ApkTaskRegistry.refreshNotification();
        } else {
            // A null or empty URL starts no download and only shows a toast.
            CommonUtils.showShortToast(App.getInstance(), "新游预告，暂未上线");
        }
    }

    /**
     * Does nothing when the pid has no task or the task has no request.
     */
    public static void pauseDownload(Apk apk) {
        ApkDownloadTask task = ApkTaskRegistry.getTask(apk.pid);
        if (task != null && task.request != null) {
            task.request.pause();
            ApkTaskRegistry.refreshNotification();
        }
    }

    /**
     * Pauses, discards the request and drops the task. Afterwards getTask returns null, so the
     * state is derived from stored LoadInfo alone.
     */
    public static void cancelDownload(Apk apk) {
        ApkDownloadTask task = ApkTaskRegistry.getTask(apk.pid);
        if (task != null) {
            ApkTaskRegistry.pauseDownload(apk);
            if (task.request != null) task.request.discard();
            tasks.remove(apk.pid);
        }
    }

    /**
     * For an installed app (found with quotes stripped from the package name), an installed
     * version code greater than or equal to the remote one returns 5. For example, 12 installed
     * against 12 offered is 5, while 13 offered continues to the update checks.
     */
    public static int getDownloadState(Apk apk) {
        try {
            ApkDownloadTask task = ApkTaskRegistry.getTask(apk.pid);
            LoadInfo loadInfo = LoadInfoStore.getInstance().findById(apk.pid);
            AppInfo appInfo = AppInfoStore.getInstance().findByPackageName(apk.packageName.replaceAll("'", ""));
            if (appInfo != null) {
                int installedVersion = Integer.parseInt(appInfo.getVersionCode());
                int remoteVersion = Integer.parseInt(apk.versionCode);
                if (installedVersion >= remoteVersion) {
                    return 5;
                }
                // Update checks for an outdated install: with no task and no LoadInfo the state is
                // 6. With a task, a finished LoadInfo gives 4, and a zero currentSize or status 0
                // gives waiting. Cases that match none of these fall through to the general rules
                // below.
                if (task == null) {
                    if (loadInfo == null) {
                        return 6;
                    }
                } else {
                    if (loadInfo != null && loadInfo.completeSize == loadInfo.countSize) {
                        return 4;
                    }
                    if (task != null && task.request != null) {
                        if (loadInfo != null && loadInfo.currentSize == 0L) {
                            return 7;
                        }
                        if (task.request.getStatus() == 0) {
                            return 7;
                        }
                        if (task.request.getStatus() == 1) {
                            return 2;
                        }
                    } else if (loadInfo != null && loadInfo.completeSize < loadInfo.countSize) {
                        return 3;
                    }
                }
            }
            // With no task, the state comes from LoadInfo alone: none gives 1 (the repeated
            // getTask reads the same map), partial gives 3, and complete gives 4.
            if (task == null) {
                if (loadInfo == null) {
                    return ApkTaskRegistry.getTask(apk.pid) != null ? 7 : 1;
                }
                if (loadInfo.completeSize < loadInfo.countSize) {
                    return 3;
                }
                if (loadInfo.completeSize == loadInfo.countSize) {
                    return 4;
                }
            } else {
                // With a task, the request status decides: 0 gives 7, 2 gives 3, 1 gives 2, and 3
                // gives 4 when the download is complete or LoadInfo is gone, or 1 otherwise.
                if (task.request.getStatus() == 0) {
                    return 7;
                }
                if (task.request.getStatus() == 2) {
                    return 3;
                }
                if (task.request.getStatus() == 1) {
                    return 2;
                }
                if (task.request.getStatus() == 3) {
                    if (loadInfo != null && loadInfo.completeSize == loadInfo.countSize || loadInfo == null) {
                        return 4;
                    }
                    return 1;
                }
            }
            // Any other combination is reported as paused.
            return 3;
        }
        catch (Exception e) {
            // Any exception, such as a version code that is not an integer, is reported as the
            // startable state 1.
            return 1;
        }
    }

    /**
     * Deletes only when storage is mounted and the path is a regular file.
     */
    private static void deleteFile(File file) {
        if (Environment.getExternalStorageState().equals("mounted") && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Cancels the task, then derives the file name from the last URL segment before any encoding.
     * The partial "tmp" file and the finished file are deleted only when deleteFile is true.
     * Stored LoadInfo and downloaded records are always cleared, and exceptions are printed.
     */
    public static void removeDownload(Apk apk, boolean deleteFile) {
        try {
            ApkTaskRegistry.cancelDownload(apk);
            String fileName = apk.filePath.substring(apk.filePath.lastIndexOf("/") + 1, apk.filePath.length());
            String dirPath = Environment.getExternalStorageDirectory() + "/HZDownloads";
            File tmpFile = new File(String.valueOf(dirPath) + "/" + fileName + "tmp");
            File downloadedFile = new File(String.valueOf(dirPath) + "/" + fileName);
            if (deleteFile) {
                ApkTaskRegistry.deleteFile(tmpFile);
                ApkTaskRegistry.deleteFile(downloadedFile);
            }
            LoadInfoStore.getInstance().deleteById(apk.pid);
            DownloadedApkStore.getInstance().deleteById(apk.pid);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
