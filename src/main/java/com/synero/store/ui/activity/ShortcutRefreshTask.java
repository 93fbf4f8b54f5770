/*
 * Timer tick that posts message 1 to the activity's animationHandler, but only once the activity's
 * ready flag is set.
 */
package com.synero.store.ui.activity;

import java.util.TimerTask;

class ShortcutRefreshTask extends TimerTask {

    final shortcutActivity activity;
    
    ShortcutRefreshTask(final shortcutActivity activity) {
      this.activity = activity;
      
    }
    

	public void run() {
		if (activity.ready) {
			activity.animationHandler.obtainMessage(1).sendToTarget();
		}
	}

}
