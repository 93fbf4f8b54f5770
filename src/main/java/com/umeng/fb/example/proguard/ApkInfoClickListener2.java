/*
 * Opens the app detail screen when an app row is clicked, copying nine fields of the row's Apk
 * into intent extras under fixed keys and starting ApkInfoActivity through the adapter's context.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkInfoClickListener2 implements View.OnClickListener {
    final ApkListAdapter2 adapter;
    private final Apk apk;

    ApkInfoClickListener2(ApkListAdapter2 adapter, Apk apk) {
        this.adapter = adapter;
        this.apk = apk;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ApkInfoActivity.class);
        // The keys here match those in ApkPidClickListener, so either listener gives the activity
        // the same set of extras.
        intent.putExtra("versionName", apk.versionName);
        intent.putExtra("updateTime", apk.updateTime);
        intent.putExtra("iconUrl", apk.iconUrl);
        intent.putExtra("name", apk.name);
        intent.putExtra("rating", apk.rating);
        intent.putExtra("appSize", apk.appSize);
        intent.putExtra("versionCode", apk.versionCode);
        intent.putExtra("packageName", apk.packageName);
        intent.putExtra("pid", apk.pid);
        adapter.context.startActivity(intent);
    }
}
