/*
 * Removes every fragment found under the given tags in a single transaction, and skips tags that
 * have no fragment.
 */
package com.synero.store.ui.activity.category;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 删除 Fragment
 */
public class FragmentRemover {

	public static void removeFragments(FragmentManager fragmentManager, String[] tags) {
		// A null manager or a null tag array throws before a transaction starts; an empty array
		// commits an empty transaction.
		if (fragmentManager == null || tags == null) {
			throw new IllegalAccessError("参数不能为null");
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < tags.length; i++ ) {
			Fragment fragment = fragmentManager.findFragmentByTag(tags[i]);
			if (fragment != null) {
				transaction.remove(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
	}
	
}
