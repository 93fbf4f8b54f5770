/*
 * Runnable that puts the activity's cache and trash rows into their finished, nothing-found state.
 * It sets their titles and empty-result messages, hides both progress indicators, shows both
 * warning icons and gives the trash icon the finished image. It then calls showScanResult. It
 * touches views, so it must run on the UI thread.
 */
package com.synero.store.cleaner.activity;

import android.text.Html;
import android.view.View;

import com.synero.store.R;

final class ScanResultUpdater implements Runnable {
    final CleanActivity activity;

    ScanResultUpdater(CleanActivity cleanActivity) {
        this.activity = cleanActivity;
    }

    @Override
    public void run() {
        activity.cacheTopText.setText(Html.fromHtml("应用缓存"));
        activity.cacheBottomText.setText(Html.fromHtml("未发现应用缓存"));
        activity.cacheProgress.setVisibility(View.GONE);
        activity.cacheWarn.setVisibility(View.VISIBLE);
        activity.trashTopText.setText(Html.fromHtml("残留垃圾"));
        activity.trashBottomText.setText(Html.fromHtml("未发现残留垃圾"));
        activity.trashProgress.setVisibility(View.GONE);
        activity.trashWarn.setVisibility(View.VISIBLE);
        activity.trashWarn.setImageResource(R.drawable.junk_scan_status_finish);

        activity.showScanResult();
    }
}
