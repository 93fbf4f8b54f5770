/*
 * Swaps the activity's layout to the network-problem screen and then calls showNetworkError, in
 * that order, so it runs against the newly set layout.
 */
package com.synero.store.ui.activity;

import com.synero.store.R;

class ApkInfoNetworkErrorRunnable implements Runnable {

    final ApkInfoActivity activity;
    
    
    ApkInfoNetworkErrorRunnable(final ApkInfoActivity activity) {
      this.activity = activity;
    }
    

	public void run() {
		activity.setContentView(R.layout.activity_network_problem);
		activity.showNetworkError();
	}

}
