/*
 * Opens the per-file delete dialog through the adapter for the row at the captured position.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.model.ReceiverFile;

class ItemClickListener implements View.OnClickListener {

    final ReceiverHistoryAdapter adapter;
    private final int position;

    ItemClickListener(ReceiverHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The item at this position must hold a ReceiverFile, or the cast throws.
        ReceiverFile file = (ReceiverFile) adapter.items.get(position).data;
        adapter.showClearFileDialog(file, position);
    }
}
