/*
 * Handles taps in the activity's list of liked apps by starting a new ApkInfoActivity for the
 * tapped Apk, copying its identifying and display fields into intent extras.
 */
package com.synero.store.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synero.store.model.Apk;

class ApkListItemClickListener implements AdapterView.OnItemClickListener {

    final ApkInfoActivity activity;
    
    
    ApkListItemClickListener(final ApkInfoActivity activity) {
      this.activity = activity;
    }
    

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ApkInfoActivity.class);
		// Position indexes likeApks directly, so the list must show likeApks in the same order;
		// the cast expects every element to be an Apk.
		Apk item = (Apk) activity.likeApks.get(position);

		intent.putExtra("pid", item.pid);
		intent.putExtra("versionName", item.versionName);
		intent.putExtra("updateTime", item.updateTime);
		intent.putExtra("iconUrl", item.iconUrl);
		intent.putExtra("name", item.name);
		intent.putExtra("rating", item.rating);
		intent.putExtra("appSize", item.appSize);
		intent.putExtra("versionCode", item.versionCode);
		intent.putExtra("packageName", item.packageName);

		activity.startActivity(intent);
	}

}
