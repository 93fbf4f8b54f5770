/*
 * Switches between tabs in one container. Inside a transaction, switchFragment adds the target if
 * its tag is not in the manager, hides the fragment named by currentTag, shows the target and
 * records the target's tag. beginTransaction saves the earlier tag in previousTag. commit clears
 * the transaction, so every switch needs a new beginTransaction.
 */
package com.synero.store.ui;

import android.support.v4.app.FragmentManager;

public class FragmentTabSwitcher extends FragmentStack {
	private String currentTag;
	private String previousTag;
	private int containerId;
	private boolean usingCurrent = true;

	public FragmentTabSwitcher(FragmentManager fm, int containerid) {
		super(fm);
		containerId = containerid;
	}

	private void backupCurrentTag() {
		previousTag = currentTag;
	}

	private void reset() {
		usingCurrent = true;
		transaction = null;
	}

	private void restorePrevious() {
		currentTag = previousTag;
	}

	private void restoreAndReset() {
		reset();
		restorePrevious();
	}

	@Override
	public void beginTransaction() {
		if (!usingCurrent) {
			restoreAndReset();
		}
		super.beginTransaction();
		// Runs after super.beginTransaction, so previousTag holds the tab that was current before
		// this transaction.
		backupCurrentTag();
	}

	public void switchFragment(TaggedFragment fragment) {
		// The check asks the manager, so a fragment queued for adding earlier in the same
		// transaction still counts as absent.
		if (!hasFragment(fragment)) {
			addFragment(containerId, fragment);
		}
		TaggedFragment currentFrag = getCurrentFragment();

		// On the first switch no current fragment is found, so only the add and the show are
		// queued.
		if (currentFrag != null) {
			removeFragment(currentFrag);
		}
		detachFragment(fragment);
		// currentTag changes at once, before the transaction is committed.
		currentTag = fragment.getFragmentTag();
	}

	public void switchToTag(String tag) {
		// The tag must belong to a fragment that is already in the manager.
		TaggedFragment frag = findFragmentByTag(tag);
		switchFragment(frag);
	}

	@Override
	public void commit() {
		super.commit();
		reset();
	}

	public TaggedFragment getCurrentFragment() {
		return (TaggedFragment) (usingCurrent ? fragmentManager
				.findFragmentByTag(currentTag) : fragmentManager.findFragmentByTag(previousTag));
	}
}
