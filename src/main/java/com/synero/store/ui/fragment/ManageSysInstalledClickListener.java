/*
 * Confirm action of the system-app uninstall dialog. It closes the dialog and shows the fragment's
 * progress dialog. It then schedules ManageSysInstalledDelayTask one second later, which starts
 * the chain that uninstalls the app and reloads the list.
 */
package com.synero.store.ui.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.synero.store.model.AppInfo;

class ManageSysInstalledClickListener implements OnClickListener {
    final ManageSysInstalledFragment fragment;
    private final AppInfo appInfo;
    private final Dialog dialog;

    ManageSysInstalledClickListener(ManageSysInstalledFragment manageSysInstalledFragment, Dialog dialog, AppInfo appInfo) {
        this.fragment = manageSysInstalledFragment;
        this.dialog = dialog;
        this.appInfo = appInfo;
    }

    public void onClick(View v) {
        this.dialog.cancel();
        this.fragment.showProgressDialog();
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread that delivers clicks.
        new Handler().postDelayed(new ManageSysInstalledDelayTask(this, this.appInfo), 1000);
    }
}
