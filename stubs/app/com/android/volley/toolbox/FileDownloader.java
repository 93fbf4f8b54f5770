package com.android.volley.toolbox;

import com.android.volley.NetroidError;
import com.android.volley.Listener;
import com.android.volley.RequestQueue;
import com.umeng.fb.example.proguard.FileDownloadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Netroid's FileDownloader: runs at most parallelTasks
 * downloads at once; the others wait. Each download has a DownloadController.
 */
public class FileDownloader {
	private final RequestQueue queue;
	private final int parallelTasks;
	private final List<DownloadController> tasks = new ArrayList<DownloadController>();

	public FileDownloader(RequestQueue queue, int parallelTasks) {
		this.queue = queue;
		this.parallelTasks = parallelTasks;
	}

	/** Downloads url into storeFilePath. */
	public synchronized DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
		DownloadController controller = new DownloadController(storeFilePath, url, listener);
		tasks.add(controller);
		schedule();
		return controller;
	}

	public FileDownloadRequest buildRequest(String storeFilePath, String url) {
		return new FileDownloadRequest(storeFilePath, url);
	}

	private synchronized void schedule() {
		int running = 0;
		for (DownloadController task : tasks) {
			if (task.status == 1) {
				running++;
			}
		}
		for (DownloadController task : tasks) {
			if (running >= parallelTasks) {
				break;
			}
			if (task.status == 0) {
				task.begin();
				running++;
			}
		}
	}

	/**
	 * getStatus(): 0 waiting, 1 downloading, 2 paused, 3 done, 4 discarded.
	 */
	public class DownloadController {
		private final String storeFilePath;
		private final String url;
		private final Listener<Void> listener;
		private int status;
		private FileDownloadRequest request;

		DownloadController(String storeFilePath, String url, Listener<Void> listener) {
			this.storeFilePath = storeFilePath;
			this.url = url;
			this.listener = listener;
		}

		public int getStatus() {
			return status;
		}

		private void begin() {
			status = 1;
			request = buildRequest(storeFilePath, url);
			request.setListener(new Listener<Void>() {
				public void onPreExecute() {
					listener.onPreExecute();
				}

				public void onProgressChange(long total, long current) {
					listener.onProgressChange(total, current);
				}

				public void onSuccess(Void result) {
					listener.onSuccess(result);
					finish();
				}

				public void onError(NetroidError error) {
					listener.onError(error);
					finish();
				}
			});
			queue.add(request);
		}

		private void finish() {
			synchronized (FileDownloader.this) {
				if (status != 4) {
					status = 3;
				}
				tasks.remove(this);
				schedule();
			}
		}

		public boolean pause() {
			synchronized (FileDownloader.this) {
				if (status != 0 && status != 1) {
					return false;
				}
				if (request != null) {
					request.cancel();
				}
				status = 2;
				schedule();
				return true;
			}
		}

		public boolean resume() {
			synchronized (FileDownloader.this) {
				if (status != 2) {
					return false;
				}
				status = 0;
				schedule();
				return true;
			}
		}

		public boolean discard() {
			synchronized (FileDownloader.this) {
				if (request != null) {
					request.cancel();
				}
				status = 4;
				tasks.remove(this);
				schedule();
				return true;
			}
		}
	}
}
