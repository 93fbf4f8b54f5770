/*
 * Keeps the page indicator row in step with the scroll view: on each page change, every dot is set
 * to normal except the one at the new position, which is set to selected.
 */
package com.synero.store.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.synero.store.R;
import com.synero.store.widget.MyScrollView;

class SpaceImageScrollListener implements MyScrollView.OnPageChangeListener {

    final SpaceImageDetailActivity activity;
    
    SpaceImageScrollListener(final SpaceImageDetailActivity activity) {
      this.activity = activity;
    }
    
    
	@Override
	public void onPageChanged(int currentPosition) {
		for (int ii = 0; ii < activity.screenshots.length; ++ii) {
            // Expects indicatorLayout to have one child per screenshot, each holding an img view;
            // getChildAt returns null for a missing index.
            View v = activity.indicatorLayout.getChildAt(ii);
            ImageView imageView = (ImageView) v.findViewById(R.id.img);

            if (ii == currentPosition) {
                imageView.setImageResource(R.drawable.indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.indicator_normal);
            }
        }
	}

}
