/*
 * Opens the system Wi-Fi settings screen from the game class fragment, which must be attached for
 * startActivity to work.
 */
package com.synero.store.ui.fragment;

import android.content.Intent;
import android.view.View;

class GameClassWifiSettingsListener implements View.OnClickListener {
    final GameClassFragment fragment;

    GameClassWifiSettingsListener(GameClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        fragment.startActivity(intent);
    }
}
