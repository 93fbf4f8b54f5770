/*
 * Receives MediaScannerConnection callbacks for one MediaScanner. It reads that object's
 * package-visible queue, connection and listener directly.
 */
package com.synero.service.util;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

 class ScanConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {
	 final MediaScanner owner;
	 ScanConnectionClient(MediaScanner owner) { 
		 this.owner = owner;
	 }
	@Override
	public void onMediaScannerConnected() {
		String path = owner.pendingPaths.poll();
		// poll returns null on an empty queue; a null or empty path closes the connection without
		// scanning.
		if(!TextUtils.isEmpty(path))
			owner.scanner.scanFile(path, MediaScanner.getMimeType(path));
		else {
			owner.scanner.disconnect();
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// setListener must have been called before a scan completes, since listener is used
		// without a null check.
		owner.listener.onScanned(path, uri);
		owner.scanner.disconnect();  
		
	}
}
