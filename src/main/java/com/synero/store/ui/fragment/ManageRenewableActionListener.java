package com.synero.store.ui.fragment;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.LoadInfo;
import com.synero.store.util.PackageUtils;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.example.proguard.ApkTaskRegistry;

import java.util.List;

/**
 * Dialog action applied to every apk in results. The step for each apk depends on ApkTaskRegistry.getDownloadState(apk).
 */
class ManageRenewableActionListener implements OnClickListener {
    final ManageRenewableFragment fragment;
    private final Dialog dialog;
    private final List results;

    ManageRenewableActionListener(ManageRenewableFragment manageRenewableFragment, List list, Dialog dialog) {
        this.fragment = manageRenewableFragment;
        this.results = list;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        for (Apk apk : (List<Apk>) this.results) {
            LoadInfo loadInfo;
            String downloadPath = Environment.getExternalStorageDirectory() + "/HZDownloads";
            // Codes 1, 2, 3 and 6 go to ApkTaskRegistry.startDownload. Code 4 installs the downloaded file from
            // HZDownloads, and only when external storage is mounted. Any other code does nothing.
            switch (ApkTaskRegistry.getDownloadState(apk)) {
                case 1:
                    ApkTaskRegistry.startDownload(apk);
                    break;
                case 2:
                    ApkTaskRegistry.startDownload(apk);
                    break;
                case 3:
                    ApkTaskRegistry.startDownload(apk);
                    break;
                case 4:
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        // LoadInfoStore must hold a record for apk.pid, or loadInfo.fileName throws.
                        loadInfo = LoadInfoStore.getInstance().findById(apk.pid);
                        PackageUtils.installApkFile(App.getInstance(), downloadPath + "/" + loadInfo.fileName);
                        break;
                    }
                    break;
                case 6:
                    ApkTaskRegistry.startDownload(apk);
                    break;
            }
            // Redraws after each apk, not once at the end.
            ManageRenewableFragment.updateAdapter.notifyDataSetChanged();
        }
        // The dialog closes after the loop, also when results is empty.
        this.dialog.cancel();
    }
}
