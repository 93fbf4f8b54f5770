/*
 * Handles a tap on a list item's progress button. It acts on the state from
 * DownloadViewUpdater.getDownloadState and sets the four mode flags of MyProgressBar (waiting,
 * opening, updating, continuing) before moving its progress. Start, resume and newer-version
 * clicks start the download through DownloadViewUpdater. Pause and waiting clicks pause through
 * ApkTaskRegistry, and install and open use PackageUtils. The optional primary button and status
 * icon are shown, hidden or given a pause or start image. A final
 * DownloadViewUpdater.updateProgressState call refreshes all the views, and any exception is
 * printed and swallowed.
 */
package com.umeng.fb.example.proguard;

import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.LoadInfo;
import com.synero.store.util.PackageUtils;
import com.synero.store.widget.MyProgressBar;

import java.io.File;

/**
 * Click handler for an APK item's progress button.
 *
 * State mapping used here (same as ApkDownloadClickListener but with progress bar + icons):
 *  case 1: download start -> set waiting state, start download
 *  case 2: pause
 *  case 3: resume (from paused)
 *  case 4: install
 *  case 5: open
 *  case 6: download the newer version
 *  case 7: pause the waiting download
 */
class ApkProgressClickListener implements View.OnClickListener {

    private final Apk apk;
    private final MyProgressBar progressBar;
    /**
     * primaryButton and statusIcon may be null, and every use of them is guarded. secondaryButton
     * is only passed to the final refresh.
     */
    private final ImageButton primaryButton;
    private final ImageView statusIcon;
    private final ImageButton secondaryButton;

    ApkProgressClickListener(Apk apk, MyProgressBar progressBar,
                             ImageButton primaryButton, ImageView statusIcon,
                             ImageButton secondaryButton) {
        this.apk = apk;
        this.progressBar = progressBar;
        this.primaryButton = primaryButton;
        this.statusIcon = statusIcon;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void onClick(View view) {
        try {
            // Without a stored LoadInfo, a placeholder of 1 out of 1000 is used so the progress
            // calls below have a value. Only completeSize is read from it.
            LoadInfo loadInfo = LoadInfoStore.getInstance().findById(apk.pid);
            if (loadInfo == null) {
                loadInfo = new LoadInfo();
                loadInfo.completeSize = 1;
                loadInfo.countSize = 1000;
            }

            int state = DownloadViewUpdater.getDownloadState(apk);
            switch (state) {
                // Case numbers match ApkTaskRegistry's STATE constants, from 1 (download) through
                // 7 (waiting).
                case 1:
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File externalDir = Environment.getExternalStorageDirectory();
                        String dirPath = externalDir + "/HZDownloads";
                        DownloadViewUpdater.startDownload(view.getContext(), apk);
                        // Only the waiting flag is set and the other three are cleared, putting
                        // the bar into queued mode at the stored progress.
                        progressBar.waiting = true;
                        progressBar.opening = false;
                        progressBar.updating = false;
                        progressBar.continuing = false;
                        progressBar.setProgress(loadInfo.completeSize);
                    } else {
                        Toast.makeText(App.getInstance(), "\u672a\u627e\u5230SD\u5361\uff0c\u4e0d\u80fd\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    }
                    // The button and the pause icon are updated even when storage is missing and
                    // no download started; the final refresh then corrects them.
                    if (primaryButton != null) {
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.sw_pause_n);
                    }
                    break;
                case 2:
                    ApkTaskRegistry.pauseDownload(apk);
                    progressBar.continuing = true;
                    progressBar.opening = false;
                    progressBar.waiting = false;
                    progressBar.updating = false;
                    // The bar's own value plus one is used instead of LoadInfo, so the pause takes
                    // effect at the bar's current position.
                    progressBar.setProgress(progressBar.getProgress() + 1);
                    if (primaryButton != null) {
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.sw_start_n);
                    }
                    break;
                // All flags are cleared before the storage check, so the bar leaves continuing
                // mode even if the resume is refused.
                case 3:
                    progressBar.opening = false;
                    progressBar.waiting = false;
                    progressBar.updating = false;
                    progressBar.continuing = false;
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File externalDir = Environment.getExternalStorageDirectory();
                        String dirPath = externalDir + "/HZDownloads";
                        DownloadViewUpdater.startDownload(view.getContext(), apk);
                        progressBar.setProgress(loadInfo.completeSize);
                    } else {
                        Toast.makeText(App.getInstance(), "\u672a\u627e\u5230SD\u5361\uff0c\u4e0d\u80fd\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    }
                    if (primaryButton != null) {
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.sw_pause_n);
                    }
                    break;
                case 4:
                    // Uses a fresh LoadInfo lookup, not the placeholder, to build the file path
                    // under HZDownloads, and installs only while storage is mounted.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File externalDir = Environment.getExternalStorageDirectory();
                        String dirPath = externalDir + "/HZDownloads";
                        LoadInfo info = LoadInfoStore.getInstance().findById(apk.pid);
                        PackageUtils.installApkFile(App.getInstance(), dirPath + "/" + info.fileName);
                    }
                    break;
                case 5:
                    // After launching, the primary button is hidden.
                    PackageUtils.launchApp(apk.packageName);
                    if (primaryButton != null) {
                        primaryButton.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File externalDir = Environment.getExternalStorageDirectory();
                        String dirPath = externalDir + "/HZDownloads";
                        DownloadViewUpdater.startDownload(view.getContext(), apk);
                        progressBar.waiting = true;
                        progressBar.opening = false;
                        progressBar.updating = false;
                        progressBar.continuing = false;
                        progressBar.setProgress(loadInfo.completeSize);
                    } else {
                        Toast.makeText(App.getInstance(), "\u672a\u627e\u5230SD\u5361\uff0c\u4e0d\u80fd\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
                    }
                    if (primaryButton != null) {
                        primaryButton.setVisibility(View.VISIBLE);
                    }
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.sw_pause_n);
                    }
                    break;
                case 7:
                    // A waiting download is paused here, unlike ApkDownloadClickListener, which
                    // cancels it. The bar switches to continuing mode at the stored progress and
                    // the primary button is hidden.
                    ApkTaskRegistry.pauseDownload(apk);
                    progressBar.continuing = true;
                    progressBar.opening = false;
                    progressBar.waiting = false;
                    progressBar.updating = false;
                    progressBar.setProgress(loadInfo.completeSize);
                    if (primaryButton != null) {
                        primaryButton.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every case, so the views are recomputed from current state after the click.
            DownloadViewUpdater.updateProgressState(progressBar, statusIcon, primaryButton, secondaryButton, apk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
