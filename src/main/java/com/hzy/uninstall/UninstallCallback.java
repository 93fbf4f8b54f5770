package com.hzy.uninstall;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Process-wide singleton around the native init call, whose return value is treated as a process
 * id that start and stop manage.
 */
public class UninstallCallback {
	private static UninstallCallback instance = null;

	private Context context;
	private int processId;
	private boolean running;

	private String filesDir;
	private String dataDir;
	private String observedFlagPath;
	private String lockFilePath;
	private String localPagePath;
	private String remotePageUrl;
	private String localPageUrl;
	private String userSerial;

	static {
		System.loadLibrary("uninstall");
	}

	private UninstallCallback(Context context) {
		processId = 0;
		running = false;

		// From API 17 the user serial is read by reflection. Below 17, or on any failure, it stays
		// null.
		if (Build.VERSION.SDK_INT >= 17) {
			userSerial = readUserSerial(context);
		}

		this.context = context;
		filesDir = context.getFilesDir().getPath();
		dataDir = context.getFilesDir().getParent();
		observedFlagPath = filesDir + File.separator
				+ UninstallConstants.OBSERVED_FILE_NAME;
		lockFilePath = filesDir + File.separator
				+ UninstallConstants.LOCK_FILE_NAME;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			localPagePath = sdcardPath + File.separator
					+ UninstallConstants.UNINSTALL_DIR_NAME + File.separator
					+ UninstallConstants.LOCAL_PAGE_FILE_NAME;
		}

		// The page is copied from assets only when external storage is mounted and the file is
		// absent. An existing file is never overwritten. Otherwise localPageUrl stays null.
		if (localPagePath != null) {
			File localPageFile = new File(localPagePath);
			if (!localPageFile.exists()) {
				copyLocalPage();
			}
			localPageUrl = UninstallConstants.FILE_URL_PREFIX + localPagePath;
		}
		remotePageUrl = UninstallConstants.REMOTE_PAGE_URL;
	}

	private void copyLocalPage() {
		InputStream input = null;
		OutputStream output = null;
		boolean copied = false;
		File localPageFile = new File(localPagePath);
		try {
			input = context.getAssets().open(
					UninstallConstants.LOCAL_PAGE_FILE_NAME);
			File parentPath = localPageFile.getParentFile();
			if (!parentPath.exists()) {
				parentPath.mkdirs();
			}
			output = new FileOutputStream(localPageFile);
			byte buffer[] = new byte[1024 * 1024];
			int len;
			// Stops at end of stream (-1), and also on a zero-length read.
			while ((len = input.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
			output.close();
			copied = true;
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(output);
			closeQuietly(input);
			if (!copied && output != null) {
				localPageFile.delete();
			}
		}

	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the first context is kept; contexts passed in later calls are ignored.
	 */
	public static UninstallCallback getInstance(Context context) {
		if (instance == null) {
			synchronized (UninstallCallback.class) {
				if (instance == null) {
					instance = new UninstallCallback(context);
				}
			}
		}
		return instance;
	}

	public void start(boolean local) {
		// Any earlier process is killed first, so at most one is tracked.
		if (isRunning()) {
			stop();
		}
		if (local) {
			processId = init(dataDir, filesDir, observedFlagPath, lockFilePath,
					localPagePath, remotePageUrl, localPageUrl, userSerial);
		} else {
			// Non-local mode passes a null local page path.
			processId = init(dataDir, filesDir, observedFlagPath, lockFilePath,
					null, remotePageUrl, localPageUrl, userSerial);
		}
		// Running is set only when a positive id comes back.
		if (processId > 0) {
			running = true;
		}
	}

	public void stop() {
		if (processId > 0) {
			android.os.Process.killProcess(processId);
			processId = 0;
		}
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	private String readUserSerial(Context context) {
		String userSerial = null;
		Object userManager = context.getSystemService(Context.USER_SERVICE);
		if (userManager == null) {
			return userSerial;
		}

		try {
			Method myUserHandleMethod = android.os.Process.class.getMethod(
					"myUserHandle", (Class<?>[]) null);
			Object myUserHandle = myUserHandleMethod.invoke(
					android.os.Process.class, (Object[]) null);

			Method getSerialNumberForUser = userManager.getClass().getMethod(
					"getSerialNumberForUser", myUserHandle.getClass());
			long userSerialNumber = (Long) getSerialNumberForUser.invoke(
					userManager, myUserHandle);
			userSerial = String.valueOf(userSerialNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userSerial;
	}

	private static native int init(String dataDir, String filesDir,
			String observedFlagPath, String lockFilePath,
			String localPagePath, String remotePageUrl, String localPageUrl,
			String userSerial);
}
