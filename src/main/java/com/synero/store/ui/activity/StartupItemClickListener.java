/*
 * List tap handler that passes the tapped row position to StartupActivity.startTask; the row view
 * and id are not read.
 */
package com.synero.store.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class StartupItemClickListener implements AdapterView.OnItemClickListener {

    final StartupActivity activity;
    
    
    StartupItemClickListener(final StartupActivity activity) {
      this.activity = activity;
    }
    

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		activity.startTask(position);
	}

}
