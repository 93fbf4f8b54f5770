/*
 * Click handler that opens the system Settings screen from the given activity; the network-error
 * dialog's settings button uses it, and it does not dismiss that dialog.
 */
package com.synero.store.qrscan;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final QRResultActivity activity;

    SettingsClickListener(QRResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }
}
