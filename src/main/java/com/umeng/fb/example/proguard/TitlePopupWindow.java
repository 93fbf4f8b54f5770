/*
 * Wraps a PopupWindow whose content is a ListView bound to an inner adapter over the items list.
 * addItem and clearItems change that list and notify the adapter, so an open menu redraws. A tap
 * dismisses the window before the listener, if one is set, gets the chosen MenuItem and its
 * position. Instances come only from create, and show drops the menu below the given anchor view.
 */
package com.umeng.fb.example.proguard;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu under the title bar: a list of icon and text items. Choosing one closes the
 * menu and tells the listener the item and its position.
 */
public class TitlePopupWindow extends PopupWindow {

    public interface OnMenuItemClickListener {
        void onItemClick(MenuItem item, int position);
    }

    private final Activity activity;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    /**
     * An inner class, so it reads the window's items and activity directly.
     */
    private final MenuAdapter adapter = new MenuAdapter();
    private OnMenuItemClickListener listener;

    private TitlePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.title_popup, null);
        ListView listView = (ListView) content.findViewById(R.id.title_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is closed before the callback, so whatever the listener opens starts
                // with the menu already gone.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(items.get(position), position);
                }
            }
        });
        setContentView(content);
        // 180 dp converted to pixels; e.g. a density of 2.0 gives 360 px.
        setWidth((int) (180 * activity.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with the background set below, lets Back or a tap
        // outside close the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        // Color 0 is fully transparent, so only the inflated layout shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.title_bar_popup_anim);
    }

    public static TitlePopupWindow create(Activity activity) {
        return new TitlePopupWindow(activity);
    }

    public void addItem(MenuItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews built in code; a recycled one is reused and fully restyled
            // below.
            TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
            // 12 dp in pixels, used for the padding and the icon gap; e.g. 36 px at a density of
            // 3.0.
            int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
            MenuItem item = items.get(position);
            view.setText(item.title);
            view.setTextColor(0xffffffff);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(padding, padding, padding, padding);
            view.setCompoundDrawablePadding(padding);
            // Puts the item's icon to the left of the title at the icon's intrinsic size.
            view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            return view;
        }
    }
}
