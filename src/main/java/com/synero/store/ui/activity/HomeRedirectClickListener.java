/*
 * Closes a RenewableActivity on click; when HomeTabActivity's static instance is null it first
 * launches HomeTabActivity so a home screen exists once this one is gone.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.view.View;

import com.synero.store.ui.home.HomeTabActivity;

class HomeRedirectClickListener
    implements android.view.View.OnClickListener
{

    final RenewableActivity activity;

    HomeRedirectClickListener(RenewableActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (HomeTabActivity.instance != null)
        {
            activity.finish();
            return;
        } else
        {
            Intent intent = new Intent();
            intent.setClass(activity, HomeTabActivity.class);
            // The launch is issued before finish, while this activity is still alive to start it.
            activity.startActivity(intent);
            activity.finish();
            return;
        }
    }
}
