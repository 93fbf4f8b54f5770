/*
 * Handles the clean result, message 3 on the fragment's scanHandler: it stores the process count
 * and size, picks the minutes figure, re-reads memory as the refill target and starts the tick
 * timer.
 */
package com.synero.store.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ScanResultHandler extends Handler {

    final LeftMenuFragment fragment;

    ScanResultHandler(LeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Bundle meta = msg.getData();
                fragment.processCount = meta.getInt("process_count");
                fragment.processSize = meta.getString("process_size");
                fragment.delayMinutes = fragment.randomPercent(fragment.processCount);
                // The target is capped 200 units under the starting level, so maxLevel 7000 and a
                // new reading of 7100 give 6800; the gauge always ends lower than it began.
                fragment.targetLevel = (fragment.scorer.getMemoryUsagePercent()) * 100;
                if (fragment.targetLevel >= fragment.maxLevel) {
                    fragment.targetLevel = fragment.maxLevel - 200;
                }
                fragment.startTimer();
                break;
            default:
                break;
        }
    }
}
