/*
 * Shows the apps held by AppInfoStore in a ListView whose rows are bound through a cached view
 * holder. onCreateView only inflates the list and shows the loading view; loadApps hides it and
 * fills the adapter. onResume does the first load only when visibleToUser is set, then reloads on
 * every later resume. onDestroy drops the adapter, so the next view goes through the first-load
 * path again.
 */
package com.synero.store.ui.fragment;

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
import com.umeng.fb.example.proguard.AppInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the AppInfo entries returned by AppInfoStore.getInstance().findAll().
 */
public class ManageInstalledFragment extends BaseFragment {
	private ListView listView;
	private List<AppInfo> appList = new ArrayList<AppInfo>();
	private InstalledAppAdapter adapter;
	private View loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null if inflation or lookup throws, and that null is what the method returns.
		View rootView = null;
		try {
			
			// Inflated with a null parent, so the root's XML layout parameters are not applied by
			// this call.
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
	 * Needs listView from onCreateView; the first call builds the adapter, and later calls replace
	 * the adapter's list only when the count differs.
	 */
	private void loadApps() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		appList = AppInfoStore.getInstance().findAll();

		if (adapter == null) {
			adapter = new InstalledAppAdapter(appList);

			listView.setAdapter(adapter);
		} else {
			try {
				// Only the size is compared: a new list of the same length, e.g. 10 apps before
				// and after, leaves the adapter showing its old list.
				if (adapter.apps.size() != appList.size()) {
					adapter.apps = appList;
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	class InstalledAppAdapter extends BaseAdapter {
		final ManageInstalledFragment fragment = ManageInstalledFragment.this;

		private List<AppInfo> apps;

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public InstalledAppAdapter(List<AppInfo> apps) {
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
			InstalledViewHolder holder;			
			try {

				// Recycled rows carry their holder as the tag; new rows inflate the item layout
				// and cache its five views once.
				if (convertView != null) {
					holder = (InstalledViewHolder) convertView.getTag();
				} else {
					holder = new InstalledViewHolder();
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

				final AppInfo app = apps.get(position);
				holder.nameView.setText(app.appName);
				holder.versionView.setText(app.versionName);
				holder.sizeView.setText(app.appSize);
				Drawable drawable = PackageUtils.getAppIcon(getActivity(),
						app.packageName);
				holder.iconView.setImageDrawable(drawable);

				// Listeners are rebuilt on every bind, so a recycled row acts on the app now at
				// its position and not the one it showed before.
				convertView.setOnClickListener(new InstalledAppClickListener(this, app));
				holder.uninstallView
						.setOnClickListener(new ManageInstalledClickListener(this, app));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return convertView;
		}

	}

	class InstalledViewHolder {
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
	public void onDestroy() {
		super.onDestroy();
		// Clearing the adapter sends the next onResume through the first-load branch.
		adapter = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Before the first load, wait until the fragment is marked visible; once an adapter
			// exists, every resume reloads.
			if (adapter  == null) {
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
