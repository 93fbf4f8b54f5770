/*
 * Opens ApkInfoActivity for the apk bound to a recycled recommend-row view. ApkListAdapter3
 * creates one per rebind, so a click never reaches the previously shown apk.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class RecommendItemRebindClickListener implements View.OnClickListener {
    private final Apk apk;
    final ApkListAdapter3  adapter;
    RecommendItemRebindClickListener(ApkListAdapter3 adapter, Apk apk){
        this.adapter = adapter;
        this.apk=apk;
    }

    @Override
    public void onClick(View v) {
        // Uses adapter.context, which is why the adapter keeps that field at package level.
        Intent intent = new Intent(adapter.context, ApkInfoActivity.class);
        intent.putExtra("pid",apk.pid);
        intent.putExtra("versionName",apk.versionName);
        intent.putExtra("updateTime",apk.updateTime);
        intent.putExtra("iconUrl",apk.iconUrl);
        intent.putExtra("name",apk.name);
        intent.putExtra("rating",apk.rating);
        intent.putExtra("appSize",apk.appSize);
        intent.putExtra("versionCode",apk.versionCode);
        intent.putExtra("packageName",apk.packageName);
        adapter.context.startActivity(intent);
    }
}
