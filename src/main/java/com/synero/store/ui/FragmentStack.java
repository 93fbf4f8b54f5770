/*
 * Wraps a support FragmentManager around a single pending FragmentTransaction. beginTransaction
 * must come first; the add, replace, hide, show and remove helpers queue steps on that
 * transaction, and commit applies it. Lookups and the emptiness check query the FragmentManager
 * directly, so they cannot see steps that are queued but not yet committed. clearFragments works
 * apart from the pending transaction. Subclasses reach the manager and the transaction through
 * protected fields.
 */
package com.synero.store.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentStack {
	protected FragmentManager fragmentManager;
	/**
	 * Null until beginTransaction is called. Every queuing method and commit depend on it being
	 * set.
	 */
	protected FragmentTransaction transaction = null;
	protected boolean active = true;

	public FragmentStack(FragmentManager fm) {
		fragmentManager = fm;
	}

	public void addFragment(int containerId, TaggedFragment frag) {
		transaction.add(containerId, frag, frag.getFragmentTag());
	}

	public void beginTransaction() {
		transaction = fragmentManager.beginTransaction();
	}

	public void commit() {
		// Allows the commit even after the host has saved its state; a change made then is lost if
		// that state is later restored.
		transaction.commitAllowingStateLoss();
	}

	public boolean hasFragment(TaggedFragment frag) {
		return hasFragmentTag(frag.getFragmentTag());
	}

	public boolean hasFragmentTag(String tag) {
		return fragmentManager.findFragmentByTag(tag) != null;
	}

	public TaggedFragment findFragmentById(int id) {
		// The cast throws ClassCastException if the fragment found is not a TaggedFragment.
		return (TaggedFragment) fragmentManager.findFragmentById(id);
	}

	public TaggedFragment findFragmentByTag(String tagname) {
		return (TaggedFragment) fragmentManager.findFragmentByTag(tagname);
	}

	public void removeFragment(TaggedFragment frag) {
		// This only hides the fragment, so it stays added and can still be found by its tag.
		transaction.hide(frag);
	}

	public boolean isEmpty() {
		// A null fragment list is treated the same as an empty one.
		return fragmentManager.getFragments() == null || fragmentManager.getFragments().size() == 0;
	}

	public void clearFragments() { // uses a new transaction of its own
		if (isEmpty()) return;
		FragmentTransaction newtrans = fragmentManager.beginTransaction();
		for (int i = 0; i < fragmentManager.getFragments().size(); ++i) {
			// Removals only run after commit, so the list read on each pass does not shrink during
			// the loop.
			newtrans.remove((Fragment) fragmentManager.getFragments().get(i));
		}
		newtrans.commitAllowingStateLoss();
	}

	public void attachFragment(TaggedFragment frag) {
		// This queues a full remove, so the fragment leaves the manager when the transaction
		// commits.
		transaction.remove(frag);
	}

	public void replaceFragment(int id, TaggedFragment frag) {
		transaction.replace(id, frag, frag.getFragmentTag());
	}

	public void detachFragment(TaggedFragment frag) {
		// This queues a show, which makes a fragment hidden by removeFragment visible again.
		transaction.show(frag);
	}
}
