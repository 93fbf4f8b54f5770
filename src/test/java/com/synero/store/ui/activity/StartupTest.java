/*
 * Checks the boot-start screen. Switching off an app that starts at boot needs root, and the
 * change is made by disabling its boot receiver through the root shell. The test installs one app
 * with a receiver for ACTION_BOOT_COMPLETED, finds its row and taps it twice. On the first tap su
 * is refused, so a warning shows and nothing changes. On the second tap su is granted, so the
 * switch turns off and a "pm disable" command for that receiver is recorded.
 */
package com.synero.store.ui.activity;

import static com.synero.store.TestUtil.texts;
import static com.synero.store.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.stericson.RootShell.execution.Shell;
import com.synero.store.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Boot-start apps, switched through the root shell.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@After
	public void tearDown() {
		// Clears the su setting so that later tests start with su refused again.
		System.clearProperty(Shell.SU_PROPERTY);
	}

	@Test
	public void togglingABootAppNeedsRootAndThenDisablesItsReceiver() throws Exception {
		UpdatesTest.install("com.example.jisuqingli", "极速清理", 5, 0, "/data/app/com.example.jisuqingli/base.apk");
		ComponentName receiver = new ComponentName("com.example.jisuqingli", "com.example.jisuqingli.BootReceiver");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registering the receiver with a boot filter is what puts the app on the boot-start list.
		pm.addReceiverIfNotPresent(receiver);
		pm.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));

		StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_startup_software);
		// The list fills in asynchronously, so the test waits until the adapter is set and rows
		// exist.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Stays -1 if no row shows the app's name; getChildAt(-1) then gives null and the lookup
		// below fails.
		int row = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("极速清理")) {
				row = i;
			}
		}
		final CheckBox box = (CheckBox) list.getChildAt(row).findViewById(R.id.cb_startup_switch);
		// The receiver is enabled, so the switch starts on.
		assertTrue(box.isChecked());

		// su refused: the root warning shows and the switch stays on.
		list.performItemClick(list.getChildAt(row), row, row);
		// Waits for the warning dialog itself, found by its confirm button, since another dialog
		// might be the latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertTrue(box.isChecked());
		warning.findViewById(R.id.btn_sure).performClick();
		assertFalse(warning.isShowing());

		System.setProperty(Shell.SU_PROPERTY, "granted");
		// Counts the commands recorded so far so that the next one can be read by index, whatever
		// earlier steps sent.
		int before = Shell.getRecordedCommands().size();
		list.performItemClick(list.getChildAt(row), row, row);
		waitFor(() -> !box.isChecked());
		// The component is quoted as package/class, exactly as the receiver was registered.
		assertEquals("pm disable 'com.example.jisuqingli/com.example.jisuqingli.BootReceiver'", Shell.getRecordedCommands().get(before));
	}
}
