/*
 * Shows software categories fed by two requests that refresh sends together on the first visible
 * load: 108 for categories and 106 with type 1 for specials. Each reply only stores its list in a
 * field. Whichever reply arrives second finds both lists non-empty and builds the CategoryAdapter,
 * so the order of replies does not matter. Once an adapter exists, refresh sends nothing, and
 * replies whose list is already filled are dropped. Only a failed 106 request, while no adapter
 * exists, swaps the loading view for the no-network page.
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
import com.synero.store.json.model.Collation;
import com.synero.store.model.Category;
import com.synero.store.model.Special;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftClassFragment extends BaseFragment implements Refreshable {

    private View rootView;
    private ListView listView;
    private CategoryAdapter adapter;
    View loadingView;
    View noNetworkView;
    private LayoutInflater inflater;
    private List<Category> categories = new ArrayList<Category>();
    private List<Special> specials = new ArrayList<Special>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.comment_list_view, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        // 加载loading 图标
        loadingView = rootView.findViewById(R.id.loading);
        // The cast requires the loading view to sit in a RelativeLayout, or it throws
        // ClassCastException; the bottom margin becomes 30 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 30);
        loadingView.setLayoutParams(layoutParams);
        // 没有网络
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
        return rootView;
    }

    @Override
    public void refresh() {
        // visibleToUser comes from BaseFragment; once an adapter is built this method does
        // nothing.
        if (adapter == null && visibleToUser) {// 第一次加载，展示loading
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // Both requests go out at once without waiting for each other; their replies come back
            // as events 108 and 106.
            NetworkRequester.request(108, "http://api.appstore.example/api.php?ver=2.0&op=8", null, true);

            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "1");
            NetworkRequester.request(106, "http://api.appstore.example/api.php?ver=2.0&op=6", params, true);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter lets refresh and the reply guards run again, while the two lists
        // keep their contents.
        adapter = null;
    }

    @Override
    public void onEventMainThread(int type, Object... params) {
        try {
            if (type == 108) {
                // 获取到数据
                if (params.length < 2) {
                    // A filled list with an adapter means this reply is a repeat, so it is
                    // ignored.
                    if (categories.size() != 0 && adapter != null) {
                        return;
                    }
                    categories = ((Collation) params[0]).category;
                    // A missing category list is stored as empty and the method returns, waiting
                    // for a later reply.
                    if (categories == null) {
                        categories = new ArrayList<Category>();
                    }
                    if (categories == null || categories.size() <= 0) {
                        return;
                    }

                    // Both lists must have items: if 12 categories arrive while specials is still
                    // empty, they are only stored, and the 106 reply builds the adapter.
                    if (categories.size() > 0 && specials.size() > 0) {

                        loadingView.setVisibility(View.GONE);
                        adapter = new CategoryAdapter(getActivity(), inflater, null, categories, specials);
                        listView.setAdapter(adapter);
                    }
                }
            } else if (type == 0) {
                // 加载失败
                if (adapter == null) {
                    // Only the failure of request 106 is handled; a failed 108 leaves the loading
                    // view up.
                    if (params.length > 0 && (Integer) params[0] == 106) {
                        if (adapter == null) {
                            if (adapter == null) {
                                // After 200 ms the loading view is replaced by the no-network
                                // page; the button gets its listener at once.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.GONE);
                                        noNetworkView.setVisibility(View.VISIBLE);
                                    }
                                }, 200);
                                rootView.findViewById(R.id.bt_wlan_settion)//
                                        .setOnClickListener(new SoftClassWifiSettingsListener(this));
                            }
                        }
                    }
                }
            } else if (type == 106) {

                // Both branches run the same steps, so the number of params does not change how a
                // specials reply is handled.
                if (params.length >= 2) {
                    if (this.specials.size() != 0 && adapter != null) {
                        return;
                    }
                    this.specials = ((Collation) params[0]).special;
                    if (this.specials == null) {
                        this.specials = new ArrayList<Special>();
                    }
                    if (specials == null || specials.size() <= 0) {
                        return;
                    }
                    if (categories.size() > 0 && specials.size() > 0) {
                        loadingView.setVisibility(View.GONE);
                        // The adapter is built with null as its third argument and both stored
                        // lists.
                        adapter = new CategoryAdapter(getActivity(), inflater, null, categories, specials);
                        listView.setAdapter(adapter);
                    }
                } else {
                    if (this.specials.size() != 0 && adapter != null) {
                        return;
                    }
                    this.specials = ((Collation) params[0]).special;
                    if (this.specials == null) {
                        this.specials = new ArrayList<Special>();
                    }
                    if (specials == null || specials.size() <= 0) {
                        return;
                    }
                    if (categories.size() > 0 && specials.size() > 0) {
                        loadingView.setVisibility(View.GONE);
                        adapter = new CategoryAdapter(getActivity(), inflater, null, categories, specials);
                        listView.setAdapter(adapter);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
