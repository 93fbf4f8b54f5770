/*
 * Starts uninstalling the apk in the captured group by passing its package name and the adapter's
 * context to PackageUtils.uninstallByIntent; the list itself is not changed here.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.model.Apk;
import com.synero.store.util.PackageUtils;

class UninstallClickListener implements View.OnClickListener {
    private final int position;
    final ApkExpandableAdapter2 adapter;

    UninstallClickListener(ApkExpandableAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The group position was captured in getChildView.
        Apk app = (Apk) adapter.groups.get(position).data;
        // 卸载
        PackageUtils.uninstallByIntent(adapter.context, app.packageName);
    }
}
