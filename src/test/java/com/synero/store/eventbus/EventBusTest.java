/*
 * Checks that an event posted from a worker thread reaches a registered listener only when the
 * main looper runs. It also checks that the event arrives on the looper's thread with its
 * arguments intact, and that posts stop arriving after unregistering. Recorder keeps only events
 * of type 28, together with the thread each one came on. Its register and unregister callbacks add
 * it to and remove it from the EventBus singleton.
 */
package com.synero.store.eventbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

	static class Recorder implements EventListener {
		final List<Object[]> events = new ArrayList<Object[]>();
		final List<Thread> threads = new ArrayList<Thread>();

		@Override
		public void onEventMainThread(int eventType, Object... data) {
			if (eventType == 28) {
				// data is stored as posted, so it can be compared with the four arguments given to
				// post.
				events.add(data);
				threads.add(Thread.currentThread());
			}
		}

		@Override
		public void onEventRegister() {
			EventBus.getInstance().register(this);
		}

		@Override
		public void onEventUnregister() {
			EventBus.getInstance().unregister(this);
		}
	}

	private static void postFromWorker() throws InterruptedException {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				EventBus.getInstance().post(28, "p1", 1000L, 250L, "12KB/s");
			}
		});
		worker.start();
		// join makes sure the post has happened before the test goes on. Any delivery still
		// pending is then waiting on the main looper.
		worker.join();
	}

	@Test
	public void progressPostedByAWorkerReachesTheListenerOnTheMainLooperOnlyWhileRegistered() throws Exception {
		Recorder listener = new Recorder();
		listener.onEventRegister();

		postFromWorker();
		// Nothing arrives before the looper runs, so delivery is deferred to the main thread
		// rather than made on the worker.
		assertTrue(listener.events.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, listener.events.size());
		assertSame(Looper.getMainLooper().getThread(), listener.threads.get(0));
		assertArrayEquals(new Object[] {"p1", 1000L, 250L, "12KB/s"}, listener.events.get(0));

		// This post is queued while the listener is registered, but the listener unregisters
		// before the looper runs. The count stays at 1, so a pending delivery is dropped on
		// unregister, and the later post is not delivered either.
		postFromWorker();
		listener.onEventUnregister();
		shadowOf(Looper.getMainLooper()).idle();
		postFromWorker();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, listener.events.size());
	}
}
