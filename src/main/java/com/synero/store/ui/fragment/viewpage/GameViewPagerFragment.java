/*
 * Three-tab game pager. Selecting a page registers the shown child on the EventBus if needed, sets
 * the sliding menu touch mode and schedules that page's refresh 250 ms later. It may also start
 * Volley's disk queue under image_roaming and Wi-Fi. Becoming visible resets the touch mode, and
 * onResume refreshes the current page after 300 ms.
 */
package com.synero.store.ui.fragment.viewpage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.ui.ViewPagerFragment;
import com.synero.store.ui.fragment.GameClassFragment;
import com.synero.store.ui.fragment.GameEssentialFragment;
import com.synero.store.ui.fragment.GameRecommendFragment;
import com.synero.store.ui.home.HomeTabActivity;
import com.synero.store.util.NetUtil;
import com.synero.store.util.PrefUtil;
import com.synero.store.volleyimage.VolleyManager;

import java.util.ArrayList;

public class GameViewPagerFragment extends ViewPagerFragment {

    /**
     * Package-private so the game refresh runnables can index it. Its order matches tabTitles,
     * indexes 0 to 2.
     */
    ArrayList<Fragment> fragments;
    private String[] tabTitles;
    private ViewPagerFragment.FragmentListAdapter pagerAdapter;

    public GameViewPagerFragment() {
        tabTitles = new String[]{"精选", "分类", "必玩"};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragments = new ArrayList<>();
        fragments.add(new GameRecommendFragment());
        fragments.add(new GameClassFragment());
        fragments.add(new GameEssentialFragment());
        pagerAdapter = new ViewPagerFragment.FragmentListAdapter(
                getChildFragmentManager(), fragments, tabTitles);
        setAdapter(pagerAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the sliding menu goes back to touch mode 1 for page 0 and mode 2 for any
        // other page.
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
            // Registers only the child at the current page index, and only if the EventBus does
            // not already hold it. Each child is cast to EventListener, so all three must
            // implement it.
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
        // GamePageRefreshRunnable runs 250 ms later on this thread's looper and refreshes the
        // selected position.
        Handler handler = new Handler();
        handler.postDelayed(new GamePageRefreshRunnable(this, position), 250);

        // The disk queue starts only when the image_roaming preference is set and Wi-Fi is
        // connected at selection time.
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
        // GameCurrentPageRunnable reads the current page only when it fires 300 ms after resume.
        Handler handler = new Handler();
        handler.postDelayed(new GameCurrentPageRunnable(this), 300);
    }


}
