package com.umeng.fb.example.proguard;

import android.view.View;

/**
 * Click handler that opens the adapter's clear-all dialog and keeps no other state.
 */
class RetryClickListener implements View.OnClickListener {

    final ReceiveFileListAdapter adapter;

    RetryClickListener(ReceiveFileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showClearAllDialog();
    }
}
