/*
 * Opens ApkInfoActivity for one apk when a first-row view created by ApkListAdapter3 is clicked.
 * The apk is fixed at construction, and the adapter supplies the context used to launch it.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class FirstItemClickListener implements View.OnClickListener {
    private final Apk apk;
    final ApkListAdapter3  adapter;
    FirstItemClickListener(ApkListAdapter3 adapter, Apk apk){
        this.adapter = adapter;
        this.apk=apk;
    }

    @Override
    public void onClick(View v) {
        // Each apk field goes into an extra under a literal string key, so renaming a key here
        // changes the name the activity receives it under.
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
