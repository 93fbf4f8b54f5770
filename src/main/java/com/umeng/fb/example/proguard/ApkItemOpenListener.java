/*
 * Opens the app detail screen for one Apk when an ApkSpecialListAdapter row built on the fresh
 * inflate path is clicked, passing nine Apk fields as intent extras.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkItemOpenListener implements View.OnClickListener {
    final ApkSpecialListAdapter owner;

    private final Apk apk;

    ApkItemOpenListener(ApkSpecialListAdapter owner, Apk apk) {
        this.owner = owner;
        this.apk = apk;
    }

    @Override
    public void onClick(View v) {
        // The activity starts from the adapter's context. The nine extras are the same keys as in
        // the other Apk click listeners, so ApkInfoActivity receives one shape of data.
        Intent intent = new Intent(owner.context, ApkInfoActivity.class);
        intent.putExtra("pid", apk.pid);
        intent.putExtra("versionName", apk.versionName);
        intent.putExtra("updateTime", apk.updateTime);
        intent.putExtra("iconUrl", apk.iconUrl);
        intent.putExtra("name", apk.name);
        intent.putExtra("rating", apk.rating);
        intent.putExtra("appSize", apk.appSize);
        intent.putExtra("versionCode", apk.versionCode);
        intent.putExtra("packageName", apk.packageName);
        owner.context.startActivity(intent);
    }
}
