/*
 * Shows the adapter's clear-all dialog when clicked.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ReceiverHistoryAdapter adapter;

    RetryClickListener(ReceiverHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showClearAllDialog();
    }
}
