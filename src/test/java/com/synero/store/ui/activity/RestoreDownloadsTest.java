/*
 * Checks that restoring downloads at startup keeps a download record only when its partial file is
 * still in the download folder. The test writes a partial file for one app and an unrelated file,
 * then saves two download records, each with its Apk. It then calls restoreDownloads once. The
 * record with a file must come back with its progress and Apk unchanged; the record without one
 * must be gone, along with its Apk.
 */
package com.synero.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.synero.store.model.Apk;
import com.synero.store.model.LoadInfo;
import com.umeng.fb.example.proguard.ApkStore;
import com.umeng.fb.example.proguard.LoadInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RestoreDownloadsTest {

	/**
	 * Builds a minimal Apk for a record. The URL's last segment is the package name plus ".apk",
	 * e.g. "com.example.game" gives ".../com.example.game.apk", which is the file name the
	 * matching LoadInfo uses.
	 */
	private static Apk apk(String pid, String name, String packageName) {
		Apk apk = new Apk();
		apk.pid = pid;
		apk.name = name;
		apk.packageName = packageName;
		apk.versionCode = "3";
		apk.filePath = "http://api.appstore.example/files/" + packageName + ".apk";
		return apk;
	}

	@Test
	public void unfinishedDownloadWhoseFileIsStillThereIsFoundAgainAfterRestore() throws Exception {
		// The download folder lives under external storage, so storage must read as mounted before
		// the folder is made.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "HZDownloads");
		dir.mkdirs();
		// Only the game gets a partial file; the second app has none on disk, and notes.md must
		// not produce a record.
		new File(dir, "com.example.game.apktmp").createNewFile();
		new File(dir, "notes.md").createNewFile();

		// Saved as 400 of 1000 bytes done; the assertions below expect these numbers to survive
		// the restore.
		LoadInfoStore.getInstance().insert(new LoadInfo("Game", "com.example.game", "com.example.game.apk", 1000, 400, "12KB/s", 0, "p1"));
		ApkStore.getInstance().insert(apk("p1", "Game", "com.example.game"));
		LoadInfoStore.getInstance().insert(new LoadInfo("Gone", "com.example.gone", "com.example.gone.apk", 1000, 10, "--KB/s", 0, "p2"));
		ApkStore.getInstance().insert(apk("p2", "Gone", "com.example.gone"));

		new SplashActivity().restoreDownloads();

		LoadInfo info = LoadInfoStore.getInstance().findByFileName("com.example.game.apk");
		assertEquals("p1", info.pid);
		assertEquals(400, info.completeSize);
		assertEquals(1000, info.countSize);
		assertEquals("com.example.game", ApkStore.getInstance().findById(info.pid).packageName);
		// Exactly one unfinished record is left: the game's, none for notes.md and none for the
		// app whose file is gone.
		assertEquals(1, LoadInfoStore.getInstance().countUnfinished());
		// The record whose file is missing is dropped, and its Apk goes with it.
		assertNull(LoadInfoStore.getInstance().findById("p2"));
		assertNull(ApkStore.getInstance().findById("p2"));
	}
}
