/*
 * Restarts an apk's download from the child row's reload control. After the shared 500 ms
 * debounce, it calls pauseDownload and then removeDownload, passing true where the delete dialog
 * passes its checkbox state. It then collapses the row, starts a new download and posts the change
 * event.
 */
package com.umeng.fb.example.proguard;

import android.os.Environment;
import android.view.View;

import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;

class RetryDownloadListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;
    private final int position;


    RetryDownloadListener(EssentialExpandableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        try {

            if ((System.currentTimeMillis() - adapter.lastClickTime) > 500L) {
                adapter.lastClickTime = System.currentTimeMillis();

                Apk apk = (Apk) adapter.groups.get(position).data;

                ApkTaskRegistry.pauseDownload(apk);

                // An apk with no load-info record is left paused, and nothing else happens.
                if (LoadInfoStore.getInstance().findById(apk.pid) == null){

                    return;
                }
                String path = Environment.getExternalStorageDirectory()
                        .toString() + "/HZDownloads";

                ApkTaskRegistry.removeDownload(apk, true);
                // Collapse failures are caught separately so they cannot stop the restart below.
                try {
                    adapter.listView.collapseGroup(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ApkTaskRegistry.startDownload(apk);

                // tell subscribers the download records changed
                EventBus.getInstance().post(30, new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
