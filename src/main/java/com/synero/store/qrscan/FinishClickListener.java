/*
 * Click handler that finishes the given QRResultActivity; the result screen attaches it to its
 * return label.
 */
package com.synero.store.qrscan;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final QRResultActivity activity;

    FinishClickListener(QRResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
