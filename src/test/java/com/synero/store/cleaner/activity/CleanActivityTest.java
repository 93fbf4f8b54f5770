/*
 * Drives CleanActivity against a mounted external storage under Robolectric. One test lays out
 * residual folders, checks that the scan counts them, and checks that the button deletes them. The
 * other test leaves nothing to clean, follows the deep scan, and deletes a big file from
 * PackageFileActivity. Before each test, reflection nulls the statics that hold the cleaners, the
 * trash store and the trash database helper, so a scan from an earlier test cannot carry over. The
 * write helper fills each file with as many zero bytes as asked.
 */
package com.synero.store.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.synero.store.R;
import com.synero.store.TestUtil;
import com.synero.store.cleaner.util.SizeFormatter;
import com.umeng.fb.example.proguard.FileDatabaseHelper;
import com.umeng.fb.example.proguard.TrashStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Junk clean (residual folders named in trashpath.db) and the deep scan for apks and big files.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

	private File root;

	@Before
	public void setUp() throws Exception {
		// The cleaners and the trash database are kept in statics; a new app starts them afresh.
		resetStatic(CleanActivity.class, "cleanCache");
		resetStatic(CleanActivity.class, "trashCleaner");
		resetStatic(TrashStore.class, "instance");
		resetStatic(FileDatabaseHelper.class, "trashPathInstance");
		// The storage state is set before any activity starts, so the app treats external storage
		// as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
	}

	@Test
	public void scanFindsResidualFoldersAndCleanDeletesThem() throws Exception {
		// The three example_ files are expected as junk and the DCIM photo is not. Their sizes add
		// up to 3000 + 2000 + 5000 = 10000 bytes.
		File cache = write(new File(root, "example_music/cache/a.tmp"), 3000);
		File lyrics = write(new File(root, "example_music/lyrics/b.lrc"), 2000);
		File temp = write(new File(root, "example_video/temp/c.tmp"), 5000);
		File photo = write(new File(root, "DCIM/photo.jpg"), 4000);

		final CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
		TestUtil.waitFor(() -> activity.trashList != null);
		// totalJunkSize includes appCacheSize. Subtracting it leaves only the three residual
		// files, which gives 10000.
		assertEquals(3, activity.trashList.size());
		assertEquals(10000, activity.totalJunkSize - activity.appCacheSize);
		assertTrue(activity.trashBottomText.getText().toString().contains(SizeFormatter.formatSize(10000)));

		activity.findViewById(R.id.btn_stop).performClick();
		// The tip text changes only after the clean finishes in the background. waitFor keeps
		// running the main looper until that happens.
		TestUtil.waitFor(() -> activity.tipText.getText().toString().startsWith("成功清理垃圾"));
		assertFalse(cache.exists() || lyrics.exists() || temp.exists());
		// The residual folder itself is removed, not just the file in it, while the DCIM photo
		// outside the listed folders remains.
		assertFalse(new File(root, "example_music/cache").exists());
		assertTrue(photo.exists());
		// After cleaning, the bottom text still contains the 10000 bytes, formatted by
		// SizeFormatter.
		assertTrue(activity.trashBottomText.getText().toString().contains(SizeFormatter.formatSize(10000)));
	}

	@Test
	public void deepScanListsApkAndBigFileAndDeletesOne() throws Exception {
		// Registering ExternalFilesProvider under MediaStore.AUTHORITY makes media queries in this
		// test answer from the files written below.
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(ExternalFilesProvider.class).create(media);
		File apk = new File(root, "Download/tool.apk");
		apk.getParentFile().mkdirs();
		Files.copy(new File(resourceApk()).toPath(), apk.toPath());
		File big = new File(root, "Movies/film.mp4");
		big.getParentFile().mkdirs();
		RandomAccessFile raf = new RandomAccessFile(big, "rw");
		// setLength gives the file 11 MB without writing any data, which is enough for the
		// big-file list. The 100-byte note lands in neither list.
		raf.setLength(11 * 1024 * 1024);
		raf.close();
		File note = write(new File(root, "Documents/note.txt"), 100);

		final CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
		TestUtil.waitFor(() -> activity.trashList != null);
		// Nothing to clean: the button offers the deep scan.
		View button = activity.findViewById(R.id.btn_stop);
		assertEquals("深度扫描", ((android.widget.Button) button).getText().toString());
		// The deep scan fills the static lists apkFiles and bigFiles. They are read right after
		// the click, with no wait.
		button.performClick();

		// Each list holds exactly one entry, with the absolute path and the on-disk size of the
		// matching file.
		assertEquals(1, CleanActivity.apkFiles.size());
		assertEquals(apk.getAbsolutePath(), CleanActivity.apkFiles.get(0).getPath());
		assertEquals(apk.length(), CleanActivity.apkFiles.get(0).getSize());
		assertEquals(1, CleanActivity.bigFiles.size());
		assertEquals(big.getAbsolutePath(), CleanActivity.bigFiles.get(0).getPath());
		assertEquals(11 * 1024 * 1024, CleanActivity.bigFiles.get(0).getSize());

		// The big-file screen: delete its one file, with "delete the local file" ticked.
		Intent intent = new Intent(activity, PackageFileActivity.class).putExtra("type", 1);
		PackageFileActivity files = Robolectric.buildActivity(PackageFileActivity.class, intent).setup().get();
		ExpandableListView list = (ExpandableListView) files.findViewById(R.id.lv_comment_expandlist_view);
		PackageFileAdapter adapter = (PackageFileAdapter) list.getExpandableListAdapter();
		// getChildView builds the row at group 1, child 0 straight from the adapter. Clicking its
		// cancel_download view opens a dialog, which is then read as the latest dialog shown.
		adapter.getChildView(1, 0, true, null, list).findViewById(R.id.cancel_download).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.dialogcheckbox)).setChecked(true);
		dialog.findViewById(R.id.dialog_btn0).performClick();

		// With the checkbox ticked, the file is deleted from disk and dropped from bigFiles. The
		// apk and the note stay untouched.
		assertFalse(big.exists());
		assertTrue(CleanActivity.bigFiles.isEmpty());
		assertTrue(apk.exists());
		assertTrue(note.exists());
	}

	/**
	 * Parent folders are created first, so any path under root can be written.
	 */
	private static File write(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	/** The resource apk that the build made with aapt: a real apk to find. */
	private static String resourceApk() throws Exception {
		// The key android_resource_apk in the build's test_config.properties resource gives the
		// path of the resource apk. Copying it means the scan meets a real apk.
		Properties config = new Properties();
		InputStream in = CleanActivityTest.class.getResourceAsStream("/com/android/tools/test_config.properties");
		config.load(in);
		in.close();
		return config.getProperty("android_resource_apk");
	}

	/**
	 * getDeclaredField only sees fields declared on that exact class. If a field is renamed or
	 * moved, setUp fails with NoSuchFieldException.
	 */
	private static void resetStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

}
