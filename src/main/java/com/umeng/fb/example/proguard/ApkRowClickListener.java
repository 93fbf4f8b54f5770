/*
 * Starts ApkInfoActivity for the Apk captured at construction, passing nine of its fields as
 * extras with the same keys as ApkItemClickListener. HomeListAdapter sets a new one each time a
 * recycled APK row is rebound, so a click opens the Apk the row shows now.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkRowClickListener implements View.OnClickListener {
    final HomeListAdapter adapter;
    /**
     * Fixed for this listener's life; a rebind replaces the whole listener rather than this field.
     */
    private final Apk apk;

    ApkRowClickListener(HomeListAdapter homelistadapter, final Apk apk) {
        adapter = homelistadapter;
        this.apk = apk;
    }

    @Override
    public void onClick(View view) {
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
