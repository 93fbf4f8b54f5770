/*
 * Completes a cache clear on SettingActivity: it calls onCacheCleared, requests a garbage
 * collection, closes the progress dialog and shows a short toast.
 */
package com.synero.store.ui.activity;

import android.widget.Toast;

class CacheClearRunnable
    implements Runnable
{

    final SettingActivity activity;

    CacheClearRunnable(SettingActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.onCacheCleared();
        System.gc();
        activity.progressDialog.cancel();
        // Duration 0 is Toast.LENGTH_SHORT; like the dialog call above, this touches the UI, so
        // the runnable has to run on the UI thread.
        Toast.makeText(activity, "\u6E05\u9664\u6210\u529F", 0).show();
    }
}
