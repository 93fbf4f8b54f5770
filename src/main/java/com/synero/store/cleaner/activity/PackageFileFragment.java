/*
 * Fragment that lists either APK files or large files from CleanActivity's static lists, chosen by
 * the host PackageFileActivity's fileType, where 0 selects APK files. onCreateView wires the
 * views, and both onResume and event 30 call refresh. refresh builds the adapter once and switches
 * between the empty view and the list. The adapter changes that same list, so fileItems reflects
 * deletions made in the list.
 */
package com.synero.store.cleaner.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.cleaner.model.FileListItem;
import com.synero.store.ui.BaseFragment;

import java.text.DecimalFormat;
import java.util.List;

public class PackageFileFragment extends BaseFragment {
	ExpandableListView listView;
	PackageFileAdapter adapter;
	View rootView;
	private LayoutInflater inflater;
	List<FileListItem> fileItems;
	private View loadingView;
    View emptyView;
    DecimalFormat sizeFormat = new DecimalFormat("0.0");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.expandlistview, container, false);

		// The host must be a PackageFileActivity, or this cast throws ClassCastException.
		if (((PackageFileActivity)getActivity()).fileType == 0){
			fileItems =  CleanActivity.apkFiles;
		}else{
			fileItems =  CleanActivity.bigFiles;
		}
		
		emptyView = rootView.findViewById(R.id.no_downloading_app);
		TextView hintView = (TextView)rootView.findViewById(R.id.tv_hint_no_downloading);
		hintView.setText(((PackageFileActivity)getActivity()).fileType == 0
				? "您的手机没有本地安装包,快点去应用市场挑选些新货吧"
				: "您的手机没有大文件");
		
		listView = (ExpandableListView) rootView.findViewById(R.id.lv_comment_expandlist_view);
		listView.setGroupIndicator(null);
		listView.setOnGroupExpandListener(new ExclusiveGroupExpandListener(this));
		loadingView = rootView.findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		// Kept because refresh, which builds the adapter, runs after onCreateView returns.
		this.inflater = inflater;
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	
	public void refresh(){
		try{
			// Created on the first refresh only; later refreshes just notify it, and groups is not
			// rebuilt from fileItems.
			if (adapter == null){
				adapter = new PackageFileAdapter(inflater, fileItems, listView);
			}else{
				adapter.notifyDataSetChanged();
			}
			// In the empty case the finish button goes to BackToHomeListener, and no adapter is
			// attached to the list in this branch.
			if (fileItems.size() == 0){
				emptyView.setVisibility(View.VISIBLE);
				Button button = (Button)rootView.findViewById(R.id.bt_finish_no_downloading);
				button.setOnClickListener(new BackToHomeListener(this));
			}else{
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				// The callback and the list adapter are assigned again on every refresh that finds
				// files.
				adapter.setCallback(new EmptyListListener(this));
				listView.setAdapter(adapter);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onEventMainThread(int event, Object... params) {
		switch (event) {
		// Event code 30 triggers a refresh; every other event is ignored.
		case 30:
			try {

				refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
