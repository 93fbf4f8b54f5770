/*
 * Lists apps in two expandable groups, ones whose download is unfinished and ones from the
 * downloaded store, or shows an empty view when both are empty. loadDownloads rebuilds both groups
 * from the stores and runs on each resume and on event 30. Event 28 feeds values to the adapter's
 * updateDownloadProgress. The adapter is built once, and later loads hand it new groups through
 * refreshData.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.synero.store.R;
import com.synero.store.eventbus.EventBus;
import com.synero.store.model.Apk;
import com.synero.store.model.Essential;
import com.synero.store.model.LoadInfo;
import com.synero.store.ui.BaseFragment;
import com.umeng.fb.example.proguard.ApkStore;
import com.umeng.fb.example.proguard.DownloadedApkStore;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.example.proguard.EssentialExpandableAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends BaseFragment {


    View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.expandlistview, container, false);
        // loadDownloads uses the views looked up here, so it can only work once this has run.
        emptyView=contentView.findViewById(R.id.no_downloading_app);
        expandableList = (ExpandableListView) contentView
                .findViewById(R.id.lv_comment_expandlist_view);
        expandableList.setGroupIndicator(null);
        expandableList.setOnGroupExpandListener(new DownloadingGroupExpandListener(this));
        loadingView = contentView.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        this.inflater = inflater;
        // The check keeps a recreated view from registering this fragment with the event bus a
        // second time.
        if (!EventBus.getInstance().isRegistered(this)) {
            onEventRegister();
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the groups match the stores each time the fragment comes
        // back.
        loadDownloads();
    }

    ExpandableListView expandableList;
    private View loadingView;
    private LayoutInflater inflater;
    EssentialExpandableAdapter adapter;
    View emptyView;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");



    public void loadDownloads(){

        try {

            List<LoadInfo> infos = LoadInfoStore.getInstance().findAll();
            List<Apk> list1=new ArrayList<>();
            List<Apk> list2=DownloadedApkStore.getInstance().findAll();

            for (LoadInfo info2 : infos) {
                // An entry counts as unfinished while completeSize is below countSize: 40 of 100
                // is listed and 100 of 100 is skipped. Entries whose pid has no stored Apk are
                // skipped too.
                if (info2.completeSize < info2.countSize) {
                    Apk apk = ApkStore.getInstance().findById(info2.pid);
                    if (apk != null) {
                        list1.add(apk);
                    }
                }
            }
            // A group stays null when its list is empty, and its title carries the count, so two
            // unfinished apps give a title ending in "(2)".
            Essential essential1=null,essential2 = null;
            if (list1.size()>0){
                essential1=new Essential();
                essential1.apklist=list1;
                essential1.title="正在下载("+list1.size()+")";
            }
            if (list2.size()>0){
                essential2=new Essential();
                essential2.apklist = list2;
                essential2.title = "下载历史(" + list2.size() + ")";
            }
            // The adapter is created once, bound to the list view, and later loads only pass it
            // the new groups.
            if (adapter==null){
                adapter=new EssentialExpandableAdapter(getActivity(), inflater, essential1,essential2,expandableList);
            }else {
                adapter.refreshData(essential1, essential2);
            }
            // With both lists empty the empty view and its button are set up and the adapter is
            // not attached; otherwise the adapter is attached again on each load with a fresh
            // empty listener.
            if (list1.size()+list2.size()==0){
                emptyView.setVisibility(View.VISIBLE);
                Button bt_finish_no_downloading = (Button)contentView.findViewById(R.id.bt_finish_no_downloading);
                bt_finish_no_downloading.setOnClickListener(new DownloadingReturnHomeListener(this));
            }else {
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    adapter.setEmptyListener(new DownloadingNoDownloadingCallback(this));
                    expandableList.setAdapter(adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(int eventType, Object... params) {
        // A cast failure from unexpected params is caught and printed, and the list stays as it
        // was.
        try {
            switch (eventType) {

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

                case 30:
                    loadDownloads();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
