/*
 * Animation callback that finishes the shortcut activity once the fade-out animation ends; the
 * start and repeat hooks are empty.
 */
package com.synero.store.ui.activity;

import android.view.animation.Animation;

 class ShortcutAnimationListener implements Animation.AnimationListener {

    final ShortcutHandler parent;
    
    
    ShortcutAnimationListener(final ShortcutHandler parent) {
      this.parent = parent;
    }
    

	public void onAnimationEnd(Animation animation) {
		// Closing here, rather than when the fade starts, lets the screen finish only after the
		// fade has fully played.
		parent.activity.finish();
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

}
