/*
 * Opens the app-details screen when a row is clicked, using the one app it was created with. It
 * copies nine fields of that app into intent extras and starts ApkInfoActivity from the adapter's
 * context.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkClickListener implements View.OnClickListener {
    final RecommendListAdapter adapter;
    private final Apk apk;

    ApkClickListener(RecommendListAdapter adapter, Apk apk) {
        this.adapter = adapter;
        this.apk = apk;
    }

    @Override
    public void onClick(View v) {
        // The adapter is read at click time, so the listener always uses whatever context the
        // adapter holds then.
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
