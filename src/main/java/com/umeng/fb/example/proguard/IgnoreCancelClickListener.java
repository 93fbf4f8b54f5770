/*
 * Clears the ignored flag of one app in RenewableApkStore on click, then posts event 18 on
 * EventBus with an empty argument array.
 */
package com.umeng.fb.example.proguard;

import android.view.View;

import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;

class IgnoreCancelClickListener implements View.OnClickListener {
    final ApkExpandableAdapter owner;
    private final Apk apk;

    IgnoreCancelClickListener(ApkExpandableAdapter owner, Apk apk) {
        this.owner = owner;
        this.apk = apk;
    }

    @Override
    public void onClick(View v) {
        // A null apk or pid skips the store update, but the event is posted anyway.
        if (apk != null && apk.pid != null) {
            RenewableApkStore.getInstance().setIgnored(apk.pid, false);
        }
        EventBus.getInstance().post(18, new Object[0]);
    }
}
