/*
 * Opens the received file at its stored path when clicked. The history adapter attaches one to the
 * action button of each newly inflated file row.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.model.ReceiverFile;
import com.synero.store.wificonn.FileOpenUtils;

class ReceiverFileClickListener implements View.OnClickListener {
    ReceiverFileClickListener(ReceiverHistoryAdapter adapter, ReceiverFile receiverFile) {
        owner = adapter;
        file = receiverFile;
    }

    public void onClick(View v) {
        FileOpenUtils.openFile(this.file.filePath);
    }

    final ReceiverHistoryAdapter owner;
    private final ReceiverFile file;
}
