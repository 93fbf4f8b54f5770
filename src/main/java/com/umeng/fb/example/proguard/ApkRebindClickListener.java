/*
 * Opens the app details screen for one Apk on click, passing the same nine extras under the same
 * keys as ApkClickListener2. FeedAdapter installs it when a recycled apk row is rebound, replacing
 * the listener left from that row's previous apk.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkRebindClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final Apk apk;

    ApkRebindClickListener(FeedAdapter feedadapter, Apk apk1) {
        adapter = feedadapter;
        apk = apk1;
    }

    @Override
    public void onClick(View view) {
        // Extras are read from apk at click time, not when the listener is built.
        Intent intent = new Intent(adapter.context, ApkInfoActivity.class);
        intent.putExtra("pid", apk.pid);
        intent.putExtra("versionName", apk.versionName);
        intent.putExtra("updateTime", apk.updateTime);
        intent.putExtra("iconUrl", apk.iconUrl);
        intent.putExtra("name", apk.name);
        intent.putExtra("rating", apk.rating);
        intent.putExtra("appSize", apk.appSize);
        intent.putExtra("versionCode", apk.versionCode);
        intent.putExtra("packageName", apk.packageName);
        adapter.context.startActivity(intent);
    }
}
