/*
 * Click handler that cancels the dialog it was given; QRResultActivity attaches it to the cancel
 * button of its network-error dialog.
 */
package com.synero.store.qrscan;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final QRResultActivity activity;
    private final Dialog dialog;

    CancelClickListener(QRResultActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
