/*
 * Closes the receiver text dialog when its close button is clicked, without copying anything.
 */
package com.synero.service.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final ReceiverTxtActivity activity;
	
	CloseClickListener(ReceiverTxtActivity ca) {
		activity = ca;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
