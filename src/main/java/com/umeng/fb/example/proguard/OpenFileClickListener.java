/*
 * Opens a received file at its stored path through FileOpenUtils. The record is captured when the
 * listener is made, so the click acts on that file whatever the row later shows.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.model.ReceiverFile;
import com.synero.store.wificonn.FileOpenUtils;

class OpenFileClickListener implements View.OnClickListener {

    private final ReceiverFile file;
    final ReceiverHistoryAdapter adapter;

    OpenFileClickListener(ReceiverHistoryAdapter adapter, ReceiverFile file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        FileOpenUtils.openFile(file.filePath);
    }
}
