package com.umeng.fb.example.proguard;

import com.android.volley.NetroidError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for Netroid's FileDownloadRequest: downloads a URL into
 * storeFilePath + "tmp", resuming that file with a Range request, reports progress, and renames
 * it to storeFilePath when complete. A cancelled (paused) download keeps its temp file.
 */
public class FileDownloadRequest extends Request<Void> {
	private final File storeFile;
	private final File tmpFile;

	public FileDownloadRequest(String storeFilePath, String url) {
		super(url);
		this.storeFile = new File(storeFilePath);
		this.tmpFile = new File(storeFilePath + "tmp");
	}

	/** Asks for the rest of a partly downloaded temp file. */
	public void prepare() {
		if (tmpFile.length() > 0) {
			addHeader("Range", "bytes=" + tmpFile.length() + "-");
		}
	}

	@Override
	protected Void execute(RequestQueue queue) throws Exception {
		prepare();
		HttpURLConnection conn = queue.network.open(this);
		try {
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new NetroidError("HTTP " + code + " for " + getUrl());
			}
			long current = code == 206 ? tmpFile.length() : 0;
			long total = current + conn.getContentLengthLong();
			tmpFile.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmpFile, code == 206);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (isCanceled()) {
						return null;
					}
					out.write(buffer, 0, n);
					current += n;
					postProgress(total, current);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!tmpFile.renameTo(storeFile)) {
				throw new NetroidError("Cannot move " + tmpFile + " to " + storeFile);
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}
}
