/*
 * Marks the apk in the captured group as ignored for upgrades in RenewableApkStore, then posts
 * event code 18 on the app's EventBus with an empty argument array so other parts can react.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;

class IgnoreUpgradeClickListener implements View.OnClickListener {
    private final int position;
    final ApkExpandableAdapter2 adapter;

    IgnoreUpgradeClickListener(ApkExpandableAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The group position was captured in getChildView.
        Apk app = (Apk) adapter.groups.get(position).data;
        // 忽略升级
        if (app != null && app.pid != null) {
            // Skipped when the apk or its pid is null, but the event below is posted either way.
            RenewableApkStore.getInstance().setIgnored(app.pid, true);
        }

        // 发送事件通知
        EventBus.getInstance().post(18, new Object[0]);
    }
}
