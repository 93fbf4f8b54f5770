/*
 * Delayed retry for a failed download: it restarts the download through ApkTaskRegistry while
 * fewer than two failures have been counted.
 */
package com.umeng.fb.example.proguard;

class RetryRunnable implements Runnable {
    final ApkDownloadTask task;

    RetryRunnable(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // startDownload creates a new task with failCount 0, so the old count is copied onto it.
        // The first error leaves the count at 1 and triggers a retry, and a second error raises it
        // to 2 and stops retries.
        if (this.task.failCount < 2) {
            ApkTaskRegistry.startDownload(this.task.apk);
            ApkTaskRegistry.getTask(this.task.apk.pid).failCount = this.task.failCount;
        }
    }
}
