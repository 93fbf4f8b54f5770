/*
 * Contract for a topbar tab: a key naming its fragment, a view for its grid cell, and a selection
 * flag that the view reflects.
 */
package com.synero.store.ui.activity.category;

import android.content.Context;
import android.view.View;

public interface TabItem {
	public String getKey() ;
	public View getView(Context context, View convertView);
	public boolean isSelected();
	public void setSelected(boolean selected) ;
}
