/*
 * Tab item holding a title and a key string that draws itself as a text cell whose colours follow
 * its selection flag; create fills both strings and starts the item unselected.
 */
package com.synero.store.ui.activity.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synero.store.R;

public class TagTabItem implements TabItem {

	public String title;
	public String key;

	private boolean selected = false;

	public static TagTabItem create(String title, String key) {
		TagTabItem item = new TagTabItem();
		item.title = title;
		item.key = key;
		return item;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public View getView(Context context, View convertView) {

		View view = convertView;
		// A recycled cell is reused and only rebound, so inflation happens only when the grid
		// passes no view.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.itemtopbar, null);
		}

		// Stores the item on its view; TopbarItemClickListener reads the key back from this tag on
		// click.
		view.setTag(this);

		TextView titleView = (TextView)view.findViewById(R.id.toptext);
		titleView.setText(this.title);

		// Selected cells get white text on g_green; unselected cells get the g_green colour state
		// list as text on a g_green_white background.
		if (selected) {
			titleView.setTextColor(Color.WHITE);
			titleView.setBackgroundColor(context.getResources().getColor(R.color.g_green));
		} else {
			titleView.setTextColor(context.getResources().getColorStateList(R.color.g_green));
			titleView.setBackgroundColor(context.getResources().getColor(R.color.g_green_white));
		}

		return view;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
