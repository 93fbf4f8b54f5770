package com.synero.store.host;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.synero.store.TestUtil;
import com.synero.store.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the store stand-in, launches the manifest's launcher
 * (SplashActivity, with App as the Application) under Robolectric, lets it open HomeTabActivity,
 * waits until the home feed shows the catalogue's apps, prints the texts on the screen and saves a
 * picture of it as target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		StoreServer server = StoreServer.start().useAsProxy();
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			Intent next = null;
			for (int i = 0; i < 50 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				next = shadowOf(splash).getNextStartedActivity();
			}
			if (next == null) {
				throw new AssertionError("SplashActivity started no activity");
			}
			System.out.println("SplashActivity started " + next.getComponent().getClassName());
			android.app.Activity home = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
					.setup().get();
			String firstApp = server.app("1001").getString("name");
			View decor = home.getWindow().getDecorView();
			for (int i = 0; i < 100 && !TestUtil.texts(decor).contains(firstApp); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			}
			System.out.println("Screen of " + home.getClass().getName() + ":");
			for (String text : TestUtil.texts(decor)) {
				System.out.println("  " + text);
			}
			File png = new File("target/start-screen.png");
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
