/*
 * Describes one bottom bar tab and draws it into a recycled or newly inflated layout. bindView
 * sets the title and picks the pressed or normal icon, background and text color from the selected
 * flag. It also keeps the badge view it finds, so refreshBadge can later update that badge with
 * the number of updatable apks that are not ignored plus unfinished load tasks.
 */
package com.synero.store.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.app.App;
import com.umeng.fb.example.proguard.LoadInfoStore;
import com.umeng.fb.example.proguard.RenewableApkStore;

public class BottomBarItem implements TabItem {
	public String title;
	public String tag;
	private boolean selected = false;
	public Integer normalIcon;
	public Integer pressedIcon;
	public Integer normalBackground;
	public Integer pressedBackground;
	/**
	 * Set by bindView and null until the item is first drawn; until then refreshBadge computes the
	 * count but changes nothing.
	 */
	private TextView countView = null;

	public static BottomBarItem create(String title, String tag, Integer normalIcon, Integer pressedIcon, Integer normalBackground, Integer pressedBackground) {
		BottomBarItem item = new BottomBarItem();
		item.title = title;
		item.tag = tag;
		item.normalIcon = normalIcon;
		item.pressedIcon = pressedIcon;
		item.normalBackground = normalBackground;
		item.pressedBackground = pressedBackground;
		return item;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public View bindView(Context context, View convertView) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.bottombaritem, null);
		}
		// The bar's click listener reads this tag back to find which TabItem was tapped.
		convertView.setTag(this);
		TextView tv = (TextView) convertView.findViewById(R.id.bottomtext);
		tv.setText(title);
		tv.setCompoundDrawablePadding(3);
		countView = (TextView) convertView.findViewById(R.id.countview);
		// only the manage tab shows a badge
		if (title.equals("管理")) {
			refreshBadge(App.getInstance());
		} else {
			countView.setVisibility(View.INVISIBLE);
		}
		// The selected flag lives in the item itself, so a change shows only after the cell is
		// rebound, for example through notifyDataSetChanged.
		if (selected) {
			tv.setTextColor(context.getResources().getColorStateList(R.color.g_green));
			tv.setBackgroundDrawable(context.getResources().getDrawable(pressedBackground));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, pressedIcon, 0, 0);
		} else {
			tv.setTextColor(context.getResources().getColorStateList(R.color.bottomtextcolorselector));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, normalIcon, 0, 0);
			tv.setBackgroundDrawable(context.getResources().getDrawable(normalBackground));
		}
		return convertView;
	}

	@Override
	public void refreshBadge(Context context) {
		// Example: two updatable apks that are not ignored plus one unfinished task show "3"; a
		// total of zero hides the badge and resets its text to "0".
		int number = RenewableApkStore.getInstance().findNotIgnored().size()+LoadInfoStore.getInstance().countUnfinished();
		if (countView != null) {
			if (number > 0) {
				countView.setText(number + "");
				countView.setVisibility(View.VISIBLE);
			} else {
				countView.setText("0");
				countView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
