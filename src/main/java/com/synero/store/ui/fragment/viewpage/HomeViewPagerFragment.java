/*
 * Four-tab home pager that publishes itself through a static instance. Selecting a page registers
 * the shown child on the EventBus if needed, sets the sliding menu touch mode, and schedules a
 * refresh 300 ms later rather than the 250 ms used by the other pagers. It may also start Volley's
 * disk queue. Becoming visible resets the touch mode, and onResume refreshes the current page
 * after 300 ms.
 */
package com.synero.store.ui.fragment.viewpage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.ui.ViewPagerFragment;
import com.synero.store.ui.fragment.HomeCategoryFragment;
import com.synero.store.ui.fragment.HomeMsgFragment;
import com.synero.store.ui.fragment.HomeRecommendFragment;
import com.synero.store.ui.fragment.HomeSpecialFragment;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.NetUtil;
import com.synero.store.util.PrefUtil;
import com.synero.store.volleyimage.VolleyManager;

import java.util.ArrayList;

public class HomeViewPagerFragment extends ViewPagerFragment {
    /**
     * Set only in onActivityCreated, so it is null until the first instance gets there. A later
     * instance replaces it.
     */
    public static HomeViewPagerFragment instance;

    /**
     * Package-private for the home runnables. Its order matches tabTitles, indexes 0 to 3.
     */
    ArrayList<Fragment> fragments;
    private String[] tabTitles;
    private ViewPagerFragment.FragmentListAdapter pagerAdapter;

    public HomeViewPagerFragment() {
        tabTitles = new String[]{"精选", "分类", "专题", "资讯"};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragments = new ArrayList<>();
        fragments.add(new HomeRecommendFragment());
        fragments.add(new HomeCategoryFragment());
        fragments.add(new HomeSpecialFragment());
        fragments.add(new HomeMsgFragment());
        pagerAdapter = new ViewPagerFragment.FragmentListAdapter(
                getChildFragmentManager(), fragments, tabTitles);
        // Published before setAdapter, so code reached during adapter setup can already read
        // instance.
        instance = this;
        setAdapter(pagerAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, page 0 gets touch mode 1 and any other page gets mode 2, matching
        // onPageSelected.
        if (!hidden) {
            if (getCurrentPage() == 0) {
                HomeTabActivity.instance.slidingMenu.setTouchModeAbove(1);
            } else {
                HomeTabActivity.instance.slidingMenu.setTouchModeAbove(2);
            }
        }
    }

    @Override
    protected void onPageSelected(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            // Registers only the child at the current page index, and only when the EventBus does
            // not already hold it. The cast requires every child to be an EventListener.
            if (getCurrentPage() == i && !EventBus.getInstance().isRegistered(fragments.get(i))) {
                ((EventListener) fragments.get(i)).onEventRegister();
            }
        }
        // Page 0 lets a swipe anywhere open the sliding menu (touch mode 1); other pages leave swipes to the pager (mode 2).
        if (position == 0) {
            HomeTabActivity.instance.slidingMenu.setTouchModeAbove(1);
        } else {
            HomeTabActivity.instance.slidingMenu.setTouchModeAbove(2);
        }
        // HomePageRefreshRunnable runs 300 ms later on this thread's looper with the selected
        // position.
        Handler handler = new Handler();
        handler.postDelayed(new HomePageRefreshRunnable(this, position), 300);

        // Requires both the image_roaming preference and a Wi-Fi connection before starting the
        // disk queue.
        if (PrefUtil.getBoolean(App.getInstance(), "image_roaming")) {
            if (NetUtil.isWifiConnected(App.getInstance())) {
                VolleyManager.getDiskQueue().start();
            }
        }
    }

    @Override
    public void onEventMainThread(int type, Object... args) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // HomeCurrentPageRunnable picks the page when it fires, and skips the refresh if the
        // current page is -1.
        Handler handler = new Handler();
        handler.postDelayed(new HomeCurrentPageRunnable(this), 300);
    }


}
