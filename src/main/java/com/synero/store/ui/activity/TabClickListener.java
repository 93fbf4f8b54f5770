/*
 * Calls show on the RenewableActivity's menu with the clicked view, so the menu opens from that
 * view.
 */
package com.synero.store.ui.activity;

import android.view.View;

class TabClickListener
    implements android.view.View.OnClickListener
{

    final RenewableActivity activity;

    TabClickListener(RenewableActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.menu.show(view);
    }
}
