/*
 * Opens the system Wi-Fi settings screen from the soft essential fragment, which must be attached
 * for startActivity to work.
 */
package com.synero.store.ui.fragment;

import android.content.Intent;
import android.view.View;

class SoftEssentialWifiSettingsListener implements View.OnClickListener {
    final SoftEssentialFragment fragment;

    SoftEssentialWifiSettingsListener(SoftEssentialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        fragment.startActivity(intent);
    }
}
