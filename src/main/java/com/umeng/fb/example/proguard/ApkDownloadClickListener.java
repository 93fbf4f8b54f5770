/*
 * Handles a tap on an APK's download button by reading the current download state from
 * ApkTaskRegistry and acting on it: starting, pausing, resuming or restarting a download,
 * installing the finished file, launching the installed app, or cancelling a queued download.
 * After the chosen action it calls DownloadViewUpdater.updateDownloadViews, which brings the
 * speed, size and status texts, the progress bar and the two swapped views into line with the
 * registry. The listener holds only the views it updates and the Apk they describe, so nothing
 * carries over between clicks. Any exception thrown while handling the click is printed and
 * swallowed.
 */
package com.umeng.fb.example.proguard;

import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.LoadInfo;
import com.synero.store.util.PackageUtils;

import java.io.File;

/**
 * Click handler for an APK's download button.
 *
 * State mapping:
 *  case 1: start download
 *  case 2: pause
 *  case 3: resume (from paused)
 *  case 4: install
 *  case 5: open
 *  case 6: download the newer version
 *  case 7: cancel
 */
class ApkDownloadClickListener implements View.OnClickListener {

    /**
     * The Apk's pid is the key for both the registry task and the stored LoadInfo that this
     * listener reads.
     */
    private final Apk apk;
    private final TextView speedText;
    /**
     * stateView and loadingView are toggled as a pair. Starting a download hides the state view
     * and shows the loading view, and cancelling a waiting download swaps them back.
     */
    private final View stateView;
    private final View loadingView;
    private final ProgressBar progressBar;
    private final TextView sizeText;
    private final TextView statusText;

    ApkDownloadClickListener(Apk apk, TextView speedText, View stateView,
                             View loadingView, ProgressBar progressBar,
                             TextView sizeText, TextView statusText) {
        this.apk = apk;
        this.speedText = speedText;
        this.stateView = stateView;
        this.loadingView = loadingView;
        this.progressBar = progressBar;
        this.sizeText = sizeText;
        this.statusText = statusText;
    }

    /**
     * The state is read once before acting, so the switch dispatches on the state at click time.
     * The checks inside the start branches read it again to see what startDownload did.
     */
    @Override
    public void onClick(View view) {
        try {
            int state = ApkTaskRegistry.getDownloadState(apk);
            switch (state) {
                case ApkTaskRegistry.STATE_DOWNLOAD:
                    // A download starts only when external storage reports "mounted", because
                    // files are written under the external storage directory. Otherwise a toast is
                    // shown and only the final view refresh runs.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        DownloadViewUpdater.startDownload(view.getContext(), apk);
                        // Placeholder speed text, kept until the first sampled progress tick
                        // reports a real rate.
                        speedText.setText("--KB/S");
                        stateView.setVisibility(View.INVISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                        // If the new task is only queued (state 7), the bar shows the stored
                        // progress in the red style and the size text uses "~" for the unknown
                        // downloaded amount.
                        if (ApkTaskRegistry.getDownloadState(apk) == ApkTaskRegistry.STATE_WAITING) {
                            LoadInfo loadInfo = LoadInfoStore.getInstance().findById(apk.pid);
                            if (loadInfo != null) {
                                progressBar.setMax(loadInfo.countSize);
                                progressBar.setProgress(loadInfo.completeSize);
                                progressBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_red_bg));
                            }
                            sizeText.setText("~/" + apk.appSize);
                            statusText.setText("\u7b49 \u5f85");
                        }
                    } else {
                        Toast.makeText(App.getInstance(), "\u672a\u627e\u5230SD\u5361\uff0c\u4e0d\u80fd\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Pauses the running request through the registry and shows the paused speed label
                // and the continue status for the next click.
                case ApkTaskRegistry.STATE_DOWNLOADING:
                    ApkTaskRegistry.pauseDownload(apk);
                    speedText.setText("\u5df2\u6682\u505c");
                    progressBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_red_bg));
                    statusText.setText("\u7ee7 \u7eed");
                    break;
                case ApkTaskRegistry.STATE_PAUSED:
                    // Resume uses the same startDownload call as a fresh start.
                    // ApkTaskRegistry.startDownload resumes a request with status 2 instead of
                    // queuing a new one.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File externalDir = Environment.getExternalStorageDirectory();
                        String dirPath = externalDir + "/HZDownloads";
                        DownloadViewUpdater.startDownload(view.getContext(), apk);
                        speedText.setText("--KB/S");
                        stateView.setVisibility(View.INVISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                        if (ApkTaskRegistry.getDownloadState(apk) == ApkTaskRegistry.STATE_WAITING) {
                            sizeText.setText("~/" + apk.appSize);
                            progressBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_red_bg));
                            statusText.setText("\u7b49 \u5f85");
                        }
                    } else {
                        Toast.makeText(App.getInstance(), "\u672a\u627e\u5230SD\u5361\uff0c\u4e0d\u80fd\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The file to install is found by joining the stored LoadInfo file name to the
                // HZDownloads directory under external storage. Nothing is installed while storage
                // is not mounted.
                case ApkTaskRegistry.STATE_INSTALL:
                    statusText.setText("\u5b89 \u88c5");
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File externalDir = Environment.getExternalStorageDirectory();
                        String dirPath = externalDir + "/HZDownloads";
                        LoadInfo loadInfo = LoadInfoStore.getInstance().findById(apk.pid);
                        PackageUtils.installApkFile(App.getInstance(), dirPath + "/" + loadInfo.fileName);
                    }
                    break;
                // The app is already installed at the offered version or newer, so it is launched
                // by package name.
                case ApkTaskRegistry.STATE_OPEN:
                    statusText.setText("\u6253 \u5f00");
                    PackageUtils.launchApp(apk.packageName);
                    break;
                // An older version is installed: the newer APK is downloaded with the same
                // sequence as a fresh start.
                case ApkTaskRegistry.STATE_REDOWNLOAD:
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File externalDir = Environment.getExternalStorageDirectory();
                        String dirPath = externalDir + "/HZDownloads";
                        DownloadViewUpdater.startDownload(view.getContext(), apk);
                        speedText.setText("--KB/S");
                        stateView.setVisibility(View.INVISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                        if (ApkTaskRegistry.getDownloadState(apk) == ApkTaskRegistry.STATE_WAITING) {
                            progressBar.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.progerss_bar_red_bg));
                            sizeText.setText("~/" + apk.appSize);
                            statusText.setText("\u7b49 \u5f85");
                        }
                    } else {
                        Toast.makeText(App.getInstance(), "\u672a\u627e\u5230SD\u5361\uff0c\u4e0d\u80fd\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A waiting download is cancelled, not paused. The registry discards and forgets
                // its task, so the next state falls back to stored LoadInfo.
                case ApkTaskRegistry.STATE_WAITING:
                    stateView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    ApkTaskRegistry.cancelDownload(apk);
                    break;
                default:
                    break;
            }
            // Runs after every branch, including default, so the views always reflect the registry
            // after the click.
            DownloadViewUpdater.updateDownloadViews(stateView, loadingView, statusText, sizeText, speedText, progressBar, apk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
