/*
 * Full-screen gallery for the screenshot URLs passed in the "screenshots" extra. For each URL,
 * onCreate adds one indicator view and one screen-wide ImageView to the scroll container and loads
 * the image through VolleyImageUtil with memory caching. The scroll view gets listeners for simple
 * taps and for page changes. onResume posts SpaceImageDisplayTask to run 80 ms later, and any
 * exception during setup finishes the activity.
 */
package com.synero.store.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.util.CommonUtils;
import com.synero.store.volleyimage.VolleyImageUtil;
import com.synero.store.widget.MyScrollView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class SpaceImageDetailActivity extends Activity {

	String[] screenshots;
	MyScrollView scrollView;
	LinearLayout indicatorLayout;
	/**
	 * Index of the screenshot that was tapped, read from the "clickNum" extra, 0 when absent.
	 */
	int clickPosition;
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		try {
			setContentView(R.layout.activity_apk_info_img_detail);
			if (getIntent() != null) {
				// If the "screenshots" extra is missing, the array stays null, the loop below
				// throws, and the catch block finishes the activity.
				screenshots = getIntent().getStringArrayExtra("screenshots");
				clickPosition = getIntent().getIntExtra("clickNum", 0);
			} else {
				finish();
			}
			indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
			scrollView = (MyScrollView) findViewById(R.id.myscrollview_img_detail);
			int screenWidth;
			LinearLayout viewGroup = (LinearLayout) findViewById(R.id.ll_apk_info_img_detail_scroll);
			indicatorLayout.removeAllViews();
			int index = 0;
			// Each pass appends exactly one indicator and one ImageView, so list index, indicator
			// child index and screenshot position stay equal.
			for (String path : screenshots) {
				View indicatorView = getLayoutInflater().inflate(R.layout.indicator, null);
				indicatorLayout.addView(indicatorView);
				screenWidth = CommonUtils.getSavedScreenWidth();
				imageViews.add(new ImageView(App.getInstance()));
				// Every image is exactly one saved screen width wide, so each screenshot fills one
				// horizontal page.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
				imageViews.get(index).setLayoutParams(lp);
				imageViews.get(index).setScaleType(ImageView.ScaleType.FIT_CENTER);
				viewGroup.addView(imageViews.get(index));
				VolleyImageUtil.displayRoundedImage(App.getInstance(), path,
						imageViews.get(index), R.drawable.touming,
						VolleyImageUtil.CacheType.MEMORY);
				index++;
			}
			scrollView
					.setOnSimpleClickListener(new ScrollFinishListener(this));
			scrollView
					.setonSimplePageChangeListener(new SpaceImageScrollListener(
							this));

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting through the scroll view delays the task by 80 ms, until after the views are laid
		// out.
		scrollView.postDelayed(new SpaceImageDisplayTask(this), 80);
	}
}
