/*
 * Drives the phone's PC link end to end under Robolectric. The first test fakes the contacts and
 * media providers, storage, battery and packages and lets ConnectPCActivity start connectService.
 * It then plays the PC over a loopback socket: each command is framed by PcClient with a GBK JSON
 * body, and each reply is checked against the faked data. The second test plays the PC's listening
 * side and checks the handshake that connectService.connectToPc sends.
 * CacheClearingPackageManager, ContactsProvider and MediaProvider replace the platform parts that
 * the service reads and writes.
 */
package com.synero.service.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synero.service.activity.ConnectPCActivity;
import com.synero.service.pcexample.PcClient;
import com.synero.service.util.ByteConverter;
import com.synero.store.model.ReceiverFile;
import com.umeng.fb.example.proguard.ReceiverFileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The PC link over a real loopback socket to the service that ConnectPCActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class PcLinkTest {
	/**
	 * Bodies in both directions are encoded in this charset.
	 */
	static final Charset GBK = Charset.forName("GBK");

	@Test
	@Config(shadows = CacheClearingPackageManager.class)
	public void answersThePcCommandsOnPort9393() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registers the in-memory contacts store under the real contacts authority, so the
		// service's contact queries reach it.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are block count, free blocks and available blocks; the storage reply below
		// uses the total and the available ones.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 400);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 3000, 2000, 1500);
		// Two contacts, so the first count reply is 2.
		addContact(app, "Alice", "13800000001");
		addContact(app, "Bob", "13800000002");
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		notes.versionName = "2.1";
		notes.versionCode = 21;
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		// The label has a space; the app list reply is expected to carry it without one, as
		// QuickNotes.
		notes.applicationInfo.nonLocalizedLabel = "Quick Notes";
		notes.applicationInfo.sourceDir = notes.applicationInfo.publicSourceDir = "/data/app/notes.apk";
		shadowOf(app.getPackageManager()).installPackage(notes);
		for (String name : new String[] { "com.example.news", "com.example.busy" }) {
			PackageInfo cached = new PackageInfo();
			cached.packageName = name;
			cached.applicationInfo = new ApplicationInfo();
			cached.applicationInfo.packageName = name;
			cached.applicationInfo.sourceDir = cached.applicationInfo.publicSourceDir = "/data/app/" + name + ".apk";
			cached.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
			PackageStats stats = new PackageStats(name);
			// The busy app's cache of 3,000,000,000 bytes is above int's maximum of 2,147,483,647,
			// so cache sizes must travel as longs; with the other app's 4000 the total is
			// 3,000,004,000.
			stats.cacheSize = name.endsWith("busy") ? 3000000000L : 4000;
			shadowOf(app.getPackageManager()).addPackage(cached, stats);
			shadowOf(app.getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.GREEN));
		}

		// as on the phone: the PC link screen starts the service, which listens on 9393
		Robolectric.buildActivity(ConnectPCActivity.class).create();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(connectService.class.getName(), started.getComponent().getClassName());
		// Runs onCreate and onStartCommand with the intent the activity queued; afterwards
		// connType reads 2.
		Robolectric.buildService(connectService.class, started).create().startCommand(0, 1);
		assertEquals(2, connectService.connType);
		// A sticky battery broadcast of 76 out of 100, plugged into USB; the battery reply below
		// reports these values.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
		// Runs the queued main-thread work, including receivers of that broadcast, before the PC
		// connects.
		shadowOf(Looper.getMainLooper()).idle();

		try (Socket pc = connect()) {
			// A 20 s read limit, so a missing reply fails the test instead of hanging it.
			pc.setSoTimeout(20000);
			DataInputStream in = new DataInputStream(pc.getInputStream());

			// Command 1021 returns the contact count.
			assertEquals(2, ask(pc, in, 1021, "").getIntValue("count"));

			// Command 1187 lists each contact's name and numbers; the order is not fixed, so both
			// entries are checked by membership.
			JSONArray contacts = ask(pc, in, 1187, "").getJSONArray("contacts");
			assertEquals(2, contacts.size());
			List<String> numbers = new ArrayList<String>();
			for (int i = 0; i < contacts.size(); i++) {
				numbers.add(contacts.getJSONObject(i).getJSONObject("displayname").getString("displayname") + ":"
						+ contacts.getJSONObject(i).getJSONArray("phoneNums").getJSONObject(0).getString("phoneNum"));
			}
			assertTrue(numbers.toString(), numbers.contains("Alice:13800000001") && numbers.contains("Bob:13800000002"));

			// Command 1183 adds the contacts in the body and answers with their new ids.
			JSONObject added = ask(pc, in, 1183, "{\"contacts\":[{\"displayname\":{\"displayname\":\"Carol\"},"
					+ "\"phoneNums\":[{\"phoneNum\":\"13900000003\",\"typeId\":\"2\"}]}]}");
			int carolId = added.getJSONArray("ids").getJSONObject(0).getIntValue("id");
			assertEquals(3, ask(pc, in, 1021, "").getIntValue("count"));
			// The returned id is the raw contact id: the phone row stored under it holds Carol's
			// number.
			try (Cursor c = app.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data1" },
					"raw_contact_id=? AND mimetype=?", new String[] { "" + carolId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, null)) {
				assertTrue(c.moveToFirst());
				assertEquals("13900000003", c.getString(0));
			}
			// a contact the PC sends without a name is skipped, and the rest of the batch is still added
			ask(pc, in, 1185, "{\"contacts\":[{\"displayname\":null,\"phoneNums\":[{\"phoneNum\":\"13900000004\"}]},"
					+ "{\"displayname\":{\"displayname\":\"Dan\"},\"phoneNums\":[{\"phoneNum\":\"13900000005\",\"typeId\":\"2\"}]}]}");
			// Alice, Bob, Carol and Dan make 4; the nameless contact is not counted.
			assertEquals(4, ask(pc, in, 1021, "").getIntValue("count"));

			// Command 1011 lists the installed apps; the notes app is picked out by package name.
			JSONArray apps = ask(pc, in, 1011, "").getJSONArray("apps");
			JSONObject notesApp = null;
			for (int i = 0; i < apps.size(); i++) {
				if ("com.example.notes".equals(apps.getJSONObject(i).getString("packageName"))) {
					notesApp = apps.getJSONObject(i);
				}
			}
			assertEquals("QuickNotes", notesApp.getString("appName"));
			assertEquals(21, notesApp.getIntValue("versionCode"));

			JSONObject storage = ask(pc, in, 1005, "");
			// Total and available blocks times the block size; the 500 free blocks do not appear
			// in the reply.
			assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, storage.getLongValue("romTotalSize"));
			assertEquals(400L * ShadowStatFs.BLOCK_SIZE, storage.getLongValue("romResidueSize"));
			// Reported as 1 because external storage was set to mounted.
			assertEquals(1, storage.getIntValue("isHasSDCard"));
			assertEquals(3000L * ShadowStatFs.BLOCK_SIZE, storage.getLongValue("sdCardTotalSize"));

			JSONObject battery = ask(pc, in, 1003, "");
			assertEquals(76, battery.getIntValue("mBatteryLevel"));
			assertEquals(BatteryManager.BATTERY_PLUGGED_USB, battery.getIntValue("powered"));

			// An unknown command code is answered with isSuc 0 rather than dropped.
			assertEquals(0, ask(pc, in, 4242, "{}").getIntValue("isSuc"));

			// the clear answers what it left behind: the busy app's cache, past int's range
			assertEquals(3000004000L, ask(pc, in, 1061, "").getLongValue("cacheSize"));
			// Command 1063 clears the caches and reports what remains: only com.example.busy with
			// its 3,000,000,000 bytes, and isSuc 0.
			JSONObject cleared = ask(pc, in, 1063, "");
			assertEquals(3000000000L, cleared.getLongValue("cacheSize"));
			assertEquals("com.example.busy", cleared.getJSONArray("apps").getJSONObject(0).getString("packageName"));
			assertEquals(0, cleared.getIntValue("isSuc"));

			// a picture pushed from the PC lands in the photo folder and in the received list
			byte[] picture = "not really a jpeg".getBytes("US-ASCII");
			byte[] meta = "{\"fileName\":\"beach.jpg\",\"sid\":7,\"mid\":\"m1\",\"imageType\":0}".getBytes(GBK);
			// The 1051 body is a 4-byte meta length, the GBK meta JSON, then the file bytes; here
			// 4 + meta length + 17.
			byte[] body = new byte[4 + meta.length + picture.length];
			ByteConverter.writeInt(meta.length, body, 0);
			System.arraycopy(meta, 0, body, 4, meta.length);
			System.arraycopy(picture, 0, body, 4 + meta.length, picture.length);
			PcClient.send(pc.getOutputStream(), 1051, body);
			JSONObject received = JSON.parseObject(new String(PcClient.receive(in), GBK));
			// The reply echoes sid and mid from the meta and gives the saved path.
			assertEquals(1, received.getIntValue("isSuc"));
			assertEquals(7, received.getIntValue("sid"));
			assertEquals("m1", received.getString("mid"));
			File saved = new File(Environment.getExternalStorageDirectory(), "mobile_housekeeper/photo/beach.jpg");
			assertEquals(saved.getAbsolutePath(), received.getString("path"));
			assertEquals("not really a jpeg", new String(Files.readAllBytes(saved.toPath()), "US-ASCII"));
			// The newest received entry is this picture, stored with type 1.
			List<ReceiverFile> files = ReceiverFileStore.getInstance().findAllNewestFirst();
			assertEquals("beach.jpg", files.get(0).fileName);
			assertEquals(saved.getAbsolutePath(), files.get(0).filePath);
			assertEquals(1, files.get(0).type);
		}
	}

	@Test
	public void pairingSendsTheHandshakeToThePc() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// Port 0 takes a free ephemeral port, with a backlog of 1 on loopback only.
		try (ServerSocket pcSide = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The flag is static and shared across tests, so it is reset before connecting.
			connectService.connecting = false;
			connectService.connectToPc("127.0.0.1", pcSide.getLocalPort());
			try (Socket phone = pcSide.accept()) {
				InputStream in = phone.getInputStream();
				// The frame header is 7 bytes: a byte 1, a short 1 at offset 1 and the body length
				// as an int at offset 3.
				byte[] header = new byte[7];
				new DataInputStream(in).readFully(header);
				assertEquals(1, header[0]);
				assertEquals(1, ByteConverter.readShort(header, 1));
				byte[] body = new byte[ByteConverter.readInt(header, 3)];
				new DataInputStream(in).readFully(body);
				JSONObject hello = JSON.parseObject(new String(body, GBK));
				assertEquals("860000000000001", hello.getString("imei"));
				assertEquals(Build.MODEL, hello.getString("model"));
				assertEquals(Build.BRAND, hello.getString("brand"));
				// The handshake tells the PC port 9393, the port the service listens on.
				assertEquals(9393, hello.getIntValue("port"));
				assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, hello.getIntValue("versioncode"));
			}
		}
		// After the handshake a start of connectService with connectAction is queued.
		Intent listen = shadowOf(app).getNextStartedService();
		assertEquals(connectService.connectAction, listen.getAction());
		assertEquals(connectService.class.getName(), listen.getComponent().getClassName());
	}

	/** Sends a command and reads its reply, running the main looper meanwhile (the package manager answers there). */
	private static JSONObject ask(Socket pc, DataInputStream in, int code, String body) throws Exception {
		PcClient.send(pc.getOutputStream(), code, body.getBytes(GBK));
		// Polls every 10 ms, idling the main looper each time, until the first reply bytes arrive;
		// only then does the blocking receive start.
		while (in.available() == 0) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return JSON.parseObject(new String(PcClient.receive(in), GBK));
	}

	/** The phone's cache clear: it empties each app's cache but com.example.busy's, whose app is using it. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class CacheClearingPackageManager extends ShadowApplicationPackageManager {
		@Implementation
		protected void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) {
			// Reads the shadow's static stats map, so a cleared cache shows in later size queries.
			Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
			boolean cleared = !packageName.equals("com.example.busy");
			if (cleared) {
				stats.get(packageName).cacheSize = 0;
			}
			try {
				// The observer learns, for each package, whether its cache was cleared.
				observer.onRemoveCompleted(packageName, cleared);
			} catch (RemoteException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static Socket connect() throws Exception {
		// Retries while the service's listener is not up yet: 51 tries 100 ms apart, about 5 s,
		// then the last error is thrown.
		for (int i = 0;; i++) {
			try {
				return new Socket("127.0.0.1", connectService.port);
			} catch (IOException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	private static void addContact(Context context, String name, String number) {
		// An empty insert; the provider fills account_name with null so that the row can be
		// created.
		Uri raw = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
		long id = ContentUris.parseId(raw);
		ContentValues values = new ContentValues();
		values.put("raw_contact_id", id);
		values.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put("data1", name);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		// The same values are reused: raw_contact_id stays, mimetype and data1 switch to the phone
		// row, and data2 adds the mobile type.
		values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		values.put("data1", number);
		values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/** The phone's contacts store: raw contacts, data rows (lookup key = raw contact id) and groups. */
	public static class ContactsProvider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, empty for each provider instance.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0)");
			StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT");
			for (int i = 1; i <= 15; i++) {
				// data1 to data14 are TEXT and data15 is a BLOB.
				data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
			}
			db.execSQL(data.append(")").toString());
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0)");
			// The views add the alias columns contact_id and lookup, which queries can select.
			db.execSQL("CREATE VIEW raw_contacts_view AS SELECT *, _id AS contact_id FROM raw_contacts");
			db.execSQL("CREATE VIEW data_view AS SELECT *, raw_contact_id AS lookup FROM data");
			return true;
		}

		private static String table(Uri uri) {
			return uri.getPathSegments().get(0);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			String table = table(uri);
			// Reads go to the view named after the first path segment, except groups, which has no
			// view.
			return db.query(table.equals("groups") ? table : table + "_view", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues known = new ContentValues();
			// Only values whose keys are real columns of the target table are kept; the others are
			// dropped.
			try (Cursor columns = db.rawQuery("PRAGMA table_info(" + table(uri) + ")", null)) {
				while (columns.moveToNext()) {
					if (values.containsKey(columns.getString(1))) {
						known.putObject(columns.getString(1), values.get(columns.getString(1)));
					}
				}
			}
			// SQLite cannot insert a row with no columns, so a null goes into one column.
			if (known.size() == 0) {
				known.putNull(table(uri).equals("data") ? "mimetype" : "title".equals(table(uri)) ? "title" : "account_name");
			}
			// The new row id is appended to the uri, as addContact's parseId expects.
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, known));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** The media store's scanner: each scanned file gets the next id under external/file. */
	public static class MediaProvider extends ContentProvider {
		private int lastId;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle result = new Bundle();
			// Each scan_file call answers with the next file uri, starting at 1; other methods get
			// an empty Bundle.
			if ("scan_file".equals(method)) {
				result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + (++lastId)));
			}
			return result;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The remaining operations do nothing and return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
