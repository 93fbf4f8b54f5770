/*
 * Cancel handler for the single-download delete dialog: it only closes the dialog and leaves the
 * download, its files and the list as they are.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.view.View;

class DismissDeleteDownloadListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;
    private final Dialog dialog;


    DismissDeleteDownloadListener(EssentialExpandableAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
