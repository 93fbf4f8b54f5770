/*
 * Opens the adapter's clear-all-history confirmation dialog when the delete-all control of a newly
 * inflated title row is clicked.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;


    ClearHistoryClickListener(EssentialExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showClearHistoryDialog();

    }
}
