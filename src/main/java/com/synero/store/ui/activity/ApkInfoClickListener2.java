/*
 * Opens the app detail screen for the message's apk: on click it copies nine fields of the owning
 * MsgInfoActivity's apk into extras and starts ApkInfoActivity through the application context.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.view.View;

import com.synero.store.app.App;

class ApkInfoClickListener2
    implements android.view.View.OnClickListener
{

    final MsgInfoActivity activity;

    ApkInfoClickListener2(MsgInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Copies the current apk fields as extras. Starting from the application context
        // requires 0x10000000 (FLAG_ACTIVITY_NEW_TASK); without it, startActivity throws.
        Intent intent = new Intent(App.getInstance(), ApkInfoActivity.class);
        // The fields are read at click time, so the apk the activity holds then is what gets
        // passed; a key changed here must also change wherever these extras are read.
        intent.putExtra("pid", activity.apk.pid);
        intent.putExtra("versionName", activity.apk.versionName);
        intent.putExtra("updateTime", activity.apk.updateTime);
        intent.putExtra("iconUrl", activity.apk.iconUrl);
        intent.putExtra("name", activity.apk.name);
        intent.putExtra("rating", activity.apk.rating);
        intent.putExtra("appSize", activity.apk.appSize);
        intent.putExtra("versionCode", activity.apk.versionCode);
        intent.putExtra("packageName", activity.apk.packageName);
        intent.addFlags(0x10000000);
        App.getInstance().startActivity(intent);
    }
}
