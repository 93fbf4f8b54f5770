/*
 * Shows a list built from two server replies, categories and specials, and builds the adapter only
 * once both lists are non-empty. refresh sends two requests tagged 107 and 1062, and
 * onEventMainThread handles events with those codes, reading a Collation from params[0]. Each of
 * those events stores its own list and then tries to build the adapter. onDestroy drops the
 * adapter, so a later refresh requests both lists again.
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
import com.umeng.fb.example.proguard.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameClassFragment extends BaseFragment implements EventListener,Refreshable {

    private ListView listView;
    View noNetworkView;
    private View rootView;
    private LayoutInflater inflater;
    private CategoryAdapter adapter;
    View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.comment_list_view, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        loadingView = rootView.findViewById(R.id.loading);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        // Gives the loading view a 30-pixel bottom margin inside its RelativeLayout.
        layoutParams.setMargins(0,0,0,30);
        loadingView.setLayoutParams(layoutParams);
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
        return rootView;
    }

    @Override
    public void refresh() {
        // Sends nothing once an adapter exists or while the fragment is not visible to the user,
        // so repeated refreshes do not fetch again.
        if (adapter == null&&visibleToUser) {
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            NetworkRequester.request(107, "http://api.store.example/api.php?ver=2.0&op=7", null, true);
            Map<String,String> params = new HashMap<>();
            params.put("type","2");
            NetworkRequester.request(1062, "http://api.store.example/api.php?ver=2.0&op=6", params, true);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter=null;
    }

    /**
     * Both lists start empty rather than null, so the size checks in onEventMainThread work before
     * any reply arrives.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Special> specials = new ArrayList<>();


    @Override
    public void onEventMainThread(int returnState, Object... params) {
        try {
            switch (returnState) {
                case 107:
                    // With two or more params, the reply replaces categories whenever it carries
                    // one. Example: 5 categories arrive while specials is still empty, so nothing
                    // is built; when 3 specials arrive under 1062, the adapter is built with both.
                    if (params.length>=2) {
                        if (((Collation)params[0]).category != null)
                            categories=((Collation)params[0]).category;
                        if (categories!=null && categories.size() > 0 && specials.size() > 0) {
                            loadingView.setVisibility(View.GONE);
                            adapter = new CategoryAdapter(getActivity(), inflater, categories, null, specials);
                            listView.setAdapter(adapter);
                        }
                    }else {
                        // Shorter replies are applied only while no adapter exists or categories
                        // is empty, so they do not replace a list already on screen.
                        if (!(categories.size()!=0&&adapter!=null)){
                            if (((Collation)params[0]).category != null)
                                categories=((Collation)params[0]).category;
                            if (categories != null && categories.size() > 0 && categories.size() > 0 && specials.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new CategoryAdapter(getActivity(), inflater, categories, null, specials);
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                    break;

                case 1062:
                    // Mirrors the 107 case for specials, and each branch also requires categories
                    // to be non-empty, so whichever reply arrives second builds the adapter.
                    if (params.length>=2) {
                        if (((Collation)params[0]).special != null)
                            specials = ((Collation)params[0]).special;
                        if (specials != null && specials.size() > 0 && categories.size() > 0 && specials.size() > 0) {
                            loadingView.setVisibility(View.GONE);
                            adapter = new CategoryAdapter(getActivity(), inflater, categories, null, specials);
                            listView.setAdapter(adapter);
                        }
                    }else {
                        if (!(specials.size()!=0&&adapter!=null)){
                            if (((Collation)params[0]).special != null)
                                specials=((Collation)params[0]).special;
                            if (specials != null && specials.size() > 0 && categories.size() > 0 && specials.size() > 0) {
                                loadingView.setVisibility(View.GONE);
                                adapter = new CategoryAdapter(getActivity(), inflater, categories, null, specials);
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                    break;

                case 0:
                    // Runs only while nothing is shown and params[0] is 1062. It posts
                    // GameClassLoadedRunnable after 200 ms and wires the wlan button.
                    if (adapter == null && params.length > 0 && ((Integer) params[0]).intValue() == 1062) {
                        Handler hander = new Handler();
                        hander.postDelayed(new GameClassLoadedRunnable(this), 200);
                        rootView.findViewById(R.id.bt_wlan_settion).setOnClickListener(new GameClassWifiSettingsListener(this));
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
