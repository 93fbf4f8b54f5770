/*
 * Two-tab pager over the software and game essential lists. Selecting a page registers that child
 * on the EventBus if needed, schedules its refresh 250 ms later and may start Volley's disk queue.
 * It does not touch the sliding menu's touch mode and has no onResume refresh.
 */
package com.synero.store.ui.fragment.viewpage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.ui.ViewPagerFragment;
import com.synero.store.ui.fragment.GameEssentialFragment;
import com.synero.store.ui.fragment.SoftEssentialFragment;
import com.synero.store.util.NetUtil;
import com.synero.store.util.PrefUtil;
import com.synero.store.volleyimage.VolleyManager;

import java.util.ArrayList;

public class EssentialViewPagerFragment extends ViewPagerFragment {

    ArrayList<Fragment> fragments;
    private String[] tabTitles;
    private ViewPagerFragment.FragmentListAdapter pagerAdapter;

    public EssentialViewPagerFragment() {
        tabTitles = new String[]{"软件", "游戏"};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragments = new ArrayList<>();
        fragments.add(new SoftEssentialFragment());
        fragments.add(new GameEssentialFragment());
        pagerAdapter = new ViewPagerFragment.FragmentListAdapter(
                getChildFragmentManager(), fragments, tabTitles);
        setAdapter(pagerAdapter);
    }

    @Override
    protected void onPageSelected(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            // The child to register is chosen by getCurrentPage() rather than by position. A child
            // that is already registered is skipped.
            if (getCurrentPage() == i && !EventBus.getInstance().isRegistered(fragments.get(i))) {
                ((EventListener) fragments.get(i)).onEventRegister();
            }
        }

        // EssentialPageRefreshRunnable keeps the selected position, so that page is refreshed even
        // if the user moves on within 250 ms.
        Handler handler = new Handler();
        handler.postDelayed(new EssentialPageRefreshRunnable(this, position), 250);

        if (PrefUtil.getBoolean(App.getInstance(), "image_roaming")) {
            // Both the image_roaming preference and a Wi-Fi connection are needed to start the
            // disk queue.
            if (NetUtil.isWifiConnected(App.getInstance())) {
                VolleyManager.getDiskQueue().start();
            }
        }
    }

    @Override
    public void onEventMainThread(int type, Object... args) {

    }


}
