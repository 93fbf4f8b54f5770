package com.android.volley.toolbox;

import com.android.volley.NetroidError;
import com.android.volley.o;
import com.android.volley.u_2;
import com.umeng.fb.example.proguard.ia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Netroid's FileDownloader (obfuscated toolbox.f): runs at most parallelTasks
 * downloads at once; the others wait. Each download has a controller (f.a).
 */
public class f {
	private final u_2 queue;
	private final int parallelTasks;
	private final List<a> tasks = new ArrayList<a>();

	public f(u_2 queue, int parallelTasks) {
		this.queue = queue;
		this.parallelTasks = parallelTasks;
	}

	/** add: downloads url into storeFilePath. */
	public synchronized a a(String storeFilePath, String url, o<Void> listener) {
		a controller = new a(storeFilePath, url, listener);
		tasks.add(controller);
		schedule();
		return controller;
	}

	/** buildRequest */
	public ia b(String storeFilePath, String url) {
		return new ia(storeFilePath, url);
	}

	private synchronized void schedule() {
		int running = 0;
		for (a task : tasks) {
			if (task.status == 1) {
				running++;
			}
		}
		for (a task : tasks) {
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
	 * DownloadController: a() = status (0 waiting, 1 downloading, 2 paused, 3 done, 4 discarded),
	 * c() = pause, d() = resume, e() = discard.
	 */
	public class a {
		private final String storeFilePath;
		private final String url;
		private final o<Void> listener;
		private int status;
		private ia request;

		a(String storeFilePath, String url, o<Void> listener) {
			this.storeFilePath = storeFilePath;
			this.url = url;
			this.listener = listener;
		}

		public int a() {
			return status;
		}

		private void begin() {
			status = 1;
			request = b(storeFilePath, url);
			request.setListener(new o<Void>() {
				public void a() {
					listener.a();
				}

				public void a(long total, long current) {
					listener.a(total, current);
				}

				public void a(Void result) {
					listener.a(result);
					finish();
				}

				public void a(NetroidError error) {
					listener.a(error);
					finish();
				}
			});
			queue.add(request);
		}

		private void finish() {
			synchronized (f.this) {
				if (status != 4) {
					status = 3;
				}
				tasks.remove(this);
				schedule();
			}
		}

		public boolean c() {
			synchronized (f.this) {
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

		public boolean d() {
			synchronized (f.this) {
				if (status != 2) {
					return false;
				}
				status = 0;
				schedule();
				return true;
			}
		}

		public boolean e() {
			synchronized (f.this) {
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
