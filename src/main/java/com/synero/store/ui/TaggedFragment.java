/*
 * Fragment base whose subclasses keep a name and a tag. FragmentStack uses getFragmentTag when
 * adding, replacing and checking fragments.
 */
package com.synero.store.ui;

import android.support.v4.app.Fragment;

public abstract class TaggedFragment extends Fragment {
	abstract public void setFragmentName(String n);

	abstract public void setFragmentTag(String t);

	abstract public String getFragmentTag();
}
