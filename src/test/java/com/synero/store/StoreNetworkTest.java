/*
 * Checks how a request sent to a port where nothing listens is reported on the event bus. setUp
 * starts StoreServer and sets it as the proxy, then registers a listener that records each event
 * as one array, with the code first and the posted arguments after it. tearDown undoes both steps
 * in reverse order. The test reads the recorded list through event(code), which returns the first
 * match in posting order.
 */
package com.synero.store;

import static org.junit.Assert.assertEquals;

import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.host.StoreServer;
import com.umeng.fb.example.proguard.NetworkRequester;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's requests through NetworkRequester and the store server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreNetworkTest {
	private StoreServer server;
	/**
	 * Each entry has the form {code, args...}. For example, a post of code 0 with the argument 121
	 * is stored as {0, 121}.
	 */
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final EventListener listener = new EventListener() {
		public void onEventMainThread(int code, Object... args) {
			// The array has one slot more than the arguments, so the code sits at index 0 and
			// every argument moves up by one.
			Object[] event = new Object[args.length + 1];
			event[0] = code;
			System.arraycopy(args, 0, event, 1, args.length);
			events.add(event);
		}

		public void onEventRegister() {
		}

		public void onEventUnregister() {
		}
	};

	@Before
	public void setUp() throws Exception {
		server = StoreServer.start().useAsProxy();
		EventBus.getInstance().register(listener);
	}

	@After
	public void tearDown() {
		EventBus.getInstance().unregister(listener);
		server.stop();
	}

	/** The first event posted with this code, as {code, args...}. */
	private Object[] event(int code) {
		for (Object[] event : events) {
			// event[0] holds a boxed Integer, and code is autoboxed, so equals compares the
			// values, not the object identities.
			if (event[0].equals(code)) {
				return event;
			}
		}
		return null;
	}

	@Test
	public void unreachableServerPostsEventZeroWithRequestCode() throws Exception {
		// Binding to port 0 lets the system pick a free port. Closing the socket straight away
		// leaves a port that most likely refuses connections, so the request fails quickly.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		NetworkRequester.request(121, "http://127.0.0.1:" + port + "/api.php?ver=2.0&op=21", null, false);

		TestUtil.waitFor(() -> event(0) != null);
		// The failure event carries the request code 121 as its first argument, and no event is
		// posted under code 121 itself.
		assertEquals(121, event(0)[1]);
		assertEquals(null, event(121));
	}
}
