/*
 * Backs an expandable list in which each Apk becomes one group row with exactly one child row. The
 * constructor wraps the given apps once as ListItem entries of type TYPE_APK. getGroupView binds
 * icon, name, current and target version and size, using listView's expansion state to pick the
 * arrow drawable. Each row's cancel-ignore view gets a listener that clears the app's ignored flag
 * in RenewableApkStore and posts event 18. getChildView inflates a fresh child row on every call
 * and repurposes its cancel view as a single labelled action.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.ListItem;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ApkExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled only in the constructor. The same Apk objects stay referenced, so later changes to
     * their fields show up after refresh().
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final int TYPE_APK = 0;

    /**
     * Read by getGroupView to tell expanded from collapsed groups, so it must be the list this
     * adapter is attached to.
     */
    private ExpandableListView listView;

    /**
     * The apps keep their input order as group positions. An empty list gives zero groups.
     */
    public ApkExpandableAdapter(Context context, LayoutInflater inflater, List<Apk> apks,
            ExpandableListView listView) {
        this.context = context;
        this.listView = listView;
        this.inflater = inflater;
        for (Apk apk : apks) {
            items.add(new ListItem(TYPE_APK, apk));
        }
    }

    /**
     * The item list itself never changes after construction, so this only redraws rows from the
     * current Apk field values.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Every item is created as TYPE_APK (0), which stays below the count of 1 returned by
        // getGroupTypeCount, as the recycler requires.
        return items.get(groupPosition).type;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group, expanded or not, reports exactly one child row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child row is built entirely in getChildView and carries no data object.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id equals the group position, e.g. group 3 has id 3.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // A new child layout is inflated on each call, and convertView is ignored.
        convertView = inflater.inflate(R.layout.child_view, null);
        TextView cancleView = (TextView) convertView.findViewById(R.id.cancel_download);
        TextView textView = (TextView) convertView.findViewById(R.id.downloading_info);
        TextView reloadView = (TextView) convertView.findViewById(R.id.reload);
        // Of the child row's three text views, only the cancel one stays visible, and its text is
        // replaced with a fixed label.
        reloadView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        cancleView.setText("卸载");
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        ApkGroupViewHolder holder;
        try {
            int type = getGroupType(groupPosition);
            // A non-null convertView is a recycled group row whose holder was stored as its tag on
            // the fresh path, so only the data is rebound.
            if (convertView != null) {
                switch (type) {
                case TYPE_APK:
                    // The holder already holds the found views, so this path makes no findViewById
                    // calls.
                    holder = (ApkGroupViewHolder) convertView.getTag();
                    Apk apk = (Apk) items.get(groupPosition).data;
                    VolleyImageUtil.displayNetworkImage(
                            apk.iconUrl, holder.icon,
                            R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                    holder.title.setText(apk.name);
                    holder.targetAppSizeView.setText(apk.appSize);
                    holder.nowVersionView.setText(apk.nowVersion + " ");
                    // setFlags adds strike-through to the paint's existing flags, here
                    // and on the fresh path.
                    holder.nowVersionView.getPaint()
                            .setFlags(holder.nowVersionView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.targetVersionView.setText(apk.versionName);
                    holder.nowAppSizeView.setText(apk.nowAppSize);
                    holder.nowAppSizeView.getPaint()
                            .setFlags(holder.nowAppSizeView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The arrow is refreshed on every bind, because a recycled row may come from a
                    // group with the opposite expansion state.
                    if (listView.isGroupExpanded(groupPosition)) {
                        holder.arrow.setImageDrawable(App
                                .getInstance().getResources()
                                .getDrawable(R.drawable.arrow_up));
                    } else {
                        holder.arrow.setImageDrawable(App
                                .getInstance().getResources()
                                .getDrawable(R.drawable.arrow_downlad));
                    }
                    // A new listener is attached on each bind so the click acts on the app now
                    // shown, not the one the view was first built for. It behaves the same as
                    // IgnoreCancelClickListener on the fresh path.
                    IgnoreCancelDownloadListener ignoreCancelListener = new IgnoreCancelDownloadListener(this, apk);
                    holder.cancelIgnoreView.setOnClickListener(ignoreCancelListener);
                    break;

                }
            } else {
                switch (type) {
                case TYPE_APK:
                    // Fresh path: inflate the layout, look up every view once into the holder,
                    // then bind the same fields as the recycled path.
                    holder = new ApkGroupViewHolder();
                    Apk apk = (Apk) items.get(groupPosition).data;
                    convertView = inflater.inflate(R.layout.item_ignore_normal, null);
                    holder.icon = (NetworkImageView) convertView
                            .findViewById(R.id.imageView_list_normal);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.textView_appname);
                    holder.nowVersionView = (TextView) convertView
                            .findViewById(R.id.tv_now_version_renewable);
                    holder.targetVersionView = (TextView) convertView
                            .findViewById(R.id.tv_target_version_renewable);
                    holder.nowAppSizeView = (TextView) convertView
                            .findViewById(R.id.tv_now_app_size_comment_apk_item);
                    holder.targetAppSizeView = (TextView) convertView
                            .findViewById(R.id.tv_target_app_size_comment_apk_item);
                    holder.cancelIgnoreView = (TextView) convertView.findViewById(R.id.cancel_ignore);
                    holder.arrow = (ImageView) convertView
                            .findViewById(R.id.arrow);
                    VolleyImageUtil.displayNetworkImage(
                            apk.iconUrl, holder.icon,
                            R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);
                    holder.title.setText(apk.name);
                    holder.targetAppSizeView.setText(apk.appSize);
                    holder.nowVersionView.setText(apk.nowVersion + " ");
                    holder.nowVersionView.getPaint()
                            .setFlags(holder.nowVersionView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.targetVersionView.setText(apk.versionName);
                    holder.nowAppSizeView.setText(apk.nowAppSize);
                    holder.nowAppSizeView.getPaint()
                            .setFlags(holder.nowAppSizeView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    if (listView.isGroupExpanded(groupPosition)) {
                        holder.arrow.setImageDrawable(App.getInstance()
                                .getResources().getDrawable(R.drawable.arrow_up));
                    } else {
                        holder.arrow
                                .setImageDrawable(App
                                        .getInstance()
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.arrow_downlad));
                    }
                    IgnoreCancelClickListener listener = new IgnoreCancelClickListener(this, apk);
                    holder.cancelIgnoreView.setOnClickListener(listener);
                    // The tag is what the recycled path reads back, so it must be set before the
                    // view is returned.
                    convertView.setTag(holder);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not become selected. Their only action is the cancel view.
        return false;
    }

    /**
     * Caches the group row's views, so rebinding a recycled row skips repeated lookups.
     */
    class ApkGroupViewHolder {
        NetworkImageView icon;
        TextView title;
        TextView nowVersionView;
        TextView targetVersionView;
        TextView nowAppSizeView;
        TextView targetAppSizeView;
        TextView cancelIgnoreView;
        ImageView arrow;
    }
}
