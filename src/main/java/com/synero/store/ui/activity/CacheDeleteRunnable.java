/*
 * Deletes SettingActivity's cache directory tree through FileUtils.deleteRecursively, then sleeps
 * two seconds, blocking whichever thread runs it, so on the UI thread it would freeze the screen
 * for that time.
 */
package com.synero.store.ui.activity;

import com.synero.store.util.FileUtils;

class CacheDeleteRunnable
    implements Runnable
{

    final SettingActivity activity;

    CacheDeleteRunnable(SettingActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        String s = activity.getCacheDir().getPath();
        try
        {
            FileUtils.deleteRecursively(s);
            Thread.sleep(2000L);
        }
        catch (InterruptedException interruptedexception)
        {
            // An interrupt only ends the wait early and is logged; the deletion has already
            // finished by then.
            interruptedexception.printStackTrace();
        }
    }
}
