/*
 * Confirm handler for the single-download dialog; it works directly on the adapter's groups list,
 * its section counts and its shared click timestamp. A click within 500 ms of the last accepted
 * delete or retry is ignored. The dialog is cancelled in every case, including when the click is
 * ignored or fails.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.view.View;

import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;
import com.synero.store.model.ListItem;

/**
 * Deletes one apk's download (its file only when the box is ticked) and its list item, dropping
 * the section title when the section becomes empty.
 */
class ConfirmDeleteDownloadListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;
    private final Apk apk;
    private final int position;
    private final Dialog dialog;
    private final FileDeleteDialogView checker;

    ConfirmDeleteDownloadListener(EssentialExpandableAdapter adapter, Apk apk, int position, FileDeleteDialogView checker, Dialog dialog) {
        this.adapter = adapter;
        this.apk = apk;
        this.position = position;
        this.dialog = dialog;
        this.checker = checker;
    }

    @Override
    public void onClick(View v) {
        try {

            // Shares the debounce with RetryDownloadListener: e.g. an accepted click at 10000 ms
            // sets lastClickTime, so a click at 10300 ms (difference 300) does nothing.
            if ((System.currentTimeMillis() - adapter.lastClickTime) > 500L) {
                adapter.lastClickTime = System.currentTimeMillis();

                ApkTaskRegistry.pauseDownload(apk);
                ListItem itemClicked = adapter.groups.get(position);
                // The type must be read before any removal, because position is an index into
                // groups.
                int clickType = itemClicked.type;
                // Only an apk with a load-info record has a download to remove; its list item is
                // removed either way.
                if (LoadInfoStore.getInstance().findById(apk.pid) != null){
                    ApkTaskRegistry.removeDownload(apk, checker.isCheckBoxChecked());
                    try {
                        adapter.listView.collapseGroup(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(clickType == EssentialExpandableAdapter.TYPE_DOWNLOADING){
                    adapter.downloadCount = adapter.downloadCount - 1;
                    adapter.groups.remove(position);
                    // A zero count means the removed item was the section's last one, so its title
                    // sits at position - 1: [T, D, T, R] with D deleted at 1 leaves [T, T, R],
                    // then index 0 goes, giving [T, R].
                    if(adapter.downloadCount == 0){
                        adapter.groups.remove(position - 1);
                    }
                }
                if(clickType == EssentialExpandableAdapter.TYPE_RECOMMEND){
                    adapter.recommendCount = adapter.recommendCount - 1;
                    adapter.groups.remove(position);
                    if(adapter.recommendCount == 0){
                        adapter.groups.remove(position - 1);
                    }
                }
                // Both counts at zero means every apk entry has been deleted from the list.
                if( (adapter.downloadCount + adapter.recommendCount) == 0 && adapter.emptyListener != null){
                    adapter.emptyListener.onEmpty();
                }
                // tell subscribers the download records changed
                EventBus.getInstance().post(30, new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.cancel();
    }
}
