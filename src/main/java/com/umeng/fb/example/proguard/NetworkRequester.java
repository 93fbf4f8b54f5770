package com.umeng.fb.example.proguard;

import com.alibaba.fastjson.JSON;
import com.synero.store.app.App;
import com.synero.store.db.model.SearchKeyWord;
import com.synero.store.eventbus.EventBus;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Apk;
import com.synero.store.model.AppInfo;
import com.synero.store.model.PackageMsg;
import com.synero.store.model.RenewableApk;
import com.synero.store.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends the store server's API requests on a worker thread and posts each reply, parsed into a
 * Collation, on the EventBus under the caller's request code. A failed request posts event 0
 * with the request code.
 */
public class NetworkRequester {
	private static final String USER_AGENT = "Mozilla/5.0 (appstore;client)";
	private static final int HOT_KEYWORD_COUNT = 40;
	private static final List<String> searchKeywords = new ArrayList<String>();

	/**
	 * GET url with params appended to its query. With useCache a reply kept from an earlier run
	 * is posted first as (collation); the fresh reply then follows as (collation, true) when it
	 * differs. Without a kept copy the fresh reply is posted as (collation).
	 */
	public static void request(final int requestCode, String url,
			Map<String, String> params, final boolean useCache) {
		final String fullUrl = url + toQuery(params);
		new Thread(new Runnable() {
			public void run() {
				File cacheFile = useCache ? new File(App.getInstance().getCacheDir(), "requests/" + Md5Util.md5(fullUrl)) : null;
				String cached = null;
				if (useCache && cacheFile.isFile()) {
					try {
						cached = new String(readAll(new FileInputStream(cacheFile)), "UTF-8");
						EventBus.getInstance().post(requestCode, parse(cached));
					} catch (Exception e) {
						cached = null;
					}
				}
				try {
					String reply = send(fullUrl, null);
					Collation collation = parse(reply);
					if (useCache) {
						cacheFile.getParentFile().mkdirs();
						OutputStream out = new FileOutputStream(cacheFile);
						out.write(reply.getBytes("UTF-8"));
						out.close();
					}
					if (cached == null) {
						EventBus.getInstance().post(requestCode, collation);
					} else if (!cached.equals(reply)) {
						EventBus.getInstance().post(requestCode, collation, Boolean.TRUE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getInstance().post(0, requestCode);
				}
			}
		}, "request-" + requestCode).start();
	}

	/**
	 * The update check: POSTs the installed packages (packageName, versionCode) as a JSON array.
	 * The reply's apklist, the apps with a newer version, replaces the RenewableApkStore rows
	 * (keeping each row's ignore mark); then event requestCode is posted without args. Returns
	 * the started worker thread.
	 */
	public static Thread checkUpdates(final int requestCode, final String url,
			final List<PackageMsg> packages) {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					Collation collation = parse(send(url, JSON.toJSONString(packages)));
					List<Apk> apps = collation.apklist == null ? new ArrayList<Apk>() : collation.apklist;
					RenewableApkStore store = RenewableApkStore.getInstance();
					Set<String> pids = new HashSet<String>();
					for (Apk apk : apps) {
						pids.add(apk.pid);
						AppInfo installed = AppInfoStore.getInstance().findByPackageName(apk.packageName);
						if (installed != null) {
							apk.nowVersion = installed.versionName;
							apk.nowAppSize = installed.appSize;
						}
						RenewableApk row = RenewableApk.ApkToRenewableApk(apk);
						Apk old = store.findById(apk.pid);
						if (old != null) {
							row.isIgnore = ((RenewableApk) old).isIgnore;
							store.deleteById(apk.pid);
						}
						store.insert(row);
					}
					for (Apk old : store.findAll()) {
						if (!pids.contains(old.pid)) {
							store.deleteById(old.pid);
						}
					}
					EventBus.getInstance().post(requestCode);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getInstance().post(0, requestCode);
				}
			}
		}, "request-" + requestCode);
		worker.start();
		return worker;
	}

	/**
	 * The hot search words: the names of the keyword database's first entries in its ranking
	 * order. The same mutable list is returned each time; callers shuffle it.
	 */
	public static synchronized List<String> getSearchKeywords() {
		if (searchKeywords.isEmpty()) {
			for (SearchKeyWord keyword : KeywordSearchStore.getInstance().findHotKeyWords(HOT_KEYWORD_COUNT)) {
				searchKeywords.add(keyword.name);
			}
		}
		return searchKeywords;
	}

	private static Collation parse(String reply) throws IOException {
		Collation collation = JSON.parseObject(reply, Collation.class);
		if (collation == null) {
			throw new IOException("Empty reply");
		}
		return collation;
	}

	private static String toQuery(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> param : params.entrySet()) {
					query.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}

	/** GET, or POST of a JSON body when body is not null; a status outside 2xx is an error. */
	private static String send(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("User-Agent", USER_AGENT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
