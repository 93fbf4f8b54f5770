/*
 * Shows a list of essentials from one server reply tagged 119, through an adapter that also tracks
 * download progress. refresh either requests the data or redraws an adapter that already exists.
 * Event 119 stores the essentials and builds or updates the adapter, and event 28 forwards
 * progress values. The essentials list outlives the adapter, which onDestroy drops.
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
import com.synero.store.model.Essential;
import com.synero.store.ui.BaseFragment;
import com.synero.store.ui.Refreshable;
import com.umeng.fb.example.proguard.NetworkRequester;
import com.umeng.fb.example.proguard.ApkListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class GameEssentialFragment extends BaseFragment implements EventListener,Refreshable {

    private ListView listView;
    private View rootView;
    private LayoutInflater inflater;
    private ApkListAdapter2 adapter;
    View noNetworkView;
    List<Essential> essentials = new ArrayList<>();
    View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.comment_list_view, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_comment_list_view);
        loadingView = rootView.findViewById(R.id.loading);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.setMargins(0,0,0,30);
        loadingView.setLayoutParams(layoutParams);
        noNetworkView = rootView.findViewById(R.id.layout_no_network_list_view);
        // When the view is rebuilt while essentials from an earlier reply are still held, the list
        // is filled at once without a new request.
        if (adapter == null && essentials != null && essentials.size() > 0) {
            adapter = new ApkListAdapter2(getActivity(), inflater, essentials, listView);
            loadingView.setVisibility(View.GONE );
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter=null;
    }

    @Override
    public void refresh() {
        if (adapter == null&&visibleToUser) {
            // The null check lets refresh send the request even before the views exist.
            if (loadingView != null&&noNetworkView !=null) {
                noNetworkView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
            NetworkRequester.request(119, "http://api.store.example/api.php?ver=2.0&op=19", null, true);
        } else if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(int returnState, Object... params) {
        try {
            switch (returnState) {
                case 119:
                    // A reply whose second param is true replaces essentials and updates an
                    // existing adapter through setEssentials; it does not build an adapter when
                    // none exists.
                    if (params.length>=2&&(boolean)params[1]) {
                        essentials=((Collation)params[0]).essential;
                        if (essentials != null&&essentials.size()>0&&adapter!=null) {
                            adapter.setEssentials(essentials);
                        }
                    }else {
                        // Any other reply builds the adapter, but only while no adapter exists or
                        // the stored list is missing or empty.
                        if (adapter==null||essentials==null||essentials.size()==0){
                            essentials=((Collation)params[0]).essential;
                            // The adapter is bound to listView, so without it essentials is kept
                            // and onCreateView builds the adapter later.
                            if ( essentials!=null&&essentials.size() > 0&&listView!=null) {
                                adapter = new ApkListAdapter2(getActivity(), inflater, essentials, listView);
                                loadingView.setVisibility(View.GONE );
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                    break;

                case 28:

                    if (adapter!=null) {
                        adapter.updateDownloadProgress((String) params[0],
                                ((Long) params[1]).longValue(),
                                ((Long) params[2]).longValue(), (String) params[3]);
                        // Equal second and third values trigger a full redraw; other values go
                        // only to updateDownloadProgress.
                        if (((long) params[1])==((long) params[2])) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

                case 0:
                    // Runs only while nothing is shown and params[0] is 119. It posts
                    // GameEssentialLoadedRunnable after 200 ms and wires the wlan button.
                    if (adapter == null && params.length > 0 && ((Integer) params[0]).intValue() == 119) {
                        Handler hander = new Handler();
                        hander.postDelayed(new GameEssentialLoadedRunnable(this), 200);
                        rootView.findViewById(R.id.bt_wlan_settion).setOnClickListener(new GameEssentialWifiSettingsListener(this));
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
