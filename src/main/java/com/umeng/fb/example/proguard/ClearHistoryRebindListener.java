/*
 * Does the same as the first-bind listener: opens the adapter's clear-all-history dialog when a
 * recycled title row's delete-all control is clicked.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

class ClearHistoryRebindListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;


    ClearHistoryRebindListener(EssentialExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showClearHistoryDialog();

    }
}
