/*
 * Click handler for a child row's cancel control: it looks up the apk at its captured group
 * position when clicked and opens the single-download delete dialog for it.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.model.Apk;

class ShowDeleteDialogListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;
    private final int position;


    ShowDeleteDialogListener(EssentialExpandableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Apk apk = (Apk) adapter.groups.get(position).data;
        adapter.showDeleteDownloadDialog(apk, position);

    }
}
