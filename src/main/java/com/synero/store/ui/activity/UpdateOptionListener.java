/*
 * Maps the RenewableActivity's title menu choices to screens: index 0 opens IgnoreUpdatesActivity,
 * index 1 opens SettingActivity, and any other index does nothing.
 */
package com.synero.store.ui.activity;

import android.content.Intent;

import com.synero.store.app.App;
import com.umeng.fb.example.proguard.MenuItem;
import com.umeng.fb.example.proguard.TitlePopupWindow;

class UpdateOptionListener
    implements TitlePopupWindow.OnMenuItemClickListener
{

    final RenewableActivity activity;

    UpdateOptionListener(RenewableActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(MenuItem item, int i)
    {
        if (i == 0)
        {
            Intent intent = new Intent(activity.getApplicationContext(), IgnoreUpdatesActivity.class);
            // The launch goes through the application context, which needs FLAG_ACTIVITY_NEW_TASK
            // (0x10000000) or startActivity throws.
            intent.addFlags(0x10000000);
            App.getInstance().startActivity(intent);
        }
        // A separate if rather than else if; an index cannot match both, so at most one screen
        // starts.
        if (i == 1)
        {
            Intent intent1 = new Intent(activity.getApplicationContext(), SettingActivity.class);
            intent1.addFlags(0x10000000);
            App.getInstance().startActivity(intent1);
        }
    }
}
