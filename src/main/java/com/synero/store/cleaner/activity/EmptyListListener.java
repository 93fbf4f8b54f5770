/*
 * Clear callback given to the adapter. When the adapter reports that no file rows remain, it shows
 * the fragment's empty view and wires the finish button to EmptyListButtonListener.
 */
package com.synero.store.cleaner.activity;

import android.view.View;
import android.widget.Button;

import com.synero.store.R;

final class EmptyListListener implements PackageFileAdapter.ClearCallback {

	final PackageFileFragment fragment;
	
	EmptyListListener(PackageFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCleared() {
		fragment.emptyView.setVisibility(View.VISIBLE);
		Button button = (Button)fragment.rootView.findViewById(R.id.bt_finish_no_downloading);
		button.setOnClickListener(new EmptyListButtonListener(this));
	}
	
}
