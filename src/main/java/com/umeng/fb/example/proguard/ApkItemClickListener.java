/*
 * Opens the app detail screen for one APK when its home-list row is clicked. onClick builds an
 * Intent for ApkInfoActivity from the adapter's context and copies nine fields of the captured Apk
 * into extras under fixed keys. HomeListAdapter attaches it to APK rows when it first inflates
 * them.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkItemClickListener implements View.OnClickListener {
    final HomeListAdapter adapter;
    private final Apk apk;

    ApkItemClickListener(HomeListAdapter homelistadapter, final Apk apk) {
        adapter = homelistadapter;
        this.apk = apk;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ApkInfoActivity.class);
        // The keys match those used by ApkRowClickListener and TabClickListener's ic_tuijian
        // cases.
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
