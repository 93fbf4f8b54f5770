/*
 * Grid adapter over a list of TabItem in which each item builds its own cell view. With no list
 * set it reports zero items.
 */
package com.synero.store.ui.activity.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class TabAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TabItem> items;

	public TabAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return items == null ? null : items.get(position).getView(context, convertView);
	}
	
	/**
	 * This does not notify observers, so it is called before setAdapter or followed by
	 * notifyDataSetChanged.
	 */
	public void setItems(ArrayList<TabItem> items) {
		this.items = items;
	}

}
