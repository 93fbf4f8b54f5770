/*
 * Finishes SpaceImageDetailActivity on any page click from MyScrollView; the page index is
 * ignored, so tapping any page closes the screen.
 */
package com.synero.store.ui.activity;

import com.synero.store.widget.MyScrollView;

class ScrollFinishListener
    implements MyScrollView.OnPageClickListener
{

    final SpaceImageDetailActivity activity;

    ScrollFinishListener(SpaceImageDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageClick(int i)
    {
        activity.finish();
    }
}
