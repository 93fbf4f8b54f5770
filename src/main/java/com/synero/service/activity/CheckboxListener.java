/*
 * Persists the receiver dialog's checkbox into preferences each time the box changes.
 */
package com.synero.service.activity;

import android.widget.CompoundButton;

import com.synero.store.util.PrefUtil;

class CheckboxListener implements CompoundButton.OnCheckedChangeListener {

	final ReceiverTxtActivity activity;
	
	CheckboxListener(ReceiverTxtActivity ca) {
		activity = ca;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The value is stored inverted: checking the box writes false, which ReceiverTxtActivity
		// reads as "copy on open".
		PrefUtil.putBoolean(activity, "checkbox_receiver", !isChecked);
	}

}
