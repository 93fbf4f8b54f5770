/*
 * Image carousel: setImages builds one ImageView and one indicator dot per URL inside an inflated
 * ViewPager layout, then schedules an AutoPlayTask. The adapter reports far more pages than images
 * and maps each page to an image by remainder, so swiping seems endless, and the page listener
 * lights the dot for that same remainder. Touches on the pager go to SlideTouchListener, which
 * shares the touch fields declared here and feeds this view's GestureDetector. A single tap
 * reports the current image index to an OnSlideClickListener.
 */
package com.synero.store.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synero.store.R;
import com.synero.store.util.CommonUtils;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class SlideShowView extends FrameLayout implements GestureDetector.OnGestureListener{

	/**
	 * Null until setImages receives a non-empty array. Package-visible, like the touch fields
	 * below that SlideTouchListener writes.
	 */
	ViewPager viewPager;
	private List<ImageView> imageViews;                  // 滑动的图片集合
	private List<View> dotViews;                         /** 圆点 */
	
	private ScheduledExecutorService executor;
	private String[] images;
	private AutoPlayTask autoPlayTask;

	private static final boolean autoPlayEnabled = true;
	private OnSlideClickListener clickListener;
	private GestureDetector gestureDetector;
	private Context context;
	
	private void stopAutoPlay(){
		executor.shutdown();
	}
	
	public GestureDetector getGestureDetector(){
		return gestureDetector;
	}
	
	/**
	 * Delay in milliseconds before the posted AutoPlayTask runs.
	 */
	int intervalMs = 4000;
	boolean autoScroll = true;

	public SlideShowView(Context context) {
		this(context,null);
		this.context = context;
		
	}
	public SlideShowView(Context context, AttributeSet set) {
		this(context,set,0);
		this.context = context;
	}

	public SlideShowView(Context context, AttributeSet set, int style) {
		super(context,set,style);
		this.context = context;
	}


	/**
	 * Each call starts from fresh lists, so the adapter and the dots only ever see the latest
	 * images.
	 */
	private void initViews(){
		imageViews = new ArrayList<ImageView>();
	    dotViews = new ArrayList<View>();
	    // a second setImages replaces the first one's pages instead of stacking on them
	    removeAllViews();
	    initLayout(this.getContext());
	    
	    // SlideTouchListener reaches this detector through getGestureDetector. The detector is
	    // created in the same call that attaches that listener, so it exists before any touch
	    // arrives.
	    gestureDetector = new GestureDetector(this.context,this);
	}

	private void initLayout(Context context){
		if(images == null || images.length == 0){
			return;
		}
		final LayoutInflater lif = LayoutInflater.from(context);
		lif.inflate(R.layout.layout_slideshow, this, true);
		final LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		ViewGroup.LayoutParams lp = dotLayout.getLayoutParams();
		// The dot row is 4% of the width CommonUtils reports; for example, 1080 gives 43 after
		// truncation.
		lp.height = (int)(CommonUtils.getScreenWidth() 
				* 0.04 );
		dotLayout.setLayoutParams(lp);
		for (int i = 0; i < images.length; i++) {
			ImageView view = new ImageView(context);
			// Appending "" turns a null entry into the string "null" instead of passing null on.
			VolleyImageUtil.displayImage(getContext(),images[i]+"", view,
					R.drawable.ic_launcher_gray_horizon,VolleyImageUtil.CacheType.DISK);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(view);

			ImageView dotView = new ImageView(context);
			// LinearLayout.LayoutParams takes raw pixels, so these dot sizes and margins do not
			// scale with density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 13);
			params.leftMargin = 3;
			params.rightMargin = 3;
			dotLayout.addView(dotView, params);
			dotViews.add(dotView);
		}
		// The pager comes from the layout inflated above, and its adapter is attached only after
		// every image and dot exists.
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new SlideAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(new SlideTouchListener(this));
		
	}

	private class SlideAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			// For example, three images give 30000 pages, and instantiateItem maps page p to image
			// p % 3.
			return imageViews.size() * 10000;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page's ImageView
			// itself as the key.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View arg0, int arg1) {
		     ImageView iv = imageViews.get(arg1 % imageViews.size());
		     // The same ImageView serves every page with the same remainder, so it is detached
		     // from its old parent before it is added again, and tagged with the page it now shows.
		     iv.setTag(arg1);
		     ViewGroup father = (ViewGroup) iv.getParent();
		     if( father != null){
		    	 father.removeView(iv);
		     }
		     viewPager.addView(iv);
			 return imageViews.get(arg1 % imageViews.size());
		}
		
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// a view that another live page has taken since stays with that page
			if (Integer.valueOf(arg1).equals(((View) arg2).getTag())) {
				viewPager.removeView((View) arg2);
			}
		}

	}

	float touchStartX;
	float touchStartY;
	boolean dragging;
	boolean disallowIntercept;
	float accumulatedX;
	float accumulatedY;
	
	 private class PageChangeListener implements ViewPager.OnPageChangeListener {
	    boolean pending = false; 

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < dotViews.size(); i++) {
				// The dot for the selected page's remainder gets the focus drawable and all others
				// the blurred one; for example, three dots and page 100 light dot 1. With no dots
				// the loop body never runs, so no division by zero occurs.
				if (i == position % dotViews.size()) {
					dotViews.get(position % dotViews.size()).setBackgroundResource(
							R.drawable.dot_focus);
				} else {
					dotViews.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

	}
	 
	 
	 public interface OnSlideClickListener{
		 public void onSlideClick(int position);
	 }
	 
	 public void setOnSimpleClickListener(OnSlideClickListener listener){
		 this.clickListener = listener;
	 }
	 
	/**
	 * Order matters: initViews must create the pager before startAutoPlay sets its page and posts
	 * the task.
	 */
	public void setImages(String[] imageArray){
		this.images = imageArray;
		initViews();
		startAutoPlay();
	}
	private void startAutoPlay() {
		// the auto play of an earlier setImages stops, so one page turns per interval
		removeCallbacks(autoPlayTask);
		// 没有图片时不会创建viewPager
		if (viewPager == null) {
			return;
		}
		// Starting at page 100 leaves 100 pages to swipe back through. With three images this page
		// shows image 1 (100 % 3).
		viewPager.setCurrentItem(100);  

		autoPlayTask = new AutoPlayTask(this);
		// Posting on this view runs the task on the UI thread and lets removeCallbacks find it by
		// identity on the next setImages.
		postDelayed(autoPlayTask,intervalMs);
	}

	/**
	 * The return value only changes what the detector's onTouchEvent returns, which
	 * SlideTouchListener ignores, so single taps are still reported.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(clickListener != null){
			// For example, page 104 with three images reports index 2.
			clickListener.onSlideClick(viewPager.getCurrentItem() % images.length);
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

}
