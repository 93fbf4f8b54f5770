/*
 * Loads startup entries off the UI thread. onPreExecute puts the screen in its loading state,
 * doInBackground stores AppUtils.getStartupItems in the activity, and onPostExecute shows either
 * the list or the empty state.
 */
package com.synero.store.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.synero.store.model.AppItem;
import com.synero.store.util.AppUtils;
import com.umeng.fb.example.proguard.StartupListAdapter;

 class StartupLoadTask extends AsyncTask {

    final StartupActivity activity;
   
    
    StartupLoadTask(final StartupActivity activity) {
      this.activity = activity;
      
    }
    

	@Override
	protected void onPostExecute(Object result) {
		if (activity.startupItems != null && activity.startupItems.size() > 0) {
			activity.noDataLayout.setVisibility(View.GONE);

			activity.countLayout.setVisibility(View.VISIBLE);
			activity.appListView.setVisibility(View.VISIBLE);

			// Counts checked entries for the header, e.g. three items with two checked shows 2.
			int count = 0;
			for (AppItem item : activity.startupItems) {
				if (item.checked) {
					count++;
				}
			}

			activity.countText.setText(String.valueOf(count));

			// The first load builds and attaches the adapter; later loads only notify the existing
			// one.
			if (activity.startupHelper == null) {
				activity.startupHelper = new StartupListAdapter(activity, activity.startupItems);
				activity.appListView.setAdapter(activity.startupHelper);
			} else {
				activity.startupHelper.notifyDataSetChanged();
			}
		} else {
			activity.updateViewState(false);
		}
	}

	@Override
	protected void onPreExecute() {
		activity.updateViewState(true);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		activity.startupItems = AppUtils.getStartupItems(activity);
		return null;
	}

}
