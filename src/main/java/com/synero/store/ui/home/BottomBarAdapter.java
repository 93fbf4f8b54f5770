/*
 * Supplies the bottom bar's TabItem list to a grid view and leaves building and recycling each
 * cell's view to the item's own bindView. It reports zero cells until setTabItems is called.
 */
package com.synero.store.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class BottomBarAdapter extends BaseAdapter {
	private ArrayList<TabItem> tabItems;
	private Context context;

	public BottomBarAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return tabItems == null ? 0 : tabItems.size();
	}

	@Override
	public Object getItem(int position) {
		return tabItems == null ? null : tabItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return tabItems == null ? null : tabItems.get(position).bindView(this.context, convertView);
	}

	/**
	 * Keeps the caller's list reference, so selection changes made on those items show after
	 * notifyDataSetChanged.
	 */
	public void setTabItems(ArrayList<TabItem> tabitems) {
		tabItems = tabitems;
	}
}
