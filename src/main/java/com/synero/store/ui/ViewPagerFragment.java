/*
 * Base fragment that inflates a ViewPager and a PagerSlidingTabStripNative, then routes page
 * events from the strip through PageChangeForwarder to protected hooks. Subclasses must implement
 * onPageSelected; the scroll hooks do nothing unless overridden. setAdapter stores the adapter. If
 * the view already exists, it also binds the adapter to the pager, keeps every page alive,
 * connects the strip and reports page 0 as selected. onDestroyView cancels any queued
 * FocusRunnable and drops the pager reference.
 */
package com.synero.store.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synero.store.R;
import com.synero.store.widget.PagerSlidingTabStripNative;

import java.util.ArrayList;

public abstract class ViewPagerFragment extends BaseFragment {

	ViewPager viewPager;
	PagerSlidingTabStripNative tabStrip;
	/**
	 * Created with the fragment, so it is tied to the looper of the thread that builds the
	 * fragment.
	 */
	private final Handler handler = new Handler();

	public int getCurrentPage() {
		// Returns -1 before onCreateView has run or after onDestroyView.
		return viewPager == null ? -1 : viewPager.getCurrentItem();
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public PagerAdapter adapter;
	private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeForwarder(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.viewpagerfragmentlay, null);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStripNative) v.findViewById(R.id.tabs);
		// Page events come from the listener set on the tab strip, not from one set on the pager
		// directly.
		tabStrip.setOnPageChangeListener(pageChangeListener);
		return v;
	}

	protected abstract void onPageSelected(int pos);

	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	protected void onPageScrollStateChanged(int state) {
	}

	private final Runnable focusTask = new FocusRunnable(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing any queued focusTask before the field is cleared keeps it from running against
		// a destroyed view.
		handler.removeCallbacks(focusTask);
		viewPager = null;
	}

	public void setOffscreenLimit(int limit) {
		// Limits of 1 or less are ignored and leave the pager's current limit in place; a limit of
		// 3 keeps three pages on each side.
		if (limit > 1) {
			viewPager.setOffscreenPageLimit(limit);
		}
	}

	public void setCurrentPage(int pos) {
		viewPager.setCurrentItem(pos);
	}

	public class FragmentListAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private String[] titles;

		/**
		 * titles must have at least as many entries as fragments, or getPageTitle() throws.
		 */
		public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> _fragments, String[] _titles) {
			super(fm);
			fragments = _fragments;
			titles = _titles;
		}

		@Override
		public int getCount() {
			// After release(), this reports zero pages.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments == null ? null : fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		public void release() {
			fragments = null;
			titles = null;
		}
	}

	public void setAdapter(FragmentListAdapter myAdapter) {
		adapter = myAdapter;
		// When no view exists yet, only the field is set.
		if (viewPager != null) {
			viewPager.setAdapter(adapter);
			// The limit equals the page count: with 4 fragments, up to 4 pages on each side stay
			// created, so no page is ever torn down.
			viewPager.setOffscreenPageLimit(adapter.getCount());
			tabStrip.setViewPager(viewPager);
			// Called directly so the subclass learns about the first page without any page change
			// happening.
			onPageSelected(0);
		}
	}

}
