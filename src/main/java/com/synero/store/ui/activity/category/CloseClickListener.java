/*
 * Click listener that finishes the given CategoryTabActivity; it is attached to the action-bar
 * title, so tapping the title closes the screen.
 */
package com.synero.store.ui.activity.category;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CategoryTabActivity activity;
    CloseClickListener( CategoryTabActivity activity )
    {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
