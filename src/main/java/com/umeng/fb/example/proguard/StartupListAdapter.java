/*
 * Binds each AppItem to a row, looking up its icon and label through the PackageManager on every
 * bind. When the package is not installed it falls back to the gray launcher icon and the package
 * name. The check box mirrors item.checked and takes no clicks or focus, so taps go to the list
 * row.
 */
package com.umeng.fb.example.proguard;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.store.R;
import com.synero.store.model.AppItem;
import com.synero.store.ui.activity.StartupActivity;

import java.util.List;

/**
 * The boot-start list: each app's icon and label, and a switch that is on while its boot receiver
 * is enabled. A tap on the row (handled by the list) toggles it.
 */
public class StartupListAdapter extends BaseAdapter {
    private final StartupActivity activity;
    private final List<AppItem> items;

    public StartupListAdapter(StartupActivity activity, List<AppItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        // Rows are recycled without a holder, so the three views are found again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.startup_list_item, null);
        }
        AppItem item = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_app_name);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_startup_switch);
        PackageManager pm = activity.getPackageManager();
        try {
            // Flags 0 asks for the plain ApplicationInfo, which is enough for the icon and the
            // label.
            ApplicationInfo info = pm.getApplicationInfo(item.packageName, 0);
            icon.setImageDrawable(pm.getApplicationIcon(info));
            name.setText(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.drawable.ic_launcher_gray);
            name.setText(item.packageName);
        }
        checkBox.setChecked(item.checked);
        // The row click toggles the receiver; the box only shows the state.
        checkBox.setClickable(false);
        // A focusable child in a ListView row would take the row's item clicks, so focus is turned
        // off and the row stays tappable.
        checkBox.setFocusable(false);
        return convertView;
    }
}
