package com.synero.store.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.al;
import android.support.v4.app.z;

/**
 * Methods that use transaction need beginTransaction() first; until then it is null.
 */
public class FragmentStack {
	protected z fragmentManager;
	protected al transaction = null;
	protected boolean active = true;

	public FragmentStack(z fm) {
		fragmentManager = fm;
	}

	public void addFragment(int containerId, TaggedFragment frag) {
		transaction.a(containerId, frag, frag.getFragmentTag());
	}

	public void beginTransaction() {
		transaction = fragmentManager.a();
	}

	public void commit() {
		transaction.i();
	}

	public boolean hasFragment(TaggedFragment frag) {
		return hasFragmentTag(frag.getFragmentTag());
	}

	public boolean hasFragmentTag(String tag) {
		return fragmentManager.a(tag) != null;
	}

	public TaggedFragment findFragmentById(int id) {
		// Throws ClassCastException if the fragment found is not a TaggedFragment.
		return (TaggedFragment) fragmentManager.a(id);
	}

	public TaggedFragment findFragmentByTag(String tagname) {
		return (TaggedFragment) fragmentManager.a(tagname);
	}

	public void removeFragment(TaggedFragment frag) {
		transaction.b(frag);
	}

	public boolean isEmpty() {
		// A null fragment list counts as empty.
		return fragmentManager.g() == null || fragmentManager.g().size() == 0;
	}

	/**
	 * Works outside any transaction started by beginTransaction(), which stays pending.
	 */
	public void clearFragments() { // uses a new transaction of its own
		al newtrans = fragmentManager.a();
		for (int i = 0; i < fragmentManager.g().size(); ++i) {
			newtrans.a((Fragment) fragmentManager.g().get(i));
		}
		newtrans.i();
	}

	public void attachFragment(TaggedFragment frag) {
		transaction.a(frag);
	}

	public void replaceFragment(int id, TaggedFragment frag) {
		transaction.b(id, frag, frag.getFragmentTag());
	}

	public void detachFragment(TaggedFragment frag) {
		transaction.c(frag);
	}
}
