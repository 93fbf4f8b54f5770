/*
 * Opens the app detail screen for one Apk when a recycled ApkSpecialListAdapter row is clicked. It
 * is reattached on every rebind, so it always carries the app now shown.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkItemTapListener implements View.OnClickListener {
    final ApkSpecialListAdapter owner;

    private final Apk apk;

    ApkItemTapListener(ApkSpecialListAdapter owner, Apk apk) {
        this.owner = owner;
        this.apk = apk;
    }

    @Override
    public void onClick(View v) {
        // Extras copy nine Apk fields under fixed keys, matching ApkItemOpenListener key for key,
        // so fresh and recycled rows launch the screen identically.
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
