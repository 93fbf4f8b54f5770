package com.umeng.fb.example.proguard;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for Netroid's DiskCache: response bodies kept as files under
 * rootDirectory/netroid, each with its expiry time; the oldest files go when the total passes
 * maxBytes.
 */
public class DiskCache {
	private final File dir;
	private final int maxBytes;

	public DiskCache(File rootDirectory, int maxBytes) {
		this.dir = new File(rootDirectory, "netroid");
		this.maxBytes = maxBytes;
	}

	/** The cached body, or null when absent or expired. */
	public synchronized byte[] get(String key) {
		File file = fileFor(key);
		if (!file.isFile()) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			if (in.readLong() < System.currentTimeMillis()) {
				file.delete();
				return null;
			}
			byte[] data = new byte[(int) file.length() - 8];
			in.readFully(data);
			return data;
		} catch (IOException e) {
			file.delete();
			return null;
		}
	}

	public synchronized void put(String key, byte[] data, long expiresAt) {
		dir.mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileFor(key)))) {
			out.writeLong(expiresAt);
			out.write(data);
		} catch (IOException e) {
			return;
		}
		File[] files = dir.listFiles();
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; total > maxBytes && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private File fileFor(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			return new File(dir, new BigInteger(1, digest).toString(16));
		} catch (Exception e) {
			return new File(dir, Integer.toHexString(key.hashCode()));
		}
	}
}
