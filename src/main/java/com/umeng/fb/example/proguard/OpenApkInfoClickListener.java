/*
 * Opens ApkInfoActivity for the apk in the captured group. It copies pid, versionName, updateTime,
 * iconUrl, name, rating, appSize, versionCode and packageName into the intent as extras under
 * those same names, and starts the activity from the inflater's context. Any exception is printed
 * and the click then has no effect.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class OpenApkInfoClickListener implements View.OnClickListener {
    private final int position;
    final ApkExpandableAdapter2 adapter;

    OpenApkInfoClickListener(ApkExpandableAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        try {

            Apk app = (Apk) adapter.groups.get(position).data;

            // The inflater's context must be an Activity for startActivity to work without a
            // new-task flag.
            Intent intent = new Intent(adapter.inflater.getContext(), ApkInfoActivity.class);
            // Each extra is read again from groups at the same position; the key names must match
            // what the receiving activity reads.
            intent.putExtra("pid", ((Apk) (adapter.groups.get(position)).data).pid);
            intent.putExtra("versionName", ((Apk) (adapter.groups.get(position).data)).versionName);
            intent.putExtra("updateTime", ((Apk) (adapter.groups.get(position).data)).updateTime);
            intent.putExtra("iconUrl", ((Apk) (adapter.groups.get(position).data)).iconUrl);
            intent.putExtra("name", ((Apk) (adapter.groups.get(position).data)).name);
            intent.putExtra("rating", ((Apk) (adapter.groups.get(position).data)).rating);
            intent.putExtra("appSize", ((Apk) (adapter.groups.get(position).data)).appSize);
            intent.putExtra("versionCode", ((Apk) (adapter.groups.get(position).data)).versionCode);
            intent.putExtra("packageName", ((Apk) (adapter.groups.get(position).data)).packageName);
            adapter.inflater.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
