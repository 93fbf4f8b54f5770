package com.synero.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the tests: waiting for the app's background work, and reading what a screen shows. */
public class TestUtil {

	/**
	 * Runs the main looper, its clock moving on (pages load after short delays), until done holds
	 * (the store's replies arrive from worker threads).
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The texts of the TextViews under view that are shown, in layout order. */
	public static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		if (!view.isShown()) {
			return result;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			result.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				result.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return result;
	}
}
