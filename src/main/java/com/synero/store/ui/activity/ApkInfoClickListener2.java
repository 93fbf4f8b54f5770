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
        // Copies the current appInfo fields as extras. Starting from the application context
        // requires 0x10000000 (FLAG_ACTIVITY_NEW_TASK); without it, startActivity throws.
        Intent intent = new Intent(App.getInstance(), ApkInfoActivity.class);
        intent.putExtra("pid", activity.appInfo.pid);
        intent.putExtra("versionName", activity.appInfo.versionName);
        intent.putExtra("updateTime", activity.appInfo.updateTime);
        intent.putExtra("iconUrl", activity.appInfo.iconUrl);
        intent.putExtra("name", activity.appInfo.name);
        intent.putExtra("rating", activity.appInfo.rating);
        intent.putExtra("appSize", activity.appInfo.appSize);
        intent.putExtra("versionCode", activity.appInfo.versionCode);
        intent.putExtra("packageName", activity.appInfo.packageName);
        intent.addFlags(0x10000000);
        App.getInstance().startActivity(intent);
    }
}
