/*
 * Closes the ReceiverFileActivity it was built with whenever its view is clicked, whatever view
 * that is.
 */
package com.synero.store.ui.activity;

import android.view.View;

class FinishOnClickListener
    implements android.view.View.OnClickListener
{

    final ReceiverFileActivity activity;

    FinishOnClickListener(ReceiverFileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
