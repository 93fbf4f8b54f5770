/*
 * Opens the app detail screen for one Apk when its row is clicked. The click copies the Apk's
 * fields into Intent extras and starts ApkInfoActivity with them.
 */
package com.umeng.fb.example.proguard;

import android.content.Intent;
import android.view.View;

import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.ui.activity.ApkInfoActivity;

class ApkInfoClickListener implements View.OnClickListener {
    final ApkListAdapter outer;
		private final Apk apk;

		ApkInfoClickListener(ApkListAdapter outer, Apk apk)
		{
			this.outer=outer;
			this.apk=apk;
		}

		@Override
		public void onClick(View v) {

			// Each field travels as its own extra, so ApkInfoActivity must read the same key
			// strings. FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
			// Activity.
			Intent intent = new Intent(App.getInstance(), ApkInfoActivity.class);
            intent.putExtra("pid", apk.pid);
            intent.putExtra("versionName", apk.versionName);
            intent.putExtra("updateTime", apk.updateTime);
            intent.putExtra("iconUrl", apk.iconUrl);
            intent.putExtra("name", apk.name);
            intent.putExtra("rating", apk.rating);
            intent.putExtra("appSize",apk.appSize);
            intent.putExtra("versionCode", apk.versionCode);
            intent.putExtra("packageName", apk.packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
		}
	}
