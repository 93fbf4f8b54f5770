/*
 * Steps a water-level animation one tick per message 1, moving waterLevel by 12 on the
 * ClipDrawable scale of 0 to 10000. While enabled is false, the level rises toward targetLevel. On
 * reaching it, enabled turns true, clearHandler gets message 0 if fresh or 2 otherwise after 100
 * ms, and the timer is cancelled and cleared. While enabled is true and a timer exists, the level
 * drops until it reaches 0, and then enabled turns false. Each tick picks one of three image sets
 * by band and sets the clip level.
 */
package com.synero.store.ui.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;

import com.synero.store.R;

class ShortcutWaterHandler extends Handler {

    final shortcutActivity activity;
    
    ShortcutWaterHandler(final shortcutActivity activity) {
      this.activity = activity;
      
    }
    

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:

			if (activity.enabled) {
				if (activity.animationTimer != null) {

					// Draining: e.g. 24 falls to 12 and then to 0, and at 0 the phase flips back
					// to rising; the band code below still runs on that tick.
					if (activity.waterLevel > 0)
						activity.waterLevel -= 12;
					if (activity.waterLevel <= 0)
						activity.enabled = false;
					if (activity.waterLevel >= 8000) {
						// The view tag records which image set was last applied, so resources are
						// set only when the band changes, not on every tick.
						if (activity.waterLevelImage.getTag() != null
								&& !activity.waterLevelImage.getTag().equals("1") ) {
							activity.waterLevelImage.setTag("1");
							activity.backImage
									.setImageResource(R.drawable.desk_clear_full_clip);
							activity.waterLevelImage
									.setImageResource(R.drawable.desk_clear_circle_full_waterlevel);
						}

						// The band at or above 8000, which is 80 percent of the clip range, uses
						// the full images.
						ClipDrawable clipDrawable = (ClipDrawable) activity.backImage
								.getDrawable();
						clipDrawable.setLevel(activity.waterLevel);
						activity.updateWaterView();
						// ready is set once any band has been drawn; ShortcutRefreshTask checks it
						// before posting.
						activity.ready = true;
					} else if (activity.waterLevel < 8000 && activity.waterLevel > 6000) {
						if (activity.waterLevelImage.getTag() != null
								&& !activity.waterLevelImage.getTag().equals("2")) {
							activity.waterLevelImage.setTag("2");
							activity.topImage
									.setImageResource(R.drawable.desk_clear_water_top);
							activity.backImage
									.setImageResource(R.drawable.desk_clear_mid_clip);
							activity.waterLevelImage
									.setImageResource(R.drawable.desk_clear_circle_mid_waterlevel);
						}
						ClipDrawable clipDrawable = (ClipDrawable) activity.backImage
								.getDrawable();
						clipDrawable.setLevel(activity.waterLevel);
						activity.updateWaterView();
						activity.ready = true;
					} else {
						if (activity.waterLevelImage.getTag() != null
								&& !activity.waterLevelImage.getTag().equals("3")) {
							activity.waterLevelImage.setTag("3");
							activity.backImage
									.setImageResource(R.drawable.desk_clear_low_clip);
							activity.waterLevelImage
									.setImageResource(R.drawable.desk_clear_circle_min_waterlevel);
						}
						ClipDrawable clipDrawable = (ClipDrawable) activity.backImage
								.getDrawable();
						clipDrawable.setLevel(activity.waterLevel);
						activity.updateWaterView();
						activity.ready = true;
					}
				}
			} else {
				// Rising stops once waterLevel is at or above targetLevel; the step of 12 can
				// overshoot, e.g. target 6800 reached from 6796 lands on 6808.
				if (activity.waterLevel < activity.targetLevel)
					activity.waterLevel += 12;

				if (activity.waterLevel >= 8000) {
					if (activity.waterLevelImage.getTag() != null
							&& !activity.waterLevelImage.getTag().equals("4")) {
						activity.waterLevelImage.setTag("4");
						activity.backImage
								.setImageResource(R.drawable.desk_clear_full_clip);
						activity.waterLevelImage
								.setImageResource(R.drawable.desk_clear_circle_full_waterlevel);
					}

					ClipDrawable clipDrawable = (ClipDrawable) activity.backImage
							.getDrawable();
					clipDrawable.setLevel(activity.waterLevel);
					activity.updateWaterView();
					activity.ready = true;
				} else if (activity.waterLevel < 8000 && activity.waterLevel > 6000) {
					if (activity.waterLevelImage.getTag() != null
							&& !activity.waterLevelImage.getTag().equals("5")) {
						// Tags 4 to 6 differ from 1 to 3, so switching phase reapplies the images
						// even when the band is unchanged.
						activity.waterLevelImage.setTag("5");
						activity.topImage
								.setImageResource(R.drawable.desk_clear_water_top);
						activity.backImage
								.setImageResource(R.drawable.desk_clear_mid_clip);
						activity.waterLevelImage
								.setImageResource(R.drawable.desk_clear_circle_mid_waterlevel);
					}
					ClipDrawable clipDrawable = (ClipDrawable) activity.backImage
							.getDrawable();
					clipDrawable.setLevel(activity.waterLevel);
					activity.updateWaterView();
					activity.ready = true;
				} else {
					if (activity.waterLevelImage.getTag() != null
							&& !activity.waterLevelImage.getTag().equals("6")) {
						activity.waterLevelImage.setTag("6");
						activity.backImage
								.setImageResource(R.drawable.desk_clear_low_clip);
						activity.waterLevelImage
								.setImageResource(R.drawable.desk_clear_circle_min_waterlevel);
					}
					ClipDrawable clipDrawable = (ClipDrawable) activity.backImage
							.getDrawable();
					clipDrawable.setLevel(activity.waterLevel);
					activity.updateWaterView();
					activity.ready = true;
				}

				// Reaching the target ends the rise; with the timer cancelled and nulled, no more
				// ticks come from it until the activity starts a new one.
				if (activity.waterLevel >= activity.targetLevel) {

					activity.enabled = true;
					if (activity.fresh) {
						activity.clearHandler.sendEmptyMessageDelayed(0, 100);
					} else {
						activity.clearHandler.sendEmptyMessageDelayed(2, 100);
					}
					activity.animationTask.cancel();
					activity.animationTimer.cancel();
					activity.animationTimer = null;
				}
			}

			break;
		default:
			break;
		}
	}

}
