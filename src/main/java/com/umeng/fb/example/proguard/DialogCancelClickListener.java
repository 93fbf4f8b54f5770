/*
 * Closes the dialog it was given when clicked, leaving the adapter and its list untouched.
 */
package com.umeng.fb.example.proguard;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

    private final Dialog dialog;
    final ReceiverHistoryAdapter adapter;

    DialogCancelClickListener(ReceiverHistoryAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel also fires the dialog's cancel listener, if one is set, before dismissing it.
        dialog.cancel();
    }
}
