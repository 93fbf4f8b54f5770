/*
 * Adapts the network library's download callbacks to one ApkDownloadTask, rebuilding the target
 * file path from the directory and file name it was given.
 */
package com.umeng.fb.example.proguard;

import com.android.volley.NetroidError;
import com.synero.store.model.Apk;

import java.io.File;

/**
 * Download listener that forwards an APK download's callbacks to its ApkDownloadTask.
 */
class ApkDownloadRequest extends com.android.volley.Listener<Void> {
    private final ApkDownloadTask task;
    private final String fileName;
    private final String dirPath;
    private final Apk apk;

    ApkDownloadRequest(ApkDownloadTask task, String fileName, String dirPath, Apk apk) {
        this.task = task;
        this.fileName = fileName;
        this.dirPath = dirPath;
        this.apk = apk;
    }

    @Override
    public void onPreExecute() {
        this.task.onStart(this.fileName);
    }

    @Override
    public void onError(NetroidError netroidError) {
        // The full final path is passed on, and the task appends "tmp" to it to find and delete
        // the partial file.
        String filePath = this.dirPath + "/" + this.fileName;
        this.task.onError(netroidError, filePath);
    }

    @Override
    public void onProgressChange(long total, long current) {
        // A tick where total equals current is skipped, so the finished state is reported only
        // through onSuccess.
        if (total != current) {
            this.task.onProgress(total, current);
        }
    }

    @Override
    public void onSuccess(Void result) {
        File file = new File(this.dirPath + "/" + this.fileName);
        this.task.onSuccess(file);
        // Once the task has recorded completion, the registry entry is removed. After that,
        // getDownloadState derives this Apk's state from stored LoadInfo and installed apps.
        ApkTaskRegistry.cancelDownload(this.apk);
    }
}
