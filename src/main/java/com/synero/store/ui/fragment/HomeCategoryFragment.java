/*
 * Builds a category home list from three server replies (firstCategories, secondCategories and
 * specials) and shows it through a HomeAdapter. refresh() sends all three requests while no
 * adapter exists and the fragment is visible. onEventMainThread() stores each reply, and the reply
 * that leaves all three lists non-empty builds the adapter. A failed request before that point
 * posts HomeCategoryLoadedRunnable and sets HomeCategoryWifiSettingsListener on the
 * bt_wlan_settion button.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synero.store.R;
import com.synero.store.eventbus.EventListener;
import com.synero.store.json.model.Collation;
import com.synero.store.model.Category;
import com.synero.store.model.Special;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.HomeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCategoryFragment extends BaseFragment implements EventListener, Refreshable {
    View loadingView;
    private View rootView;
    private ListView listView;
    private LayoutInflater inflater;
    private HomeAdapter adapter;
    View noNetworkView;
    /**
     * Each list starts empty. A reply fills its list only while that list is still empty, except
     * specials in the 1061 branch when a second argument is present.
     */
    private List<Category> firstCategories = new ArrayList<Category>();
    private List<Category> secondCategories = new ArrayList<Category>();
    private List<Special> specials = new ArrayList<Special>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.comment_list_view, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        loadingView = rootView.findViewById(R.id.loading);
        // Same 30-pixel bottom margin on the loading view as in the other list fragments; this
        // requires a RelativeLayout parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView
                .getLayoutParams();
        params.setMargins(0, 0, 0, 30);
        loadingView.setLayoutParams(params);
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
        return rootView;
    }

    @Override
    public void refresh() {
        // Requests go out only until the adapter exists; after that, refresh does nothing. While
        // visibleToUser is false nothing is sent and nothing is retried from here.
        if (adapter == null && visibleToUser) {
            // Hides any no-network view left from an earlier failure and shows the loading view
            // before the requests are sent.
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            NetworkRequester.request(1071,
                    "http://api.store.example/api.php?ver=2.0&op=7", null, true);
            NetworkRequester.request(1081,
                    "http://api.store.example/api.php?ver=2.0&op=8", null, true);

            // Only the specials request carries a parameter, with type set to 0.
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "0");
            NetworkRequester.request(1061, "http://api.store.example/api.php?ver=2.0&op=6", params,
                    true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the adapter cleared, a later refresh() sends the three requests again, but the
        // three lists keep whatever they already hold.
        adapter = null;
    }

    @Override
    public void onEventMainThread(int eventCode, Object... arg1) {
        try {
            switch (eventCode) {
                case 0:
                    // a request failed; arg1[0] is its request code
                    if (adapter == null && arg1.length > 0 && ((Integer) arg1[0] == 1071
                            || (Integer) arg1[0] == 1081 || (Integer) arg1[0] == 1061)) {
                        // A failed 1071, 1081 or 1061 request, while the adapter is still missing,
                        // shows the no-network view.
                        new Handler().postDelayed(new HomeCategoryLoadedRunnable(this), 200);
                        // Each such failure sets a new HomeCategoryWifiSettingsListener on
                        // bt_wlan_settion. The runnable posted just above runs 200 ms later on the
                        // calling thread's looper.
                        rootView.findViewById(R.id.bt_wlan_settion).setOnClickListener(
                                new HomeCategoryWifiSettingsListener(this));
                    }
                    break;
                case 1081:
                    // Both branches below do the same thing, so the argument count makes no
                    // difference for this code. secondCategories is taken only once, and only from
                    // a non-null list.
                    if (arg1.length >= 2) {
                        if (secondCategories.size() == 0 && ((Collation) arg1[0]).category != null) {
                            secondCategories = ((Collation) arg1[0]).category;
                            // The adapter needs all three lists non-empty. For example, with 5
                            // first and 3 second categories but no specials yet, nothing is built
                            // here and the 1061 reply builds the adapter later.
                            if (secondCategories != null && secondCategories.size() > 0
                                    && specials.size() > 0 && firstCategories.size() > 0
                                    && secondCategories.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new HomeAdapter(getActivity(), inflater,
                                        firstCategories, secondCategories, specials);
                                listView.setAdapter(adapter);
                            }
                        }
                    } else {
                        if (secondCategories.size() == 0 && ((Collation) arg1[0]).category != null) {
                            secondCategories = ((Collation) arg1[0]).category;
                            if (secondCategories != null && secondCategories.size() > 0
                                    && specials.size() > 0 && firstCategories.size() > 0
                                    && secondCategories.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new HomeAdapter(getActivity(), inflater, firstCategories,
                                        secondCategories, specials);
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                    break;
                case 1071:
                    // As with 1081, both branches are identical, and firstCategories is set once
                    // from a non-null list.
                    if (arg1.length >= 2) {
                        if (firstCategories.size() == 0 && ((Collation) arg1[0]).category != null) {
                            firstCategories = ((Collation) arg1[0]).category;
                            if (firstCategories != null && firstCategories.size() > 0
                                    && specials.size() > 0 && firstCategories.size() > 0
                                    && secondCategories.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new HomeAdapter(getActivity(), inflater,
                                        firstCategories, secondCategories, specials);
                                listView.setAdapter(adapter);
                            }
                        }
                    } else {
                        if (firstCategories.size() == 0 && ((Collation) arg1[0]).category != null) {
                            firstCategories = ((Collation) arg1[0]).category;
                            if (firstCategories != null && firstCategories.size() > 0
                                    && specials.size() > 0 && firstCategories.size() > 0
                                    && secondCategories.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new HomeAdapter(getActivity(), inflater, firstCategories,
                                        secondCategories, specials);
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                    break;
                case 1061:
                    if (arg1.length >= 2) {
                        // Unlike the other two codes, a reply with a second argument that carries a
                        // list replaces specials even when already filled. It also builds a new
                        // adapter whenever all lists are non-empty.
                        if (((Collation) arg1[0]).special != null) {
                            specials = ((Collation) arg1[0]).special;
                        }
                        if (specials != null && specials.size() > 0 && specials.size() > 0
                                && firstCategories.size() > 0 && secondCategories.size() > 0) {
                            loadingView.setVisibility(View.GONE);
                            adapter = new HomeAdapter(getActivity(), inflater, firstCategories,
                                    secondCategories, specials);
                            listView.setAdapter(adapter);
                        } 
                    } else {
                        // Without a second argument, specials follow the once-only rule used by
                        // the other two codes.
                        if (specials.size() == 0 && ((Collation) arg1[0]).special != null) {
                            specials = ((Collation) arg1[0]).special;
                            if (specials != null && specials.size() > 0 && specials.size() > 0
                                    && firstCategories.size() > 0 && secondCategories.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new HomeAdapter(getActivity(), inflater, firstCategories,
                                        secondCategories, specials);
                                listView.setAdapter(adapter);
                            }
                        }
                        
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions from casting arg1 entries or reading a null list are printed, and the
            // event is dropped.
            e.printStackTrace();
        }
    }
}
