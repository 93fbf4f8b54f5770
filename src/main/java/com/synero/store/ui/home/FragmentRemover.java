/*
 * Removes every fragment found under the given tags in one transaction, committed even if state
 * loss is possible, and skips tags that have no fragment. A null manager or null tag array throws
 * IllegalAccessError before any transaction starts.
 */
package com.synero.store.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentRemover {
	private TabItem currentTab;

	public static void removeFragments(FragmentManager fragmentManager, String[] tags) {
		if (fragmentManager == null || tags == null) {
			throw new IllegalAccessError("参数不能为null");
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < tags.length; i++) {
			Fragment fragment = fragmentManager.findFragmentByTag(tags[i]);
			if (fragment != null) {
				ft.remove(fragment);
			}
		}
		ft.commitAllowingStateLoss();
	}
}
