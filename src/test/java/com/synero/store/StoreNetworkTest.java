package com.synero.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.host.StoreServer;
import com.synero.store.json.model.Collation;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.umeng.fb.example.proguard.NetworkRequester;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's requests and images through NetworkRequester, the Netroid stand-in and the store
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreNetworkTest {
	private StoreServer server;
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final EventListener listener = new EventListener() {
		public void onEventMainThread(int code, Object... args) {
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
			if (event[0].equals(code)) {
				return event;
			}
		}
		return null;
	}


	@Test
	public void appDetailReachesListenerAsThatAppsCollation() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", "1002");
		NetworkRequester.request(121, "http://api.appstore.example/api.php?ver=2.0&op=21", params, false);

		TestUtil.waitFor(() -> event(121) != null);
		Collation collation = (Collation) event(121)[1];
		assertEquals(1, collation.apklist.size());
		assertEquals("1002", collation.apklist.get(0).pid);
		assertEquals(server.app("1002").getString("name"), collation.apklist.get(0).name);
		assertEquals(server.app("1002").getString("versionCode"), collation.apklist.get(0).versionCode);
	}

	@Test
	public void unreachableServerPostsEventZeroWithRequestCode() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		NetworkRequester.request(121, "http://127.0.0.1:" + port + "/api.php?ver=2.0&op=21", null, false);

		TestUtil.waitFor(() -> event(0) != null);
		assertEquals(121, event(0)[1]);
		assertEquals(null, event(121));
	}

	@Test
	public void catalogueIconLoadsIntoImageView() throws Exception {
		String iconUrl = server.app("1001").getString("iconUrl");
		Bitmap served;
		try (InputStream in = new URL(iconUrl).openStream()) {
			served = BitmapFactory.decodeStream(in);
		}
		assertNotNull(served);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		VolleyImageUtil.displayImage(RuntimeEnvironment.getApplication(), iconUrl, view,
				R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);

		TestUtil.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& served.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap()));
	}
}
