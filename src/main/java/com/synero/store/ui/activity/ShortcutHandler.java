/*
 * Message handler for the shortcut cleaning screen, keyed by msg.what: 0 and 1 expand the
 * background, 2 fades the screen out and finishes it, and 3 records the cleaning result and starts
 * the water-level animation.
 */
package com.synero.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.synero.store.R;

class ShortcutHandler extends Handler {

    final shortcutActivity activity;
    
    ShortcutHandler(final shortcutActivity activity) {
      this.activity = activity;
      
    }
    

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Case 0 measures the icon width before expanding, so expandCleanBack has it; case 1
			// reuses the stored width.
			activity.iconWidth = activity.cleanBackImage.getWidth();
			activity.expandCleanBack();
			break;
		case 1:
			activity.expandCleanBack();
			break;
		case 2:
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(300);
			animation.setFillAfter(true);

			// The toast shows only when at least one process was counted; the format takes the
			// count, the size label and a random percent.
			if (activity.lastProgress > 0) {
				String tip = activity.getResources().getString(R.string.kill_process_toast);;
				int rpercent = activity.randomPercent(activity.lastProgress);
				tip = String.format(tip, activity.lastProgress, activity.label, rpercent);
				Toast.makeText(activity, tip, 1000).show();
			}

			activity.frameLayout.startAnimation(animation);
			
			animation.setAnimationListener(new ShortcutAnimationListener(
					ShortcutHandler.this));
			break;

		case 3:
			activity.preferences
					.edit()
					.putLong("sretching_time", System.currentTimeMillis())
					.commit();
			Bundle bundle = msg.getData();
			activity.lastProgress = bundle.getInt("process_count");
			activity.label = bundle.getString("process_size");
			activity.targetLevel = activity.waterHelper.getPercent() * 100;

			// Keeps the target below the starting level: e.g. initialLevel 7000 with a computed
			// 7500 gives 6800.
			if (activity.targetLevel >= activity.initialLevel)
				activity.targetLevel = activity.initialLevel - 200;

			activity.startAnimationTimer();
			break;
		default:
			break;
		}
	}

}
