/*
 * Builds a screen holding an expandable list of received files and an empty-state panel, and
 * reloads it through loadDownloads on each onResume and on bus event 30. The adapter is created
 * lazily on the first load, using the inflater and list view saved in onCreateView, so
 * loadDownloads needs onCreateView to have run first. Each load asks the store for its list and
 * then shows either the empty panel or the list. Any exception during a load is printed and
 * dropped.
 */
package com.synero.store.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.ui.BaseFragment;
import com.umeng.fb.example.proguard.ReceiverFileStore;
import com.umeng.fb.example.proguard.ReceiverHistoryAdapter;

import java.text.DecimalFormat;

/**
 * Lists received files in an expandable list. When the list from ReceiverFileStore.getInstance().findAllNewestFirst() is empty, it shows a
 * page with a hint and a return button instead.
 */
public class ReceiverFileFragment extends BaseFragment {

    View rootView;
    View noDownloadingView;
    ExpandableListView expandableListView;
    private View loadingView;
    private LayoutInflater inflater;

    ReceiverHistoryAdapter adapter;

    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.expandlistview, container, false);
        noDownloadingView = rootView.findViewById(R.id.no_downloading_app);

        // 显示没有下载提示信息
        ImageView usbIv = (ImageView) rootView.findViewById(R.id.iv_usb);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_hint_no_downloading);
        usbIv.setImageResource(R.drawable.downlod_from_pc_default);
        textView.setText("您可以通过星河管家电脑版一键将文件发送到手机");

        // 展开显示列表
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.lv_comment_expandlist_view);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupExpandListener(new ExclusiveGroupExpandListener(this));

        loadingView = rootView.findViewById(R.id.loading);
        // The loading view is hidden at once and this class never shows it; loadDownloads only
        // hides it again.
        loadingView.setVisibility(View.GONE);
        // Kept because the adapter is built later in loadDownloads, outside this method.
        this.inflater = inflater;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新列表
        loadDownloads();
    }

    public void loadDownloads() {
        try {
            // The first call only constructs the adapter; later calls tell the existing adapter to
            // redraw instead of building a new one.
            if (adapter == null) {
                adapter = new ReceiverHistoryAdapter(inflater, expandableListView);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The store is queried on every load; when it is empty the adapter is not attached, so
            // the list keeps any adapter set by an earlier load.
            if (ReceiverFileStore.getInstance().findAllNewestFirst().size() == 0) {
                // 没有记录时显示空页面
                noDownloadingView.setVisibility(View.VISIBLE);
                Button finishBtn = (Button) rootView.findViewById(R.id.bt_finish_no_downloading);
                finishBtn.setOnClickListener(new ReturnHomeClickListener(this));
            } else {
                noDownloadingView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                // On each non-empty load the clear callback is set again and the adapter is
                // reattached to the list.
                adapter.setClearListener(new NoDownloadingCallback(this));
                expandableListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(int type, Object... params) {
        switch (type) {
        // Only event 30 triggers a reload; other types fall through the switch and are ignored.
        case 30:
            try {
                loadDownloads();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }
}
