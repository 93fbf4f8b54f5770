/*
 * Builds one TagApkFragment tab per tag of the Category held by the hosting TagActivity, passing
 * cid, type and a display title as arguments. It then opens the tab at the activity's position.
 * Page selection registers the shown tab on the EventBus, schedules its refresh 250 ms later and
 * may start Volley's disk queue. onResume refreshes the current tab after 300 ms.
 */
package com.synero.store.ui.fragment.viewpage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.synero.store.app.App;
import com.synero.store.eventbus.EventBus;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Tag;
import com.synero.store.model.Category;
import com.synero.store.ui.ViewPagerFragment;
import com.synero.store.ui.activity.TagActivity;
import com.synero.store.ui.fragment.TagApkFragment;
import com.synero.store.util.NetUtil;
import com.synero.store.util.PrefUtil;
import com.synero.store.volleyimage.VolleyManager;

import java.util.ArrayList;

public class TagViewPagerFragment extends ViewPagerFragment {
    /**
     * Ten slots, so the loop below expects at most ten tags. Slots beyond the tag count stay null
     * and are passed to the adapter as they are.
     */
    private String[] tabTitles = new String[10];
    ArrayList<Fragment> fragments;
    private ViewPagerFragment.FragmentListAdapter pagerAdapter;

    public TagViewPagerFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a TagActivity. Its category and position must be set
        // before this runs.
        TagActivity activity = (TagActivity) getActivity();
        Category category = activity.category;
        fragments = new ArrayList<>();
        for (int i = 0; i < category.tag.size(); i++) {
            Tag tag = category.tag.get(i);
            tabTitles[i] = tag.title;//Tab的标题
            Fragment fragment = new TagApkFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", category.cid);
            bundle.putInt("type", tag.type);
            // A category title ending in one of the three suffixes gets the tag title appended, so
            // category "X排行" with tag "Y" gives "X排行Y". Any other category title is replaced by
            // the tag title alone.
            if (category.title.endsWith("首发") || category.title.endsWith("热门") || category.title.endsWith("排行"))
                bundle.putString("title", category.title +
                        tag.title);//标题前加上Category的标题
            else
                bundle.putString("title", tag.title);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        pagerAdapter = new ViewPagerFragment.FragmentListAdapter(
                getChildFragmentManager(), fragments, tabTitles);
        setAdapter(pagerAdapter);
        // The position comes from TagActivity and must be below the tag count to name an existing
        // tab.
        setCurrentPage(activity.position);//切换到TagActivity给出的Tag位置
    }

    @Override
    protected void onPageSelected(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            // Registers only the tab at the current page index, and only when the EventBus does
            // not already hold it.
            if (getCurrentPage() == i && !EventBus.getInstance().isRegistered(fragments.get(i))) {
                ((EventListener) fragments.get(i)).onEventRegister();
            }
        }

        // TagPageRefreshRunnable runs 250 ms later on this thread's looper with the selected
        // position.
        Handler handler = new Handler();
        handler.postDelayed(new TagPageRefreshRunnable(this, position), 250);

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
        // TagCurrentPageRunnable reads the current tab only when it fires 300 ms after resume.
        Handler handler = new Handler();
        handler.postDelayed(new TagCurrentPageRunnable(this), 300);
    }
}
