/*
 * Cancel handler for the clear-history dialog: it only closes the dialog and leaves downloads,
 * stored records and the adapter's list as they are.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.view.View;

class DismissClearHistoryListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;
    private final Dialog dialog;


    DismissClearHistoryListener(EssentialExpandableAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
