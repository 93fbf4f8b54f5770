/*
 * Shows the adapter's clear-all dialog when clicked.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ReceiverHistoryAdapter adapter;

    ReloadClickListener(ReceiverHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showClearAllDialog();
    }
}
