/*
 * Shows memory usage as a water level in a circle, placed over the home-screen icon that launched
 * it. onCreate logs a stat event, positions the gauge from the intent's source bounds and plays a
 * pop-in animation. loadWaterLevel then reads memory usage and either asks MemoryCleaner to speed
 * up through clearHandler or, when the stored sretching_time is under 20 seconds old, starts a
 * timer toward the current level. applyWaterLevel and updateWaterView turn waterLevel (0 to 10000)
 * into drawables, a clip level and the circle's size and offset.
 */
package com.synero.store.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.statis.model.Event_log;
import com.synero.store.ui.home.MemoryCleaner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.example.proguard.StatReporter;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class shortcutActivity extends Activity
	implements android.view.View.OnClickListener
{
	/**
	 * Records which half of the screen the icon is on: RIGHT when its left edge lies in the left
	 * half, LEFT otherwise.
	 */
	private static enum Side
	{
		RIGHT, LEFT;
	}

	private static final String TAG = "ShortActivity";
	private static final int MSG_NONE = 0x0;
	private static final int MSG_RESULT = 0x1;
	private static final int MSG_SHOW_CLEAN = 0x2;
	private static final int MSG_FINISH = 3;
	private Rect sourceBounds;
	RelativeLayout frameLayout;
	private RelativeLayout shortcutLayout;
	TimerTask animationTask;
	Timer animationTimer;
	Handler animationHandler;
	MemoryCleaner waterHelper;
	private RelativeLayout cleanFrameLayout;
	ImageView topImage;
	ImageView backImage;
	ImageView waterLevelImage;
	ImageView cleanBackImage;
	private LinearLayout deskTextLayout;
	
	int lastProgress;
	private TextView progressText;
	private Button cleanMoreButton;
	private Side side;
	int iconWidth;

	SharedPreferences preferences;

	final int STEP_COUNT = 10;
	final int STEP_SIZE = 1;
	/**
	 * Matches ClipDrawable's 0 to 10000 level range, so waterLevel goes straight to setLevel; 5000
	 * is the circle's middle.
	 */
	final int MAX_LEVEL = 10000;
	/**
	 * Set to the measured level when loadWaterLevel takes the recent-run branch; otherwise stays
	 * 5000 here.
	 */
	int targetLevel = 5000;
	boolean enabled = true;
	float halfHeight;
	String label;
	boolean ready;
	/**
	 * Memory usage in hundredths of a percent, e.g. 63% usage gives 6300.
	 */
	int waterLevel;
	boolean fresh = true;

	/**
	 * Created at field initialisation so it exists before onCreate passes it to
	 * MemoryCleaner.speedUp.
	 */
	Handler clearHandler = new ShortcutHandler(this);

	/**
	 * 初始化的水位
	 */
	int initialLevel = 5000;

	public shortcutActivity()
	{
	}

	/**
	 * Reads the hidden status_bar_height dimension id by reflection on
	 * com.android.internal.R$dimen and converts it to pixels; any of the caught lookup failures
	 * leaves 0, so callers get no offset instead of an error.
	 */
	public static int getStatusBarHeight(Context context)
	{
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return result;
	}

	private void loadWaterLevel()
	{
		waterHelper = new MemoryCleaner(this);
		waterLevel = waterHelper.getMemoryUsagePercent() * 100;
		initialLevel = waterLevel;

		ready = true;

		// The stored time defaults to 0, so with no saved value the difference is huge and the
		// speed-up path runs; within 20000 ms of the stored time it skips cleaning and starts the
		// timer with targetLevel at the current reading.
		if (System.currentTimeMillis() - preferences.getLong("sretching_time", 0) > 20000) {
			fresh = false;
			waterHelper.speedUp(clearHandler);
		} else {
			fresh = true;
			targetLevel = initialLevel;
			startAnimationTimer();
		}
	}

	private void applyWaterLevel()
	{
		// Thresholds on the 0 to 10000 scale: 8000 and up uses the full images, strictly between
		// 6000 and 8000 the mid ones plus the top image, and 6000 or less the low ones, so exactly
		// 6000 falls to low.
		if (waterLevel >= MAX_LEVEL * 0.8)
		{
			backImage.setImageResource(R.drawable.desk_clear_full_clip);

			waterLevelImage.setImageResource(R.drawable.desk_clear_circle_full_waterlevel);
		} else if (waterLevel < MAX_LEVEL * 0.8 && waterLevel > MAX_LEVEL * 0.6) {
			topImage.setImageResource(R.drawable.desk_clear_water_top);
			backImage.setImageResource(R.drawable.desk_clear_mid_clip);
			waterLevelImage.setImageResource(R.drawable.desk_clear_circle_mid_waterlevel);
		} else {
			backImage.setImageResource(R.drawable.desk_clear_low_clip);
			waterLevelImage.setImageResource(R.drawable.desk_clear_circle_min_waterlevel);
		}

		// The back images must be ClipDrawable resources or this cast throws.
		ClipDrawable drawable = (ClipDrawable) backImage.getDrawable();

		// Integer division happens before the float store: an intrinsic height of 201 gives 100.0.
		halfHeight = drawable.getIntrinsicHeight() / 2;

		// Shows level/10000 of the back image, so 6300 shows 63% of it.
		drawable.setLevel(waterLevel);

		updateWaterView();
	}

	/**
	 * Does not call super, so the back key leaves the screen open.
	 */
	@Override
	public void onBackPressed()
	{
		/**
		 * no action
		 */
	}

	/**
	 * While cleanBackImage is at most 2.5 icon widths wide, each call widens it by 20 px and posts
	 * MSG_RESULT to clearHandler; past that it shows the desk text and posts MSG_SHOW_CLEAN after
	 * 3000 ms. Example: with iconWidth 100 the limit is 250, so 240 px grows to 260 and the next
	 * call takes the text branch.
	 */
	final void expandCleanBack()
	{
		cleanBackImage.setVisibility(View.VISIBLE);

		if (cleanBackImage.getWidth() <= iconWidth * 2.5f) {
			ViewGroup.LayoutParams params = cleanBackImage.getLayoutParams();
			params.width = cleanBackImage.getWidth() + 20;
			cleanBackImage.setLayoutParams(params);
			shortcutLayout.updateViewLayout(cleanBackImage, params);
			clearHandler.sendEmptyMessage(MSG_RESULT);
		} else {
			deskTextLayout.setVisibility(View.VISIBLE);

			clearHandler.sendEmptyMessageDelayed(MSG_SHOW_CLEAN, 3000);
		}
	}

	@SuppressLint("NewApi")
	final void updateWaterView()
	{
		progressText.setText(formatPercent(waterLevel));

		// Signed offset of the water surface from the circle centre, positive below and negative
		// above. Example: halfHeight 100 and waterLevel 8000 give 100 * (5000 - 8000) / 5000 =
		// -60.
		float distance = halfHeight * ((MAX_LEVEL / 2 - waterLevel) / (float) (MAX_LEVEL / 2));

		float waterScale = 1;
		if (waterLevel != MAX_LEVEL / 2) {
			// Chord width at that height relative to the radius: the -60 offset gives sqrt(10000 -
			// 3600) / 100 = 0.8; at 0 or 10000 the offset equals halfHeight and the scale is 0,
			// and level 5000 keeps scale 1.
			waterScale = (float) (Math.sqrt((halfHeight * halfHeight) - (distance * distance)) / halfHeight);
		}

		// setScaleX, setScaleY and setTranslationY exist only from API 11; older devices get the
		// same effect through layout params in setWaterPosition.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			waterLevelImage.setScaleX(waterScale);
			waterLevelImage.setScaleY(waterScale);

			waterLevelImage.setTranslationY(distance);
		} else {
			setWaterPosition(waterScale, distance);
		}
	}

	public int randomPercent(int max)
	{
		double rand = Math.random();
		// values below 0.7 are raised to 0.7
		if (rand < 0.7) {
			rand = 0.7;
		}

		// rand lies in [0.7, 1), so max 10000 yields 7000 to 10000.
		return (int) Math.ceil(max * rand);
	}

	public String formatPercent(int level)
	{
		// Truncates toward zero: 6345 gives 63.45, shown as 63%.
		int percent = (int) (((float) level / MAX_LEVEL) * 100);
		String percentText = String.valueOf(percent);
		return new StringBuilder(percentText).append("%").toString();
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v)
	{
		// Only the clean-more button is handled; it opens CleanActivity and closes this screen,
		// and an exception from the launch is printed, not thrown.
		switch (v.getId())
		{
		case R.id.desk_clear_more: {
			try {
				Intent intent = new Intent();
				intent.setClass(this, com.synero.store.cleaner.activity.CleanActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		PushAgent.getInstance(this).onAppStart();
		Event_log event_log = new Event_log();
		// Keeps the first 10 digits of the millisecond time, which for a 13-digit value is whole
		// seconds.
		event_log.acttime = Long.parseLong(Long.toString(new Date().getTime()).substring(0, 10));
		event_log.lable = "HZASpeedUp";
		event_log.name = "点击加速";
		event_log.num = 1;
		List<Event_log> reportEvents = new ArrayList<Event_log>();
		reportEvents.add(event_log);
		StatReporter.reportEvents(this, reportEvents);
		
		this.setContentView(R.layout.activity_desk_shortcut);

		// Must be loaded before loadWaterLevel at the end of onCreate, which reads the stored time
		// from it.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		// Screen rectangle of the tapped launcher icon when the launcher supplies one; null leads
		// to the full-size layout below.
		sourceBounds = intent.getSourceBounds();

		frameLayout = (RelativeLayout) findViewById(R.id.framelayout);
		shortcutLayout = (RelativeLayout) findViewById(R.id.shortcut);
		cleanFrameLayout = (RelativeLayout) findViewById(R.id.clean_framelayout);
		topImage = (ImageView) findViewById(R.id.image_top);
		backImage = (ImageView) findViewById(R.id.image_back);
		waterLevelImage = (ImageView) findViewById(R.id.image_waterlevel);
		cleanBackImage = (ImageView) findViewById(R.id.clean_back);
		cleanBackImage.setVisibility(View.INVISIBLE);
		deskTextLayout = (LinearLayout) findViewById(R.id.desk_text);

		progressText = (TextView) findViewById(R.id.text_progress);

		cleanMoreButton = (Button) findViewById(R.id.desk_clear_more);

		cleanMoreButton.setOnClickListener(this);

		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		this.getWindowManager().getDefaultDisplay().getHeight();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shortcutLayout.getLayoutParams();

		DisplayMetrics out = getResources().getDisplayMetrics();

		int statusBarHeight = getStatusBarHeight(this);
		if (sourceBounds != null) {

			// Moves the rectangle from screen coordinates into the content area by removing the
			// status bar height.
			sourceBounds.top = sourceBounds.top - statusBarHeight;
			sourceBounds.bottom = sourceBounds.bottom - statusBarHeight;

			int density = out.densityDpi;

			// Scales 130 and 15 px at 320 dpi to the device: at 480 dpi iconSize is 195 and step
			// 22.
			int iconSize = (130 * density) / 320;

			int step = (15 * density) / 320;

			// Example at 320 dpi (iconSize 130, step 15) with bounds left 40, right 200, top 300,
			// height 200: offsetX = 80 - 65 = 15 and topMargin = 66 - 65 + 6 + 300 - 15 = 292.
			int offsetX = (sourceBounds.width() / 2) - (iconSize / 2);

			params.topMargin = (sourceBounds.height() / 3) - (iconSize / 2) + 6 + sourceBounds.top - step;

			if (sourceBounds.left < (screenWidth / 2)) {
				side = Side.RIGHT;
				// Continuing the example, 40 is in the left half, so leftMargin = 40 + 15 + 2 - 15
				// = 42.
				params.leftMargin = sourceBounds.left + offsetX + 2 - step;

			} else {
				side = Side.LEFT;
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Mirrors the left case: with the layout aligned to the parent's right, the margin
				// is measured from the screen's right edge.
				params.rightMargin = screenWidth - sourceBounds.right + offsetX - step + 2;
			}

			frameLayout.updateViewLayout(shortcutLayout, params);
		} else {
			// Without bounds the gauge fills the whole layout.
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;

			frameLayout.updateViewLayout(shortcutLayout, params);
		}

		// Grows the gauge from zero size about its own centre over 300 ms.
		ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(300);

		shortcutLayout.startAnimation(anim);

		// loadWaterLevel must run first, since applyWaterLevel draws the waterLevel it sets.
		loadWaterLevel();
		applyWaterLevel();

		// Assigned after loadWaterLevel may already have started the timer; the timer's 500 ms
		// initial delay puts its first run after onCreate has set this field.
		animationHandler = new ShortcutWaterHandler(this);

	}

	public void startAnimationTimer()
	{
		animationTimer = new Timer();
		animationTask = new ShortcutRefreshTask(this);
		// First run after 500 ms, then every 1 ms with fixed delay, on the Timer's own background
		// thread rather than the UI thread.
		animationTimer.schedule(animationTask, 500, 1);
	}

	/**
	 * Pre-API-11 path for updateWaterView: sizes the circle to 2 * halfHeight * scale and shifts
	 * its top by the offset plus half the shrink, matching a scale about the centre. Example:
	 * halfHeight 100, scale 0.8 and water_top -60 give size 160 and topMargin -60 + 20 = -40.
	 */
	public void setWaterPosition(float scale, float water_top)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waterLevelImage.getLayoutParams();

		int topMargin = (int) (water_top + halfHeight * (1 - scale));
		int width = (int) (halfHeight * 2 * scale);
		int height = (int) (halfHeight * 2 * scale);

		params.topMargin = topMargin;
		params.width = width;
		params.height = height;

		cleanFrameLayout.updateViewLayout(waterLevelImage, params);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Umeng session tracking; onResume and onPause are called in pairs so the session time is
		// counted.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
