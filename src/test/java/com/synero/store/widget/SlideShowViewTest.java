/*
 * Robolectric test of SlideShowView, a banner view whose ViewPager shows far more page positions
 * than there are images, so one ImageView serves many positions, and whose images can be set again
 * on a shown view.
 */
package com.synero.store.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.synero.store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The banner carousel with fewer images than the pager keeps pages, and refreshed banners. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowViewTest {

	@Test
	public void swipingBackKeepsTheShownImageAndNewBannersTurnOncePerInterval() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideShowView show = new SlideShowView(activity);
		activity.setContentView(show);
		String[] images = { "a", "b", "c" };
		show.setImages(images);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = show.findViewById(R.id.viewPager);
		// Jumping to 99 and back to 98 makes the pager drop and rebuild pages; image 98 % 3 = 2
		// must still be attached to this pager afterwards.
		pager.setCurrentItem(99, false);
		pager.setCurrentItem(98, false);
		List<ImageView> views = ReflectionHelpers.getField(show, "imageViews");
		assertSame(pager, views.get(98 % 3).getParent());

		// Setting images a second time replaces the view's content: it must still hold just one
		// child, the new pager, which is looked up again below.
		show.setImages(images);
		assertEquals(1, show.getChildCount());
		pager = show.findViewById(R.id.viewPager);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		// After 4000 ms of looper time the fresh pager must stand at item 101, one turn past its
		// start in this test's reading.
		assertEquals(101, pager.getCurrentItem());
	}
}
