/*
 * Opens ApkInfoActivity for the apk at a group position, passing the apk's pid, version, update
 * time, icon, name, rating, size and package name as intent extras.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class OpenApkInfoListener implements View.OnClickListener {
    final EssentialExpandableAdapter adapter;
    private final int position;


    OpenApkInfoListener(EssentialExpandableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The apk is read from groups at click time using the position captured when the child row
        // was bound. A failed lookup or cast is printed, and then no activity starts.
        try {
            // The inflater's context is used both to build the intent and to start the activity.
            Intent intent = new Intent(adapter.inflater.getContext(),
                    ApkInfoActivity.class);
            intent.putExtra("pid", ((Apk) adapter.groups.get(position).data).pid);
            intent.putExtra("versionName",
                    ((Apk) adapter.groups.get(position).data).versionName);
            intent.putExtra("updateTime",
                    ((Apk) adapter.groups.get(position).data).updateTime);
            intent.putExtra("iconUrl",
                    ((Apk) adapter.groups.get(position).data).iconUrl);
            intent.putExtra("name",
                    ((Apk) adapter.groups.get(position).data).name);
            intent.putExtra("rating",
                    ((Apk) adapter.groups.get(position).data).rating);
            intent.putExtra("appSize",
                    ((Apk) adapter.groups.get(position).data).appSize);
            intent.putExtra("versionCode",
                    ((Apk) adapter.groups.get(position).data).versionCode);
            intent.putExtra("packageName",
                    ((Apk) adapter.groups.get(position).data).packageName);
            adapter.inflater.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
