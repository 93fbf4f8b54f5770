/*
 * Shows a list of apks as an expandable list, one group per apk, each with exactly one child row
 * of actions. A group row shows the icon, the name, the installed version and size struck through,
 * the target version and size, an arrow for the expanded state, and download state drawn by
 * DownloadViewUpdater. The child row offers details, uninstall and ignore-upgrade; each action is
 * a listener in this package that reads the groups, inflater or context fields by group position.
 * updateProgress is called from outside with a pid and byte counts. It walks the visible rows,
 * maps each to its group, and redraws only the row whose apk has that pid and a registered
 * download task.
 */
package com.umeng.fb.example.proguard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.synero.store.R;
import com.synero.store.app.App;
import com.synero.store.model.Apk;
import com.synero.store.model.DownloadViews;
import com.synero.store.model.ListItem;
import com.synero.store.volleyimage.VolleyImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Group data is fixed at construction; nothing shown here adds or removes groups after that.
 */
public class ApkExpandableAdapter2 extends BaseExpandableListAdapter {

    /**
     * The only group type; the constructor tags every group with it and getGroupView handles only
     * this case.
     */
    public static final int TYPE_APK = 0;

    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * Package-visible so the child-row listeners can read the apk by the group position they
     * captured.
     */
    List<ListItem> groups = new ArrayList<ListItem>();

    Context context;
    /**
     * Must be the view this adapter is attached to, since visible positions and expansion state
     * are read from it.
     */
    private ExpandableListView listView;
    LayoutInflater inflater;

    /**
     * Keeps apk order, so group index equals the index in apkList; for example three apks become
     * groups 0, 1 and 2.
     */
    public ApkExpandableAdapter2(Context context, LayoutInflater inflater, List<Apk> apkList,
                                 ExpandableListView listView
    ) {
        this.context = context;
        this.listView = listView;
        this.inflater = inflater;

        for (Apk apk : apkList) {
            groups.add(new ListItem(TYPE_APK, apk));
        }
    }

    /**
     * 更新每一项的进度
     */
    public void updateProgress(String pid, long downSize, long fileSize, String speed) {
        // 取得第一个可见项的索引
        int startPosition = listView.getFirstVisiblePosition();
        // 取得最后一个可见项的索引
        int endPosition = listView.getLastVisiblePosition();
        // item的数量
        int count = endPosition - startPosition + 1;
        // 根据索引取得view
        if (count >= 0) {
            // 遍历这些view
            for (int i = 0; i < count; i++) {
                // 计算view当前对应的index
                View view = listView.getChildAt(i);
                // Null children and rows without the pb_btn2 view are skipped, so only group rows
                // that carry the action button are redrawn.
                if (view != null && view.findViewById(R.id.pb_btn2) != null) {
                    // Flat list position is the first visible index plus the child offset. For
                    // example, first visible 5 and i = 2 give flat position 7, which is then
                    // mapped to its group index.
                    int position = ExpandableListView.getPackedPositionGroup(
                            listView.getExpandableListPosition(startPosition + i));
                    // If the flat position maps to no valid group, get throws and the method
                    // returns at once, so later visible rows are not updated in this call.
                    ListItem item = null;
                    try {
                        item = (ListItem) getGroup(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Guards the cast of item.data to Apk below.
                    if (item.type == TYPE_APK) {

                        // 如果对应的apk确实在下载
                        if (ApkTaskRegistry.getTask(((Apk) item.data).pid) != null) {
                            // 源于pid才定位是否是当前apk的条件
                            if (((Apk) item.data).pid.equals(pid)) {
                                // The row's views are looked up on each call rather than taken
                                // from its ApkViewHolder.
                                DownloadViews views = new DownloadViews();

                                views.actionView = (TextView) view.findViewById(R.id.pb_btn2);
                                views.downloadView = view.findViewById(R.id.download);
                                views.downloadingView = view.findViewById(R.id.progress);
                                views.sizeView = (TextView) view.findViewById(R.id.tv_downsize);
                                views.speedView = (TextView) view.findViewById(R.id.tv_downspeed);
                                views.progressBar = (ProgressBar) view.findViewById(R.id.pb_down);

                                // 如果找到这个按钮
                                if (views.actionView != null) {
                                    // The raw byte counts and the speed text are passed on as
                                    // given; DownloadViewUpdater decides how they are shown.
                                    DownloadViewUpdater.updateItemView(views, (Apk) item.data, downSize, fileSize, speed);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The type stored in the ListItem, which is TYPE_APK for every group the constructor
        // builds.
        return groups.get(groupPosition).type;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow an apk when the list changes.
        return false;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the action row built in getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the group position itself.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A new row is inflated when convertView is null, its views are found once and kept in an
     * ApkViewHolder set as the tag. A recycled row takes that holder back and rebinds the same
     * fields, so it never keeps the previous apk's text. Any exception is printed and whatever
     * convertView holds at that moment is returned.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        try {

            int type = getGroupType(groupPosition);

            if (convertView == null) {

                switch (type) {

                    case TYPE_APK: {

                        ApkViewHolder holder = new ApkViewHolder();
                        final Apk apk = (Apk) groups.get(groupPosition).data;

                        convertView = inflater.inflate(R.layout.item_renewable_normal, null);

                        // 下载相关
                        holder.downloadButton = convertView.findViewById(R.id.download);
                        holder.progressView = convertView.findViewById(R.id.progress);
                        holder.downSize = (TextView) convertView.findViewById(R.id.tv_downsize);
                        holder.downSpeed = (TextView) convertView.findViewById(R.id.tv_downspeed);
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_down);

                        holder.icon = (NetworkImageView) convertView.findViewById(R.id.imageView_list_normal);
                        holder.name = (TextView) convertView.findViewById(R.id.textView_appname);
                        holder.nowVersion = (TextView) convertView.findViewById(R.id.tv_now_version_renewable);
                        holder.targetVersion = (TextView) convertView.findViewById(R.id.tv_target_version_renewable);
                        holder.nowSize = (TextView) convertView.findViewById(R.id.tv_now_app_size_comment_apk_item);
                        holder.targetSize = (TextView) convertView.findViewById(R.id.tv_target_app_size_comment_apk_item);

                        holder.actionText = (TextView) convertView.findViewById(R.id.pb_btn2);

                        holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);

                        // 设置显示图片
                        VolleyImageUtil.displayNetworkImage(apk.iconUrl, holder.icon, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);

                        // 名字
                        holder.name.setText(apk.name);

                        holder.targetSize.setText(apk.appSize);

                        // The trailing space separates the struck-through installed version from
                        // the text next to it.
                        holder.nowVersion.setText(apk.nowVersion + " ");
                        // The installed version and size are drawn struck through. The flag is
                        // added to the paint's existing flags.
                        holder.nowVersion.setPaintFlags(holder.nowVersion.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        holder.targetVersion.setText(apk.versionName);

                        holder.nowSize.setText(apk.nowAppSize);
                        holder.nowSize.setPaintFlags(holder.nowSize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        // The arrow shows the expansion state at the moment the row is bound.
                        if (listView.isGroupExpanded(groupPosition)) {
                            holder.arrow.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.arrow_up));
                        } else {
                            holder.arrow.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.arrow_downlad));
                        }

                        // 更新下载状态
                        DownloadViewUpdater.updateDownloadViews(
                                holder.downloadButton, holder.progressView, holder.actionText, holder.downSize, holder.downSpeed, holder.progressBar,
                                apk
                        );

                        // The tag is what the recycled branch below reads back as its holder.
                        convertView.setTag(holder);

                        break;
                    }
                }
            } else {
                switch (type) {
                    case TYPE_APK: {

                        // Holds the views found when this row was first inflated.
                        ApkViewHolder holder = (ApkViewHolder) convertView.getTag();
                        Apk apk = (Apk) groups.get(groupPosition).data;

                        // When apk or holder is null the recycled row is returned unchanged and
                        // still shows its old data.
                        if (apk != null && holder != null) {

                            // 名字
                            holder.name.setText(apk.name);

                            // 设置显示图片
                            VolleyImageUtil.displayNetworkImage(apk.iconUrl, holder.icon, R.drawable.ic_launcher_gray, VolleyImageUtil.CacheType.MEMORY);

                            holder.targetSize.setText(apk.appSize);

                            holder.nowVersion.setText(apk.nowVersion + " ");
                            holder.nowVersion.setPaintFlags(holder.nowVersion.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            holder.targetVersion.setText(apk.versionName);

                            holder.nowSize.setText(apk.nowAppSize);
                            holder.nowSize.setPaintFlags(holder.nowSize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            if (listView.isGroupExpanded(groupPosition)) {
                                holder.arrow.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.arrow_up));
                            } else {
                                holder.arrow.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.arrow_downlad));
                            }

                            // 更新下载状态
                            DownloadViewUpdater.updateDownloadViews(
                                    holder.downloadButton, holder.progressView, holder.actionText, holder.downSize, holder.downSpeed, holder.progressBar,
                                    apk
                            );
                        }

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Inflates a fresh layout on every call and ignores convertView. Each listener captures
     * groupPosition, so a click acts on the apk of the group this child sits under.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.child_view, null);

        // The labels set below do not follow the id names: cancel_download shows uninstall,
        // downloading_info shows ignore upgrade, and reload shows details.
        TextView uninstallText = (TextView) convertView.findViewById(R.id.cancel_download);
        TextView downloadgingText = (TextView) convertView.findViewById(R.id.downloading_info);
        TextView reloadText = (TextView) convertView.findViewById(R.id.reload);

        reloadText.setText("详情");
        Drawable d = context.getResources().getDrawable(R.drawable.ic_detial);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        // Places the icon above the label text.
        reloadText.setCompoundDrawables(null, d, null, null);

        uninstallText.setText("卸载");

        downloadgingText.setText("忽略升级");
        d = context.getResources().getDrawable(R.drawable.ignore_gray);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        downloadgingText.setCompoundDrawables(null, d, null, null);

        // 详情
        reloadText.setOnClickListener(new OpenApkInfoClickListener(ApkExpandableAdapter2.this, groupPosition));

        // 卸载
        uninstallText.setOnClickListener(new UninstallClickListener(ApkExpandableAdapter2.this, groupPosition));

        // 忽略升级
        downloadgingText.setOnClickListener(new IgnoreUpgradeClickListener(ApkExpandableAdapter2.this, groupPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; clicks reach the three text views' own listeners instead.
        return false;
    }

    /**
     * Caches the views of one group row so recycled rows skip findViewById.
     */
    class ApkViewHolder {

        // 应用信息
        NetworkImageView icon;
        TextView name;
        TextView nowVersion;
        TextView targetVersion;
        TextView nowSize;
        TextView targetSize;
        /**
         * Holds the pb_btn2 view, the same one updateProgress uses to recognise group rows.
         */
        TextView actionText;
        ImageView arrow;

        // 负责下载的
        View downloadButton;
        View progressView;
        TextView downSize;
        TextView downSpeed;
        ProgressBar progressBar;
    }
}
