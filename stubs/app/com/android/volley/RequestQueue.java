package com.android.volley;

import com.android.volley.toolbox.BasicNetwork;
import com.umeng.fb.example.proguard.DiskCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for Netroid's RequestQueue: poolSize worker threads take the added
 * requests in order. Requests added while the queue is stopped wait until start().
 */
public class RequestQueue {
	public final BasicNetwork network;
	public final DiskCache diskCache;
	private final int poolSize;
	/**
	 * A plain first-in, first-out queue, and diskCache is never consulted; the library's queue
	 * orders requests by priority and checks the cache first.
	 */
	private final BlockingQueue<Request<?>> waiting = new LinkedBlockingQueue<Request<?>>();
	private Thread[] workers = new Thread[0];

	public RequestQueue(BasicNetwork network, int poolSize, DiskCache diskCache) {
		this.network = network;
		this.poolSize = poolSize;
		this.diskCache = diskCache;
	}

	public synchronized void start() {
		stop();
		workers = new Thread[poolSize];
		for (int i = 0; i < poolSize; i++) {
			workers[i] = new Thread(new Runnable() {
				public void run() {
					try {
						while (!Thread.currentThread().isInterrupted()) {
							waiting.take().run(RequestQueue.this);
						}
					} catch (InterruptedException e) {
						// stopped
					}
				}
			}, "netroid-" + i);
			workers[i].setDaemon(true);
			workers[i].start();
		}
	}

	public synchronized void stop() {
		for (Thread worker : workers) {
			worker.interrupt();
		}
		workers = new Thread[0];
	}

	public void add(Request<?> request) {
		waiting.add(request);
	}
}
