/*
 * Two-tab pager for app management: an installed-apps tab whose title carries the AppInfoStore
 * count, and a system-apps tab. On event 18 the first title is recounted and a new adapter is
 * built over the same child fragments.
 */
package com.synero.store.ui.fragment.viewpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synero.store.ui.ViewPagerFragment;
import com.synero.store.ui.fragment.ManageInstalledFragment;
import com.synero.store.ui.fragment.ManageSysInstalledFragment;
import com.umeng.fb.example.proguard.AppInfoStore;

import java.util.ArrayList;

public class AppUninstallFragment extends ViewPagerFragment {

    private ArrayList<Fragment> fragments;
    private String[] tabTitles;
    private ViewPagerFragment.FragmentListAdapter pagerAdapter;

    public AppUninstallFragment() {
        // The count is read once, at construction, so the title can go stale until event 18
        // rebuilds it.
        tabTitles = new String[]{"已安装(" + AppInfoStore.getInstance().findAll().size() + ")", "系统预装"};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragments = new ArrayList<>();
        fragments.add(new ManageInstalledFragment());
        fragments.add(new ManageSysInstalledFragment());
        pagerAdapter = new ViewPagerFragment.FragmentListAdapter(
                getChildFragmentManager(), fragments, tabTitles);
        setAdapter(pagerAdapter);
    }

    @Override
    protected void onPageSelected(int position) {
    }

    @Override
    public void onEventMainThread(int type, Object... args) {
        switch (type) {
            // installed app list changed: rebuild the tabs with the new count
            case 18:
                tabTitles[0] = "已安装(" + AppInfoStore.getInstance().findAll().size() + ")";
                // The old adapter is released before the replacement is built. The child fragment
                // list is reused and not recreated.
                pagerAdapter.release();
                pagerAdapter = new ViewPagerFragment.FragmentListAdapter(
                        getChildFragmentManager(), fragments, tabTitles);
                setAdapter(pagerAdapter);
                break;
        }
    }
}
