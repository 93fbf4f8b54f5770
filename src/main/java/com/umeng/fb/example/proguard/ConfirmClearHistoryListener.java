/*
 * Runs when the clear-history dialog is confirmed. For every downloaded apk that still has a
 * load-info record, it calls pauseDownload and cancelDownload, deletes the apk's files if the user
 * asked for that, and drops the record. Afterwards it empties the downloaded-apk store, posts the
 * change event and closes the dialog. These last three steps run even if the loop threw part way
 * through.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;

import java.io.File;
import java.util.List;

class ConfirmClearHistoryListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;
    private final FileDeleteDialogView dialog;
    private final Dialog dialogWindow;


    ConfirmClearHistoryListener(EssentialExpandableAdapter adapter, FileDeleteDialogView checker, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = checker;
        this.dialogWindow = dialog;
    }

    @Override
    public void onClick(View v) {
        List<Apk> downloadedApks = DownloadedApkStore.getInstance().findAll();
        try {
            for (Apk apk : downloadedApks) {
                if (LoadInfoStore.getInstance().findById(apk.pid) != null){
                    // Takes the text after the last slash of filePath, e.g.
                    // "/sd/HZDownloads/a.apk" gives "a.apk"; with no slash, lastIndexOf gives -1,
                    // so the whole path is kept.
                    String filename = apk.filePath.substring(
                            apk.filePath.lastIndexOf("/") + 1,
                            apk.filePath.length());
                    String path = Environment.getExternalStorageDirectory().toString()
                            + "/HZDownloads";

                    // The partial file has the same name with "tmp" appended and no separator,
                    // e.g. "a.apktmp", in the rebuilt HZDownloads folder rather than filePath's
                    // own folder.
                    File tmpFile = new File(path + "/" + filename + "tmp");

                    File file = new File(path + "/" + filename);
                    ApkTaskRegistry.pauseDownload(apk);

                    ApkTaskRegistry.cancelDownload(apk);
                    // Files are removed only when the dialog's checkbox is ticked; records are
                    // removed either way.
                    if (dialog.isCheckBoxChecked()) {
                        adapter.deleteFile(tmpFile);
                        adapter.deleteFile(file);
                    }

                    LoadInfoStore.getInstance().deleteById(apk.pid);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        DownloadedApkStore.getInstance().deleteAll();
        // tell subscribers the download records changed
        EventBus.getInstance().post(30, new Object[0]);
        dialogWindow.cancel();
    }
}
