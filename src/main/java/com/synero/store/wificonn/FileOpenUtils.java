package com.synero.store.wificonn;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.synero.service.util.MediaScanner;
import com.synero.store.app.App;

import java.io.File;

/**
 * Opens a file with the app that handles its type (an apk goes to the installer).
 */
public class FileOpenUtils {

	public static void openFile(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), MediaScanner.getMimeType(path));
		try {
			App.getInstance().startActivity(intent);
		} catch (RuntimeException e) {
			// no app for this type
			Log.e("FileOpenUtils", "cannot open " + path, e);
		}
	}
}
