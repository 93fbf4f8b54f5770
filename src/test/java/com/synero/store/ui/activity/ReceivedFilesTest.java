/*
 * Checks the screen that lists files received from the PC. Each record opens its file with an
 * intent whose MIME type follows the record's kind. Deleting a record also removes its file only
 * when the dialog's checkbox is ticked. receive writes a real file under external storage and
 * inserts a matching record before the activity is built, so the list shows it on setup. setUp
 * resets the singletons and marks storage as mounted, so each test starts with an empty store.
 */
package com.synero.store.ui.activity;

import static com.synero.store.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.synero.store.R;
import com.synero.store.eventbus.EventBus;
import com.synero.store.model.ReceiverFile;
import com.umeng.fb.example.proguard.DatabaseHelper;
import com.umeng.fb.example.proguard.ReceiverFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files received from the PC: open by type, delete a record with its file.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedFilesTest {

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(ReceiverFileStore.class, "instance", null);
		ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
		// Storage is marked mounted so that code checking the storage state accepts the external
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static File receive(String name, int type) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "received/" + name);
		// The result of mkdirs is ignored; it is false when the folder already exists.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// 2048 zero bytes give a real file to open and delete; the shown size is set separately as
		// text and is not read from the file.
		out.write(new byte[2048]);
		out.close();
		ReceiverFile record = new ReceiverFile();
		record.fileName = name;
		record.filePath = file.getPath();
		record.fileSize = "2KB";
		// The type code chooses the row's action and the MIME type used to open the file.
		record.type = type;
		ReceiverFileStore.getInstance().insert(record);
		return file;
	}

	/** The shown row (a group view) whose texts include name. */
	private static View row(ExpandableListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		// Returning null rather than failing lets a test assert that a row is gone.
		return null;
	}

	@Test
	public void receivedFileOpensByItsTypeAndDeletingRemovesRecordAndFile() throws Exception {
		File song = receive("song.mp3", 3);
		File photo = receive("photo.jpg", 1);
		ReceiverFileActivity activity = Robolectric.buildActivity(ReceiverFileActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lv_comment_expandlist_view);
		shadowOf(Looper.getMainLooper()).idle();
		// The newest record comes first: the photo was inserted last, so it leads the list after
		// the header row.
		assertEquals("[接收历史, 全部删除, photo.jpg, 2KB, 打开, song.mp3, 2KB, 播放]", texts(list).toString());
		row(list, "photo.jpg").findViewById(R.id.tv_open).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("image/jpeg", open.getType());
		assertEquals(Uri.fromFile(photo), open.getData());
		row(list, "song.mp3").findViewById(R.id.tv_open).performClick();
		assertEquals("audio/mpeg", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

		// Expanding the photo's row shows its delete action; confirming with the file removes both.
		list.expandGroup(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Group 0 is the header, so group 1 is the newest record, and shown view 2 is its expanded
		// child holding the delete action.
		list.getChildAt(2).findViewById(R.id.cancel_download).performClick();
		// Ticking the checkbox before confirming asks for the file to be deleted along with the
		// record.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogcheckbox).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(photo.exists());
		assertTrue(song.exists());
		// Only the song's record is left.
		assertEquals(1, ReceiverFileStore.getInstance().findAllNewestFirst().size());
		assertNull(row(list, "photo.jpg"));
		assertTrue(row(list, "song.mp3") != null);

		// Without the box only the record goes; the list is then empty. (Confirms within 500 ms
		// of the last one are dropped.)
		Thread.sleep(600);
		// With the photo gone, group 1 is now the song's row.
		list.expandGroup(1);
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(2).findViewById(R.id.cancel_download).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(song.exists());
		assertEquals(0, ReceiverFileStore.getInstance().findAllNewestFirst().size());
		// With no records left, the empty-state view is shown.
		assertTrue(activity.findViewById(R.id.no_downloading_app).isShown());

	}
}
