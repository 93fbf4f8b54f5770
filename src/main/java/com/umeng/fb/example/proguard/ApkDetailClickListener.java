/*
 * Opens the app detail screen for one Apk when a view in RecommendListAdapter is clicked, copying
 * nine of the Apk's fields into the launch intent as extras.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkDetailClickListener implements View.OnClickListener {
    final RecommendListAdapter owner;

    private final Apk apk;

    ApkDetailClickListener(RecommendListAdapter owner, Apk apk) {
        this.owner = owner;
        this.apk = apk;
    }

    @Override
    public void onClick(View v) {
        // The activity is started from the owner's context. The extra keys and their order match
        // ApkItemOpenListener and ApkItemTapListener, so every entry point fills the same fields.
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
