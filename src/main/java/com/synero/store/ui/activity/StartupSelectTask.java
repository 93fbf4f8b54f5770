/*
 * Toggles one startup entry's enabled state in the background and then updates the list.
 * doInBackground returns -1 when there are no items, 1 when AppUtils.setStartupEnabled succeeds
 * and 2 when it fails; onPostExecute acts on that code.
 */
package com.synero.store.ui.activity;

import android.os.AsyncTask;

import com.synero.store.util.AppUtils;

class StartupSelectTask extends AsyncTask {

    final StartupActivity activity;
   
    private final int position;
    
    StartupSelectTask(final StartupActivity activity,final int position) {
      this.activity = activity;
      
      this.position = position;
      
    }
    

	@Override
	protected Object doInBackground(Object... arg0) {
		Integer result = -1;
		if (activity.startupItems == null)
			return result;

		// Message 3 goes to the activity's handler from the background thread, before the slow
		// call.
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(3);
		}

		boolean isCheck = false;
		// The requested state is the inverse of the current checked flag; the flag itself changes
		// only after success, in onPostExecute.
		isCheck = !activity.startupItems.get(position).checked;
		boolean success = AppUtils.setStartupEnabled(activity, isCheck,
				activity.startupItems.get(position).packageName, activity.startupItems.get(
						position).name);
		if (success) {
			result = 1;
		} else {
			result = 2;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Skips all UI work when the activity is closing.
		if (activity.isFinishing())
			return;

		if ((Integer) result == 2) {
			activity.showRootWarning();
			activity.processDialog.dismiss();
			return;
		}

		if (activity.processDialog != null && activity.processDialog.isShowing()) {
			activity.processDialog.dismiss();
		}

		if ((Integer) result == 1 && activity.startupItems != null) {
			activity.startupItems.get(position).checked = !activity.startupItems.get(
					position).checked;
			if (activity.startupHelper != null) {
				activity.startupHelper.notifyDataSetChanged();
			}
		}
	}

}
