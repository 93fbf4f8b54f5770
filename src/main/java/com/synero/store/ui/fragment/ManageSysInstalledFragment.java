/*
 * Lists preinstalled system apps from PackageUtils.getSystemApps in a ListView with cached row
 * holders, and offers a confirmation dialog and a spinner for removing one. The first load happens
 * from onResume when visibleToUser is set, or from setUserVisibleHint when the fragment becomes
 * visible later. After that, every resume reloads. A reload replaces the adapter's list only when
 * its size changes. onDestroy nulls the adapter, so the next view loads from scratch.
 */
package com.synero.store.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.AppInfo;
import com.synero.store.ui.BaseFragment;
import com.synero.store.util.PackageUtils;
import com.umeng.fb.example.proguard.FileDeleteDialogView;

import java.util.ArrayList;
import java.util.List;

public class ManageSysInstalledFragment extends BaseFragment {
    private ListView listView;

    private View loadingView;

    AppInfoAdapter adapter;
    ProgressDialog progressDialog;

    List<AppInfo> appList = new ArrayList<AppInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Null if inflation throws; the loading view stays shown until loadApps hides it.
    	View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.comment_list_view, null);
	        listView = (ListView) rootView
	                .findViewById(R.id.lv_comment_list_view);
	        loadingView = rootView.findViewById(R.id.loading);
	        loadingView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        return rootView;
    }

    /**
     * Hides the loading view first, then either builds the adapter or swaps its list when the
     * count differs; needs listView from onCreateView.
     */
    private void loadApps() {

       
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        appList = PackageUtils.getSystemApps();

        if (adapter == null) {
            adapter = new AppInfoAdapter(appList);

            listView.setAdapter(adapter);
        } else {
            try {
				// Size is the only change test: the same number of apps, e.g. 40 before and after,
				// keeps the old list.
				if (adapter.apps.size() != appList.size()) {
				    adapter.apps = appList;
				    adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * The checkbox starts unchecked; the positive listener receives the dialog and the app, the
     * negative one only the dialog, and back or a tap outside cancels.
     */
    void confirmUninstall(final AppInfo app) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        FileDeleteDialogView dialogView = new FileDeleteDialogView(getActivity());
        dialogView.setTitle("提示");
        dialogView.setCheckBox(false, "同时删除本地文件");
        dialogView.setMessage("您确定要删除此预装应用吗？");
        dialog.setContentView(dialogView);
        dialogView.setPositiveButton("确定",
                new ManageSysInstalledClickListener(this, dialog, app));
        dialogView.setNegativeButton((CharSequence) "取消", (View.OnClickListener) new ManageSysInstalledCancelListener(this, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Each call makes a new ProgressDialog and overwrites progressDialog, so only the latest one
     * stays reachable through the field.
     */
    final void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("处理中，请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    class AppInfoAdapter extends BaseAdapter {
        final ManageSysInstalledFragment fragment = ManageSysInstalledFragment.this;

        List<AppInfo> apps;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public AppInfoAdapter(List<AppInfo> apps) {
            this.apps = apps;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SysViewHolder holder;
            try {
			
	            // Recycled rows carry their holder as the tag; new rows inflate the item layout
	            // and cache its five views once.
	            if (convertView != null) {
	                holder = (SysViewHolder) convertView.getTag();
	            } else {
	                holder = new SysViewHolder();
	                convertView = getActivity().getLayoutInflater().inflate(
	                        R.layout.item_installed_normal, null);
	                holder.nameView = (TextView) convertView
	                        .findViewById(R.id.tv_name);
	                holder.uninstallView = (TextView) convertView
	                        .findViewById(R.id.tv_uninstall);
	                holder.versionView = (TextView) convertView
	                        .findViewById(R.id.tv_version);
	                holder.iconView = (ImageView) convertView
	                        .findViewById(R.id.ic_app);
	                holder.sizeView = (TextView) convertView
	                        .findViewById(R.id.tv_size);
	                convertView.setTag(holder);
	            }
	
	            AppInfo app = apps.get(position);
	            holder.nameView.setText(app.appName);
	            holder.versionView.setText(app.versionName);
	            holder.sizeView.setText(app.appSize);
	            Drawable drawable = PackageUtils.getAppIcon(getActivity(),
	                    app.packageName);
	
	            holder.iconView.setImageDrawable(drawable);
	
	            // Row and uninstall listeners are rebuilt on every bind, so a recycled row targets
	            // the app now at its position.
	            convertView.setOnClickListener(new ManageSysInstalledItemClickListener(this, app));
	            holder.uninstallView
	                    .setOnClickListener(new AppInfoClickListener(this, app));
			} catch (Exception e) {
				e.printStackTrace();
			}

            return convertView;
        }

    }

    class SysViewHolder {
        TextView nameView;
        TextView uninstallView;
        TextView versionView;
        ImageView iconView;
        TextView sizeView;
    }

    @Override
    public void onEventMainThread(int msgId, Object... args) {
        
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // visibleToUser is read after the superclass call; once an adapter exists this method
        // never reloads, and onResume does that instead.
        super.setUserVisibleHint(isVisibleToUser);
        // Chosen in the pager after its first resume: the first load happens now.
        if (visibleToUser && adapter == null) {
            loadApps();
        }
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Clearing the adapter sends a later view through the first-load checks in
        // setUserVisibleHint and onResume.
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Before the first load, wait until the fragment is marked visible; once an adapter
            // exists, every resume reloads.
            if (adapter == null) {
                if (visibleToUser) {
                    loadApps();
                }
            }
            else {
                loadApps();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
}
